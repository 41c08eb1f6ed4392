/*
 * Attaches a WorkerBigSchoolActivity's view fields to views looked up by id under one root view,
 * and routes clicks on the type, school and date choose layouts to the activity's onViewClicked.
 * The constructor does all the binding at once, so it must run after the layout is in place.
 * unbind undoes it exactly once: it clears the activity's fields, then detaches the three
 * listeners. A second call to unbind throws.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;

public class WorkerBigSchoolActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it has already
   * run.
   */
  private WorkerBigSchoolActivity target;

  /**
   * Views bound only for clicks have no field on the activity, so each is kept here so that unbind
   * can remove its listener.
   */
  private View typeChooseLayoutView;

  private View schoolChooseLayoutView;

  private View dateChooseLayoutView;

  @UiThread
  public WorkerBigSchoolActivity_ViewBinding(WorkerBigSchoolActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkerBigSchoolActivity_ViewBinding(final WorkerBigSchoolActivity target, View source) {
    this.target = target;

    View view;
    // The string passed with each id names the target field, so a missing id or a wrong view type
    // fails with a message pointing at that field.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeText'", TextView.class);
    target.schoolText = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'schoolText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'loadMoreLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollBottomNestedScrollView.class);
    // The coordinatorLayout field is bound to the id content, so the layout must give that id to a
    // CoordinatorLayout or the type check fails.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // These three layouts bind no field, only the shared onViewClicked handler, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.type_choose_layout, "method 'onViewClicked'");
    typeChooseLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_choose_layout, "method 'onViewClicked'");
    schoolChooseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_choose_layout, "method 'onViewClicked'");
    dateChooseLayoutView = view;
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
    // The target is read into a local and the field nulled before anything else, so a second
    // unbind hits the null check and throws.
    WorkerBigSchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.banner = null;
    target.typeText = null;
    target.schoolText = null;
    target.dateText = null;
    target.recyclerView = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMoreLayout = null;
    target.scrollView = null;
    target.coordinatorLayout = null;
    target.refreshLayout = null;
    target.chooseLayout = null;
    target.appBarLayout = null;

    // Each anonymous listener captures the activity, so the listeners are removed as well as the
    // stored views.
    typeChooseLayoutView.setOnClickListener(null);
    typeChooseLayoutView = null;
    schoolChooseLayoutView.setOnClickListener(null);
    schoolChooseLayoutView = null;
    dateChooseLayoutView.setOnClickListener(null);
    dateChooseLayoutView = null;
  }
}
