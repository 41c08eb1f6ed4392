/*
 * Connects SpecialContentActivity's view fields to views found under a root view, and sends clicks
 * on the reload layout, share button and toolbar to its onClick. The one-argument constructor uses
 * the window's decor view as that root. Every lookup is required: a missing id or a view of the
 * wrong type throws an error naming the field or method from the description string. unbind undoes
 * all of it.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.library.FlowTagLayout;
import cn.org.welmevan.ui.view.MyListView;

public class SpecialContentActivity_ViewBinding implements Unbinder {
  private SpecialContentActivity target;

  /**
   * These three views are kept so unbind can remove their click listeners. Only the share and
   * toolbar views have no matching field on the activity.
   */
  private View reloadingView;
  private View shareView;
  private View toolbarView;

  @UiThread
  public SpecialContentActivity_ViewBinding(SpecialContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialContentActivity_ViewBinding(final SpecialContentActivity target, View source) {
    this.target = target;

    View view;
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'pageTitle'", TextView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topBrief = Utils.findRequiredViewAsType(source, R.id.top_brief, "field 'topBrief'", TextView.class);
    target.topImg = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'topImg'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.size_flow_layout, "field 'tagView'", FlowTagLayout.class);
    target.specialList = Utils.findRequiredViewAsType(source, R.id.list_special, "field 'specialList'", MyListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_fresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    // The reload layout is both a field and a click target, so it is found once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout' and method 'onClick'");
    target.reloadingLayout = Utils.castView(view, R.id.layout_reloading, "field 'reloadingLayout'", LinearLayout.class);
    reloadingView = view;
    // The DebouncingOnClickListener wrappers from ButterKnife drop a click that follows another
    // too quickly, so a double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fullDisplayControlView = Utils.findRequiredViewAsType(source, R.id.top_controlTextView, "field 'fullDisplayControlView'", TextView.class);
    // The share view is looked up only for its click, so it is not cast or stored on the activity.
    shareView = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_id, "method 'onClick'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. After unbind, every bound field on the
   * activity is null, which the activity's late callbacks check before touching views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpecialContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.topTitle = null;
    target.topBrief = null;
    target.topImg = null;
    target.tagView = null;
    target.specialList = null;
    target.refreshLayout = null;
    target.mScrollView = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
    target.fullDisplayControlView = null;

    reloadingView.setOnClickListener(null);
    reloadingView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
