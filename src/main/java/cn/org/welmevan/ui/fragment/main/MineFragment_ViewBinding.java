/*
 * Binds MineFragment's views and resources. The constructor looks up each required view under the
 * given root, writes it into the fragment's fields, and attaches a click listener that forwards to
 * the fragment's onClick. Views that carry a click are also kept in fields here so unbind can
 * detach their listeners. unbind then nulls the fragment's view fields and each listener, and may
 * be called only once per binding.
 */
package cn.org.welmevan.ui.fragment.main;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View viewAppVersion;

  private View viewAboutUs;

  private View viewCleanCache;

  private View viewHeadImg;

  private View viewLoginBtn;

  private View viewMyLawConsult;

  private View viewMyCourse;

  private View viewTvProtocol;

  private View viewTvUserProtocol;

  /**
   * A missing id makes findRequiredView throw with the description string naming the field or
   * method, and a view of the wrong type makes castView throw, so the layout must contain all nine
   * click ids and the listed fields.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", CircleImageView.class);
    viewHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These five fields are looked up and typed in one call because they take no click handler.
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'tabList'", RecyclerView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.configList = Utils.findRequiredViewAsType(source, R.id.config_list, "field 'configList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_root, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = view;
    viewTvProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onClick'");
    target.tvUserProtocol = view;
    viewTvUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views have no field in the fragment; the binding keeps them only to remove their
    // listeners later.
    view = Utils.findRequiredView(source, R.id.app_version, "method 'onClick'");
    viewAppVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache, "method 'onClick'");
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_law_consult, "method 'onClick'");
    viewMyLawConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_course, "method 'onClick'");
    viewMyCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The arrays come from the root view's resources and are assigned directly rather than found
    // in the layout.
    Resources res = source.getContext().getResources();
    target.icons = res.obtainTypedArray(R.array.mine_tab_icons);
    target.titles = res.obtainTypedArray(R.array.mine_tab_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // icons and titles are not nulled here, so the fragment keeps them after unbind.
    target.loginBtn = null;
    target.headImg = null;
    target.tabList = null;
    target.versionName = null;
    target.userName = null;
    target.configList = null;
    target.scrollView = null;
    target.tvProtocol = null;
    target.tvUserProtocol = null;

    // Listeners come off the kept views so the anonymous classes no longer tie those views to the
    // fragment.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    viewTvProtocol.setOnClickListener(null);
    viewTvProtocol = null;
    viewTvUserProtocol.setOnClickListener(null);
    viewTvUserProtocol = null;
    viewAppVersion.setOnClickListener(null);
    viewAppVersion = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewMyLawConsult.setOnClickListener(null);
    viewMyLawConsult = null;
    viewMyCourse.setOnClickListener(null);
    viewMyCourse = null;
  }
}
