/*
 * Binds the list fragment's eight views into its fields and clears them again on unbind. These are
 * the refresh container, the scroll view, the banner, both lists and the three load-more footer
 * views. The constructor runs on the UI thread with the inflated layout as its source.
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

public class SimpleBannerImageTabListFragment_ViewBinding implements Unbinder {
  private SimpleBannerImageTabListFragment target;

  @UiThread
  public SimpleBannerImageTabListFragment_ViewBinding(SimpleBannerImageTabListFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is of another
    // type, so a layout missing any of these views fails here rather than later.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, 2131296323, "field 'banner'", BGABanner.class);
    target.centerList = Utils.findRequiredViewAsType(source, R.id.center_list, "field 'centerList'", RecyclerView.class);
    target.bottomList = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomList'", RecyclerView.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleBannerImageTabListFragment target = this.target;
    // Target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field leaves the fragment holding no view after unbinding.
    target.refresh = null;
    target.scrollView = null;
    target.banner = null;
    target.centerList = null;
    target.bottomList = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMore = null;
  }
}
