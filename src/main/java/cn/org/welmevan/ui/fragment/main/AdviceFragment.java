/*
 * Shows the advice tab: a list of news items fetched by channel name, plus a button that opens the
 * screen for adding advice. initView must run before loadData, because it creates the disposable
 * container that loadData adds its subscription to and sets the channel title used in the request.
 * Each page of results goes to showAdvices, which builds a fresh adapter for page 1 and appends to
 * the existing adapter for later pages.
 */
package cn.org.welmevan.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.activity.AddAdviceActivity;
import cn.org.welmevan.util.NewsRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 服务建议页
 */
public class AdviceFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String tabTitle;
    private BaseQuickAdapter<NewsBo, BaseViewHolder> adapter;
    private int page = 1;

    @SuppressLint("StaticFieldLeak")
    private static volatile AdviceFragment instance = null;
    private int pageSize = 10;

    /**
     * Lazily creates one shared instance with double-checked locking; the volatile field makes the
     * fully built instance visible to other threads. Later calls return that same fragment with
     * its empty arguments bundle.
     */
    public static AdviceFragment getInstance() {
        if (instance == null) {
            synchronized (AdviceFragment.class) {
                if (instance == null) {
                    instance = new AdviceFragment();
                    Bundle args = new Bundle();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advice;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // Requests page `page` of `pageSize` items for the channel named by tabTitle, and keeps
        // the subscription in SubscriptionHelper.
        SubscriptionHelper.add(NewsRepository.getNewsByChannelName(tabTitle, page, pageSize)
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showAdvices(newsBos);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }


    @OnClick(R.id.add_advice)
    public void onClick(View view) {
        startActivity(new Intent(getContext(), AddAdviceActivity.class));
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Created here, before any loadData call adds a subscription to it.
        SubscriptionHelper = new io.reactivex.disposables.CompositeDisposable();
        tabTitle = getString(R.string.tab_advice);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * For page 1 a new NewsMultiAdapter over these items replaces whatever the list showed. For
     * later pages the items are appended instead.
     */
    private void showAdvices(List<NewsBo> newsBos) {
        if (page == 1) {
            adapter = new NewsMultiAdapter(getContext(), newsBos, true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addData(newsBos);
            // A full page means more may follow: 10 items out of a pageSize of 10 marks this load
            // complete, while 7 marks the end of the data.
            if (newsBos.size() == pageSize){
                adapter.loadMoreComplete();
            }else{
                adapter.loadMoreEnd();
            }
        }

    }
}
