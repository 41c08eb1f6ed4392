/*
 * Shows a banner above a tab strip whose pages are news lists. Tab titles come from a typed array
 * of string resources passed at creation. setupViews turns each entry into a SimpleListFragment
 * built from that resource plus a title read from the same resource, and hands both lists to a
 * TabPagerAdapter wired to the tab strip. loadData asks NewsRepository for banner items under the
 * fragment's name and hides the banner if the request fails.
 */
package cn.org.welmevan.ui.fragment.common;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsBannerItemLoader;
import cn.org.welmevan.adapater.pager.TabPagerAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;
import cn.org.welmevan.util.NewsRepository;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

public class SimpleBannerStringTabListFragment extends BaseFragment {
    private static final String ARG_NAME_RES = "name_res";
    /**
     * Static, so each call to newInstanceWithTabs overwrites it for every instance; loadData reads
     * the name from the arguments instead.
     */
    static int nameRes;
    private static final String ARG_TAB_TITLE_ARRAY_RES = "tab_title_array_res";
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    public static SimpleBannerStringTabListFragment newInstanceWithTabs(@StringRes int nameRes, @ArrayRes int titleRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_NAME_RES, nameRes);
        SimpleBannerStringTabListFragment.nameRes = nameRes;
        args.putInt(ARG_TAB_TITLE_ARRAY_RES, titleRes);
        SimpleBannerStringTabListFragment fragment = new SimpleBannerStringTabListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showBanner(List<NewsBo> banners) {

        banner.setVisibility(banners.size() > 0 ? View.VISIBLE : View.GONE);
        banner.setAutoPlayAble(banners.size() > 1);
        NewsBannerItemLoader mLoader = new NewsBannerItemLoader(context);
        banner.setData(R.layout.item_main_banner, banners, null);
        banner.setAdapter(mLoader);
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setLazyLoad(false);
        int titleRes = getArguments().getInt(ARG_TAB_TITLE_ARRAY_RES);
        // Each array entry must reference a string resource, since its id both builds the tab's
        // list and supplies its title.
        final TypedArray typedArray = getResources().obtainTypedArray(titleRes);
        List fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < typedArray.length(); i++) {
            fragments.add(SimpleListFragment.newInstanceWithTabNameRes(typedArray.getResourceId(i, 0)));
            titles.add(getString(typedArray.getResourceId(i, 0)));
        }
        // Recycled once both lists are built, since a TypedArray must not be read after recycle.
        typedArray.recycle();
        // The limit equals the tab count, so every tab page stays in memory once created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getTitle(int position) {
                // titles is filled in the same order as fragments, so position i pairs a tab label
                // with its list.
                return titles.get(position);
            }
        });
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void loadData() {
        String nameString = getString(getArguments().getInt(ARG_NAME_RES));
        // One specific page name is swapped for a different banner name before the request; any
        // other name is used as is.
        if (nameString.equals("广州榜样")) {
            nameString = "状元榜";
        }
        SubscriptionHelper.add(NewsRepository.getBannerNews(nameString)
                .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed banner request hides the banner rather than leaving an empty
                        // carousel.
                        banner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<NewsBo> newsList) {
                        showBanner(newsList);
                    }
                }));

    }

    @Override
    public void setupListeners() {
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
    protected int getLayoutId() {
        return R.layout.simple_banner_string_tab_view_pager;
    }
}
