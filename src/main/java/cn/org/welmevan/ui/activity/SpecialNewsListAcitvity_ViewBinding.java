/*
 * Connects SpecialNewsListAcitvity's nine view fields to views found under a root view, by default
 * the window's decor view, and clears them in unbind. Every lookup is required, so a missing id or
 * a view of another type throws an error naming the field. No click listeners are set here.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SpecialNewsListAcitvity_ViewBinding implements Unbinder {
  private SpecialNewsListAcitvity target;

  @UiThread
  public SpecialNewsListAcitvity_ViewBinding(SpecialNewsListAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The field descriptions are used only in the error thrown when a lookup fails.
   */
  @UiThread
  public SpecialNewsListAcitvity_ViewBinding(SpecialNewsListAcitvity target, View source) {
    this.target = target;

    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'pageTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_special, "field 'listView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrFrameLayout.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.reloadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_reloading, "field 'reloadingLayout'", LinearLayout.class);
  }

  /**
   * A second call throws because target is already null. Afterwards all nine fields are null,
   * which is why showPage and the request callbacks check listView, loadingLayout and
   * reloadingLayout before using them.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpecialNewsListAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.listView = null;
    target.refresh = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMore = null;
    target.scrollView = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
  }
}
