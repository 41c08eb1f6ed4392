/*
 * Binds LawConsultActivity's container and consult button by id and forwards the button's clicks
 * to its onClick. unbind reverses all of this and can succeed only once.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class LawConsultActivity_ViewBinding implements Unbinder {
  private LawConsultActivity target;

  private View consultView;

  @UiThread
  public LawConsultActivity_ViewBinding(LawConsultActivity target) {
    // Uses the window's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawConsultActivity_ViewBinding(final LawConsultActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is absent or the view has another type, and
    // the message names the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.consult, "field 'consult' and method 'onClick'");
    target.consult = Utils.castView(view, R.id.consult, "field 'consult'", Button.class);
    consultView = view;
    // Debounced, so a quick burst of taps reaches onClick only once.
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
    LawConsultActivity target = this.target;
    // Throws on a second unbind because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.consult = null;

    // Detaching the listener stops the button from calling back into the activity.
    consultView.setOnClickListener(null);
    consultView = null;
  }
}
