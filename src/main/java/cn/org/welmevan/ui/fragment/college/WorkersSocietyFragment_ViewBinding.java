/*
 * Binds the workers-society fragment's banner, tab strip and pager into its fields and loads its
 * tab-title array. unbind clears the target and the three view fields.
 */
package cn.org.welmevan.ui.fragment.college;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;

public class WorkersSocietyFragment_ViewBinding implements Unbinder {
  private WorkersSocietyFragment target;

  @UiThread
  public WorkersSocietyFragment_ViewBinding(WorkersSocietyFragment target, View source) {
    this.target = target;

    // The banner id is given as a literal number, the same one the fragment's annotation uses.
    target.banner = Utils.findRequiredViewAsType(source, 2131296323, "field 'banner'", BGABanner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read from the source view's resources rather than looked up as a view.
    target.titles = res.obtainTypedArray(R.array.workers_society_tab_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkersSocietyFragment target = this.target;
    // A second unbind throws, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
