/*
 * Opens the section screens with Robolectric and checks what each kind builds from the backend:
 * banner, tabs and lists, paging at the bottom of the list, retries after a failed page, and
 * pull-to-refresh. A @Before waits for the channel catalog the app saves in shared preferences,
 * since the sections are found through it. The helpers at the end read a pager page's list titles,
 * lay out a RecyclerView so one of its rows can be clicked, and walk a view tree to collect or
 * click texts in dialogs.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.offline;
import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.fragment.common.InDevelopmentFragment;
import cn.org.welmevan.ui.fragment.common.SimpleBannerListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The section screens: each kind shows its banner, its tabs and each tab's list from the backend;
 * a tab that swaps in another page does so; the rights phone tab asks before dialling.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionScreensTest {

    @BeforeClass
    public static void standIn() {
        StandInServer.ensureStarted();
    }

    /** The sections are looked up by name through the channel catalog the app saves at start-up. */
    @Before
    public void catalogSaved() throws Exception {
        // Waits for the "all_channel_ids" key in the "sp_constants" preferences before each test.
        waitUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_constants", Context.MODE_PRIVATE).contains("all_channel_ids"));
    }

    /** Icon tabs: banner, tabs and list; a tab swaps in its own list; the phone tab dials only after asking. */
    @Test
    public void iconTabSection() throws Exception {
        ProtectInterestsActivity activity = Robolectric.buildActivity(ProtectInterestsActivity.class).setup().get();
        assertEquals("法律服务", ((TextView) activity.findViewById(R.id.tv_topbar_title)).getText().toString());
        BGABanner banner = activity.findViewById(R.id.banner);
        RecyclerView tabs = activity.findViewById(R.id.center_list);
        RecyclerView list = activity.findViewById(R.id.bottom_list);
        waitUntil(() -> banner.getItemCount() > 0 && list.getAdapter() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(4, tabs.getAdapter().getItemCount());
        // Ten rows on the first page; the paging test below expects two more on the next.
        assertEquals(10, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        click(tabs, 0);
        Fragment swapped = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Tab 0 replaces the container's content with a list fragment tagged with the tab's name,
        // holding four rows.
        assertTrue(swapped instanceof SimpleBannerListFragment);
        assertEquals("维权案例", swapped.getTag());
        RecyclerView swappedList = swapped.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> swappedList.getAdapter().getItemCount() == 4);
        // Back removes the swapped fragment; the idle lets that finish before the tabs are used
        // again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // Looked up again after the back press rather than reusing the earlier reference, so the
        // click lands on the list now on screen.
        RecyclerView tabsAgain = activity.findViewById(R.id.center_list);
        click(tabsAgain, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否拨打维权电话000-12345678"));
        // No activity has been started yet: the dialog must be confirmed first.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        clickText(dialog.getWindow().getDecorView(), "确定");
        // The dial intent is read from the application's shadow, and carries the number as a tel:
        // URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-12345678", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    /** Text tabs: banner (this section's name is swapped for the one its banner is filed under), a page per tab. */
    @Test
    public void textTabSection() throws Exception {
        ChampionListActivity activity = Robolectric.buildActivity(ChampionListActivity.class).setup().get();
        BGABanner banner = activity.findViewById(R.id.banner);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitUntil(() -> banner.getItemCount() > 0);
        // The tab layout's first child holds one TextView per tab, two here.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("劳动模范", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("工匠之星", ((TextView) strip.getChildAt(1)).getText().toString());
        // Each tab's page lists the news filed under that tab's name.
        assertTrue(pageTitles(pager, 0).get(0).startsWith("劳动模范"));

        strip.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        assertTrue(pageTitles(pager, 1).get(0).startsWith("工匠之星"));

        // the tab pages belong to the section page: when its view is built again, they show in the new pager
        Fragment section = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching rebuilds the section fragment's view; the wait checks that the
        // tab pages show in the new pager.
        activity.getSupportFragmentManager().beginTransaction().detach(section).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(section).commitNow();
        ViewPager again = section.getView().findViewById(R.id.viewPager);
        waitUntil(() -> again.getChildCount() == 2);
    }

    /** Plain lists: the messages screen; the join screen with banner, list, and its button's placeholder page and title. */
    @Test
    public void listSections() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("我的消息", ((TextView) messages.findViewById(R.id.tv_topbar_title)).getText().toString());
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        // Three messages from the backend.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        JoinOrganizationActivity join = Robolectric.buildActivity(JoinOrganizationActivity.class).setup().get();
        assertEquals("知识荟", ((TextView) join.findViewById(R.id.tv_topbar_title)).getText().toString());
        BGABanner banner = join.findViewById(R.id.banner);
        RecyclerView news = join.findViewById(R.id.recycler_view);
        waitUntil(() -> banner.getItemCount() > 0 && news.getAdapter().getItemCount() == 10);
        // The join button swaps in a placeholder fragment tagged and titled "我要入会", and the top
        // bar takes that title.
        join.findViewById(R.id.join).performClick();
        ShadowLooper.idleMainLooper();
        Fragment placeholder = join.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(placeholder instanceof InDevelopmentFragment);
        assertEquals("我要入会", placeholder.getTag());
        assertEquals("我要入会", ((TextView) join.findViewById(R.id.tv_topbar_title)).getText().toString());
    }

    /** Paging: reaching the bottom asks for the next page; a short page ends the paging. */
    @Test
    public void bottomOfSectionLoadsNextPage() throws Exception {
        ProtectInterestsActivity activity = Robolectric.buildActivity(ProtectInterestsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.bottom_list);
        waitUntil(() -> list.getAdapter() != null);
        View scroll = activity.findViewById(R.id.scrollView);
        // 100000 is more than the content's height, so the scroll ends at the bottom; the scroll
        // view looks for the bottom when a touch is released, hence the ACTION_UP.
        scroll.scrollTo(0, 100000);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Ten rows plus a second page of two gives 12; a page shorter than ten ends paging, shown
        // by the footer text.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("没有更多了", ((TextView) activity.findViewById(R.id.load_more_default_footer_text_view))
                .getText().toString());
    }

    /** A next page that fails to come is asked for again at the next bottom touch. */
    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // The same check on the two screens that page at the bottom, each with its own list id.
        for (Class<? extends Activity> screen : Arrays.asList(JoinOrganizationActivity.class, ProtectInterestsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RecyclerView news = activity.findViewById(screen == JoinOrganizationActivity.class ? R.id.recycler_view : R.id.bottom_list);
            waitUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 10);
            View scroll = activity.findViewById(R.id.scrollView);
            View footer = activity.findViewById(R.id.load_more);
            scroll.scrollTo(0, 100000);
            // The page asked for inside offline fails; the footer shows while it is asked for and
            // hides once it has failed.
            offline(() -> {
                scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                assertEquals(View.VISIBLE, footer.getVisibility());
                waitUntil(() -> footer.getVisibility() != View.VISIBLE);
            });
            // The next bottom touch, back online, asks for the same page again and gets its two
            // rows.
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            waitUntil(() -> news.getAdapter().getItemCount() == 12);
        }
    }

    /** A pull-to-refresh that can't reach the backend ends, on both kinds of list screen. */
    @Test
    public void aFailedRefreshEnds() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(MessageActivity.class, LiteratureActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            PtrFrameLayout refresh = activity.findViewById(R.id.refresh);
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // The pull gesture is not simulated; the private status and handler are set and called
            // through reflection, as the layout would once the header is pulled far enough.
            Field status = PtrFrameLayout.class.getDeclaredField("mStatus");
            Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            status.setAccessible(true);
            handler.setAccessible(true);
            offline(() -> {
                // the pull, as the layout starts it once the header is pulled far enough
                status.setByte(refresh, PtrFrameLayout.PTR_STATUS_LOADING);
                ((PtrHandler) handler.get(refresh)).onRefreshBegin(refresh);
                // A refresh that fails must still end, or the header would stay open.
                waitUntil(() -> !refresh.isRefreshing());
            });
        }
    }

    /**
     * Reads the news titles of one pager page, waiting until that page's fragment has a view and
     * its list an adapter.
     */
    private static List<String> pageTitles(ViewPager pager, int page) throws Exception {
        // A one-element array so the lambda can hand out the list it found.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            // instantiateItem gives the fragment for that position, so pages that are not on
            // screen can be read too.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            list[0] = shown.getView() == null ? null : shown.getView().findViewById(R.id.recycler_view);
            return list[0] != null && list[0].getAdapter() != null;
        });
        List<String> titles = new ArrayList<>();
        for (Object news : ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData()) {
            titles.add(((NewsBo) news).getTitle());
        }
        return titles;
    }

    private static void click(RecyclerView list, int position) {
        // A fixed size and layout make the RecyclerView create its row views; without them the
        // view holder lookup below finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects the text of every TextView under root, depth first.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Clicks the first TextView under root whose text is exactly text and returns performClick's
     * result; a false result lets the search go on to later views.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
