/*
 * Shows a welfare channel page: a banner, one row of image tabs built from two resource arrays,
 * and a paged news list, all inside a pull-to-refresh NestedScrollView. loadData sends two
 * NewsRepository requests keyed by the channel title string, one feeding showBanner and one
 * fetching page currentPage of pageSize items for bindNewsList, which replaces the list on page 1
 * and appends otherwise. Pull-to-refresh resets the paging fields and calls loadData. Lifting a
 * finger near the bottom of the scroll content shows the footer, advances currentPage and also
 * calls loadData, so each load-more refetches the banner too. The footer's visibility marks a page
 * in flight and blocks a second load-more until that page or its error arrives.
 */
package cn.org.welmevan.ui.fragment.welfare;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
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
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

public class WelfareSocietyFragment extends BaseFragment {
    /**
     * Cleared by bindNewsList when a page comes back shorter than pageSize; while it is false the
     * touch listener never starts a load-more, and only a refresh sets it back.
     */
    private boolean loadMoreEnabled = true;
    /**
     * One-based page sent with the list request; the value 1 also tells bindNewsList to replace
     * the adapter instead of appending.
     */
    private int currentPage = 1;
    /**
     * Sent with the request and compared against the returned count to decide whether more pages
     * may exist.
     */
    private int pageSize = 10;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.center_list)
    RecyclerView centerList;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.bottom_list)
    RecyclerView bottomList;
    @BindView(R.id.load_more)
    LinearLayout loadMore;
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    private NewsMultiAdapter bottomAdapter;

    @BindArray(R.array.welfare_tab_icons)
    TypedArray tabIcons;
    @BindArray(R.array.welfare_tab_titles)
    TypedArray tabTitles;

    public static WelfareSocietyFragment newInstance() {
        Bundle args = new Bundle();
        WelfareSocietyFragment fragment = new WelfareSocietyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welf_society;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Both lists sit inside scrollView, so their own nested scrolling is off and the outer
        // view scrolls the whole page.
        centerList.setNestedScrollingEnabled(false);
        bottomList.setNestedScrollingEnabled(false);
        // 初始化选项卡
        List<SimpleImageTab> centerItems = new ArrayList<>();
        // Loops over the icon array's length and reads titles at the same index, so tabTitles
        // needs at least as many entries as tabIcons; getResourceId yields 0 for an entry that is
        // not a resource reference.
        for (int i = 0; i < tabIcons.length(); i++) {
            centerItems.add(new SimpleImageTab(tabIcons.getResourceId(i, 0), tabTitles.getResourceId(i, 0)));
        }
        SimpleImageTabAdapter adapter = new SimpleImageTabAdapter(centerItems);
        centerList.setAdapter(adapter);
        // 一行显示全部选项卡
        centerList.setLayoutManager(new GridLayoutManager(getContext(), centerItems.size()));
        // 列表项之间加分隔线
        bottomList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void loadData() {
        // The same title string keys both the banner and the list request, so the two always ask
        // for the same channel.
        String channelName = getString(R.string.activity_welfare_society_title);
        // 轮播图
        NewsRepository.getNewsDetailByName(channelName)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> news) {
                        showBanner(news);
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });
        // 列表：按页取 channel 的新闻
        NewsRepository.getNewsByChannelName(channelName, currentPage, pageSize)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> news) {
                        bindNewsList(news);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again by the next load-more; the footer and
                        // the refresh end as after a page.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        if (loadMore.getVisibility() == View.VISIBLE) {
                            loadMore.setVisibility(View.INVISIBLE);
                        }
                        if (refresh.isRefreshing()) {
                            refresh.refreshComplete();
                        }
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Called for each page the list request delivers. With pageSize 10, a page of 10 items leaves
     * loadMoreEnabled true, while a page of 7 sets it false and load-more stops until the next
     * refresh.
     */
    private void bindNewsList(List<NewsBo> news) {
        // Page 1 (first load or refresh) replaces the whole adapter, as does the first page to
        // arrive; later pages append to it.
        if (currentPage == 1 || bottomAdapter == null) {
            bottomAdapter = new NewsMultiAdapter(getContext(), news);
            bottomList.setAdapter(bottomAdapter);
        } else {
            bottomAdapter.addData(news);
        }
        // Hides the footer the touch listener showed, which re-arms load-more; INVISIBLE keeps its
        // layout space, so the loadMore.getHeight() used by the bottom check stays nonzero.
        if (loadMoreEnabled && loadMore.getVisibility() == View.VISIBLE) {
            loadMore.setVisibility(View.INVISIBLE);
        }
        // A full page means more may follow; a short or empty one ends load-more.
        loadMoreEnabled = news.size() == pageSize;
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void initListeners() {
        refresh.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when scrollView itself cannot scroll further up, testing
                // scrollView rather than the content view passed in.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Back to page 1 so bindNewsList replaces the list, and load-more is re-enabled
                // before the reload.
                currentPage = 1;
                pageSize = 10;
                loadMoreEnabled = true;
                loadData();
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checks only when the finger lifts, so one drag to the bottom starts at most one
                // request.
                if (loadMoreEnabled && event.getAction() == MotionEvent.ACTION_UP) {
                    View contentView = scrollView.getChildAt(0);
                    // Fires when the visible bottom reaches the top of the footer: with content
                    // 2000 px tall, a 100 px footer and an 800 px scroll view, any scrollY of 1100
                    // or more starts a load-more.
                    if (contentView != null && contentView.getMeasuredHeight() - loadMore.getHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                        // A visible footer means a page is still on its way, so the touch is
                        // consumed without another request.
                        if (loadMore.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        loadMore.setVisibility(View.VISIBLE);
                        // Advanced before loadData reads it; onError steps it back if the request
                        // fails.
                        currentPage = currentPage + 1;
                        loadData();
                        return true;
                    }
                }
                // Every event that does not start or block a load-more goes on to the scroll view.
                return false;
            }
        });
    }

    private void showBanner(List<NewsBo> news) {
        // An empty list hides the banner, and GONE also removes its space from the layout.
        banner.setVisibility(news.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader adapter = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, news, null);
        banner.setAdapter(adapter);
    }
}
