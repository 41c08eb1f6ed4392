/*
 * Shows the college screen: a titled container with the college title string and a new
 * CollegeFragment as its only content.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.college.CollegeFragment;

public class CollegeActivity extends SimpleTitleContainerActivity {

    @Override
    protected int getTitleRes() {
        return R.string.activity_college_title;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return CollegeFragment.newInstance();
    }

}
