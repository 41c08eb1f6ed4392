/*
 * Binds the fields of ToHelpFragment. The constructor looks up each annotated view in the inflated
 * layout by id and loads the two tab arrays from resources. unbind later clears the view
 * references. The fragment's initView and listeners read these fields, so binding has to happen
 * before they run.
 */
package cn.org.welmevan.ui.fragment.tohelp;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ToHelpFragment_ViewBinding implements Unbinder {
  private ToHelpFragment target;

  @UiThread
  public ToHelpFragment_ViewBinding(ToHelpFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.centerList = Utils.findRequiredViewAsType(source, R.id.center_list, "field 'centerList'", RecyclerView.class);
    target.bottomList = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomList'", RecyclerView.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The arrays come from the resources of the layout's context, not from a view lookup.
    target.tabIcons = res.obtainTypedArray(R.array.to_help_tab_icons);
    target.tabTitles = res.obtainTypedArray(R.array.to_help_tab_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToHelpFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; tabIcons and tabTitles keep their arrays.
    target.refresh = null;
    target.scrollView = null;
    target.banner = null;
    target.centerList = null;
    target.bottomList = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMore = null;
  }
}
