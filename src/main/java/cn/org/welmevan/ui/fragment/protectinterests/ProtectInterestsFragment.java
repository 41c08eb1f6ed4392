/*
 * Shows a screen with a banner carousel, a fixed grid of icon tabs and a paged news list inside
 * one pull-to-refresh scroll view. loadData sends the banner request and one page of the list
 * request together, using the section title from resources as the query, and showBanner and
 * showNewsList draw the replies. The fields page, pageSize and canLoadMore are shared by the
 * refresh handler, the touch listener and the list callbacks. A pull resets them to the first
 * page, and a finger lift near the bottom advances page and shows the footer. Each page that
 * arrives either replaces or extends the adapter, and it decides whether another page may be asked
 * for.
 */
package cn.org.welmevan.ui.fragment.protectinterests;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.adapater.SimpleImageTabAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.util.NewsRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ProtectInterestsFragment extends BaseFragment {

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.center_list)
    RecyclerView centerList;
    @BindView(R.id.bottom_list)
    RecyclerView bottomList;

    // load more
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more)
    LinearLayout loadMore;
    // 底部栏目分页
    private boolean canLoadMore = true;
    /**
     * One-based page index sent to getNewsList. At 1 the list is rebuilt instead of appended to;
     * other values come from the touch listener or from a rollback on error.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also the test in showNewsList: a reply with exactly
     * this many items keeps load-more on.
     */
    private int pageSize = 10;

    /**
     * Built by the first page and built again after each refresh; later pages go in through
     * addData.
     */
    private NewsMultiAdapter adapter;

    /**
     * Read in parallel with tabTitles: entry i of each array makes the i-th grid tab in initView.
     */
    @BindArray(R.array.protect_interests_tab_icons)
    TypedArray tabIcons;
    @BindArray(R.array.protect_interests_tab_titles)
    TypedArray tabTitles;

    /**
     * Sets an empty arguments bundle, so getArguments returns a non-null Bundle for this fragment.
     */
    public static ProtectInterestsFragment newInstance() {
        Bundle args = new Bundle();
        ProtectInterestsFragment fragment = new ProtectInterestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends both requests on every call, so a load-more also fetches and redraws the banner. The
     * list request reads page and pageSize as they stand at the moment of the call.
     */
    @Override
    public void loadData() {
        // 轮播图
        String title = getString(R.string.activity_protect_interests_title);
        // An error leaves the banner as it was, because onError here does nothing.
        NewsRepository.getBannerNews(title)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showBanner(newsBos);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        // 底部栏目
        NewsRepository.getNewsList(title, page, pageSize)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showNewsList(newsBos);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again by the next load-more; the footer and
                        // the refresh end as after a page.
                        if (page > 1) {
                            page--;
                        }
                        if (loadMore.getVisibility() == View.VISIBLE) {
                            loadMore.setVisibility(View.INVISIBLE);
                        }
                        if (refresh.isRefreshing()) {
                            refresh.refreshComplete();
                        }
                    }
                });
    }

    @Override
    public void initListeners() {

        // A pull may start only when the scroll view, not the content view passed in, is at its
        // top, because both lists sit inside that scroll view.
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging before loadData, so the first reply rebuilds the adapter and
                // load-more turns on again even if the last page was short.
                page = 1;
                pageSize = 10;
                canLoadMore = true;
                loadData();
            }
        });
        // Load-more starts when the finger is lifted, not on scroll events.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canLoadMore && event.getAction() == MotionEvent.ACTION_UP) {
                    View view = scrollView.getChildAt(0);
                    if (view != null) {
                        // True once the bottom of the viewport reaches the top of the footer: with
                        // a 2000 px child, a 100 px footer and an 800 px viewport, it fires when
                        // scrollY is 1100 or more.
                        if (view.getMeasuredHeight() - loadMore.getHeight()
                                <= scrollView.getScrollY() + scrollView.getHeight()) {
                            // A visible footer means a page request is still running, so the lift
                            // is consumed and no second request is sent.
                            if (loadMore.getVisibility() == View.VISIBLE) {
                                return true;
                            }
                            // 显示加载更多Item
                            loadMore.setVisibility(View.VISIBLE);
                            // page is advanced before loadData reads it; if this request fails,
                            // onError steps it back.
                            page++;
                            loadData();
                            // Returning true consumes the ACTION_UP. Outside the bottom zone the
                            // listener returns false and the scroll view handles the event as
                            // usual.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void showNewsList(List<NewsBo> newsBos) {
        // The first page to arrive builds the adapter, so the else branch always has one.
        if (page == 1 || adapter == null) {
            // 初次加载
            adapter = new NewsMultiAdapter(getContext(), newsBos);
            bottomList.setAdapter(adapter);
        } else {
            // 加载更多
            adapter.addData(newsBos);
        }
        // At this point canLoadMore still holds the previous page's result, so this hides the
        // footer that the touch listener opened.
        if (canLoadMore && loadMore.getVisibility() == View.VISIBLE) {
            loadMore.setVisibility(View.INVISIBLE);
        }
        // A full page means more may follow; a short or empty one ends load-more.
        canLoadMore = newsBos.size() == pageSize;

        // Ends the pull animation after a refresh. A load-more reply does not come from a refresh,
        // so this step is skipped for it.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both lists move with the outer NestedScrollView instead of scrolling on their own, and
        // the touch listener's height check relies on this.
        centerList.setNestedScrollingEnabled(false);
        bottomList.setNestedScrollingEnabled(false);


        List<SimpleImageTab> simpleImageTabs = new ArrayList<>();
        SimpleImageTab temp;
        // The loop count comes from tabIcons, and the title is read at the same index. A slot with
        // no resource id gives 0.
        for (int i = 0; i < tabIcons.length(); i++) {
            temp = new SimpleImageTab(tabIcons.getResourceId(i, 0), tabTitles.getResourceId(i, 0));
            simpleImageTabs.add(temp);
        }

        SimpleImageTabAdapter tabAdapter = new SimpleImageTabAdapter(simpleImageTabs);
        centerList.setAdapter(tabAdapter);
        // The span count equals the number of tabs, so all tabs sit in one row; with 4 tabs, each
        // one takes a quarter of the width.
        centerList.setLayoutManager(new GridLayoutManager(getContext(), simpleImageTabs.size()));

        bottomList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void showBanner(List<NewsBo> newsBos) {
        // An empty reply hides the banner entirely instead of showing an empty carousel.
        banner.setVisibility(newsBos.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader imageLoader = new NewsBannerItemLoader(context);
        // Each call replaces the banner data with the new list in the item_main_banner layout,
        // with no tip texts, then attaches a new item loader.
        banner.setData(R.layout.item_main_banner, newsBos, null);
        banner.setAdapter(imageLoader);
    }

    /**
     * The layout that must contain every view id and array bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_protect_interests;
    }

}
