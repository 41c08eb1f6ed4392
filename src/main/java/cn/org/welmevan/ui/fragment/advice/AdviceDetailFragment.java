/*
 * Shows the fragment_advice_detail layout with no data, listeners or arguments of its own:
 * newInstance supplies an empty bundle, and the listener, loading and init hooks are all empty.
 */
package cn.org.welmevan.ui.fragment.advice;

import android.os.Bundle;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;

public class AdviceDetailFragment extends BaseFragment {

    public static AdviceDetailFragment newInstance() {

        Bundle args = new Bundle();

        AdviceDetailFragment fragment = new AdviceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advice_detail;
    }

    @Override
    public void initData(Bundle args) {

    }
}
