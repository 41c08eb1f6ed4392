/*
 * Shows the union history museum screen: a titled container holding a banner-plus-tabs list
 * fragment built from the same title string and a string array of tab titles.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerStringTabListFragment;

public class HistoryMuseumActivity extends SimpleTitleContainerActivity {
    @Override
    protected int getTitleRes() {
        return R.string.activity_history_museum_title;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleBannerStringTabListFragment.newInstanceWithTabs(R.string.activity_history_museum_title,
                R.array.union_history_museum_tab_titles);
    }
}
