/*
 * Shows a news banner above a set of tabs, each tab a SimpleListFragment named by one entry of a
 * title resource array. initView builds the pages and links the tab strip to the pager. initData
 * fetches the banner items by the screen's title string and hands them to showBanner. The banner,
 * tab strip, pager and titles are placed in the fields by HistoryMuseumFragment_ViewBinding.
 */
package cn.org.welmevan.ui.fragment.college;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.pager.TabPagerAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;
import cn.org.welmevan.util.NewsRepository;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumFragment extends BaseFragment {

    @BindView(R.id.banner)
    BGABanner banner;
    @BindArray(R.array.union_history_museum_tab_titles)
    TypedArray titles;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static HistoryMuseumFragment newInstance() {
        Bundle args = new Bundle();

        HistoryMuseumFragment fragment = new HistoryMuseumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // The screen title string doubles as the lookup name for the banner news. Each emitted
        // list replaces the banner content.
        NewsRepository.getNewsDetailByName(getString(R.string.activity_history_museum_title)).subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
            @Override
            public void onNext(List<NewsBo> value) {
                showBanner(value);
            }

            // A failed request is dropped, and showBanner is not called.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initListener() {
        // All three callbacks are empty, so a page change has no effect beyond the strip's own
        // handling.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        List<Fragment> fragments = new ArrayList<>();
        // Tab i and page i both come from index i of titles, which keeps names and lists aligned.
        for (int i = 0; i < titles.length(); i++) {
            fragments.add(SimpleListFragment.newInstanceWithTabNameRes(titles.getResourceId(i, 0)));
        }

        // An offscreen limit equal to the page count keeps every tab's fragment alive. For
        // example, with 4 tabs up to 4 pages on each side are retained, so switching tabs never
        // drops a list.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments){
            @Override
            public CharSequence getPageTitle(int position) {
                // Resolves the tab name from the same index used to build the page.
                return getString(titles.getResourceId(position, 0));
            }
        });

        // The strip is linked only after the pager has its adapter and titles.
        tabLayout.setViewPager(viewPager);
    }

    private void showBanner(List<NewsBo> data) {
        // An empty list hides the banner with GONE, which frees its space. data must not be null,
        // because size() is called on it.
        banner.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader loader = new NewsBannerItemLoader(context);
        // Items are set before the adapter that renders them. The null third argument passes no
        // tip texts.
        banner.setData(R.layout.item_main_banner, data, null);
        banner.setAdapter(loader);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_museum;
    }
}
