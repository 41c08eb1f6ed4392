/*
 * Shows the advice-entry screen: a titled container whose title is the advice tab string and whose
 * single content fragment is a new AddAdviceFragment instance.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.advice.AddAdviceFragment;

public class AddAdviceActivity extends SimpleTitleContainerActivity {
    @Override
    protected int getTitleRes() {
        return R.string.tab_advice;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return AddAdviceFragment.newInstance();
    }
}
