/*
 * Supplies SimpleTitleContainerActivity with a SimpleBannerImageTabListFragment built from the
 * welfare society title string and the welfare tab icon and tab title arrays. The same title
 * string is also returned as the screen title.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerImageTabListFragment;

public class WelfareSocietyActivity extends SimpleTitleContainerActivity {

    @android.support.annotation.NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleBannerImageTabListFragment.newInstance(R.string.activity_welfare_society_title,
                R.array.welfare_tab_icons,
                R.array.welfare_tab_titles);
    }

    @Override
    protected int getTitleRes() {
        return R.string.activity_welfare_society_title;
    }

}
