/*
 * Lists big-school items in pages below a news banner, filtered by three popups for type, school
 * and date. onResume and pull-to-refresh reset page to 1 and reload both banner and list. Reaching
 * the bottom of the scroll view triggers onScrollDown, which raises page and requests more while
 * loadingMore blocks overlapping requests. appendItems replaces the list on a fresh load and
 * appends during a next-page load; it also sets hasMore when a full page arrives.
 */
package cn.org.welmevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.WorkerBigSchoolActivityAdapter;
import cn.org.welmevan.adapater.decoration.DividerItemDecoration;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.WorkerBigSchoolActivityBean;
import cn.org.welmevan.data.model.workerbigshcool.WorkerBigSchoolScreenBean;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.NewsRepository;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;
import cn.org.welmevan.ui.view.TopBar;
import cn.org.welmevan.ui.view.WorkerScreenPopup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class WorkerBigSchoolActivity extends BaseAppCompatActivity implements ScrollBottomNestedScrollView.OnScrollDownListener, WorkerScreenPopup.OnScreenSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * A response with at least this many items is taken to mean another page exists.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.content)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.type_text)
    TextView typeText;
    @BindView(R.id.school_text)
    TextView schoolText;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more_layout)
    LinearLayout loadMoreLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    ScrollBottomNestedScrollView scrollView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.banner)
    BGABanner banner;

    /**
     * page is 1-based and sent to loadSubjectList. loadingMore marks a next-page request in flight
     * and makes appendItems append instead of replace. hasMore, set by appendItems, gates
     * onScrollDown.
     */
    private int page = 1;
    private boolean loadingMore;
    private boolean hasMore;
    NewsBannerItemLoader bannerAdapter;
    List<NewsBo> bannerList = new ArrayList<>();
    /**
     * Filter ids sent with every list request; each stays -1 until its popup reports a choice.
     */
    private int typeId = -1;
    private int schoolId = -1;
    private int dateId = -1;

    /**
     * Each popup is created on its first tap and then reused; its second constructor argument
     * matches the position case in onItemClick.
     */
    WorkerScreenPopup typeMenu, schoolMenu, dateMenu;

    /**
     * An empty or null result hides the banner; auto-play runs only with more than one item, so
     * one item stays still and three rotate.
     */
    private void loadBanner() {
        disposables.add(NewsRepository.getNewsDetailByName("\u5927\u5b66\u5802\u5feb\u8baf")
                .compose(bindToLifecycle())
                .subscribeWith(new BaseObserver<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        if (newsBos == null || newsBos.size() < 1) {
                            banner.setVisibility(View.GONE);
                            return;
                        }
                        banner.setVisibility(View.VISIBLE);
                        banner.setAutoPlayAble(newsBos.size() > 1);
                        banner.setData(R.layout.item_main_banner, newsBos, null);
                    }
                }));
    }

    WorkerBigSchoolActivityAdapter listAdapter;
    private List<WorkerBigSchoolActivityBean> newsList = new ArrayList<>();

    /**
     * If a next-page load fails, page is stepped back so the next scroll asks for the same page
     * again, e.g. a failed page 3 leaves page at 2. onFinish clears loadingMore and stops the
     * refresh spinner.
     */
    private void loadList() {
        RetrofitClient.getSecondaryRetrofit()
                .create(BigSchoolApiService.class)
                .loadSubjectList(schoolId, dateId, typeId, page, PAGE_SIZE, "")
                .compose(new ListResponseTransformer<>())
                .compose(bindToLifecycle())
                .subscribeWith(new BaseObserver<List<WorkerBigSchoolActivityBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        if (loadingMore) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        loadingMore = false;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        super.onFinish();
                    }

                    @Override
                    public void onNext(List<WorkerBigSchoolActivityBean> newsBos) {
                        appendItems(newsBos);
                    }
                });
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, WorkerBigSchoolActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worker_big_shcool;
    }

    /**
     * Nested scrolling is off so the list scrolls inside scrollView, whose bottom callback drives
     * paging. The adapter holds newsList itself, so appendItems only mutates that list and
     * notifies.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        scrollView.setOnScrollDownListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        bannerAdapter = new NewsBannerItemLoader(this);
        banner.setAdapter(bannerAdapter);


        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new WorkerBigSchoolActivityAdapter(newsList);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Left navigates up and right opens WorkerBigSchoolSearchActivity; returning null
        // satisfies the Kotlin Unit type.
        topBar.doOnActionClicked(new Function3<View, TopBar, TopBar.Action, Unit>() {
            @Override
            public Unit invoke(View view, TopBar bar, TopBar.Action action) {
                switch (action) {
                    case ACTION_LEFT:
                        onSupportNavigateUp();
                        break;
                    case ACTION_RIGHT:
                        ActivityManager.getInstance().startTopActivityOf(WorkerBigSchoolSearchActivity.class);
                        break;
                    default:
                        break;
                }
                return null;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    /**
     * Positions 0, 1 and 2 set type, school and date; any other position changes no filter but
     * still reloads. Clearing loadingMore makes appendItems replace the list, so picking a school
     * while on page 3 sends page 1 with the new schoolId.
     */
    @Override
    public void onItemClick(int position, WorkerBigSchoolScreenBean bean) {

        switch (position) {
            case 0:
                typeId = bean.id;
                typeText.setText(bean.name);
                break;
            case 1:
                schoolId = bean.id;
                schoolText.setText(bean.name);
                break;
            case 2:
                dateId = bean.id;
                dateText.setText(bean.name);
                break;
            default:
        }
        loadingMore = false;
        page = 1;
        loadList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBanner();
        loadList();
    }

    /**
     * Runs on first start and on every return, so the first load comes from here rather than
     * initData.
     */
    @Override
    protected void onResume() {
        page = 1;
        loadBanner();
        loadList();
        super.onResume();
    }

    /**
     * With page 1 returning 20 items, hasMore is true and the bottom requests page 2. If page 2
     * returns 7, hasMore becomes false and further scrolls do nothing.
     */
    @Override
    public void onScrollDown() {
        if (!loadingMore && hasMore) {
            loadingMore = true;
            page++;
            loadList();
        }
    }

    /**
     * All three popups anchor to typeText, so they drop from the same row.
     */
    @OnClick({R.id.date_choose_layout, R.id.school_choose_layout, R.id.type_choose_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_choose_layout:
                if (dateMenu == null) {
                    dateMenu = new WorkerScreenPopup(this, 2, this);
                }
                showAsDropDown(dateMenu, typeText, 0, 0);
                break;
            case R.id.school_choose_layout:
                if (schoolMenu == null) {
                    schoolMenu = new WorkerScreenPopup(this, 1, this);
                }
                showAsDropDown(schoolMenu, typeText, 0, 0);
                break;
            case R.id.type_choose_layout:
                if (typeMenu == null) {
                    typeMenu = new WorkerScreenPopup(this, 0, this);
                }
                showAsDropDown(typeMenu, typeText, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * While the app bar is fully expanded (top at 0 or more), its behavior gets a synthetic
     * pre-scroll of the banner's height, collapsing it before the popup opens.
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xOffset, int yOffset) {
        if (appBarLayout.getTop() >= 0) {
            CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            lp.getBehavior().onNestedPreScroll(
                    coordinatorLayout,
                    appBarLayout,
                    banner,
                    0,
                    banner.getHeight(),
                    new int[]{0, 0});
        }

        // From API 24 the popup is placed at the anchor's screen y plus its height and yOffset. On
        // API 25 its height is also set to the display space below. Example: a display 1920 high
        // with a 100-high anchor at y 400 gives height 1420, shown at y 500.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                WindowManager manager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int height = manager.getDefaultDisplay().getHeight() - location[1] - anchor.getHeight() - yOffset;
                popupWindow.setHeight(height);
            }
            popupWindow.showAtLocation(anchor,
                                       Gravity.NO_GRAVITY,
                                       xOffset,
                                       location[1] + anchor.getHeight() + yOffset);

        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * The footer shows on every load. A full page shows the spinner and loading text, and a
     * shorter one hides the spinner and shows the end text.
     */
    private void appendItems(List<WorkerBigSchoolActivityBean> items) {
        loadMoreLayout.setVisibility(View.VISIBLE);
        hasMore = items != null && items.size() >= PAGE_SIZE;
        loadMoreDefaultFooterProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        loadMoreDefaultFooterTextView.setText(hasMore ? "\u6b63\u5728\u52a0\u8f7d..." : "\u6ca1\u6709\u66f4\u591a");

        if (!loadingMore) {
            newsList.clear();
        }
        newsList.addAll(items);
        listAdapter.notifyDataSetChanged();
    }

}
