/*
 * Drives MainActivity with Robolectric against the backend started by StandInServer, checking that
 * the tab row and the ViewPager stay in step and that tab pages keep their views while the user
 * moves between tabs. Each test calls MainFragmentV2Test.releaseHomeTab before building the
 * activity with setup(), then ends it with pause, stop and destroy so the next test starts a fresh
 * screen.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.FragmentListPagerAdapter;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.fragment.main.MainFragmentV2Test;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void standIn() {
        StandInServer.ensureStarted();
    }

    /** The tab row names every page; tapping a tab brings that tab's fragment to the front. */
    @Test
    public void tabRowSwitchesPages() {
        MainFragmentV2Test.releaseHomeTab();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_main);
        ViewPager pager = activity.findViewById(R.id.vp_main);
        FragmentListPagerAdapter adapter = (FragmentListPagerAdapter) pager.getAdapter();

        // One tab per adapter page, so every page can be reached from the row.
        assertEquals(adapter.getCount(), tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        // The TabLayout's first child holds one view per tab, so clicking these goes through the
        // same path as a finger tap rather than TabLayout.Tab.select.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        // Walks from the last tab down so that every click changes the page; starting at 0 would
        // first click the tab that is already current.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            assertEquals(adapter.getPageTitle(i), tabs.getTabAt(i).getText());
            tabViews.getChildAt(i).performClick();
            // Runs the page switch and the fragment work the click posted before the checks below
            // read them.
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = adapter.getFragments().get(i);
            assertTrue(shown.isAdded() && shown.getUserVisibleHint() && shown.getView() != null);
        }
        controller.pause().stop().destroy();
    }

    /** 资讯, 我的, then 首页: every tab page keeps its view, so the news tab never rebuilds its channels. */
    @Test
    public void leavingTheNewsTabAndComingBackKeepsItsPages() throws Exception {
        MainFragmentV2Test.releaseHomeTab();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tab_main);
        FragmentListPagerAdapter adapter = (FragmentListPagerAdapter) ((ViewPager) controller.get().findViewById(R.id.vp_main)).getAdapter();
        // Index 1 is the news tab, whose channels live in a child fragment tagged "fl" with six
        // channel tabs once loaded.
        Fragment news = adapter.getFragments().get(1);
        tabs.getTabAt(1).select();
        waitFor("channels", () -> news.getChildFragmentManager().findFragmentByTag("fl") != null
                && ((TabLayout) news.getView().findViewById(R.id.tablayout)).getTabCount() == 6);
        // Tab 4 is three pages from tab 1, further than a ViewPager's default of one kept page on
        // each side, so the view checks below only pass if pages outside that range keep their
        // views.
        tabs.getTabAt(4).select();
        tabs.getTabAt(0).select();
        Fragment channels = news.getChildFragmentManager().findFragmentByTag("fl");
        waitFor("first channel", () -> channels.getChildFragmentManager().getFragments().stream().anyMatch(
                page -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.rv)).getAdapter().getItemCount() > 0));
        for (Fragment page : adapter.getFragments()) {
            assertNotNull(page.getView());
        }
        controller.pause().stop().destroy();
    }
}
