/*
 * Supplies SimpleTitleContainerActivity with a SimpleBannerImageTabListFragment built from a title
 * string plus tab icon and tab title arrays. The screen title comes from the separate
 * worker_helper string, not the fragment's title.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerImageTabListFragment;

public class ToHelpActivity extends SimpleTitleContainerActivity{
    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleBannerImageTabListFragment.newInstance(R.string.activity_to_help_title,
                R.array.to_help_tab_icons,
                R.array.to_help_tab_titles);
    }

    @Override
    protected int getTitleRes() {
        return R.string.worker_helper;
    }
}
