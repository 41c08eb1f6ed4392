/*
 * Lists the signed-in user's courses page by page, PAGE_SIZE at a time, in a RecyclerView inside a
 * ScrollBottomNestedScrollView wrapped by a SwipeRefreshLayout. onResume and onRefresh load page
 * 1, and onScrollDown loads the next page when none is in flight and the last page was full. Each
 * of these goes through loadCourses, which signs the query map and hands results to showCourses.
 * The loading flag marks a next-page request: it makes showCourses append instead of replace and
 * lets onError step currentPage back. The adapter is built over the courses list, which
 * showCourses edits in place before notifying it.
 */
package cn.org.welmevan.ui.fragment.workerbigschool;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.MyCourseAdapter;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.decoration.SpacingItemDecoration;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.MyCourse;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.DensityUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseFragment extends BaseFragment implements ScrollBottomNestedScrollView.OnScrollDownListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * A page with this many items sets hasMore; anything shorter ends paging.
     */
    private static final int PAGE_SIZE = 20;
    MyCourseAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    // 当前已经加载的数据
    private List<MyCourse> courses = new ArrayList<>();
    /**
     * One-based page sent as currentPage; only onScrollDown raises it.
     */
    private int currentPage = 1;
    @BindView(R.id.load_more_default_footer_progress_bar)
    ProgressBar loadMoreDefaultFooterProgressBar;
    @BindView(R.id.load_more_default_footer_text_view)
    TextView loadMoreDefaultFooterTextView;
    @BindView(R.id.load_more_layout)
    LinearLayout loadMoreLayout;
    @BindView(R.id.scrollView)
    ScrollBottomNestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * 正在加载
     */
    private boolean loading;
    /**
     * 是否还有更多
     */
    private boolean hasMore;

    /**
     * 加载我的进修清单
     */
    private void loadCourses() {
        Map<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(UserInfoUtil.getUser(context).getUserid()));
        params.put("appKey", "YOUR_APP_KEY");
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // Computed from the map as filled so far, so any parameter put after this line is not
        // covered by the signature.
        params.put("sign", ApiSigner.signStrings(params));
        BigSchoolApiService service = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class);
        disposables.add(service.loadEnterList(params)
                .compose(new ListResponseTransformer<>())
                .subscribeWith(new BaseObserver<List<MyCourse>>() {
            @Override
            public void onError(Throwable e) {
                // The view fields are null once the binding is cleared, so a late callback skips
                // the toast and the page rollback.
                if (recyclerView != null) {
                    ToastUtils.showShort(MyCourseFragment.this.context, e.getMessage());
                    // Only a failed load-more is rolled back: if page 3 fails, currentPage returns
                    // to 2 and the next scroll asks for 3 again.
                    if (loading) {
                        currentPage--;
                    }
                }
                super.onError(e);
            }

            @Override
            public void onFinish() {
                if (recyclerView != null) {
                    // Clears loading so the next onScrollDown can fire, and stops the refresh
                    // spinner whichever kind of load this was.
                    MyCourseFragment.this.loading = false;
                    refreshLayout.setRefreshing(false);
                }
                super.onFinish();
            }

            @Override
            public void onNext(List<MyCourse> myCourses) {
                showCourses(myCourses);
            }
        }));
    }

    public static MyCourseFragment newInstance() {
        Bundle args = new Bundle();
        MyCourseFragment fragment = new MyCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_course;
    }

    @Override
    public void onRefresh() {
        // With loading false, showCourses clears the list before adding page 1.
        loading = false;
        currentPage = 1;
        loadCourses();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        // Reloads from the first page every time the fragment resumes; showCourses replaces the
        // list with it.
        currentPage = 1;
        loadCourses();
        super.onResume();
    }

    @Override
    public void onScrollDown() {
        // With loading false and the last page holding 20 items, reaching the bottom asks for the
        // next page; while a request runs, further scroll events do nothing.
        if (!loading && hasMore) {
            currentPage++;
            // Set before the request so its result is appended and its failure rolled back.
            loading = true;
            loadCourses();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollDownListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given the same courses list that showCourses later edits in place.
        adapter = new MyCourseAdapter(courses);
        recyclerView.setAdapter(adapter);
        // Adds 10 dp of spacing between rows, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpacingItemDecoration(RecyclerView.VERTICAL, DensityUtil.dpToPx(context, 10.0F)));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initListeners() {
    }

    // 显示我的进修数据
    private void showCourses(List<MyCourse> result) {
        // Views are null after unbinding, so a result that arrives then is dropped.
        if (recyclerView == null) {
            return;
        }
        loadMoreLayout.setVisibility(View.VISIBLE);
        // A page of 20 keeps the progress bar and shows "正在加载..."; a page of 13 hides the bar,
        // shows "没有更多", and onScrollDown stops loading.
        hasMore = result != null && result.size() >= PAGE_SIZE;
        loadMoreDefaultFooterProgressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        loadMoreDefaultFooterTextView.setText(hasMore ? "正在加载..." : "没有更多");
        // A first-page load replaces the list; a load-more appends to it.
        if (!loading) {
            courses.clear();
        }
        courses.addAll(result);
        adapter.notifyDataSetChanged();
    }
}
