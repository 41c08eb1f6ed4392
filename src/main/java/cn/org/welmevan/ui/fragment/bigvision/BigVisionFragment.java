/*
 * Builds a screen with a news banner above a tabbed pager of list pages. initData creates one
 * SimpleListFragment per entry of big_vision_tab_titles and links the pager to the tab strip.
 * loadData separately resolves a channel id from the section title, fetches that channel's news
 * and fills the banner, hiding the banner if the request fails. The titles array is read both when
 * the pages are created and each time the pager asks for a tab title.
 */
package cn.org.welmevan.ui.fragment.bigvision;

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
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.fragment.common.SimpleListFragment;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;
import cn.org.welmevan.util.NewsRepository;

import java.util.ArrayList;
import java.util.List;

public class BigVisionFragment extends BaseFragment {
    @BindView(R.id.banner) BGABanner banner;
    @BindView(R.id.tab_layout) PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    /**
     * Each entry is a string resource id, read by position both to build a page and to title its
     * tab.
     */
    @BindArray(R.array.big_vision_tab_titles) TypedArray bigVisionTitles;

    public static BigVisionFragment newInstance() {

        Bundle args = new Bundle();

        BigVisionFragment fragment = new BigVisionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

        // NewsRepository first turns the section title string into a channel id, and that id is
        // used for the news lookup.
        NewsRepository.getNewsDetailByName(NewsRepository.getChannelId(getString(R.string.text_big_vision)))
                .subscribe(new BaseObserver<List<NewsBo>>() {
                    @Override
                    public void onError(Throwable t) {
                        // Hides the banner on failure, so no empty banner space remains.
                        banner.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(List<NewsBo> newsBos) {
                        showBanner(newsBos);
                    }
                });
    }

    @Override
    public void bindListeners() {
        // Every callback is empty, so page changes trigger nothing here.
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
        for(int i = 0; i < bigVisionTitles.length(); i++){
            // getResourceId returns 0 for an entry that is not a resource, and that 0 is then
            // passed on as the tab name.
            fragmentList.add(SimpleListFragment.newInstanceWithTabNameRes(bigVisionTitles.getResourceId(i, 0)));
        }
        // A limit equal to the page count keeps every tab's fragment alive. With four tabs, for
        // example, switching tabs never recreates a list.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Looks the title up again by position, so tab i shows the same string that page i
                // was built with.
                return getString(bigVisionTitles.getResourceId(position, 0));
            }
        });
        tabLayout.setViewPager(viewPager);

    }


    private void showBanner(List<NewsBo> newsBos){
        // Shown whatever the list size, so an empty result still leaves the banner visible.
        banner.setVisibility(View.VISIBLE);
        NewsBannerItemLoader mNewsBannerItemLoader = new NewsBannerItemLoader(context);
        // The news list becomes the banner's items, and NewsBannerItemLoader then fills each
        // item_main_banner view from them; the third argument is left null.
        banner.setData(R.layout.item_main_banner, newsBos, null);
        banner.setAdapter(mNewsBannerItemLoader);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_big_vision;
    }
}
