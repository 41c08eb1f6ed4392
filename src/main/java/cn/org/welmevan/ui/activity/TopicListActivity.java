/*
 * Supplies SimpleTitleContainerActivity with a SimpleListFragment whose tab name and screen title
 * both use the topic string, so renaming that string changes both.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;

public class TopicListActivity extends SimpleTitleContainerActivity {

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleListFragment.newInstanceWithTabNameRes(R.string.topic);
    }

    @Override
    protected int getTitleRes() {
        return R.string.topic;
    }
}
