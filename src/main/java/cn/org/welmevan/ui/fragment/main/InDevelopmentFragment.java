/*
 * Shows a fixed placeholder layout through the base fragment's hooks, with no views, data or
 * listeners to set up; getInstance hands out one shared instance created on first use.
 */
package cn.org.welmevan.ui.fragment.main;

import android.os.Bundle;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;

public class InDevelopmentFragment extends BaseFragment {

    private static InDevelopmentFragment instance;

    /**
     * Checks once without the lock and again inside it, so only the first callers pay for
     * synchronizing.
     */
    public static InDevelopmentFragment getInstance() {
        if (instance == null) {
            synchronized (InDevelopmentFragment.class) {
                if (instance == null) {
                    instance = new InDevelopmentFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_in_development;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindListeners() {

    }
}
