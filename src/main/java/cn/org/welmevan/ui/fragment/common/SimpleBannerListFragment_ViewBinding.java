/*
 * Binds the SimpleBannerListFragment's seven view fields to views in the given root by id and
 * clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which throws when a view is missing or of the wrong type, naming
 * the field in the message. unbind nulls the fields and the stored fragment, so a second unbind
 * throws IllegalStateException.
 */
package cn.org.welmevan.ui.fragment.common;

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

public class SimpleBannerListFragment_ViewBinding implements Unbinder {
  private SimpleBannerListFragment fragment;

  @UiThread
  public SimpleBannerListFragment_ViewBinding(SimpleBannerListFragment fragment, View source) {
    // Keeping the fragment lets unbind reach the same fields later.
    this.fragment = fragment;
    fragment.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    fragment.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    fragment.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    fragment.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleBannerListFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing this.fragment first is what makes any later unbind call hit the exception above.
      this.fragment = null;
      fragment.banner = null;
      fragment.recyclerView = null;
      fragment.loadMoreDefaultFooterProgressBar = null;
      fragment.loadMoreDefaultFooterTextView = null;
      fragment.loadMore = null;
      fragment.scrollView = null;
      fragment.refresh = null;
    }
  }
}
