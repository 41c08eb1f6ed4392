/*
 * Connects SignUpFragment to its layout. The constructor finds the six EditText fields by id and
 * assigns them to the fragment, then routes the sign-up button's clicks to onViewClicked through a
 * debouncing listener. unbind clears those fields and the listener, and can run only once.
 */
package cn.org.welmevan.ui.fragment.workerbigschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * The button is kept so unbind can detach its listener after the fragment's fields are cleared.
   */
  private View signUpBtnView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.cardNumEdit = Utils.findRequiredViewAsType(source, R.id.card_num_edit, "field 'cardNumEdit'", EditText.class);
    target.ageEdit = Utils.findRequiredViewAsType(source, R.id.age_edit, "field 'ageEdit'", EditText.class);
    target.genderEdit = Utils.findRequiredViewAsType(source, R.id.gender_edit, "field 'genderEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.workUnitEdit = Utils.findRequiredViewAsType(source, R.id.work_unit_edit, "field 'workUnitEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up_btn, "method 'onViewClicked'");
    signUpBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap sends one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.cardNumEdit = null;
    target.ageEdit = null;
    target.genderEdit = null;
    target.phoneEdit = null;
    target.workUnitEdit = null;

    // Detaching the listener stops later taps from reaching a fragment whose views are now null.
    signUpBtnView.setOnClickListener(null);
    signUpBtnView = null;
  }
}
