/*
 * Shows the want-activity screen with the same banner, icon-tab grid and news list as the to-help
 * screen, but filled from MockData instead of from requests. Everything is set up once in
 * initView. loadData and initListeners are empty, so there is no paging and no refresh handler.
 */
package cn.org.welmevan.ui.fragment.wantactivity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.decoration.ListDividerDecoration;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.NewsMultiAdapter;
import cn.org.welmevan.adapater.SimpleImageTabAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.util.MockData;
import cn.org.welmevan.util.DensityUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 希望举办活动Fragment
 */
public class WantActivityFragment extends BaseFragment {
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.center_list)
    RecyclerView centerList;
    @BindView(R.id.bottom_list)
    RecyclerView bottomList;
    @BindArray(R.array.want_activity_tab_icons)
    TypedArray icons;
    @BindArray(R.array.want_activity_tab_titles)
    TypedArray titles;

    public static WantActivityFragment newInstance() {
        Bundle bundle = new Bundle();
        WantActivityFragment fragment = new WantActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_want_activity;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 幻灯片
        banner.setAdapter(new NewsBannerItemLoader(context));
        // The banner and the list each get their own call to createMockNews.
        banner.setData(R.layout.item_main_banner, MockData.createMockNews(), null);

        // 图标导航
        List<SimpleImageTab> tabs = new ArrayList<>();
        // Tabs pair icons and titles by index, so titles must have at least as many entries as
        // icons.
        for (int i = 0; i < icons.length(); i++) {
            tabs.add(new SimpleImageTab(icons.getResourceId(i, 0), titles.getResourceId(i, 0)));
        }
        // The span count equals the tab count, which gives one row of tabs.
        centerList.setLayoutManager(new GridLayoutManager(context, icons.length()));
        // 90 dp is converted to pixels for the current screen density before it reaches the
        // adapter.
        centerList.setAdapter(new SimpleImageTabAdapter(tabs, DensityUtil.dpToPx(context, 90F)));

        bottomList.setAdapter(new NewsMultiAdapter(context, MockData.createMockNews()));
        bottomList.addItemDecoration(new ListDividerDecoration(context, 1));

        // Turned off so that the enclosing NestedScrollView scrolls the whole page.
        centerList.setNestedScrollingEnabled(false);
        bottomList.setNestedScrollingEnabled(false);

        // Keeps pull-to-refresh from taking horizontal swipes, such as those on the banner.
        refresh.disableWhenHorizontalMove(true);
    }
}
