/*
 * Supplies SimpleTitleContainerActivity with a SimpleListFragment built from the staff college
 * entrance tab name string, and with a separate staff college entrance title string for the
 * screen.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;

public class StaffCollegeEntranceActivity extends SimpleTitleContainerActivity {
    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return SimpleListFragment.newInstanceWithTabNameRes(R.string.college_staff_college_entrance);
    }

    @Override
    protected int getTitleRes() {
        return R.string.activity_staff_college_entrance;
    }
}
