/*
 * Shows a horizontal row of icon tabs taken from the LawTab in its arguments, and below it a paged
 * news list for the selected tab, with pull-to-refresh and load-more. initView selects the first
 * sub-section, starts loading and wires both lists. loadNews fetches one page for selectedSection,
 * and appendNews either replaces the list or, while loadingMore is set, appends to it. The
 * refresh, tab-tap and load-more paths share page, loadingMore and hasMore, and each sets them
 * before calling loadNews. Vertical scrolling of the news list is summed against a threshold to
 * tell the ScrollListener to show or hide an outer area.
 */
package cn.org.welmevan.ui.fragment.law;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.LawTabAdapter;
import cn.org.welmevan.adapater.NewsListAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.data.model.LawTab;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.NewsRepository;
import cn.org.welmevan.ui.view.RecycleViewPager;
import cn.org.welmevan.ui.view.VpSwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 带图标的tab，点击tab显示对应的列表
 * </pre>
 *
 */
public class LawIconTabListFragment extends BaseFragment implements LawTabAdapter.OnTabClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the LawTab parcelable that initView reads back.
     */
    public static final String TAB_KEY = "LAW_TAB";

    /*列表page size */
    private static final int PAGE_SIZE = 10;
    /*确定手指滑动方向的阈值 */
    private static final int SCROLL_THRESHOLD = 20;
    @BindView(R.id.center_list)
    RecycleViewPager centerList;
    @BindView(R.id.bottom_list)
    RecyclerView bottomList;
    @BindView(R.id.refresh)
    VpSwipeRefreshLayout refresh;
    @BindView(R.id.layout_loading)
    RelativeLayout loadingLayout;
    /*加载更多时做的标记 */
    boolean loadingMore;
    // Tab list adapter
    private LawTabAdapter tabAdapter;
    /**
     * Sub-sections of the LawTab, each with its own selected flag; after onTabClick runs, exactly
     * one of them is true.
     */
    private List<LawTab.SubSectionBean> subSections;
    // 当前选中的项目
    LawTab.SubSectionBean selectedSection;
    /*新闻列表网络请求，在tab切换的时候需要取消*/
    private BaseObserver<List<NewsBo>> newsRequest;
    /**
     * 1-based page index. It is reset to 1 on pull-to-refresh and when a tab is tapped.
     */
    private int page = 1;
    /*列表是否还有更多页*/
    boolean hasMore;
    /*列表展开、收起的回调，供外部ui回调*/
    private ScrollListener listener;
    /**
     * Adapter over newsList, created in initView; the load-more listener and the request callbacks
     * drive its load-more state.
     */
    NewsListAdapter newsAdapter;
    /**
     * Backing list handed to NewsListAdapter. It is changed in place and then notifyDataSetChanged
     * is called, so it must stay the same instance.
     */
    List<NewsBo> newsList = new ArrayList<>();
    /*底部列表是否处于展开状态*/
    boolean listExpanded = true;
    /*滑动距离 */
    private int scrollDistance = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_law_image_tab_list;
    }

    @Override
    public void initListeners() {
        refresh.setOnRefreshListener(this);
    }

    /**
     * 读取列表
     */
    private void loadNews() {
        // A tab without sub-sections has no list to load.
        if (selectedSection == null) {
            refresh.setRefreshing(false);
            return;
        }
        // The full-page loading view shows only while the list is empty, as on first load or after
        // a tab switch cleared it; refresh and load-more keep the current items visible.
        loadingLayout.setVisibility(newsList.size() < 1 ? View.VISIBLE : View.GONE);
        // A request still on its way is dropped: initView and loadData both ask for page 1, and
        // a late reply would land in the list after a load-more that started meanwhile.
        if (newsRequest != null) newsRequest.dispose();
        newsRequest = NewsRepository.getNewsByChannelName(selectedSection.getTitle(), page, PAGE_SIZE)
                .subscribeWith(new BaseObserver<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> news) {
                        appendNews(news);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onRefresh switches load-more off, and it is switched back on once a
                        // first-page request has finished.
                        if (page == 1) {
                            newsAdapter.setEnableLoadMore(true);
                        }
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        loadingMore = false;
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadingMore) {
                            // page was advanced before the load-more request, so rolling it back
                            // makes the retry ask for the same page: page 3 fails, page returns to
                            // 2, and the next load-more requests 3 again.
                            page--;
                            newsAdapter.loadMoreFail();
                        }
                    }
                });
        // Also kept in the base fragment's shared subscriptions collection, alongside the explicit
        // dispose above.
        subscriptions.add(newsRequest);
    }

    @Override
    public void loadData() {
        loadNews();
    }

    /**
     * 下拉刷新监听，重新读取列表数据
     */
    @Override
    public void onRefresh() {
        // Refresh restarts at the first page and clears loadingMore, so appendNews replaces the
        // list instead of appending.
        page = 1;
        loadingMore = false;
        newsAdapter.setEnableLoadMore(false);
        loadNews();
    }

    /**
     * icon tab 点击事件监听
     */
    @Override
    public void onTabClick(int position) {
        // 点击的是当前已选中的直接忽略
        if (!subSections.get(position).equals(selectedSection)) {
            // 点击新的tab清除原来的列表
            newsList.clear();
            // 取消原来的请求
            newsRequest.onComplete();
            // 如果当前列表是展开的需要折叠
            if (!listExpanded) {
                listener.hide();
                listExpanded = true;
            }
        }
        // 新的tab从第一页开始读取. Exactly one tab ends up selected and becomes selectedSection. The
        // list is reloaded from its first page even when the tapped tab was already selected.
        page = 1;
        for (int index = 0; index < subSections.size(); index++) {
            subSections.get(index).setSelect(index == position);
            if (index == position) {
                selectedSection = subSections.get(index);
            }
        }
        loadNews();
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * 创建本页面的实例
     */
    public static LawIconTabListFragment newInstance(LawTab tab, LawIconTabListFragment.ScrollListener listener) {
        // The tab travels in the arguments bundle, but the listener is only held in a field of
        // this instance.
        Bundle args = new Bundle();
        args.putParcelable(TAB_KEY, tab);
        LawIconTabListFragment fragment = new LawIconTabListFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refresh.setColorSchemeColors(getResources().getColor(R.color.red_49), getResources().getColor(R.color.orange_light), getResources()
                .getColor(R.color.blue_12));
        Bundle args = getArguments();
        LawTab tabBo = args.getParcelable(TAB_KEY);

        subSections = tabBo.getSubSection();
        // With no sub-sections, selectedSection stays null and loadNews only stops the refresh
        // indicator.
        if (subSections.size() > 0) {
            subSections.get(0).setSelect(true);
            selectedSection = subSections.get(0);
        }
        loadNews();

        tabAdapter = new LawTabAdapter(subSections, this);
        centerList.setAdapter(tabAdapter);
        centerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        bottomList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        newsAdapter = new NewsListAdapter(context, newsList);

        // Nested scrolling is off on both lists, so their scrolls are not handed on to enclosing
        // scrolling parents.
        centerList.setNestedScrollingEnabled(false);
        bottomList.setNestedScrollingEnabled(false);
        bottomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View topView = null;
                // The first visible child's top is 0 or more only when the list is at its very
                // top. Pull-to-refresh is enabled only then, and hiding needs that same test.
                if (recyclerView != null && recyclerView.getChildCount() != 0) topView = recyclerView.getChildAt(0);
                int firstItemTop = topView == null ? 0 : topView.getTop();
                refresh.setEnabled(firstItemTop >= 0);

                // The sum is checked before this event's dy is added. With threshold 20, upward dy
                // values of 8, 8 and 8 while expanded give a sum of 24, so the next scroll event
                // calls show() and resets the sum to 0.
                if (scrollDistance > SCROLL_THRESHOLD && listExpanded) {
                    listener.show();
                    listExpanded = false;
                    scrollDistance = 0;
                } else if (scrollDistance < -SCROLL_THRESHOLD && !listExpanded && firstItemTop >= 0) {
                    listener.hide();
                    listExpanded = true;
                    scrollDistance = 0;
                }

                // 如果手指是向上滑，列表是展开的 或者手指是向下滑，列表是折叠的
                if ((listExpanded && dy > 0) || (!listExpanded && dy < 0)) {
                    scrollDistance += dy;
                }
            }
        });
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore comes from the size of the last reply; when it is false, the adapter is
                // told the list has ended and no request is made.
                if (hasMore) {
                    page++;
                    loadingMore = true;
                    loadNews();
                } else newsAdapter.loadMoreEnd();
            }
        }, bottomList);
        bottomList.setAdapter(newsAdapter);
    }

    private void appendNews(List<NewsBo> news) {
        // A full page of 10 or more items is taken to mean another page may exist. A reply of 7
        // ends load-more; exactly 10 leaves it on even if the next page comes back empty.
        hasMore = news.size() >= PAGE_SIZE;
        if (hasMore) newsAdapter.loadMoreComplete();
        else newsAdapter.loadMoreEnd();

        // Replies to first-page loads (initial, refresh, tab tap) replace the list; only load-more
        // replies append.
        if (!loadingMore) {
            newsList.clear();
        }
        newsList.addAll(news);
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * <p>实现此接口的目的当前的列表可展开的列表一并做展开，收起处理</p>
     *
     */
    public interface ScrollListener {

        /**
         * 列表向上滑动超过阈值时的回调
         */
        void show();

        /**
         * 列表回到顶部并向下滑动超过阈值时的回调
         */
        void hide();
    }

    /**
     * Called by newInstance. show() and hide() are invoked on this listener without a null check
     * once the list scrolls or a tab is tapped.
     */
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }
}
