/*
 * Shows the literature channel as a banner plus a paged news list inside a pull-to-refresh scroll
 * view. initData sends two requests keyed by the screen title: one fills the banner, and one
 * fetches the current page for showNews. A pull-to-refresh resets paging to page 1. A finger
 * lifted at the bottom of the scroll view advances page and calls initData again. The footer's
 * visibility, together with page, hasMore and adapter, is the state these paths share.
 */
package cn.org.welmevan.ui.fragment.college;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.NewsRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class LiteratureFragment extends BaseFragment {
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more)
    LinearLayout loadMore;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    /**
     * Created by the first page shown and replaced by each later page 1; other pages append to it.
     */
    private NewsMultiAdapter adapter;
    /**
     * Turned off after a short page and back on by a refresh; while it is false, bottom touches
     * are ignored.
     */
    private boolean hasMore = true;
    /**
     * The 1-based page requested next; load-more increments it before the request, and an error
     * rolls it back.
     */
    private int page = 1;
    private int pageSize = 10;

    public static LiteratureFragment newInstance() {
        Bundle args = new Bundle();

        LiteratureFragment fragment = new LiteratureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        String name = getString(R.string.activity_literature_title);
        // The banner is re-requested on every load-more and refresh, because it shares initData
        // with paging.
        NewsRepository.getNewsDetailByName(name).subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
            @Override
            public void onNext(List<NewsBo> value) {
                showBanner(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Uses the page and pageSize values at call time, so callers must update them before
        // calling initData.
        NewsRepository.getNewsByChannelName(name, page, pageSize).subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
            @Override
            public void onNext(List<NewsBo> value) {
                showNews(value);
            }

            @Override
            public void onError(Throwable e) {
                // The failed page is asked for again by the next load-more; the footer and the
                // refresh end as after a page.
                if (page > 1) {
                    // Page 1 is never rolled back: a failed first load or refresh stays at page 1,
                    // while a failed page 3 returns to 2 and the next load-more requests 3 again.
                    page--;
                }
                if (loadMore.getVisibility() == View.VISIBLE) {
                    loadMore.setVisibility(View.INVISIBLE);
                }
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initListener() {
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when scrollView cannot scroll further up, so a pull in
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes showNews rebuild the adapter, and hasMore re-enables load-more
                // after a short last page.
                page = 1;
                pageSize = 10;
                hasMore = true;
                initData();
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (hasMore) {
                    // 已需要到底部，且不是处于加载状态，加载更多
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        View contentView = scrollView.getChildAt(0);
                        // Bottom test: the content height minus the footer height must not exceed
                        // the scroll offset plus the viewport. For example, with content 2000,
                        // footer 100, viewport 800 and scrollY 1100, 1900 <= 1900 loads. At
                        // scrollY 1000, 1900 > 1800 does not load.
                        if (contentView != null && contentView.getMeasuredHeight() - loadMore.getHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                            // A visible footer means a page is still loading, so the touch is
                            // consumed without a second request.
                            if (loadMore.getVisibility() == View.VISIBLE) {
                                return true;
                            }
                            loadMore.setVisibility(View.VISIBLE);
                            // page is raised before initData so that the request asks for the next
                            // page; an error lowers it again.
                            page += 1;
                            initData();
                            return true;
                        }
                    }
                }
                // Touches that are not load-more triggers fall through so the scroll view still
                // scrolls.
                return false;
            }
        });
    }

    private void showNews(List<NewsBo> data) {
        // Page 1 builds a fresh adapter and drops earlier items; later pages append. adapter is
        // null until a first page arrives, so the first page to arrive builds it.
        if (page == 1 || adapter == null) {
            adapter = new NewsMultiAdapter(context, data);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addData(data);
        }
        // The footer goes INVISIBLE, keeping its space, once the page is shown, which re-enables
        // load-more.
        if (hasMore) {
            if (loadMore.getVisibility() == View.VISIBLE) {
                loadMore.setVisibility(View.INVISIBLE);
            }
        }
        // A full page means more may follow; a short or empty one ends load-more.
        hasMore = data.size() == pageSize;

        // Ends the pull-to-refresh header for both refreshes and load-more pages.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list lays out at full height inside scrollView, which does all the scrolling that
        // the bottom test measures.
        recyclerView.setNestedScrollingEnabled(false);
        // Horizontal drags, such as banner swipes, do not start a pull-to-refresh.
        refresh.disableWhenHorizontalMove(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void showBanner(List<NewsBo> data) {
        // An empty list hides the banner with GONE. data must not be null.
        banner.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader loader = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, data, null);
        banner.setAdapter(loader);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_literature;
    }
}
