/*
 * Hosts the law-consult entry fragment under a law-consult title and keeps a reference to that
 * fragment so activity results can be passed on to it.
 */
package cn.org.welmevan.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.law.AddLawConsultFragment;

public class AddLawConsultActivity extends SimpleTitleContainerActivity {
    /**
     * Set only when newFragmentInstance runs, and null before that.
     */
    AddLawConsultFragment fragment;

    @Override
    protected int getTitleRes() {
        return R.string.law_consult;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return fragment = AddLawConsultFragment.newInstance();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before newFragmentInstance has assigned the
        // fragment.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
