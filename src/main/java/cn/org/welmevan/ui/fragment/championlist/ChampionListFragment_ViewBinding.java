/*
 * Connects ChampionListFragment to its inflated layout. The constructor looks up the banner, tab
 * strip and pager by id, casts each to its expected type, stores it in the fragment, and obtains
 * the tab-title TypedArray from resources. unbind may run only once, and it nulls the three view
 * fields.
 */
package cn.org.welmevan.ui.fragment.championlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;

public class ChampionListFragment_ViewBinding implements Unbinder {
  private ChampionListFragment target;

  @UiThread
  public ChampionListFragment_ViewBinding(ChampionListFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Comes from resources rather than from a view, so unbind leaves this field as it is.
    target.titles = source.getContext().getResources().obtainTypedArray(R.array.champion_list_tab_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChampionListFragment target = this.target;
    // target is cleared on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
