/*
 * Shows one special topic: a header with brief, title and banner, a wrapping row of tag names, and
 * a list where each tag's title row is followed by that tag's news items. init reads the NewsBo
 * extra. initData builds both adapters and calls getData, which loads the topic by that item's id.
 * Each result is stored in specialBo, and bindSpecial refills tagNames and newsItems and rebinds
 * the header. Pull to refresh, a toolbar tap and a reload tap all rerun getData. The full-screen
 * loading layout appears only while specialBo is still null.
 */
package cn.org.welmevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.SpecialNewsAdapter;
import cn.org.welmevan.adapater.TextGridAdapter;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.SpecialBo;
import cn.org.welmevan.library.FlowTagLayout;
import cn.org.welmevan.library.OnTagClickListener;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.view.MyListView;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ShareHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecialContentActivity extends BaseAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title)
    TextView pageTitle;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_brief)
    TextView topBrief;
    @BindView(R.id.img_pic)
    ImageView topImg;
    @BindView(R.id.size_flow_layout)
    FlowTagLayout tagView;
    @BindView(R.id.list_special)
    MyListView specialList;
    @BindView(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.layout_reloading)
    LinearLayout reloadingLayout;
    @BindView(R.id.top_controlTextView)
    TextView fullDisplayControlView;

    private NewsBo newsBo;
    private SpecialBo specialBo;
    private TextGridAdapter tagAdapter;
    private SpecialNewsAdapter newsAdapter;
    /**
     * Y offset inside the scroll view of the tapped tag's title row. It is kept between taps, so a
     * tap that matches no row scrolls to the previous target.
     */
    private int scrollTargetY;

    /**
     * Number of brief lines shown while collapsed. bindTopSection first allows one extra line, so
     * the measured line count shows whether the text runs past this limit.
     */
    private int collapsedLines = 5;

    private List<String> tagNames = new ArrayList<>();
    private List<NewsBo> newsItems = new ArrayList<>();
    private List<List<NewsBo>> groupedNews = new ArrayList<>();

    /**
     * Toggled by the control view and read by refreshExpandLabel. It is not reset by a reload, so
     * an expanded brief stays expanded after a refresh.
     */
    private boolean expanded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specialcontent;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Set by start with only an id filled in. initData and getData use that id, and the share
        // action passes the whole object.
        newsBo = (NewsBo) getIntent().getSerializableExtra("news_bo");
    }


    /**
     * Called from onNext after specialBo is set, and run again on every refresh. The three lists
     * are cleared first so that a reload replaces rows instead of appending a second copy.
     */
    private void bindSpecial() {
        bindTopSection();
        if (tagNames.size() > 0)
            tagNames.clear();
        if (newsItems.size() > 0)
            newsItems.clear();
        if (groupedNews.size() > 0)
            groupedNews.clear();

        Map<String, List<NewsBo>> bodyContexts = specialBo.getBodyContexts();

        // specials is a comma-separated list of tag names, and empty pieces are skipped. Each tag
        // adds a title-only NewsBo row followed by the items bodyContexts maps to that name. For
        // example, "A,B" with A mapped to [n1, n2] and B unmapped gives the rows [A, n1, n2, B]. B
        // still gets its title row.
        String[] items = specialBo.getSpecials().split(",");
        for (int i = 0; i < items.length; i++) {
            if (items[i].length() > 0) {
                tagNames.add(items[i]);
                List<NewsBo> groupedItems = bodyContexts.get(items[i]);
                NewsBo titleItem = new NewsBo();
                titleItem.setTitle(items[i]);
                newsItems.add(titleItem);
                if (groupedItems != null && groupedItems.size() > 0) {
                    for (int j = 0; j < groupedItems.size(); j++) {
                        newsItems.add(groupedItems.get(j));
                    }
                }
            }
        }
        tagAdapter.notifyDataSetChanged();

        newsAdapter.setNews(newsItems);

        // Finds rows whose title equals the tapped tag name and adds that child's Y to the list's
        // Y to get the scroll offset. The loop does not stop at the first match, so the last
        // matching row sets the target.
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                String title = tagNames.get(position);
                for (int i = 0; i < newsItems.size(); i++) {
                    if (newsItems.get(i).getTitle().equals(title)) {
                        View target = specialList.getChildAt(i);
                        scrollTargetY = (int) (specialList.getY() + target.getY());
                    }
                }
                mScrollView.smoothScrollTo(0, scrollTargetY);
            }
        });

        // Scrolls back to the top after a 50 ms delay, once the views changed above have had a
        // chance to lay out. The null check covers the activity's views being cleared by unbind
        // before the delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mScrollView != null) {
                    mScrollView.smoothScrollTo(0, 0);
                }
            }
        }, 50);


        // Set again on every bind, replacing the earlier listener. Each tap flips expanded and
        // reapplies the label and line limit.
        fullDisplayControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                refreshExpandLabel();
            }
        });

    }

    /**
     * Returns early when the views are already unbound. The title is only overwritten when it is
     * non-empty, so an empty title leaves the previous text. An empty banner hides the image
     * instead of loading it.
     */
    private void bindTopSection() {
        if(topBrief==null)
            return;
        NewsBo newsBo = specialBo.getMainContexts();
        if (TextUtils.isEmpty(newsBo.getBrief())) {
            topBrief.setVisibility(View.GONE);
        } else {
            topBrief.setVisibility(View.VISIBLE);
            topBrief.setText(newsBo.getBrief());
        }
        if (!TextUtils.isEmpty(newsBo.getTitle())) {
            topTitle.setText(newsBo.getTitle());
            pageTitle.setText(newsBo.getTitle());
        }
        if (TextUtils.isEmpty(specialBo.getBanner())) {
            topImg.setVisibility(View.GONE);
        } else {
            topImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(specialBo.getBanner()).into(topImg);
        }

        // With the limit at six lines, the posted check runs after layout. If the measured count
        // is at most five, the text fits and the control is hidden. An eight-line brief counts
        // more than five, so the control shows. refreshExpandLabel then applies the real limit.
        topBrief.setMaxLines(collapsedLines + 1);
        topBrief.post(new Runnable() {
            @Override
            public void run() {
                if (topBrief != null) {
                    if (topBrief.getLineCount() <= collapsedLines) {
                        fullDisplayControlView.setVisibility(View.GONE);
                    } else {
                        fullDisplayControlView.setVisibility(View.VISIBLE);
                    }
                    refreshExpandLabel();
                }
            }
        });

    }

    /**
     * Expanded removes the line limit. Collapsed caps the brief at collapsedLines and shows the
     * other label.
     */
    private void refreshExpandLabel() {
        String label = expanded ? "收起" : "显示全部";
        fullDisplayControlView.setText(label);
        if (expanded)
            topBrief.setMaxLines(Integer.MAX_VALUE);
        else
            topBrief.setMaxLines(collapsedLines);
    }

    /**
     * Both adapters exist before the first request, because bindSpecial notifies the tag adapter
     * and hands newsItems to the news adapter. The topic id from the extra is also given to the
     * news adapter as its special id.
     */
    @Override
    public void initData() {
        tagAdapter = new TextGridAdapter(getApplicationContext(), tagNames);
        tagView.setAdapter(tagAdapter);

        newsAdapter = new SpecialNewsAdapter(SpecialContentActivity.this, newsItems);
        newsAdapter.setSpecialId(newsBo.getId());
        specialList.setAdapter(newsAdapter);

        getData();

    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * A toolbar tap jumps to the top and shows the refresh spinner before reloading. A reload tap
     * hides the reload layout, and onError shows it again if the request fails.
     */
    @Override
    @OnClick({R.id.toolbar_id, R.id.layout_reloading, R.id.share})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_id) {
            mScrollView.scrollTo(0, 0);
            refreshLayout.setRefreshing(true);
            getData();
        } else if (id == R.id.layout_reloading) {
            getData();
            reloadingLayout.setVisibility(View.GONE);
        } else if (id == R.id.share) {
            ShareHelper.shareArticle(this, this.newsBo);
        }
    }


    /**
     * The id must parse as an int. A non-numeric id only prints the stack trace, and no activity
     * is started.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SpecialContentActivity.class);
        NewsBo newsBo = new NewsBo();
        try {
            newsBo.setId(Integer.parseInt(id));
            intent.putExtra("news_bo", newsBo);
            context.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * The subscription goes into the shared subscriptions container. onNext ignores the result
     * once topBrief has been unbound, and the other callbacks null-check their views for the same
     * reason.
     */
    public void getData() {
        if (specialBo == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The numeric id is sent as a string.
        subscriptions.add(RetrofitClient.getRetrofit().create(MainApiService.class).loadSpecialContextById(newsBo.getId() + "")
                .compose(new ResponseTransformer<SpecialBo>()).subscribeWith(new BaseObserver<SpecialBo>() {
            @Override
            public void onNext(SpecialBo specialBo) {
                if (topBrief == null) {
                    return;
                }
                SpecialContentActivity.this.specialBo = specialBo;
                bindSpecial();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (reloadingLayout != null) {
                    reloadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }));

    }


    @Override
    public void onRefresh() {
        this.getData();
    }
}
