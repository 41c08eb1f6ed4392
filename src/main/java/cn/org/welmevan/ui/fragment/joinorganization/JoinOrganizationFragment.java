/*
 * Shows a banner and a paged news list for one channel, whose name is the join-organization title
 * string, above a join button that opens InDevelopmentFragment. initView reads the channel name
 * and sets up the adapter; loadData fetches the banner and page 1; pull-to-refresh resets paging
 * and calls loadData again; lifting a finger near the bottom of the scroll view fetches the next
 * page. pageIndex, hasMore and the visibility of the loadMore footer are shared by the touch
 * listener, loadNewsPage and showNews, and a visible footer marks a page request still in flight.
 * initView must run before loadData, since title and the adapter are set there.
 */
package cn.org.welmevan.ui.fragment.joinorganization;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsListV3Adapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.fragment.common.InDevelopmentFragment;
import cn.org.welmevan.util.FragmentUtil;
import cn.org.welmevan.util.NewsRepository;
import cn.org.welmevan.util.RetrofitClient;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

/**
 * 申请入会界面
 */
public class JoinOrganizationFragment extends BaseFragment {

    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more)
    LinearLayout loadMore;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private NewsListV3Adapter newsAdapter;
    private MainApiService newsService;

    /**
     * Becomes false once a page comes back shorter than pageSize; from then on the touch listener
     * stops asking for pages.
     */
    private boolean hasMore = true;
    /**
     * Page numbers start at 1, and page 1 replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String title;

    private void loadNewsPage() {
        // Asks for page pageIndex of the channel named title; bindToLifecycle ties the request to
        // the fragment's lifecycle, and compositeDisposable holds it as well.
        compositeDisposable.add(NewsRepository.getNewsByChannelName(title, pageIndex, pageSize)
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> news) {
                        showNews(news);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again by the next bottom touch; the footer
                        // and the refresh end as after a page.
                        if (pageIndex > 1) {
                            pageIndex--;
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
                }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_organization;
    }
    public static JoinOrganizationFragment newInstance() {
        Bundle args = new Bundle();
        JoinOrganizationFragment fragment = new JoinOrganizationFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void loadData() {
        // Banner items for the same channel name; errors are ignored, so a failed fetch leaves the
        // banner as it was.
        compositeDisposable.add(NewsRepository.getNewsDetailByName(title)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> banners) {
                        showBanner(banners);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        // The first news page is requested alongside the banner, not after it.
        loadNewsPage();
    }

    @Override
    public void initListeners() {
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the scroll view, not the whole content, cannot scroll
                // further up, that is when it sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging so showNews replaces the list, and sets hasMore back to true so
                // the touch listener works again after the list had ended.
                pageIndex = 1;
                pageSize = 10;
                hasMore = true;
                loadData();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Once the list has ended, touches pass through without being handled.
                if (!hasMore) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The bottom counts as reached once the footer starts: with content 2000 px
                    // tall, a 100 px footer, a 700 px viewport and scrollY 1200, 1900 <= 1900 and
                    // the next page loads.
                    View contentView = scrollView.getChildAt(0);
                    // 下拉到底部的时候加载更多
                    if (contentView != null && contentView.getMeasuredHeight() -
                            loadMore.getHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                        // A visible footer means a page request is still open, so the touch is
                        // consumed without sending a second request.
                        if (loadMore.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        // Showing the footer both shows progress and blocks further requests until
                        // showNews or onError hides it again.
                        loadMore.setVisibility(View.VISIBLE);
                        pageIndex++;
                        loadNewsPage();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        newsService = RetrofitClient.getRetrofit().create(MainApiService.class);
        // 设置信息列表
        title = getString(R.string.activity_join_organization_title);
        // With nested scrolling off, the RecyclerView lays out fully inside the NestedScrollView,
        // and the scroll view does all the scrolling, which the bottom test relies on.
        recyclerView.setNestedScrollingEnabled(false);
        newsAdapter = new NewsListV3Adapter();
        recyclerView.setAdapter(newsAdapter);
        // Horizontal swipes, such as on the banner, go to the child views instead of starting a
        // pull.
        refresh.disableWhenHorizontalMove(true);
    }
    private void showBanner(List<NewsBo> list) {
        // An empty list hides the banner, but setData and setAdapter still run with it.
        banner.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader newsBannerItemLoader = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, list, null);
        banner.setAdapter(newsBannerItemLoader);
    }
    @OnClick(R.id.join)
    public void onClick() {
        // Replaces the view in R.id.container with InDevelopmentFragment, tagged with the
        // apply-join string.
        FragmentUtil.replaceFragmentWithAnimTag(R.id.container, getFragmentManager(),InDevelopmentFragment.newInstance(), getString(R.string.apply_join_organization));
    }
    private void showNews(List<NewsBo> news) {
                        // Page 1 replaces the list, so a refresh drops all older pages; later
                        // pages are appended.
                        if (pageIndex == 1) {
                            newsAdapter.setNewData(news);
                        } else {
                            if (newsAdapter != null) {
                                newsAdapter.addData(news);
                            }
                        }
                        if (!hasMore && pageIndex == 1) {
                            loadMore.setVisibility(View.VISIBLE);
                        }
                        // A full page means more may follow: with pageSize 10, a page of 10 items
                        // keeps paging on and 7 items ends it; a last page of exactly 10 leads to
                        // one more request, which returns fewer.
                        hasMore = news.size() == pageSize;
                        // The footer shows a spinner with the loading text while more may come,
                        // and only the end text once the list is done.
                        loadMoreDefaultFooterProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                        loadMoreDefaultFooterTextView.setText(hasMore ? R.string.loading : R.string.load_end);
                        // While more may come, the footer is hidden after each page, and INVISIBLE
                        // keeps its space so the bottom test stays the same; at the end it stays
                        // visible with the end text, since the touch listener no longer changes
                        // it.
                        if (hasMore && loadMore.getVisibility() == View.VISIBLE) {
                            loadMore.setVisibility(View.INVISIBLE);
                        }
                        // Ends the pull-to-refresh header when this page came from a refresh.
                        if (refresh.isRefreshing()) {
                            refresh.refreshComplete();
                        }

    }
}
