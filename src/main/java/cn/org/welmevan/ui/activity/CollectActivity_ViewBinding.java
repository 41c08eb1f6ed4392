/*
 * Binds CollectActivity's views by id and wires the edit button's clicks to its onClick, then
 * undoes all of this on unbind. The constructor looks up each required view under the source view
 * and assigns it to the activity's fields. unbind clears those fields and the click listener, and
 * it can succeed only once.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  private View editCollectView;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is absent or the view has another type, and
    // the message names the field.
    view = Utils.findRequiredView(source, R.id.edit_collect, "field 'editCollect' and method 'onClick'");
    target.editCollect = Utils.castView(view, R.id.edit_collect, "field 'editCollect'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    editCollectView = view;
    // Clicks pass through a debouncing listener, so rapid repeats are filtered out before they
    // reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.collectList = Utils.findRequiredViewAsType(source, R.id.collect_list, "field 'collectList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCollect = null;
    target.collectList = null;
    target.refresh = null;

    editCollectView.setOnClickListener(null);
    editCollectView = null;
  }
}
