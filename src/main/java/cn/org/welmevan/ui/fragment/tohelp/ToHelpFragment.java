/*
 * Shows the to-help screen: a banner, a single-row grid of icon tabs and a paged news list, all
 * inside a pull-to-refresh scroll view. initView builds the tabs from two resource arrays.
 * initListeners wires pull-to-refresh and a touch-driven load-more, and loadData sends two
 * requests keyed by the same title string: one fills the banner and one fills the list. The fields
 * page, pageSize and canLoadMore are shared state: refresh resets them, the touch listener
 * advances page, and the list callbacks either keep the page or roll it back. The loadMore
 * footer's visibility also marks a load-more request as still pending.
 */
package cn.org.welmevan.ui.fragment.tohelp;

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

/**
 * 我要帮助Fragment
 */
public class ToHelpFragment extends BaseFragment {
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
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more)
    LinearLayout loadMore;
    @BindArray(R.array.to_help_tab_icons)
    TypedArray tabIcons;
    @BindArray(R.array.to_help_tab_titles)
    TypedArray tabTitles;

    /**
     * Null until the first list result arrives; showNews replaces it for page 1 and appends to it
     * for later pages.
     */
    private NewsMultiAdapter newsAdapter;

    /**
     * Set to false once a page comes back shorter than pageSize; the touch listener then requests
     * no more pages until a refresh sets it back to true.
     */
    private boolean canLoadMore = true;

    /**
     * One-based page index sent with the list request.
     */
    private int page = 1;

    private int pageSize = 10;

    public static ToHelpFragment newInstance() {
        Bundle bundle = new Bundle();
        ToHelpFragment fragment = new ToHelpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_help;
    }

    @Override
    public void initListeners() {
        // 下拉刷新
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is judged against the scroll view rather than the content argument, so
                // a refresh starts only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over from the first page, which also makes showNews replace the
                // list instead of appending to it.
                page = 1;
                pageSize = 10;
                canLoadMore = true;
                loadData();
            }
        });

        // 自定义加载更多
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked only when the finger lifts, so one gesture triggers at most one request.
                if (canLoadMore && event.getAction() == MotionEvent.ACTION_UP) {
                    View view = scrollView.getChildAt(0);
                    if (view != null) {
                        // The footer sits at the bottom of the content, so load-more fires once
                        // the viewport's bottom reaches the footer's top. Example: content 2000 px
                        // and footer 100 px give 1900; a view 800 px tall scrolled to 1100 reaches
                        // 1100 + 800 = 1900, so it fires.
                        int remaining = view.getMeasuredHeight() - loadMore.getHeight();
                        if (remaining <= scrollView.getScrollY() + scrollView.getHeight()) {
                            // A visible footer means a page request is still pending, so the touch
                            // is consumed without asking again.
                            if(loadMore.getVisibility() == View.VISIBLE) {
                                return true;
                            } else {
                                loadMore.setVisibility(View.VISIBLE);
                                // page is advanced before the request so that loadData sends the
                                // next page; the list callbacks hide the footer again when the
                                // request ends.
                                page++;
                                loadData();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {
        // The same title string is the key for both the banner lookup and the channel lookup.
        final String id = getString(R.string.activity_to_help_title);
        NewsRepository.getNewsDetailByName(id)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        // The banner request repeats on every page load, and each result rebuilds
                        // the banner.
                        showBanner(newsBos);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // ignore
                    }

                    @Override
                    public void onComplete() {
                        // ignore
                    }
                });

        NewsRepository.getNewsByChannelName(id, page, pageSize)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showNews(newsBos);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Roll back the page that failed so the next load asks for it again; page
                        // 1 is never decremented. The footer and the refresh end as after a page.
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

                    @Override
                    public void onComplete() {
                        // ignore
                    }
                });
    }

    private void showNews(List<NewsBo> newsBos) {
        // A new adapter drops every earlier item, which is what a refresh needs; it is also built
        // when no first page has arrived yet.
        if(page == 1 || newsAdapter == null) {
            newsAdapter = new NewsMultiAdapter(getContext(), newsBos);
            bottomList.setAdapter(newsAdapter);
        } else {
            newsAdapter.addData(newsBos);
        }
        if (canLoadMore) {
            // Only a load-more request can have shown the footer, and that needs canLoadMore to be
            // true; hiding the footer lets the touch listener trigger the next page.
            if(loadMore.getVisibility() == View.VISIBLE) {
                loadMore.setVisibility(View.INVISIBLE);
            }
        }
        // A full page means more may follow; a short or empty one ends load-more.
        canLoadMore = newsBos.size() == pageSize;

        // Ends the refresh indicator when this page came from a pull-down; after a load-more
        // nothing is refreshing, so nothing happens.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view scrolls the whole page.
        centerList.setNestedScrollingEnabled(false);
        bottomList.setNestedScrollingEnabled(false);

        List<SimpleImageTab> items = new ArrayList<>();
        // Icons and titles are paired by index, so the title array needs at least as many entries
        // as the icon array; an entry that is not a resource gives id 0.
        for(int i = 0; i < tabIcons.length(); i++) {
            items.add(new SimpleImageTab(tabIcons.getResourceId(i, 0), tabTitles.getResourceId(i, 0)));
        }

        SimpleImageTabAdapter tabAdapter = new SimpleImageTabAdapter(items);
        centerList.setAdapter(tabAdapter);
        // One span per tab puts every tab on a single row.
        centerList.setLayoutManager(new GridLayoutManager(getContext(), items.size()));
        bottomList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * 显示幻灯片新闻
     *
     * @param newsBos 新闻
     */
    private void showBanner(List<NewsBo> newsBos) {
        // An empty result hides the banner entirely so it takes up no space.
        banner.setVisibility(newsBos.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader bannerItemLoader = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, newsBos, null);
        banner.setAdapter(bannerItemLoader);
    }
}
