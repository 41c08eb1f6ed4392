/*
 * Connects LoginActivity to its layout. The constructor looks up each view by id under the source
 * view, stores it in the matching activity field, and for the six clickable views installs a
 * listener that forwards to LoginActivity.onClick. Those clickable views are also held here so
 * unbind can detach their listeners. unbind nulls every field, and any later call throws.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View sendCodeView;
  private View loginBtnView;
  private View wechatLoginView;
  private View qqLoginView;
  private View tvProtocolView;
  private View tvSelectedView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, using the quoted field description, when the id is missing or
    // the view is not of the given type.
    target.toolbarId = Utils.findRequiredViewAsType(source, R.id.toolbar_id, "field 'toolbarId'", Toolbar.class);
    target.phoneNumEditLayout = Utils.findRequiredViewAsType(source, R.id.phone_num_edit_layout, "field 'phoneNumEditLayout'", TextInputLayout.class);
    target.codeEditLayout = Utils.findRequiredViewAsType(source, R.id.code_edit_layout, "field 'codeEditLayout'", TextInputLayout.class);
    // Clickable views are first fetched untyped, then cast to the field's type and kept for
    // unbind; the description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", Button.class);
    sendCodeView = view;
    // Each DebouncingOnClickListener filters rapid repeat clicks and passes the rest to doClick,
    // which sends all six views to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'wechatLogin' and method 'onClick'");
    target.wechatLogin = Utils.castView(view, R.id.wechat_login, "field 'wechatLogin'", ImageButton.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onClick'");
    target.qqLogin = Utils.castView(view, R.id.qq_login, "field 'qqLogin'", ImageButton.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.otherLayout = Utils.findRequiredViewAsType(source, R.id.other_layout, "field 'otherLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mTvSelected' and method 'onClick'");
    target.mTvSelected = Utils.castView(view, R.id.tv_selected, "field 'mTvSelected'", TextView.class);
    tvSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is read and nulled before anything else, so a repeated call throws before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarId = null;
    target.phoneNumEditLayout = null;
    target.codeEditLayout = null;
    target.sendCode = null;
    target.loginBtn = null;
    target.wechatLogin = null;
    target.qqLogin = null;
    target.otherLayout = null;
    target.title = null;
    target.tvProtocol = null;
    target.mTvSelected = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // back to the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    tvSelectedView.setOnClickListener(null);
    tvSelectedView = null;
  }
}
