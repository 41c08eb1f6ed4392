/*
 * Shows one paged news list with pull-to-refresh, named either by a string resource or by a plain
 * string given at creation. loadData resolves the name, sets the hosting toolbar title for a fixed
 * set of resources or for any plain-string name, and requests the current page from
 * NewsRepository. showNews creates the adapter on page 1 and appends on later pages. The adapter's
 * load-more callback advances page and calls loadData again, while a refresh resets page to 1, so
 * page is state shared by the request, the refresh handler and the adapter.
 */
package cn.org.welmevan.ui.fragment.common;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.NewsRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class SimpleListFragment extends BaseFragment {
    public static final String TAB_NAME_STRING_KEY = "tab_name_string";
    public static final String TAB_NAME_KEY = "tab_name";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    PtrFrameLayout refresh;
    /**
     * Set from each result; true when the last page came back full.
     */
    boolean hasMore;
    private int page = 1;
    /**
     * Stays at 10; a page shorter than this stops further load-more requests.
     */
    private int pageSize = 10;
    private BaseQuickAdapter adapter;
    private String tabNameString;
    private int tabNameRes;


    /**
     * Writes into the hosting activity's toolbar. Does nothing when detached or when the activity
     * has no title view (TopBar's tv_topbar_title).
     */
    private void setToolbarTitle(String title) {
        TextView toolbarTitle;
        if (getActivity() == null) {
            return;
        }
        toolbarTitle = getActivity().findViewById(R.id.tv_topbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    private void setToolbarTitleRes(@StringRes int resId) {
        TextView toolbarTitle;
        if (getActivity() == null) {
            return;
        }
        toolbarTitle = getActivity().findViewById(R.id.tv_topbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(resId);
        }
    }


    public static SimpleListFragment newInstanceWithTabName(String toolbarTitle) {
        Bundle args = new Bundle();
        SimpleListFragment fragment = new SimpleListFragment();
        args.putString(TAB_NAME_STRING_KEY, toolbarTitle);
        fragment.setArguments(args);
        return fragment;
    }


    public static SimpleListFragment newInstanceWithTabNameRes(@StringRes int resId) {
        Bundle args = new Bundle();
        SimpleListFragment fragment = new SimpleListFragment();
        args.putInt(TAB_NAME_KEY, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }


    @Override
    public void loadData() {


        // Arguments are read on every load, so each page and each refresh resolves the name again.
        tabNameString = getArguments().getString(TAB_NAME_STRING_KEY);
        tabNameRes = getArguments().getInt(TAB_NAME_KEY);
        // Only these resources also set the toolbar title; other resource-named tabs leave the
        // title unchanged.
        switch (tabNameRes) {
            case R.string.welfare_society_preferential_service:
            case R.string.welfare_society_staff_holiday_service:
            case R.string.welfare_society_grab_ticket_activity:
            case R.string.college_staff_college_entrance:
            case R.string.college_unions_live:
            case R.string.protect_interests_example:
            case R.string.protect_interests_legal:
            case R.string.mine_tab_msg:
            case R.string.notice:
                setToolbarTitleRes(tabNameRes);
                break;
            default:
                break;
        }


        String tabName = "";
        if (tabNameRes != 0) {
            tabName = getString(tabNameRes);
        }

        // A non-empty plain string overrides the resource name and also becomes the toolbar title.
        if (!TextUtils.isEmpty(tabNameString)) {
            tabName = tabNameString;
            setToolbarTitle(tabName);
        }

        SubscriptionHelper.add(NewsRepository.getNewsList(tabName, page, pageSize)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {

                    @Override
                    public void onComplete() {

                    }

                    // A failed page is asked for again by the next load-more; a failed refresh
                    // ends.
                    @Override
                    public void onError(Throwable e) {
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                        if (refresh.isRefreshing()) {
                            refresh.refreshComplete();
                        }
                    }

                    @Override
                    public void onNext(List<NewsBo> newsList) {
                        showNews(newsList);
                    }
                }));
    }

    @Override
    public void setupListeners() {
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pageSize is already 10 here, so only page changes; loadData then reloads page 1
                // and showNews builds a fresh adapter.
                page = 1;
                pageSize = 10;
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }


    private void showNews(List<NewsBo> newsList) {
        // Page 1, the first load or a refresh, builds a new adapter and registers the load-more
        // listener on it; the else branch relies on an adapter from an earlier page.
        if (page == 1 || adapter == null) {
            if (tabNameRes != R.string.college_unions_live) {

                adapter = new NewsMultiAdapter(context, newsList);
            } else {
                adapter = new NewsMultiAdapter(context, newsList);
            }
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    // Advanced before the request; onError steps it back if that page fails.
                    page++;
                    loadData();
                }
            }, recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addData(newsList);
        }
        // Example: 10 items with pageSize 10 keep load-more active; 6 items call loadMoreEnd, so
        // the adapter stops asking for pages until a refresh builds a new one.
        hasMore = newsList.size() == pageSize;
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }
}
