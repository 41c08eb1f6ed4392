/*
 * Lists the news items the user has read, most recent first. getInstance returns one shared
 * fragment, which it creates lazily under a lock. onCreateView binds views onto the layout that
 * the superclass inflates. Each time loadData runs, it reads the stored records, sorts them by
 * reading time and sets a new adapter.
 */
package cn.org.welmevan.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.util.ReadRecordDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 阅读记录列表
 * <p>
 * 已废弃
 *
 * @deprecated
 */
@Deprecated
public class SearchFragment extends BaseFragment {

    @BindView(R.id.search_read_record_list)
    RecyclerView searchReadRecordList;

    /**
     * Replaced as a whole by each loadData with the result of queryReadRecords.
     */
    private List<NewsBo> records = new ArrayList<>();
    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SearchFragment instance;

    public static SearchFragment getInstance() {
        // The first check avoids locking once the instance exists. The second check, made under
        // the class lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (SearchFragment.class) {
                if (instance == null) {
                    instance = new SearchFragment();
                    Bundle args = new Bundle();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the superclass's inflation, because it needs the root view.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void loadData() {
        // A new layout manager and a new adapter are set on every load, so a reload rebuilds the
        // list from scratch.
        searchReadRecordList.setLayoutManager(new LinearLayoutManager(context));
        records = ReadRecordDao.queryReadRecords(context);
        Collections.sort(records, new Comparator<NewsBo>() {
            @Override
            public int compare(NewsBo o1, NewsBo o2) {
                // 按照阅读时间降序排序
                // A larger reading time sorts first; equal times keep their order.
                return Long.compare(o2.getReadingTimeLong(), o1.getReadingTimeLong());
            }
        });
        searchReadRecordList.setAdapter(new NewsAdapter(records));

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }
}
