package cn.org.welmevan.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.org.welmevan.R;

/**
 * A screen of a top bar over one fragment (newFragmentInstance) in R.id.container. The title is
 * the first non-empty of getToolbarTitleString / getTitleText / the string of getToolbarTitle /
 * getTitleResId / getTitleRes (each defaults to the next); with none, the top bar keeps its title.
 */
public abstract class SimpleTitleContainerActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_title_container;
    }

    @NonNull
    public abstract Fragment newFragmentInstance();

    protected int getTitleRes() {
        return 0;
    }

    protected int getTitleResId() {
        return getTitleRes();
    }

    protected int getToolbarTitle() {
        return getTitleResId();
    }

    protected String getTitleText() {
        int titleRes = getToolbarTitle();
        return titleRes == 0 ? "" : getString(titleRes);
    }

    protected String getToolbarTitleString() {
        return getTitleText();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String title = getToolbarTitleString();
        if (topBar != null && !TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newFragmentInstance())
                .commit();
    }
}
