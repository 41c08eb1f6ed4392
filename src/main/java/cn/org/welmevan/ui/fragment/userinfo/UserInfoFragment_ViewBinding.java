/*
 * Connects a UserInfoFragment to the views of its profile screen: the avatar, the name, phone and
 * auth status texts, the scrolling root, four tappable rows and the logout button. The constructor
 * looks up each view under the given root and writes it into the fragment. For the four rows and
 * the button it installs a debounced listener that forwards to the fragment's one onClick, so that
 * method must branch on the clicked view. unbind reverses this once: it clears the fragment's
 * fields, then removes the five listeners through the views saved here.
 */
package cn.org.welmevan.ui.fragment.userinfo;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.CircleImageView;

/**
 * 用户个人信息详情
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  private View headItemView;

  private View nameItemView;

  private View phoneNumItemView;

  private View authItemView;

  private View logoutBtnView;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    // The listeners capture the final parameter, not this field, so they keep calling the fragment
    // until unbind removes them.
    this.target = target;

    View view;
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.head_item, "field 'headItem' and method 'onClick'");
    target.headItem = Utils.castView(view, R.id.head_item, "field 'headItem'", RelativeLayout.class);
    headItemView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the UI thread runs its posted re-enable, so a fast double tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_item, "field 'nameItem' and method 'onClick'");
    target.nameItem = Utils.castView(view, R.id.name_item, "field 'nameItem'", RelativeLayout.class);
    nameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_num_item, "field 'phoneNumItem' and method 'onClick'");
    target.phoneNumItem = Utils.castView(view, R.id.phone_num_item, "field 'phoneNumItem'", RelativeLayout.class);
    phoneNumItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_item, "field 'authItem' and method 'onClick'");
    target.authItem = Utils.castView(view, R.id.auth_item, "field 'authItem'", RelativeLayout.class);
    authItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.authStatusTv = Utils.findRequiredViewAsType(source, R.id.auth_status_tv, "field 'authStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as released, so a repeated unbind fails at the check
    // above rather than with a NullPointerException on the view fields below.
    this.target = null;

    target.headImg = null;
    target.headItem = null;
    target.name = null;
    target.nameItem = null;
    target.phone = null;
    target.phoneNumItem = null;
    target.authItem = null;
    target.authStatusTv = null;
    target.logoutBtn = null;
    target.root = null;

    // The saved views still hold listeners that reference the fragment, so each one is detached
    // here before the saved reference is dropped.
    headItemView.setOnClickListener(null);
    headItemView = null;
    nameItemView.setOnClickListener(null);
    nameItemView = null;
    phoneNumItemView.setOnClickListener(null);
    phoneNumItemView = null;
    authItemView.setOnClickListener(null);
    authItemView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
  }
}
