/*
 * Binds WorkerBigSchoolSearchActivity's fields to views found by id under a root view, and routes
 * clicks on the clear icon, the cancel button and the three choose layouts to the activity's
 * single onViewClicked. Two views serve as both field and click target; three serve only as click
 * targets. unbind clears the activity's fields, then removes all five listeners, and throws if
 * called a second time.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;

public class WorkerBigSchoolSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; the null check in unbind relies on it.
   */
  private WorkerBigSchoolSearchActivity target;

  /**
   * One stored view per click binding, kept only so that unbind can detach its listener.
   */
  private View imgCleanView;

  private View cancleBtnView;

  private View typeChooseLayoutView;

  private View schoolChooseLayoutView;

  private View dateChooseLayoutView;

  @UiThread
  public WorkerBigSchoolSearchActivity_ViewBinding(WorkerBigSchoolSearchActivity target) {
    // Binds against the window's decor view, so every id in the activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkerBigSchoolSearchActivity_ViewBinding(final WorkerBigSchoolSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    // The view is looked up once and then cast, because it is both the imgClean field and a click
    // target. The description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.img_clean, "field 'imgClean' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails naming the field if the type
    // differs.
    target.imgClean = Utils.castView(view, R.id.img_clean, "field 'imgClean'", ImageView.class);
    imgCleanView = view;
    // Debouncing collapses a rapid double tap into one onViewClicked call, so the clear action
    // runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'cancleBtn' and method 'onViewClicked'");
    target.cancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'cancleBtn'", TextView.class);
    cancleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound only as fields need no stored view, since unbind just nulls them on the
    // activity.
    target.toolbarId = Utils.findRequiredViewAsType(source, R.id.toolbar_id, "field 'toolbarId'", Toolbar.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeText'", TextView.class);
    target.schoolText = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'schoolText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'loadMoreLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollBottomNestedScrollView.class);
    // The choose layouts get no field; onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.type_choose_layout, "method 'onViewClicked'");
    typeChooseLayoutView = view;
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
    WorkerBigSchoolSearchActivity target = this.target;
    // The target is captured and nulled before anything else, so a repeated unbind fails here
    // without touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the activity from holding on to views after unbinding.
    target.searchEdit = null;
    target.imgClean = null;
    target.cancleBtn = null;
    target.toolbarId = null;
    target.typeText = null;
    target.schoolText = null;
    target.dateText = null;
    target.recyclerView = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMoreLayout = null;
    target.scrollView = null;

    // The listeners capture the activity, so they are removed from each view before the stored
    // references are dropped.
    imgCleanView.setOnClickListener(null);
    imgCleanView = null;
    cancleBtnView.setOnClickListener(null);
    cancleBtnView = null;
    typeChooseLayoutView.setOnClickListener(null);
    typeChooseLayoutView = null;
    schoolChooseLayoutView.setOnClickListener(null);
    schoolChooseLayoutView = null;
    dateChooseLayoutView.setOnClickListener(null);
    dateChooseLayoutView = null;
  }
}
