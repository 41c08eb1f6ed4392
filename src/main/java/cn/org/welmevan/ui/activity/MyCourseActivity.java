/*
 * Supplies the base container with its fragment and title resource, and adds no other behaviour.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.workerbigschool.MyCourseFragment;

/**
 * The user's workers' university enrolments (MyCourseFragment) under a title bar.
 */
public class MyCourseActivity extends SimpleTitleContainerActivity {

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        // Returns a new fragment on each call.
        return MyCourseFragment.newInstance();
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_course;
    }
}
