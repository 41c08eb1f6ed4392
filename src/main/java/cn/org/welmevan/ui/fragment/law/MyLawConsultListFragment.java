/*
 * Lists the current user's legal consultations one page at a time, with pull-to-refresh and
 * load-more. loadConsults requests the page held in page, and appendConsults either replaces the
 * list or, while loadingMore is set, adds to it. Refresh resets page to 1, the adapter's load-more
 * callback advances it, and a failed load-more moves it back.
 */
package cn.org.welmevan.ui.fragment.law;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.decoration.ListDividerDecoration;
import cn.org.welmevan.adapater.LawConsultAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.RetrofitClient;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 我的法律咨询列表
 * </pre>
 *
 */
public class MyLawConsultListFragment extends BaseFragment {

    /**
     * Shared with LawConsultAdapter; it is edited in place and then notifyDataSetChanged is
     * called, so it must stay the same instance.
     */
    List<LawConsultBo> consults = new ArrayList<>();

    private LawConsultAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private int page = 1;

    /**
     * Set only while a load-more request is open. It decides both whether the reply appends and
     * whether a failure rolls page back.
     */
    boolean loadingMore;
    private boolean hasMore;

    public static MyLawConsultListFragment newInstance() {
        Bundle args = new Bundle();
        MyLawConsultListFragment fragment = new MyLawConsultListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_law_consult_list;
    }

    /**
     * 读取咨询列表
     */
    private void loadConsults() {
        LawApiService lawApi = RetrofitClient.getRetrofit().create(LawApiService.class);
        int userId = UserInfoUtil.getUser(this.context).getUserid();
        BaseObserver<List<LawConsultBo>> subscriber = lawApi.loadMyLawAdvice(userId, "list", page)
                .compose(new ListResponseTransformer<>())
                .subscribeWith(new BaseObserver<List<LawConsultBo>>() {
            @Override
            public void onNext(List<LawConsultBo> consultBos) {
                appendConsults(consultBos);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingMore = false;
                refresh.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort(MyLawConsultListFragment.this.context, e.getMessage());
                // If load-more moved page from 2 to 3 and failed, page returns to 2 so the next
                // attempt asks for 3 again. loadMoreFail is called on refresh failures too.
                if (loadingMore) page--;
                adapter.loadMoreFail();
            }
        });

        subscriptions.add(subscriber);
    }

    /**
     * 读取网络数据
     */
    @Override
    public void loadData() {
        loadConsults();
        refresh.setColorSchemeColors(getResources().getColor(R.color.red_49),
                getResources().getColor(R.color.orange_light), getResources().getColor(R.color.blue_12));
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListeners() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears loadingMore, so the reply replaces the
                // list.
                page = 1;
                loadingMore = false;
                loadConsults();
            }
        });
    }

    /**
     * 初始化布局
     * @param savedInstanceState 读档信息
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new LawConsultAdapter(consults);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no further pages, load-more is closed instead of sending a request.
                if (hasMore) {
                    page++;
                    loadingMore = true;
                    loadConsults();
                } else adapter.loadMoreEnd();
            }
        }, recyclerView);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, ListDividerDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 结果加进列表
     * @param consultBos 咨询记录列表
     */
    private void appendConsults(List<LawConsultBo> consultBos) {
        // A reply of fewer than 10 items marks the last page: 10 items keep load-more open, 4
        // close it. The request itself sends only the page number and no page size.
        hasMore = consultBos.size() >= 10;
        if (!hasMore) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();

        // First-page replies replace the list; load-more replies append to it.
        if (!loadingMore) {
            consults.clear();
        }
        consults.addAll(consultBos);
        adapter.notifyDataSetChanged();
    }
}
