package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;

/**
 * A title-bar container showing the message list, selected by its tab name string.
 */
public class MessageActivity extends SimpleTitleContainerActivity {

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleListFragment.newInstanceWithTabNameRes(R.string.mine_tab_msg);
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_tab_msg;
    }
}
