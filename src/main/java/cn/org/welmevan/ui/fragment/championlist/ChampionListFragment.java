/*
 * Builds the champion list screen: a news banner above a tabbed pager with one SimpleListFragment
 * per entry of champion_list_tab_titles. initData creates the pages, sets an adapter that titles
 * each tab from the same array, and attaches the tab strip. loadData fetches news keyed by the
 * screen title string and passes it to showBanner, which shows the banner only when the list has
 * items.
 */
package cn.org.welmevan.ui.fragment.championlist;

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

public class ChampionListFragment extends BaseFragment {

    @BindView(R.id.banner) BGABanner banner;
    @BindView(R.id.tab_layout) PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    /**
     * String resource ids, one per tab, read by position.
     */
    @BindArray(R.array.champion_list_tab_titles) TypedArray titles;

    public static ChampionListFragment newInstance() {

        Bundle args = new Bundle();

        ChampionListFragment fragment = new ChampionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Passes the title string itself as the lookup key, with no channel id step. onError does
        // nothing, so a failed fetch leaves the banner as the layout set it.
        NewsRepository.getNewsDetailByName(getString(R.string.activity_champion_list_title))
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showBanner(newsBos);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void bindListeners() {
        // Every callback is empty, so page changes have no effect here.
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
    public void initData(Bundle args) {
        List<Fragment> fragmentList = new ArrayList<>();
        for(int i = 0; i < titles.length(); i++){
            // Each page receives its title's resource id, or 0 if the entry is not a resource.
            fragmentList.add(SimpleListFragment.newInstanceWithTabNameRes(titles.getResourceId(i, 0)));
        }
        // A limit equal to the page count keeps all tab fragments alive instead of recreating them
        // on swipes.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Same position-to-title lookup as in initData, so tab i matches page i.
                return getString(titles.getResourceId(position, 0));
            }
        });
        tabLayout.setViewPager(viewPager);
    }

    private void showBanner(List<NewsBo> newsBos){
        // An empty list hides the banner: 0 items gives GONE and 3 items gives VISIBLE. The data
        // and adapter are set either way.
        banner.setVisibility(newsBos.size() > 0 ? View.VISIBLE : View.GONE);
        NewsBannerItemLoader mNewsBannerItemLoader = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, newsBos, null);
        banner.setAdapter(mNewsBannerItemLoader);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_champion_list;
    }

}
