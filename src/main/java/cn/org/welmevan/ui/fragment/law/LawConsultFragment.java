/*
 * Shows law consultation tabs in a ViewPager under a tab strip that slides up out of view and back
 * in. Each tab is a LawIconTabListFragment given this fragment as its ScrollListener, which calls
 * show or hide to set the strip VISIBLE or GONE; the LayoutTransition on the root layout turns
 * those visibility changes into slide animations. The tab list comes from the local cache or, when
 * none is read, from the built-in defaults.
 */
package cn.org.welmevan.ui.fragment.law;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.pager.TabPagerAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.data.model.LawTab;
import cn.org.welmevan.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 普法咨询界面
 */

public class LawConsultFragment extends BaseFragment implements LawIconTabListFragment.ScrollListener {

    /**
     * Length of each slide of the tab strip.
     */
    private static final int ANIMATION_DURATION = 300; // milliseconds
    LayoutTransition layoutTransition;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.root)
    LinearLayout rootLayout;

    public static LawConsultFragment newInstance() {
        Bundle args = new Bundle();
        LawConsultFragment fragment = new LawConsultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_law_consult;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Visibility changes of rootLayout's children are animated by this transition.
        layoutTransition = new LayoutTransition();
        rootLayout.setLayoutTransition(layoutTransition);
        // Posted so that the tab strip has been laid out and has its height.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setupAnimations();
            }
        });
    }

    private void setupAnimations() {
        // Both slides move by the strip's height: for a 120 px strip it goes from 0 to -120 when
        // hiding and from -120 to 0 when showing; the height is read once, so a later size change
        // keeps the old distance.
        ObjectAnimator disappearingAnimator, appearingAnimator;

        // Read only once, here, after the first layout pass.
        int distance = tabLayout.getHeight();

        // 标签栏向上滑出
        disappearingAnimator = ObjectAnimator
                .ofFloat(null, View.TRANSLATION_Y, 0, -distance)
                .setDuration(ANIMATION_DURATION);

        // 标签栏从上方滑入
        appearingAnimator = ObjectAnimator
                .ofFloat(null, View.TRANSLATION_Y, -distance, 0)
                .setDuration(ANIMATION_DURATION);
        // Both slides slow down towards their end.
        appearingAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        disappearingAnimator.setInterpolator(new DecelerateInterpolator(2.0f));

        appearingAnimator.setStartDelay(0);
        disappearingAnimator.setStartDelay(0);

        // No start delays, so the strip moves as soon as its visibility changes.
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0);

        // The animators have no target of their own; the transition applies them to whichever
        // child appears or disappears.
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);
    }

    @Override
    public void show() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        // Fetches the backend's list into the cache, which the next load reads.
        LawTab.loadRemoteConfig(context);
        // 尝试从本地缓存读取频道列表，如果读取不到，使用默认的频道列表
        List<LawTab> lawTabs = LawTab.readLibCache(context);
        // A null cache means no list was read, so the built-in list is used.
        if (lawTabs == null) {
            lawTabs = LawTab.getLawTabData();
        }
        setupTabs(lawTabs);
    }
    private void setupTabs(List<LawTab> lawTabs) {
        List<Fragment> fragments = new ArrayList<>();

        // One page fragment per tab, in list order, so each page's position matches its tab's
        // position.
        for (int i = 0; i <  lawTabs.size(); i++) {
            fragments.add(LawIconTabListFragment.newInstance(lawTabs.get(i), this));
        }

        // Keeps two pages on each side of the current one alive, so their lists are not rebuilt on
        // nearby swipes.
        viewPager.setOffscreenPageLimit(2);
        final List<LawTab> tabs = lawTabs;
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the same list as the pages, so they stay aligned.
                return tabs.get(position).getTitle();
            }
        });

        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void hide() {
        // GONE, unlike INVISIBLE, takes the strip out of the layout, which starts the disappearing
        // slide and lets the pager use the space.
        tabLayout.setVisibility(View.GONE);
    }
}
