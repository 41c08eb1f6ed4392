/*
 * Shows a news banner above a tab strip and pager for the workers-society section. setupViews
 * builds one list fragment per entry of the bound title array and then hands the pager to the tab
 * strip. reload fetches news by the section's localized title and passes the result to showBanner.
 * The banner and the pager are filled independently of each other.
 */
package cn.org.welmevan.ui.fragment.college;

import android.content.res.TypedArray;
import android.os.Bundle;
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

public class WorkersSocietyFragment extends BaseFragment {
  @BindView(2131296323) BGABanner banner;
  @BindView(R.id.tab_layout) PagerSlidingTabStrip tabLayout;
  @BindView(R.id.viewPager) ViewPager viewPager;
  /**
   * Entries are string resource references, one per tab, and their count sets how many pages are
   * built.
   */
  @BindArray(R.array.workers_society_tab_titles) TypedArray titles;

  public static WorkersSocietyFragment newInstance() {
    Bundle args = new Bundle();

    WorkersSocietyFragment fragment = new WorkersSocietyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Hides the banner when the list is empty, and rebinds the banner data and item loader on every
   * call.
   */
  private void showBanner(List<NewsBo> newsList) {
    banner.setVisibility(newsList.size() > 0 ? View.VISIBLE : View.GONE);
    NewsBannerItemLoader homeBannerItemLoader = new NewsBannerItemLoader(context);
    banner.setData(R.layout.item_main_banner, newsList, null);
    banner.setAdapter(homeBannerItemLoader);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_workers_society;
  }

  @Override public void reload() {
    // Errors and completion are ignored, so a failed fetch leaves the banner as it was.
    NewsRepository.getNewsDetailByName(getString(R.string.activity_workers_society_title))
        .subscribeWith(new DisposableSubscriber<List<NewsBo>>() {
          @Override public void onNext(List<NewsBo> newsList) {
            showBanner(newsList);
          }

          @Override public void onError(Throwable t) {
          }

          @Override public void onComplete() {
          }
        });
  }

  @Override public void setupListeners() {
    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override public void setupViews(Bundle savedInstanceState) {
    List fragments = new ArrayList<>();
    // An entry that is not a resource reference yields id 0.
    for (int i = 0; i < titles.length(); i++) {
      fragments.add(SimpleListFragment.newInstanceWithTabNameRes(titles.getResourceId(i, 0)));
    }
    // A limit equal to the page count keeps every tab's fragment alive once it has been created.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments) {
      @Override public CharSequence getPageTitle(int position) {
        // Titles are read again from the same array by position, so each tab title matches the
        // fragment built for that index.
        return getString(titles.getResourceId(position, 0));
      }
    });
    tabLayout.setViewPager(viewPager);
  }
}
