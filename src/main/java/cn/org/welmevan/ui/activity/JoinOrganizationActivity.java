/*
 * Shows the join-organization fragment in a titled container. The title text comes from the
 * launching intent, and start is the helper that puts it there.
 */
package cn.org.welmevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.ui.fragment.joinorganization.JoinOrganizationFragment;

public class JoinOrganizationActivity extends SimpleTitleContainerActivity{


    @Override
    protected int getTitleRes() {
        return R.string.activity_join_organization_title;
    }

    @Override
    protected String getTitleText() {
        Intent i = getIntent();
        // Guards against a missing intent. A null or empty title extra falls back to the fixed
        // literal below, so start(context, "") still shows that literal.
        String result = i!=null?i.getStringExtra("title"):null;
        return TextUtils.isEmpty(result)?"知识荟":result;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        return JoinOrganizationFragment.newInstance();
    }

    /**
     * Stores title under the same "title" key that getTitleText reads.
     */
    public static void start(Context context, String title) {
        Intent i = new Intent(context, JoinOrganizationActivity.class);
        i.putExtra("title", title);
        context.startActivity(i);
    }

}
