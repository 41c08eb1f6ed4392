/*
 * Opens the base titled container with the law service title and a banner-and-tab list fragment
 * for the protect-interests section.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerImageTabListFragment;

public class ProtectInterestsActivity
        extends SimpleTitleContainerActivity {

    @Override
    protected int getTitleRes() {
        return R.string.law_service;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        // The fragment receives a title string and two array resources, which supply the tab icons
        // and tab titles.
        return SimpleBannerImageTabListFragment.newInstance(R.string.activity_protect_interests_title, R.array.protect_interests_tab_icons, R.array.protect_interests_tab_titles
        );
    }
}
