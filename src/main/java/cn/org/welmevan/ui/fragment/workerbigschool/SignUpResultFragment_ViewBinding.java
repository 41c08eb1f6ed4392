/*
 * Connects SignUpResultFragment to its layout. The constructor assigns the image, the two texts
 * and both buttons to the fragment. It sends clicks from either button, through debouncing
 * listeners, to onViewClicked with the tapped view, which that method switches on by id. unbind
 * clears all five fields and both listeners, and can run only once.
 */
package cn.org.welmevan.ui.fragment.workerbigschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class SignUpResultFragment_ViewBinding implements Unbinder {
  private SignUpResultFragment target;

  /**
   * Both button views are kept only so unbind can remove their listeners.
   */
  private View toListBtnView;

  private View toCourseBtnView;

  @UiThread
  public SignUpResultFragment_ViewBinding(final SignUpResultFragment target, View source) {
    this.target = target;

    View view;
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'resultImg'", ImageView.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    // Each button is both bound to a field and wired to onViewClicked, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.to_list_btn, "field 'toListBtn' and method 'onViewClicked'");
    target.toListBtn = Utils.castView(view, R.id.to_list_btn, "field 'toListBtn'", Button.class);
    toListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view, so onViewClicked can tell the buttons apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_course_btn, "field 'toCourseBtn' and method 'onViewClicked'");
    target.toCourseBtn = Utils.castView(view, R.id.to_course_btn, "field 'toCourseBtn'", Button.class);
    toCourseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpResultFragment target = this.target;
    // A cleared target marks the binding as already released, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultImg = null;
    target.resultText = null;
    target.infoText = null;
    target.toListBtn = null;
    target.toCourseBtn = null;

    // Removing both listeners keeps taps after unbind from calling onViewClicked on cleared
    // fields.
    toListBtnView.setOnClickListener(null);
    toListBtnView = null;
    toCourseBtnView.setOnClickListener(null);
    toCourseBtnView = null;
  }
}
