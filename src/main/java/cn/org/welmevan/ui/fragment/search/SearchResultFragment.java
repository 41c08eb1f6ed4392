/*
 * Shows news search results for a keyword in a vertical list with dividers. getInstance returns
 * one shared fragment, and initView sets up the list's layout manager and divider. search sends
 * the keyword to the news search endpoint and turns the list response into items. It then sets an
 * adapter that also receives the keyword. Each search's subscription is kept in
 * subscriptionHelper, which is created on first use, and is also tied to the fragment's lifecycle.
 */
package cn.org.welmevan.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsAdapter;
import cn.org.welmevan.adapater.decoration.DividerItemDecoration;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.util.RetrofitClient;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 搜索结果
 * <p>
 * 已废弃
 *
 * @deprecated
 */
@Deprecated
public class SearchResultFragment extends BaseFragment {

    /**
     * Key string "keyword"; this class itself does not read it.
     */
    public static final String KEYWORD = "keyword";

    @SuppressLint("StaticFieldLeak")
    private static volatile SearchResultFragment instance;
    @BindView(R.id.search_result_list)
    RecyclerView searchResultList;
    @BindView(R.id.no_result_tip)
    TextView noResultTip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        searchResultList.setLayoutManager(new LinearLayoutManager(context));
        searchResultList.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * Each reply replaces the list's adapter instead of appending to it, so only the latest
     * finished search is shown.
     */
    public void search(final String keyword) {
        // subscriptionHelper is created here when it is absent, so a search works even before
        // anything else has set it.
        if (subscriptionHelper == null) {
            subscriptionHelper = new CompositeDisposable();
        }
        subscriptionHelper.add(RetrofitClient.getRetrofit()
                .create(MainApiService.class)
                .searchNews(keyword)
                .compose(bindToLifecycle())
                .compose(new ListResponseTransformer<NewsBo>())
                .subscribeWith(new BaseObserver<List<NewsBo>>() {

            @Override
            public void onNext(List<NewsBo> newsBos) {
                searchResultList.setAdapter(new NewsAdapter(newsBos, true, 1, keyword));
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        subscriptionHelper.a();
    }

    /**
     * Uses the same double-checked lazy creation as SearchFragment, and the lock it takes is on
     * the SearchFragment class object.
     */
    public static SearchResultFragment getInstance() {
        if (instance == null) {
            synchronized (cn.org.welmevan.ui.fragment.search.SearchFragment.class) {
                if (instance == null) {
                    instance = new SearchResultFragment();
                    Bundle args = new Bundle();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }
}
