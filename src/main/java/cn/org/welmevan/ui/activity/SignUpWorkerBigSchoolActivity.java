/*
 * Titled container screen that hosts a sign-up fragment for the subject id passed in the intent.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.workerbigschool.SignUpFragment;

public class SignUpWorkerBigSchoolActivity
        extends SimpleTitleContainerActivity {

    @Override
    protected int getTitleRes() {
        return R.string.i_want_sign_up;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        // getStringExtra returns null when the "subjectId" extra is absent, and that null is
        // passed on unchanged.
        String subjectId = getIntent().getStringExtra("subjectId");
        return SignUpFragment.newInstance(subjectId);
    }
}
