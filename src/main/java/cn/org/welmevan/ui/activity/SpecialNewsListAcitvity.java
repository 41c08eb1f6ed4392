/*
 * Shows a paged list of news items for one title and special id inside a NestedScrollView, loading
 * pageSize items per request. Pull to refresh resets pageIndex to 1. Lifting a finger near the
 * bottom of the content asks for the next page. requestPage sets loading, showPage appends the
 * page and works out hasMore, and onError steps the page index back. The touch handler reads
 * loading, hasMore and pageIndex, and the request callbacks update them. That keeps a pull up from
 * starting a request while one is running.
 */
package cn.org.welmevan.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.util.RetrofitClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑新闻列表
 */
public class SpecialNewsListAcitvity extends BaseAppCompatActivity {

    @BindView(R.id.title)
    TextView pageTitle;
    @BindView(R.id.list_special)
    RecyclerView listView;
    @BindView(R.id.refresh)
    PtrFrameLayout refresh;
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more)
    LinearLayout loadMore;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.layout_reloading)
    LinearLayout reloadingLayout;

    private NewsMultiAdapter newsAdapter;
    /**
     * Read from the "newsBo" extra. Its title is shown as the page title and sent as the search
     * key for every page.
     */
    NewsBo newsBo;
    /**
     * Becomes true after the first successful page. Until then each request shows the full-screen
     * loading layout.
     */
    boolean hasLoaded = false;
    /**
     * True when the last page came back full. It starts false, so pull-up paging stays off until a
     * full page arrives.
     */
    boolean hasMore;
    boolean loading = false;
    private int pageSize = 10;
    /**
     * One-based. It is incremented before a next-page request and decremented again if that
     * request fails.
     */
    private int pageIndex = 1;
    private List<NewsBo> newsItems = new ArrayList<>();
    int specialId;


    @Override
    public void init(Bundle savedInstanceState) {
        this.newsBo = (NewsBo) getIntent().getSerializableExtra("newsBo");
        this.specialId = getIntent().getIntExtra("specialId",0);
        if (!TextUtils.isEmpty(newsBo.getTitle()))
            pageTitle.setText(newsBo.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_news_list_acitvity;
    }

    @Override
    public void initData() {
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the whole content.
        // The touch handler measures that scroll position.
        listView.setNestedScrollingEnabled(false);
        newsAdapter = new NewsMultiAdapter(this,newsItems);
        listView.setAdapter(newsAdapter);

        requestPage();
    }

    @Override
    public void initListener() {
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling to refresh is only allowed when the scroll view can be pulled down, that
                // is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes showPage replace the list instead of appending to it.
                pageIndex = 1;
                requestPage();
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hasMore && event.getAction() == MotionEvent.ACTION_UP) {
                    View contentView = scrollView.getChildAt(0);
                    // Triggers when the bottom of the viewport reaches the top of the footer. For
                    // example, with content 2000 px tall, a 100 px footer and an 800 px viewport,
                    // it triggers once scrollY is at least 1100.
                    if (contentView != null && contentView.getMeasuredHeight() - loadMore.getHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                        // A visible footer or a running request means a page is already pending.
                        // The touch is consumed without sending another request.
                        if (loadMore.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        if (loading) {
                            return true;
                        }
                        loadMore.setVisibility(View.VISIBLE);
                        pageIndex++;
                        requestPage();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }


    /**
     * Sends the title, the special id as a string, the page index and the page size. The
     * subscription joins the shared subscriptions container.
     */
    private void requestPage() {
        loading = true;
        if (!hasLoaded) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        subscriptions.add(RetrofitClient.getRetrofit().create(LawApiService.class).loadContextLibBySrckey(newsBo.getTitle(),specialId+"", pageIndex, pageSize)
                .compose(new ListResponseTransformer<NewsBo>()).subscribeWith(new BaseObserver<List<NewsBo>>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (reloadingLayout != null)
                    reloadingLayout.setVisibility(View.VISIBLE);
                // A failed next page is asked for again on the next pull up.
                if (pageIndex > 1) {
                    pageIndex--;
                    loadMore.setVisibility(View.GONE);
                }
                // Ends the pull-to-refresh animation when the failed request was a refresh.
                if (refresh.isRefreshing())
                    refresh.refreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                // Clearing loading here lets the next pull up start a request.
                loading = false;
            }

            @Override
            public void onNext(List<NewsBo> newsBos) {
                hasLoaded = true;
                if (reloadingLayout != null)
                    reloadingLayout.setVisibility(View.GONE);
                showPage(newsBos);
            }
        }));
    }

    /**
     * Returns if the views are already unbound. For page 1, the list is cleared and a new adapter
     * is set, so earlier pages are dropped.
     */
    private void showPage(List<NewsBo> items) {
        if (listView == null)
            return;
        if (pageIndex == 1) {
            newsItems.clear();
            newsAdapter = new NewsMultiAdapter(this,newsItems);
            listView.setAdapter(newsAdapter);
        }
        newsAdapter.addData(items);
        // A full page means more may follow. For example, 10 items gives hasMore true, and 7 items
        // gives false.
        hasMore = items.size() != pageSize ? false : true;
        // With no more pages, the footer keeps the end text and its spinner hides. While more
        // remain, the footer is hidden so the next pull up can show it again.
        loadMoreDefaultFooterProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        loadMoreDefaultFooterTextView.setText(hasMore ? R.string.loading : R.string.load_end);
        if (hasMore && loadMore.getVisibility() == View.VISIBLE)
            loadMore.setVisibility(View.GONE);

        if (refresh.isRefreshing())
            refresh.refreshComplete();
    }

}
