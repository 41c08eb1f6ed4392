/*
 * Binds the live-detail fragment's image, list and pull-to-refresh container from the inflated
 * view into its fields, and nulls them again on unbind.
 */
package cn.org.welmevan.ui.fragment.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UnionsLiveDetailFragment_ViewBinding implements Unbinder {
  private UnionsLiveDetailFragment target;

  @UiThread
  public UnionsLiveDetailFragment_ViewBinding(UnionsLiveDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is of another
    // type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionsLiveDetailFragment target = this.target;
    // Target is cleared before the fields, so a second unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
