/*
 * Shows a live-detail fragment in a titled container whose title text comes from the
 * activity_title intent extra.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.college.UnionsLiveDetailFragment;

public class LiveDetailActivity extends SimpleTitleContainerActivity {
    @Override
    protected int getTitleRes() {
        // Sets the bar text from the activity_title extra as a side effect when the bar exists,
        // then returns 0 instead of a resource id.
        if (topBar!=null){
            topBar.setTitle(getIntent().getStringExtra("activity_title"));
        }
        return 0;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return UnionsLiveDetailFragment.newInstance();
    }
}
