/*
 * Builds the home tab under a pull-to-refresh frame: a banner of focus images, a grid of menu
 * shortcuts, a notice list that advances on a timer, and a news list. initView wires the refresh
 * handler and the lists. loadData then sends two independent requests: the index page request
 * fills the banner and notices, and the content-details request fills the news list. A running
 * refresh is ended when the content request succeeds or when either request fails. The notices
 * list is shared by reference with its adapter, and the notice scroll loop reschedules itself from
 * its own onNext.
 */
package cn.org.welmevan.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.MainMenuAdapter;
import cn.org.welmevan.adapater.MainNoticeAdapter;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsListAdapter;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.adapater.decoration.ColorSpacingDecoration;
import cn.org.welmevan.adapater.decoration.ListDividerDecoration;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.IndexBo;
import cn.org.welmevan.data.model.IndexContextsDetail;
import cn.org.welmevan.data.model.MainMenuBo;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.activity.MessageActivity;
import cn.org.welmevan.ui.activity.NoticeActivity;
import cn.org.welmevan.ui.activity.QRCodeScanActivity;
import cn.org.welmevan.ui.activity.SearchActivity;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiUrlsV2;
import cn.org.welmevan.util.RetrofitClient;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainFragment extends BaseFragment {

    @SuppressLint("StaticFieldLeak")
    private static volatile MainFragment instance = null;
    @BindView(R.id.toolbar_id)
    Toolbar toolbarId;
    @BindView(R.id.content_banner)
    BGABanner contentBanner;
    @BindView(R.id.menu_list)
    RecyclerView menuList;
    @BindView(R.id.news_list)
    RecyclerView newsList;
    @BindView(R.id.refresh)
    in.srain.cube.views.ptr.PtrFrameLayout refresh;
    @BindView(R.id.scroll_root)
    ScrollBottomNestedScrollView scrollRoot;
    @BindArray(R.array.main_menu_icons)
    TypedArray icons;
    @BindArray(R.array.main_menu_text)
    TypedArray texts;
    @BindView(R.id.notice_list)
    RecyclerView noticeList;
    List<MainMenuBo> menuItems;
    boolean loaded;
    MainNoticeAdapter noticeAdapter;
    NewsBannerItemLoader bannerAdapter;
    /**
     * The same list object is handed to noticeAdapter, so loadData refills it in place rather than
     * replacing it.
     */
    List<NewsBo> notices = new ArrayList<>();
    private static final int pageSize = 10;
    /**
     * Set by loadContexts and read by showNews, which must not run before this is assigned.
     */
    List<IndexContextsDetail> indexDetails;
    NewsMultiAdapter adviceAdapter;
    List<NewsBo> newsItems = new ArrayList<>();

    //第一次加载
    private boolean firstLoad = true;
    private int page = 1;
    private MainApiService indexService;


    /**
     * Moves the notice list forward two rows at a time and then calls itself with the reached
     * index. Starting from 0 the targets are 2, 4, 6 and so on (MainNoticeAdapter wraps them onto
     * the notices). Each step takes its finished disposable out of SubscriptionHelper.
     */
    private void scrollNoticesLoop(int startArgs) {

        //公告无限循环
        Disposable disposable = Flowable.just(Integer.valueOf(startArgs))
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer nextArg) throws Exception {
                        // Each step advances the index by two, so the calls go 0 → 2 → 4.
                        return nextArg + 2;
                    }
                })
                .c(3, TimeUnit.SECONDS)
                .c(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer nextArg) throws Exception {
                        // This returns false once unbind has nulled noticeList. The only recursive
                        // call is inside onNext, which dereferences noticeList.
                        return noticeList != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer nextArg) {
                        // The subscription that just delivered is removed before the next step
                        // adds its own. Without this, SubscriptionHelper would gain one entry on
                        // every cycle of the endless loop.
                        SubscriptionHelper.delete(this);
                        noticeList.m(nextArg);
                        // onNext is delivered on the main thread after subscribeWith has returned,
                        // so this call starts a fresh chain rather than nesting on the stack.
                        scrollNoticesLoop(nextArg);
                    }
                });
        SubscriptionHelper.add(disposable);

    }


    /**
     * Fetches the index content details and then rebuilds the news list; a failure ends the
     * refresh. loadData starts it right after the index page request, without waiting for it.
     */
    private void loadContexts() {
        LawApiService service = RetrofitClient.getRetrofit().create(LawApiService.class);
        // The response passes through ListResponseTransformer, and the resulting list reaches
        // onNext.
        SubscriptionHelper.add(service.loadIndexContextsDetailLists()
                .compose(new ListResponseTransformer())
                .subscribeWith(new BaseObserver<List<IndexContextsDetail>>() {
                    @Override
                    public void onNext(List<IndexContextsDetail> indexContextsDetails) {
                        indexDetails = indexContextsDetails;
                        showNews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The header is reset only when a pull is actually in progress, so a
                        // failed load that no pull started leaves the frame untouched.
                        if (refresh.isRefreshing()) {
                            refresh.refreshComplete();
                        }
                        super.onError(e);
                    }
                }));
    }

    /**
     * Double-checked lazy singleton. The lock is the AdviceFragment class object, which is the
     * same monitor used by the other tab fragments' getInstance methods.
     */
    public static MainFragment getInstance() {
        if (instance == null) {
            synchronized (AdviceFragment.class) {
                if (instance == null) {
                    instance = new MainFragment();
                    Bundle args = new Bundle();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initListener() {

    }

    /**
     * Flattens indexDetails into a single list with ApiUrlsV2.flattenIndexContexts and sets a new
     * NewsListAdapter, replacing the previous adapter on every call. It then ends a running
     * refresh.
     */
    private void showNews() {
        List<NewsBo> values = ApiUrlsV2.flattenIndexContexts(indexDetails);
        NewsListAdapter newsAdapter = new NewsListAdapter(context, values);
        newsList.setAdapter(newsAdapter);
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    /**
     * Builds one menu entry per icon and pairs it with the text id at the same index. In the
     * three-column grid, 7 icons would lay out as rows of 3, 3 and 1. The notice list then gets
     * its adapter, and the scroll loop starts from index 0.
     */
    private void initLists() {
        this.menuItems = new ArrayList<>();
        for (int i = 0; i < icons.length(); i++) {
            menuItems.add(new MainMenuBo(icons.getResourceId(i, 0), texts.getResourceId(i, 0)));
        }

        this.menuList.addItemDecoration(new ColorSpacingDecoration(2, getResources().getColor(R.color.divider_gray)));
        this.menuList.setLayoutManager(new GridLayoutManager(context, 3));
        menuList.setNestedScrollingEnabled(false);
        MainMenuAdapter menuAdapter = new MainMenuAdapter(this.menuItems);
        this.menuList.setAdapter(menuAdapter);

        noticeList.setLayoutManager(new LinearLayoutManager(context));
        noticeList.setNestedScrollingEnabled(false);
        // noticeAdapter wraps the shared notices list, so loadData's clear and addAll followed by
        // notifyDataSetChanged is enough to update it.
        noticeAdapter = new MainNoticeAdapter(context, notices);
        noticeList.setAdapter(noticeAdapter);
        scrollNoticesLoop(0);

    }

    /**
     * The classic header is set as the header view and also registered as a UI handler, so it
     * follows the pull states. A pull may start only when the content cannot be pulled further
     * down by itself. Releasing a pull reruns loadData.
     */
    private void initRefresh() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        refresh.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();

            }
        });
    }

    /**
     * Issues two independent requests. A failure of either ends the refresh in its onError.
     * Success of the content request ends it in showNews.
     */
    @Override
    public void loadData() {
        SubscriptionHelper.add(RetrofitClient.getRetrofit().create(MainApiService.class).loadIndexPage()
                .compose(new ResponseTransformer())
                .subscribeWith(new BaseObserver<IndexBo>() {
                    @Override
                    public void onNext(IndexBo indexBo) {
                        // showBanner runs before the notices update, and it hides the banner when
                        // the index page has no focus images.
                        showBanner(indexBo.getFocusImg());
                        // The list is cleared and refilled rather than reassigned, which keeps the
                        // reference the adapter holds.
                        notices.clear();
                        notices.addAll(indexBo.getNotices());
                        // noticeAdapter stays null until initLists has run.
                        if (noticeAdapter != null) {
                            noticeAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refresh.isRefreshing()) {
                            refresh.refreshComplete();
                        }
                        super.onError(e);
                    }
                }));

        // Started without waiting for the index request, so the two responses can arrive in either
        // order.
        loadContexts();

    }


    @OnClick({R.id.notice_layout, R.id.search_btn, R.id.qrcodeScanner_btn})
    public void onClick(View view) {
        // The notice and QR scanner screens are started through
        // ActivityManager.startTopActivityOf, while search is started with this fragment's own
        // context.
        switch (view.getId()) {
            case R.id.message:
                // 消息界面
                ActivityManager.getInstance().startTopActivityOf(MessageActivity.class);
                break;
            case R.id.notice_layout:
                // 公告界面
                ActivityManager.getInstance().startTopActivityOf(NoticeActivity.class);
                break;
            case R.id.qrcodeScanner_btn:
                ActivityManager.getInstance().startTopActivityOf(QRCodeScanActivity.class);
                break;
            case R.id.search_btn:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The refresh handler is installed before the lists are built, and
        // disableWhenHorizontalMove keeps sideways swipes, such as banner swipes, from starting a
        // pull.
        setLoadingEnabled(false);
        initRefresh();
        menuList.setNestedScrollingEnabled(false);
        newsList.setNestedScrollingEnabled(false);
        refresh.disableWhenHorizontalMove(true);
        initLists();
        newsList.setNestedScrollingEnabled(false);
        newsList.addItemDecoration(new ListDividerDecoration(context, ListDividerDecoration.VERTICAL));
        //设置banner大小
        ViewGroup.LayoutParams layoutParams = contentBanner.getLayoutParams();
        // The banner takes the full screen width at a 2:1 ratio; for example, a 1080 px wide
        // screen gives a height of 540 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = layoutParams.width / 2;
        contentBanner.setLayoutParams(layoutParams);
    }

    //显示banner
    private void showBanner(List<NewsBo> banners) {
        // A null or empty list hides the banner and returns early.
        if (banners == null || banners.size() < 1) {
            contentBanner.setVisibility(View.GONE);
            return;
        }
        if (contentBanner == null) return;
        // One image turns autoplay off; two or more turn it on.
        if (banners.size() < 2) {
            contentBanner.setAutoPlayAble(false);
        } else {
            contentBanner.setAutoPlayAble(true);
        }
        // Each call creates a new item loader and resets the banner's data, using item_main_banner
        // as the layout for each item.
        this.bannerAdapter = new NewsBannerItemLoader(context);
        contentBanner.setData(R.layout.item_main_banner, banners, null);
        contentBanner.setAdapter(bannerAdapter);

    }


}
