/*
 * Lists the current user's favourites in a paged list that can be pulled to refresh, and lets the
 * user remove several at once. initData fetches page `page` of PAGE_SIZE items for the stored user
 * and hands the reply to showNews, which either replaces or extends newsList and decides whether
 * load-more stays on. The edit button toggles the adapter between normal and selectable mode. The
 * adapter reports picks through onSelectionChanged into selectedNews, and pressing the button
 * again while selectable sends the selected ids and then reloads from page 1. page, newsList and
 * selectedNews are shared by all these paths.
 */
package cn.org.welmevan.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsAdapter;
import cn.org.welmevan.adapater.decoration.DividerItemDecoration;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.view.LoadingDialog;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseAppCompatActivity implements NewsAdapter.OnSelectionChangeListener {
    /**
     * Items requested per page; a reply holding at least this many is taken to mean more pages may
     * follow.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.collect_list)
    RecyclerView collectList;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.edit_collect)
    TextView editCollect;
    NewsAdapter adapter;
    /**
     * 1-based page index sent with the next load; refresh and a successful delete reset it to 1,
     * and load-more increments it.
     */
    int page = 1;
    LoadingDialog loadingDialog;
    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 reply arrives.
     */
    List<NewsBo> newsList = new ArrayList<>();
    /**
     * Replaced by whatever list the adapter passes to onSelectionChanged.
     */
    List<NewsBo> selectedNews = new ArrayList<>();
    UserBo user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        collectList.setLayoutManager(new LinearLayoutManager(this));
        collectList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new NewsAdapter(newsList, true, 2);
        collectList.setAdapter(adapter);
        // Registering this activity routes the adapter's selection changes into selectedNews.
        adapter.setSelectionListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        // The user is read again on every load, and deleteSelected uses the value stored here.
        user = UserInfoUtil.getUser(this);
        loadingDialog.setMessage(getString(R.string.loading));
        // Replies go to showNews, which uses the current page to choose between replacing and
        // appending.
        disposables.add(RetrofitClient.getRetrofit()
                .create(MainApiService.class)
                .loadFavoriteList(user.getUserid(), page, PAGE_SIZE)
                .compose(new ListResponseTransformer<NewsBo>())
                .subscribeWith(new BaseObserver<List<NewsBo>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showNews(newsBos);
                    }
                }));
        // Ends the pull-to-refresh animation when this load was started by a pull.
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void initListener() {
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, collectList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes showNews clear the old items before adding the fresh
                // first page.
                page = 1;
                initData();
            }
        });
    }

    @OnClick(R.id.edit_collect)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_collect) {
            if (adapter != null) {
                //如果当前正处于选择状态下
                if (adapter.isSelectable()) {
                    //执行删除操作
                    deleteSelected();
                }
                // The list is redrawn before the mode flips. The flag is then inverted, so a press
                // in normal mode enters selection, and a press in selection mode deletes and then
                // leaves it.
                adapter.notifyDataSetChanged();
                //切换选择状态
                adapter.setSelectable(!adapter.isSelectable());
                //修改按钮文字
                editCollect.setText(adapter.isSelectable() ? R.string.delete_text :
                        R.string.edit_text);
            }
        }
    }

    private void deleteSelected() {
        // With nothing picked, the press only leaves selection mode and no request is sent.
        if (selectedNews.size() < 1) {
            return;
        }
        loadingDialog.setMessage(getString(R.string.deleteing));

        // Builds a comma-separated id list: ids 5 and 7 give "5,7,", and the substring below drops
        // the trailing comma to give "5,7". The size check above guarantees at least one id, so
        // the cut is valid.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedNews.size(); i++) {
            sb.append(selectedNews.get(i).getId());
            sb.append(",");
        }
        String id = sb.toString().substring(0, sb.length() - 1);

        // All selected ids go out in one request for the user loaded by the last initData.
        disposables.add(RetrofitClient.getRetrofit()
                .create(MainApiService.class)
                .addFavorite(user.getUserid(), id, 2)
                .compose(new ResponseTransformer<String>())
                .subscribeWith(new BaseObserver<String>() {
            @Override
            public void onError(Throwable e) {
                // On failure, newsList and the selection are left as they were.
                loadingDialog.dismiss();
                ToastUtils.showShort(CollectActivity.this, getString(R.string.delete_fail));
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                ToastUtils.showShort(CollectActivity.this, getString(R.string.deletc_success));
                // Deleted items are dropped locally first, and then page 1 is fetched again.
                for (int i = 0; i < selectedNews.size(); i++) {
                    if (newsList.contains(selectedNews.get(i))) {
                        newsList.remove(selectedNews.get(i));
                    }
                }
                page = 1;
                initData();
            }
        }));
    }

    @Override
    public void onSelectionChanged(List<NewsBo> list) {
        // Assignment stores the adapter's list by reference, so later changes the adapter makes to
        // that list show up here.
        selectedNews = list;
    }

    private void showNews(List<NewsBo> list) {
        // A page-1 reply replaces the list, while later pages append to it.
        if (page == 1) {
            newsList.clear();
        }
        newsList.addAll(list);
        adapter.setNewData(newsList);
        // A full page of 20 items keeps load-more on, and its next request asks for page+1. A
        // shorter page, such as 13 items, is treated as the last one and load-more is switched
        // off.
        if (list.size() >= PAGE_SIZE) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page++;
                    initData();
                }
            }, collectList);
        } else {
            adapter.setOnLoadMoreListener(null);
        }
    }
}
