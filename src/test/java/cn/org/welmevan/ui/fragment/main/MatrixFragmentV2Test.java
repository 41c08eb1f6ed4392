package cn.org.welmevan.ui.fragment.main;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.FragmentListPagerAdapter;
import cn.org.welmevan.adapater.NewsListAdapter;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.MainActivity;
import cn.org.welmevan.ui.activity.MatrixContentActivity;
import cn.org.welmevan.ui.fragment.common.SimpleBannerListFragment;

/**
 * The matrix tab lists the regional unions from the backend; one opens its page: banner, icon
 * tabs, and the region's news columns.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixFragmentV2Test {

    @BeforeClass
    public static void standIn() {
        StandInServer.ensureStarted();
    }

    @Test
    public void regionalUnionOpensItsPage() throws Exception {
        // MainActivity is built only after the application's preferences hold this key, so the
        // screen starts with the channel ids already stored.
        waitUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_constants", Context.MODE_PRIVATE).contains("all_channel_ids"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        List<Fragment> tabs = ((FragmentListPagerAdapter) pager.getAdapter()).getFragments();
        // The matrix tab is found by fragment type, not by a fixed index. If no tab matches, get
        // runs past the end of the list and the test fails with an exception.
        int matrixTab = 0;
        while (!(tabs.get(matrixTab) instanceof MatrixFragmentV2)) {
            matrixTab++;
        }
        pager.setCurrentItem(matrixTab);
        // Running the main looper lets the newly selected tab create its view before it is read.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = tabs.get(matrixTab).getView().findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so pending
        // layout runs first.
        ShadowLooper.idleMainLooper();
        assertEquals("东区总工会", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.title)).getText().toString());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the page is built by
        // hand from that intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        MatrixContentActivity page = Robolectric.buildActivity(MatrixContentActivity.class, opened).setup().get();
        assertEquals("东区总工会", ((TextView) page.findViewById(R.id.tv_topbar_title)).getText().toString());
        BGABanner banner = page.findViewById(R.id.banner);
        RecyclerView iconTabs = page.findViewById(R.id.center_list);
        RecyclerView columns = page.findViewById(R.id.bottom_list);
        // The banner's items and the columns adapter are both filled asynchronously, so the test
        // waits for both before any assertion on the page.
        waitUntil(() -> banner.getItemCount() > 0 && columns.getAdapter() != null);
        assertEquals(4, iconTabs.getAdapter().getItemCount());
        // headed columns 要闻, 活动, 服务; 通知 (colType -1) without a header; three news each
        List<String> rows = new ArrayList<>();
        for (NewsBo row : ((NewsListAdapter) columns.getAdapter()).getData()) {
            // Header rows carry a column name and news rows do not, so a "#" prefix tells the two
            // apart in the flat list.
            rows.add(row.getColName() != null ? "#" + row.getColName() : row.getTitle());
        }
        // Three headed columns give 3 × (1 header + 3 news) = 12 rows, and the headerless column
        // adds 3 news, 15 in all.
        assertEquals(15, rows.size());
        assertEquals("#要闻", rows.get(0));
        assertEquals("东区要闻第1期", rows.get(1));
        // Index 4 comes right after the first header (index 0) and its three news (indexes 1 to
        // 3), so the headerless column is listed second, ahead of the other headers.
        assertEquals("东区通知第1期", rows.get(4));

        // the icon tab opens the region's own list of that name
        iconTabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Fragment regionNews = page.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(regionNews instanceof SimpleBannerListFragment);
        // The tag joins the region's name and the column name, while the top bar shows the column
        // name alone.
        assertEquals("东区要闻", regionNews.getTag());
        assertEquals("要闻", ((TextView) page.findViewById(R.id.tv_topbar_title)).getText().toString());
        RecyclerView list = regionNews.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }
}
