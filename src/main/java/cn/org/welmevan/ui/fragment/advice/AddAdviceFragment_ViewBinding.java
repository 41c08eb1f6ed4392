/*
 * Connects AddAdviceFragment to its inflated layout. The constructor finds each required view
 * under source, casts it and writes it into the fragment's fields, hooks the type field and the
 * submit button to the fragment's onClick, and loads the advice_type string array. unbind reverses
 * this once, nulling the view fields and detaching both click listeners.
 */
package cn.org.welmevan.ui.fragment.advice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class AddAdviceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private AddAdviceFragment target;

  /**
   * Kept only so unbind can remove its click listener; the fragment has no field for the submit
   * button.
   */
  private View viewSubmit;

  private View viewSelectType;

  @UiThread
  public AddAdviceFragment_ViewBinding(final AddAdviceFragment target, View source) {
    this.target = target;

    View view;
    // Throws if select_type is missing from the layout, with this description in the message. The
    // same view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.select_type, "field 'selectType' and method 'onClick'");
    target.selectType = Utils.castView(view, R.id.select_type, "field 'selectType'", TextView.class);
    viewSelectType = view;
    // The debouncing listener lets only one onClick through for a burst of taps that lands before
    // it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Read from resources rather than looked up as a view, so unbind leaves it set.
    target.adviceType = source.getContext().getResources().getStringArray(R.array.advice_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAdviceFragment target = this.target;
    // A second unbind fails at once instead of acting on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectType = null;
    target.title = null;
    target.content = null;
    target.name = null;
    target.phone = null;

    viewSelectType.setOnClickListener(null);
    viewSelectType = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
