/*
 * Shows the literature screen: a titled container holding a banner list fragment that receives the
 * same title string resource as its name.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerListFragment;

public class LiteratureActivity extends SimpleTitleContainerActivity {
    @Override
    protected int getTitleRes() {
        return R.string.activity_literature_title;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleBannerListFragment.newInstanceWithNameRes(R.string.activity_literature_title);
    }
}
