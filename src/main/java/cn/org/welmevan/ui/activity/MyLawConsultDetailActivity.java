/*
 * Shows one law consultation's detail in the title-bar container, taking the consultation from the
 * launching intent.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.org.welmevan.R;
import cn.org.welmevan.base.SimpleTitleContainerActivity;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.ui.fragment.law.MyLawConsultDetailFragment;

/**
 * 我的法律咨询详情; the consultation comes in the extra "consult".
 */
public class MyLawConsultDetailActivity extends SimpleTitleContainerActivity {

    @Override
    protected int getTitleRes() {
        return R.string.law_consult_detail;
    }

    @NonNull
    @Override
    public Fragment newFragmentInstance() {
        // getSerializableExtra gives null when the extra is absent, and the fragment then receives
        // null; a value of another type throws ClassCastException here.
        return MyLawConsultDetailFragment.newInstance((LawConsultBo) getIntent().getSerializableExtra("consult"));
    }
}
