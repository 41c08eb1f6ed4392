/*
 * Binds a MyLawConsultListFragment's list and pull-to-refresh fields to the views with matching
 * ids inside a source view, and clears those fields on unbind. The constructor looks up each
 * required id and casts it to the expected type.
 */
package cn.org.welmevan.ui.fragment.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class MyLawConsultListFragment_ViewBinding implements Unbinder {
  private MyLawConsultListFragment target;

  @UiThread
  public MyLawConsultListFragment_ViewBinding(MyLawConsultListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLawConsultListFragment target = this.target;
    // The stored target is nulled before the fields are cleared, so a second unbind call fails
    // here instead of clearing a target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
