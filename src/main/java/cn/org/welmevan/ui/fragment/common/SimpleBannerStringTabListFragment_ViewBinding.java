/*
 * Looks up the banner, tab strip and view pager in the given root by id and assigns them to the
 * SimpleBannerStringTabListFragment's fields; unbind nulls them and the stored fragment.
 */
package cn.org.welmevan.ui.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;

public class SimpleBannerStringTabListFragment_ViewBinding implements Unbinder {
  private SimpleBannerStringTabListFragment fragment;

  @UiThread
  public SimpleBannerStringTabListFragment_ViewBinding(SimpleBannerStringTabListFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleBannerStringTabListFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // With this.fragment cleared, a repeated unbind throws the IllegalStateException above
      // rather than clearing twice.
      this.fragment = null;
      fragment.banner = null;
      fragment.tabLayout = null;
      fragment.viewPager = null;
    }
  }
}
