/*
 * Binds AdviceFragment's list field and sends clicks on the add-advice view to its onClick through
 * a debouncing listener. The click view is kept in a field so that unbind can detach the listener.
 * unbind nulls the target first and throws if the bindings were already cleared.
 */
package cn.org.welmevan.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class AdviceFragment_ViewBinding implements Unbinder {
  private AdviceFragment target;

  private View addAdviceView;

  @UiThread
  public AdviceFragment_ViewBinding(final AdviceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_advice, "method 'onClick'");
    addAdviceView = view;
    // Butter Knife's debouncing listener drops a click that arrives too soon after the previous
    // one, so a double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    addAdviceView.setOnClickListener(null);
    addAdviceView = null;
  }
}
