/*
 * Binds WantActivityFragment's views and tab arrays. The constructor finds each view by id with a
 * type check and reads both arrays from resources. unbind drops the view references.
 */
package cn.org.welmevan.ui.fragment.wantactivity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WantActivityFragment_ViewBinding implements Unbinder {
  private WantActivityFragment target;

  @UiThread
  public WantActivityFragment_ViewBinding(WantActivityFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.centerList = Utils.findRequiredViewAsType(source, R.id.center_list, "field 'centerList'", RecyclerView.class);
    target.bottomList = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.icons = res.obtainTypedArray(R.array.want_activity_tab_icons);
    target.titles = res.obtainTypedArray(R.array.want_activity_tab_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantActivityFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared here; icons and titles keep their arrays.
    target.banner = null;
    target.centerList = null;
    target.bottomList = null;
    target.scrollView = null;
    target.refresh = null;
  }
}
