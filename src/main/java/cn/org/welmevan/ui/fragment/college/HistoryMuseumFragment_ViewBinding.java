/*
 * Binds HistoryMuseumFragment to its inflated layout: the constructor finds the banner, tab strip
 * and pager and loads the tab-title array, and unbind releases the three views. unbind can succeed
 * only once.
 */
package cn.org.welmevan.ui.fragment.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;

public class HistoryMuseumFragment_ViewBinding implements Unbinder {
  private HistoryMuseumFragment target;

  @UiThread
  public HistoryMuseumFragment_ViewBinding(HistoryMuseumFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or has the wrong view type, so binding
    // fails at once on a mismatched layout.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.titles = source.getContext().getResources().obtainTypedArray(R.array.union_history_museum_tab_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryMuseumFragment target = this.target;
    // target is cleared below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
