/*
 * Supplies SimpleTitleContainerActivity with a SimpleListFragment keyed by the unions live tab
 * name string. The screen title comes from a separate unions live title string.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;

public class UnionsLiveActivity extends SimpleTitleContainerActivity {

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleListFragment.newInstanceWithTabNameRes(R.string.college_unions_live);
    }

    @Override
    protected int getTitleRes() {
        return R.string.activity_unions_live_title;
    }
}
