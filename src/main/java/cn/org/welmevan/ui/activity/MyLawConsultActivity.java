/*
 * Fills the title-bar container with the user's law consultation list and its title, and adds
 * nothing else.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.law.MyLawConsultListFragment;

/**
 * 我的法律咨询
 */
public class MyLawConsultActivity extends SimpleTitleContainerActivity {

    @Override
    protected int getTitleRes() {
        return R.string.my_law_consult;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        // Each call builds a new list fragment.
        return MyLawConsultListFragment.newInstance();
    }
}
