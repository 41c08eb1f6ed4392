/*
 * Shows a law-consult list fragment in its container, with a button that opens the screen for
 * adding a consultation. init sets the title when a top bar exists and places LawConsultFragment
 * in the container. initData and initListener do nothing. The button's click, wired through the
 * binding class, launches AddLawConsultActivity.
 */
package cn.org.welmevan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.ui.fragment.law.LawConsultFragment;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.FragmentUtil;

public class LawConsultActivity extends BaseAppCompatActivity {
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.consult)
    Button consult;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_law_consult;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The title is set only when a top bar is present.
        if (topBar != null) {
            topBar.setTitle(getString(R.string.law_consult));
        }
        FragmentUtil.replaceFragmentWithAnim(R.id.container, getSupportFragmentManager(), LawConsultFragment.newInstance());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.consult)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.consult) {
            // Opens the consultation entry screen hosted by AddLawConsultActivity.
            ActivityManager.getInstance().startTopActivityOf(AddLawConsultActivity.class);
        }
    }
}
