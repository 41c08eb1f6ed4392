/*
 * Shows a placeholder layout and, once its views are set up, copies the fragment's tag into the
 * hosting activity's top-bar title; it loads no data and registers no listeners.
 */
package cn.org.welmevan.ui.fragment.common;

import android.os.Bundle;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;

public class InDevelopmentFragment extends BaseFragment {


    public static InDevelopmentFragment newInstance() {

        Bundle args = new Bundle();

        InDevelopmentFragment fragment = new InDevelopmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_in_development;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        if (getActivity() != null) {
            TextView title = getActivity().findViewById(R.id.tv_topbar_title);
            if (title != null) {
                // The visible title is whatever tag the fragment was added under, so the caller's
                // tag doubles as the page name.
                title.setText(getTag());
            }
        }

    }


}
