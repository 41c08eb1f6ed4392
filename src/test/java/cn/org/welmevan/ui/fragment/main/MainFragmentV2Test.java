package cn.org.welmevan.ui.fragment.main;

import static cn.org.welmevan.ScreenTestSupport.offline;
import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UIConfig;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.AddAdviceActivity;
import cn.org.welmevan.ui.activity.ConvenienceServicesActivity;
import cn.org.welmevan.ui.activity.EntryMoreActivity;
import cn.org.welmevan.ui.activity.LawConsultActivity;
import cn.org.welmevan.ui.activity.MainActivity;
import cn.org.welmevan.ui.activity.NewsContentActivity;
import cn.org.welmevan.ui.activity.ProtectInterestsActivity;
import cn.org.welmevan.ui.activity.QRCodeScanActivity;
import cn.org.welmevan.ui.activity.SearchActivity;
import cn.org.welmevan.ui.activity.TicketRobbingActivity;
import cn.org.welmevan.ui.activity.WorkerBigSchoolActivity;

/** The home tab (first tab of MainActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentV2Test {

    private static StandInServer server;
    /**
     * Set only by openHome; stays null in a test that never opens the home, and close then skips
     * it.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void standIn() {
        // Kept for the data helpers and baseUrl; started once for the class.
        server = StandInServer.ensureStarted();
    }

    /**
     * MainFragmentV2 is one instance for the whole process (getInstance): take it back from a MainActivity that an
     * earlier test left open, as a closed MainActivity would have released it.
     */
    public static void releaseHomeTab() {
        // Only an added fragment is removed. commitNow applies the removal at once, and the
        // state-loss variant does not throw if the old host has already saved its state.
        MainFragmentV2 home = MainFragmentV2.getInstance();
        if (home.isAdded()) {
            home.getFragmentManager().beginTransaction().remove(home).commitNowAllowingStateLoss();
        }
    }

    @Before
    public void release() {
        // Runs before each test, so MainActivity's setup can add the shared fragment again.
        releaseHomeTab();
    }

    @After
    public void close() {
        if (controller != null) {
            // Drives the activity through the remaining lifecycle steps in order, so the next test
            // starts with it destroyed.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsBannerEntriesCentreCardsAndColumnLists() throws Exception {
        View home = openHome();
        BGABanner banner = home.findViewById(R.id.banner);
        // The banner holds exactly the focus news of channel 1001. Its shown page title is that of
        // the newest one, because news sorts newest first.
        List<JsonObject> focus = news("1001", true);
        assertEquals(focus.size(), banner.getItemCount());
        assertEquals(focus.get(0).get("title").getAsString(), text(banner, R.id.title_text));

        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // The menu grid must list the HomePageOne entries in the same order, title for title.
        List<JsonObject> one = entries("HomePageOne");
        assertEquals(one.size(), menu.getAdapter().getItemCount());
        for (int i = 0; i < one.size(); i++) {
            assertEquals(one.get(i).get("title").getAsString(), text(row(menu, i), R.id.tv_title));
        }

        RecyclerView centre = home.findViewById(R.id.rv_center);
        List<JsonObject> two = entries("HomePageTwo");
        assertEquals(two.size(), centre.getAdapter().getItemCount());
        for (int i = 0; i < two.size(); i++) {
            View card = row(centre, i);
            TextView title = card.findViewById(R.id.tv_title);
            assertEquals(two.get(i).get("title").getAsString(), title.getText().toString());
            assertEquals(two.get(i).get("subTitle").getAsString(), text(card, R.id.tv_subtitle));
            // Colors come from the entry's hex strings through Color.parseColor and are compared
            // with the title's text color and the card's ColorDrawable background.
            assertEquals(Color.parseColor(two.get(i).get("textColor").getAsString()), title.getCurrentTextColor());
            assertEquals(Color.parseColor(two.get(i).get("bgColor").getAsString()),
                    ((ColorDrawable) card.findViewById(R.id.view_bg).getBackground()).getColor());
        }

        TabLayout columns = home.findViewById(R.id.tablayout);
        ViewGroup lists = home.findViewById(R.id.fl);
        List<JsonObject> cols = columns();
        // One tab and one list per column, in the same order.
        assertEquals(cols.size(), columns.getTabCount());
        assertEquals(cols.size(), lists.getChildCount());
        for (int i = 0; i < cols.size(); i++) {
            JsonObject col = cols.get(i);
            assertEquals(col.get("colName").getAsString(), columns.getTabAt(i).getText().toString());
            List<JsonObject> channel = news(col.get("channelId").getAsString(), false);
            RecyclerView list = (RecyclerView) lists.getChildAt(i);
            // A column shows at most its size: for example, size 5 with 3 news in its channel
            // gives 3 rows, and size 2 with 7 news gives 2.
            assertEquals(Math.min(col.get("size").getAsInt(), channel.size()), list.getAdapter().getItemCount());
        }
        // only the selected column's list shows; choosing another column shows its list instead
        assertEquals(View.VISIBLE, lists.getChildAt(0).getVisibility());
        assertEquals(View.GONE, lists.getChildAt(1).getVisibility());
        // The idle runs the tab's selection callbacks that swap which list is visible.
        columns.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, lists.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, lists.getChildAt(1).getVisibility());
        // The newly visible list's first row is the newest news of column 1's channel.
        assertEquals(news(cols.get(1).get("channelId").getAsString(), false).get(0).get("title").getAsString(),
                text(row((RecyclerView) lists.getChildAt(1), 0), R.id.title));
    }

    /** A column row and a banner page open their news through ActivityManager.openNews. */
    @Test
    public void newsRowAndBannerOpenTheirNews() throws Exception {
        View home = openHome();
        ViewGroup lists = home.findViewById(R.id.fl);
        JsonObject first = news(columns().get(0).get("channelId").getAsString(), false).get(0);
        // Tapping the first row of column 0 must pass its newest news to NewsContentActivity as a
        // NewsBo in news_bo.
        row((RecyclerView) lists.getChildAt(0), 0).performClick();
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(first.get("id").getAsInt(), ((NewsBo) article.getSerializableExtra("news_bo")).getId());

        BGABanner banner = home.findViewById(R.id.banner);
        ((View) banner.findViewById(R.id.title_text).getParent()).performClick();
        // The banner's current page carries the newest focus news of channel 1001.
        Intent focus = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(news("1001", true).get(0).get("id").getAsInt(), ((NewsBo) focus.getSerializableExtra("news_bo")).getId());
    }

    /**
     * The centre cards lead to the screens only they reach: more entries (from there convenience
     * services and feedback), tickets, the rights section (from there the law library), the school.
     */
    @Test
    public void centreCardsLeadToTheirScreens() throws Exception {
        RecyclerView centre = openHome().findViewById(R.id.rv_center);
        List<String> opened = new ArrayList<>();
        // The first four cards, in order, each start one screen; the list of class names checks
        // both targets and order.
        for (int i = 0; i < 4; i++) {
            row(centre, i).performClick();
            opened.add(shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(EntryMoreActivity.class.getName(), TicketRobbingActivity.class.getName(),
                ProtectInterestsActivity.class.getName(), WorkerBigSchoolActivity.class.getName()), opened);

        EntryMoreActivity more = Robolectric.buildActivity(EntryMoreActivity.class).setup().get();
        RecyclerView groups = more.findViewById(R.id.rv);
        // Waits for all four groups, then idles so their inner lists are laid out before row reads
        // them.
        waitUntil(() -> groups.getAdapter().getItemCount() == 4);
        ShadowLooper.idleMainLooper();
        RecyclerView services = row(groups, 0).findViewById(R.id.rv_value);
        row(services, 0).performClick();
        assertEquals(ConvenienceServicesActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        // Within the first group, position 0 leads to convenience services and position 3 to
        // feedback.
        row(services, 3).performClick();
        assertEquals(AddAdviceActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        ProtectInterestsActivity rights = Robolectric.buildActivity(ProtectInterestsActivity.class).setup().get();
        RecyclerView tabs = rights.findViewById(R.id.center_list);
        // measure(0, 0) passes UNSPECIFIED specs; the fixed 1080x2000 layout then binds the rows.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 2000);
        row(tabs, 1).performClick();
        assertEquals(LawConsultActivity.class.getName(), shadowOf(rights).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pull-to-refresh loads everything again; when the backend can't be reached, what was shown stays. */
    @Test
    public void pullToRefreshReloadsAndAFailureKeepsWhatIsShown() throws Exception {
        View home = openHome();
        SwipeRefreshLayout srl = home.findViewById(R.id.srl);
        ViewGroup lists = home.findViewById(R.id.fl);
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // Kept so the wait can tell when the refresh has replaced the column lists with new views.
        View before = lists.getChildAt(0);
        pull(srl);
        waitUntil(() -> !srl.isRefreshing() && lists.getChildCount() > 0 && lists.getChildAt(0) != before);
        // After the refresh there is again one list per column.
        assertEquals(columns().size(), lists.getChildCount());

        // The offline helper runs this block with the backend unreachable.
        offline(() -> {
            View shown = lists.getChildAt(0);
            pull(srl);
            waitUntil(() -> !srl.isRefreshing());
            // the failed column request leaves the old lists; the entry grids keep their earlier entries
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertTrue(lists.getChildAt(0) == shown);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertEquals(entries("HomePageOne").size(), menu.getAdapter().getItemCount());
        });
    }

    /** A load without banner images hides the banner; a later one with images shows it again. */
    @Test
    public void bannerShowsAgainWhenImagesComeBack() throws Exception {
        View home = openHome();
        BGABanner banner = home.findViewById(R.id.banner);
        SwipeRefreshLayout srl = home.findViewById(R.id.srl);
        JsonObject page = server.data("home").getAsJsonObject("indexPage");
        JsonElement focus = page.get("focusChannel");
        // A channel id with no news gives the banner no images.
        page.addProperty("focusChannel", "no-such-channel");
        try {
            pull(srl);
            waitUntil(() -> banner.getVisibility() == View.GONE);
        } finally {
            page.add("focusChannel", focus);
        }
        pull(srl);
        // The refresh with the restored channel has images again.
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void topBarOpensScannerAndSearch() throws Exception {
        View home = openHome();
        // The right icon opens search and the left opens the scanner; each check reads the next
        // started intent in turn.
        home.findViewById(R.id.iv_topbar_right).performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        home.findViewById(R.id.iv_topbar_left).performClick();
        Intent scan = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
    }

    /** The UI configuration fetched at start-up puts its top image behind the top bar; a change without it clears it. */
    @Test
    public void uiConfigBroadcastSetsAndClearsTheTopImage() throws Exception {
        View home = openHome();
        ImageView background = home.findViewById(R.id.iv_bg);
        // Waits until the config fetched at start-up marks the top image as on and the image view
        // has its drawable.
        waitUntil(() -> UIConfig.Companion.isImgTop() && background.getDrawable() != null);

        Intent change = new Intent("ACTION_UI_CONFIG_CHANGE");
        change.putExtra("IS_DARK", true);
        // IS_IMG_TOP false clears the image, even though the broadcast still carries a URL.
        change.putExtra("IS_IMG_TOP", false);
        change.putExtra("IMG_TOP_URL", server.baseUrl() + "top_bg.png");
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(change);
        // The idle delivers the broadcast to the fragment's receiver before the check.
        ShadowLooper.idleMainLooper();
        assertNull(background.getDrawable());
    }

    // ---- helpers ----

    private View openHome() throws Exception {
        // setup() runs the activity through create, start, resume and visible, which hosts the
        // shared MainFragmentV2 and creates its view.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        View home = MainFragmentV2.getInstance().getView();
        assertNotNull(home);
        BGABanner banner = home.findViewById(R.id.banner);
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        RecyclerView centre = home.findViewById(R.id.rv_center);
        TabLayout columns = home.findViewById(R.id.tablayout);
        // Every test starts only after the banner, both grids and the column tabs all have
        // content.
        waitUntil(() -> banner.getItemCount() > 0 && menu.getAdapter().getItemCount() > 0
                && centre.getAdapter().getItemCount() > 0 && columns.getTabCount() > 0);
        return home;
    }

    private static void pull(SwipeRefreshLayout srl) throws Exception {
        // setRefreshing(true) on its own does not call the listener, so the private mListener is
        // read by reflection and called, the same way a user's pull would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means that row has not been laid out; the message names the position.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<JsonObject> entries(String type) {
        List<JsonObject> list = new ArrayList<>();
        // Copies out the entries for one page type (HomePageOne, HomePageTwo) in the order the
        // data holds them.
        for (JsonElement e : server.data("entries").getAsJsonArray(type)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> columns() {
        List<JsonObject> list = new ArrayList<>();
        // The home data's columns in order, each with colName, channelId and size.
        for (JsonElement e : server.data("home").getAsJsonArray("indexColumns")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The news of a channel (only the focus ones if asked), newest first, as the stand-in's data holds them. */
    private static List<JsonObject> news(String channelId, boolean focusOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("news").getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            // focusOnly keeps only news that has a focus property, whatever its value.
            if (channelId.equals(n.get("channelId").getAsString()) && (!focusOnly || n.has("focus"))) {
                list.add(n);
            }
        }
        // Compares b with a for newest first; pubTime 200 sorts before 100.
        list.sort((a, b) -> Long.compare(b.get("pubTime").getAsLong(), a.get("pubTime").getAsLong()));
        return list;
    }
}
