/*
 * Assigns the SimpleListFragment's RecyclerView and PtrFrameLayout from the given root by id,
 * throwing when either is missing or of the wrong type. unbind nulls both and the stored fragment,
 * and a second unbind throws IllegalStateException.
 */
package cn.org.welmevan.ui.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SimpleListFragment_ViewBinding implements Unbinder {
  private SimpleListFragment fragment;

  @UiThread
  public SimpleListFragment_ViewBinding(SimpleListFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleListFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing the stored fragment first marks the bindings as released.
      this.fragment = null;
      fragment.recyclerView = null;
      fragment.refresh = null;
    }
  }
}
