/*
 * Hands SimpleTitleContainerActivity the workers society title string resource, and a
 * SimpleBannerListFragment built from that same resource, through its two overrides.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerListFragment;

public class WorkersSocietyActivity extends SimpleTitleContainerActivity {

  @Override
  protected int getTitleResId() {
    return R.string.activity_workers_society_title;
  }

  @NonNull
  @Override
  public Fragment newFragmentInstance() {
    return SimpleBannerListFragment.newInstanceWithNameRes(R.string.activity_workers_society_title);
  }
}
