/*
 * Connects AddLawConsultFragment to its layout: the constructor finds the form fields, picture
 * grid and tape view by id, stores them in the fragment and routes submit clicks to onClick
 * together with the clicked view, which onClick switches on. unbind clears the fields and the
 * listener, and may run only once per binding.
 */
package cn.org.welmevan.ui.fragment.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.TapeView;

public class AddLawConsultFragment_ViewBinding implements Unbinder {
  private AddLawConsultFragment target;

  private View submitView;

  @UiThread
  public AddLawConsultFragment_ViewBinding(final AddLawConsultFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the error.
    target.consultTitle = Utils.findRequiredViewAsType(source, R.id.consult_title, "field 'consultTitle'", EditText.class);
    target.consultContent = Utils.findRequiredViewAsType(source, R.id.consult_content, "field 'consultContent'", EditText.class);
    target.picGrid = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'picGrid'", RecyclerView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.tapeView = Utils.findRequiredViewAsType(source, R.id.tape_view, "field 'tapeView'", TapeView.class);
    // The submit view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    // Debounced, so a quick double tap on submit calls onClick, and so startUpload, only once.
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
    AddLawConsultFragment target = this.target;
    // Clearing a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consultTitle = null;
    target.consultContent = null;
    target.picGrid = null;
    target.name = null;
    target.phone = null;
    target.tapeView = null;

    // Removing the listener drops the submit view's reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
