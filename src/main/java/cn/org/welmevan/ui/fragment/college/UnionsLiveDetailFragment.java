/*
 * Shows an image above a list wrapped in a pull-to-refresh frame. The refresh handler allows a
 * pull only when the list is at its top and then calls initData. initData's body is empty, so a
 * refresh sends no request and fills nothing.
 */
package cn.org.welmevan.ui.fragment.college;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class UnionsLiveDetailFragment extends BaseFragment {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    public static UnionsLiveDetailFragment newInstance() {
        Bundle args = new Bundle();

        UnionsLiveDetailFragment fragment = new UnionsLiveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when recyclerView cannot scroll further up; otherwise the
                // gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // initData does nothing here, so refreshComplete is not called on this path.
                initData();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unions_live_detail;
    }
}
