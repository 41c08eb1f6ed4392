/*
 * Shows a banner carousel above a paged news list inside a pull-to-refresh scroll view. setupViews
 * resolves the page name from either a pager name or a string resource. loadData uses that name to
 * request both banner items and a page of news from NewsRepository, adding each subscription to
 * SubscriptionHelper. Paging state (page, pageSize, hasMore) is shared by the refresh handler, the
 * bottom-touch load-more listener and the result handlers. A refresh resets it to page 1, a touch
 * at the bottom advances the page, and showNews replaces or appends items and recomputes hasMore
 * from the size of the returned page.
 */
package cn.org.welmevan.ui.fragment.common;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsListV3Adapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.NewsRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class SimpleBannerListFragment extends BaseFragment {

    /**
     * Argument keys; a fragment is built with one or the other, and setupViews reads both.
     */
    private static final String ARG_NAME_RES = "name_res";
    private static final String ARG_PAGER_NAME = "pager_name";
    private String pagerName;
    private String pageName;
    private int nameRes;

    /**
     * hasMore starts true so the first bottom touch may ask for page 2; page is 1-based; pageSize
     * is the expected full page, 30 at first and 10 after any refresh.
     */
    private boolean hasMore = true;
    private int page = 1;
    private int pageSize = 30;

    @BindView(R.id.banner) BGABanner banner;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    /**
     * Attached to recyclerView in setupViews; showNews replaces its data on page 1 and appends on
     * later pages.
     */
    private NewsListV3Adapter newsAdapter = new NewsListV3Adapter();
    @BindView(R.id.load_more) LinearLayout loadMore;
    @BindView(R.id.load_more_default_footer_progress_bar) ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view) TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.refresh) PtrClassicFrameLayout refresh;

    /**
     * The string resource is resolved in setupViews and used as the page name for both requests;
     * the toolbar title is left unchanged on this path.
     */
    public static SimpleBannerListFragment newInstanceWithNameRes(@StringRes int nameRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_NAME_RES, nameRes);
        SimpleBannerListFragment fragment = new SimpleBannerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty pager name takes precedence over any string resource, is used as the page name,
     * and its last two characters become the toolbar title.
     */
    public static SimpleBannerListFragment newInstanceWithPagerName(String pagerName) {
        Bundle args = new Bundle();
        args.putString(ARG_PAGER_NAME, pagerName);
        SimpleBannerListFragment fragment = new SimpleBannerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onError does nothing here, so a failed banner request leaves the banner as it was.
     */
    private void loadBanner() {
        SubscriptionHelper.add(NewsRepository.getBannerNews(pageName)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {


                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(List<NewsBo> newsList) {
                        showBanner(newsList);
                    }
                }));
    }


    /**
     * showNews and onError read page again when the result arrives, so they act on whatever page
     * is current at that moment.
     */
    private void loadNews() {
        SubscriptionHelper.add(NewsRepository.getNewsList(pageName, page, pageSize)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {


                    @Override
                    public void onComplete() {

                    }

                    // A failed page is asked for again on the next bottom touch; a failed refresh
                    // ends.
                    @Override
                    public void onError(Throwable e) {
                        if (page > 1) {
                            page -= 1;
                            // Hiding the footer lets the touch listener start a new request, since
                            // it refuses while the footer is visible.
                            loadMore.setVisibility(View.GONE);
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
    public void setupViews(Bundle savedInstanceState) {
        setLazyLoad(false);
        nameRes = getArguments().getInt(ARG_NAME_RES);
        pagerName = getArguments().getString(ARG_PAGER_NAME);

        // Nested scrolling is off so the NestedScrollView scrolls the list as a whole, which is
        // why the bottom check and the pull check both use the scroll view.
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps horizontal drags, such as banner swipes, from being taken as a pull to refresh.
        refresh.disableWhenHorizontalMove(true);
        if (!TextUtils.isEmpty(pagerName)) {
            pageName = pagerName;
            // Only the last two characters become the title, e.g. a six-character name shows its
            // fifth and sixth; the name needs at least two characters for substring to succeed.
            setToolbarTitle(pagerName.substring(pagerName.length() - 2));
        } else {
            // Reached when no pager name was given; nameRes must then be a valid string resource.
            pageName = getString(nameRes);
        }
    }

    /**
     * The toolbar belongs to the hosting activity. This does nothing when the fragment is detached
     * or the activity has no title view (TopBar's tv_topbar_title).
     */
    private void setToolbarTitle(String title) {
        if (getActivity() == null) {
            return;
        }

        TextView toolbarTitle = getActivity().findViewById(R.id.tv_topbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void loadData() {
        // Banner and news requests run independently, and a refresh also goes through here, so it
        // reloads both.
        loadBanner();
        loadNews();
    }

    @Override
    public void setupListeners() {
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the scroll view, not the inner RecyclerView, is at
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging before reloading; pageSize drops to 10 here, so later hasMore
                // checks compare against 10.
                page = 1;
                pageSize = 10;
                hasMore = true;
                loadData();
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked only on finger release, and only while more pages are expected.
                if (hasMore && event.getAction() == MotionEvent.ACTION_UP) {
                    View contentChild = scrollView.getChildAt(0);
                    // Bottom test: with content 2000 px tall, a 100 px footer and a 1000 px
                    // viewport, a scrollY of 900 or more counts as the bottom (2000 - 100 <= 900 +
                    // 1000).
                    if (contentChild != null &&
                            contentChild.getMeasuredHeight() - loadMore.getHeight()
                                    <= scrollView.getScrollY() + scrollView.getHeight()) {
                        //这里是要显示加载更多的处理
                        if (loadMore.getVisibility() == View.VISIBLE) {
                            // A visible footer means a page request is still outstanding, so the
                            // touch is consumed without starting another.
                            return true;
                        }

                        loadMore.setVisibility(View.VISIBLE);
                        page += 1;
                        loadNews();
                        return true;
                    }
                }
                return false;

            }
        });

    }


    /**
     * Sets hasMore when the page came back full: with pageSize 10, 10 items mean another page may
     * exist and 7 mean the end. The footer then shows a spinner with loading text or the end text,
     * and is hidden again while more pages remain, so it stays visible only at the end.
     */
    private void showNews(List<NewsBo> newsList) {


        if (page == 1 || newsAdapter == null) {

            newsAdapter.setNewData(newsList);
        } else {
            newsAdapter.addData(newsList);
        }

        if (!hasMore && page == 1) {
            loadMore.setVisibility(View.VISIBLE);
        }
        hasMore = newsList.size() == pageSize;
        loadMoreDefaultFooterProgressBar.setVisibility(
                hasMore ? View.VISIBLE : View.GONE);
        loadMoreDefaultFooterTextView.setText(hasMore ? R.string.loading : R.string.load_end);
        if (hasMore && loadMore.getVisibility() == View.VISIBLE) {
            loadMore.setVisibility(View.GONE);
        }
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    private void showBanner(List<NewsBo> newsList) {

        // An empty list hides the banner; autoplay needs at least two items, so a single item
        // stays still.
        banner.setVisibility(newsList.size() > 0 ? View.VISIBLE : View.GONE);
        if (newsList.size() < 2) {
            banner.setAutoPlayAble(false);
        } else {
            banner.setAutoPlayAble(true);
        }

        NewsBannerItemLoader mLoader = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, newsList, null);
        banner.setAdapter(mLoader);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_banner_list_container;
    }
}
