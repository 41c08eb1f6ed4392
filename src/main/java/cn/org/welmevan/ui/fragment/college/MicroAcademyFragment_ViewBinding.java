/*
 * Binds MicroAcademyFragment to its inflated layout: the constructor looks up the banner, list,
 * footer views, scroll view and refresh frame and assigns them to the fragment, and unbind sets
 * them back to null. The fragment's paging and refresh code reads every one of these fields. The
 * constructor runs on the UI thread with the fragment's root view, and unbind can succeed only
 * once.
 */
package cn.org.welmevan.ui.fragment.college;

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

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MicroAcademyFragment_ViewBinding implements Unbinder {
  private MicroAcademyFragment target;

  @UiThread
  public MicroAcademyFragment_ViewBinding(MicroAcademyFragment target, View source) {
    this.target = target;

    // Every lookup throws when its id is absent from source or is a different view type, so a
    // layout missing any of the seven views fails when it is bound.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroAcademyFragment target = this.target;
    // target is cleared just below, so calling unbind twice ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, any late network or touch callback in the fragment would find these views
    // null.
    target.banner = null;
    target.recyclerView = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMore = null;
    target.scrollView = null;
    target.refresh = null;
  }
}
