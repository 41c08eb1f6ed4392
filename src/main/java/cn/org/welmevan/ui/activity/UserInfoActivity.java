package cn.org.welmevan.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.userinfo.UserInfoFragment;

/**
 * The user's own profile screen, hosting UserInfoFragment.
 */
public class UserInfoActivity extends SimpleTitleContainerActivity {
    UserInfoFragment fragment;

    @Override
    protected int getTitleRes() {
        return R.string.user_info_title;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return fragment = UserInfoFragment.newInstance();
    }

    /**
     * The album pick (1101) is started from this activity (the top one), so its result is passed on
     * to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
