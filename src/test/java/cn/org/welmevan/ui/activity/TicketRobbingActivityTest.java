package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.adapater.TicketRobbingListAdapter;
import cn.org.welmevan.data.model.response.Ticket;
import cn.org.welmevan.standin.StandInServer;

/**
 * The free-ticket list against the stand-in: the news banner, pages by cursor, keyword search, the three filters,
 * and a ticket opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketRobbingActivityTest {

    @Before
    public void freshLocalBroadcasts() throws Exception {
        // Runs before each test so broadcast state from an earlier test in the process does not
        // leak into this one.
        H5ActivityTest.resetLocalBroadcasts();
    }

    @BeforeClass
    public static void startStandIn() {
        // Static and run once, so the server is up before any activity in this class sends its
        // first request.
        StandInServer.ensureStarted();
    }

    /** Lays the list out scrolled to the position, which binds the rows there. */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // scrollToPosition only records the target. The explicit 480x800 measure and layout below
        // is what binds the rows, and findViewHolderForAdapterPosition returns null for any
        // position that has not been laid out.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static List<Ticket> rows(TicketRobbingActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Reads the adapter's backing ticket list, so the count is the loaded tickets and does not
        // depend on which rows happen to be laid out.
        return ((TicketRobbingListAdapter) rv.getAdapter()).getData();
    }

    /** Opens a filter's popup and picks its row. */
    static void filter(final TicketRobbingActivity activity, final int filterId, int position) throws Exception {
        // the popups exist once the filter choices have loaded
        waitUntil(() -> {
            // The click repeats on every poll: until the filter choices arrive, a click shows no
            // popup, so the loop ends only once the latest popup is actually showing.
            activity.findViewById(filterId).performClick();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The option list inside the popup has to be laid out through row before the holder at
        // that position exists to be clicked.
        row((RecyclerView) pop.getContentView().findViewById(R.id.rvFilter), position).itemView.performClick();
    }

    @Test
    public void bannerListPagesSearchesFiltersAndOpensATicket() throws Exception {
        // the channel catalog the banner is looked up in is saved at start-up
        final SharedPreferences constants = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_constants", Context.MODE_PRIVATE);
        waitUntil(() -> constants.contains("all_channel_ids"));
        final TicketRobbingActivity activity = Robolectric.buildActivity(TicketRobbingActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);

        // the ticket news banner, the first page, then the next one from the last ticket's id
        final BGABanner banner = activity.findViewById(R.id.banner);
        // One banner page, and a height above zero, which shows the banner has been sized for its
        // image.
        waitUntil(() -> banner.getItemCount() == 1 && banner.getLayoutParams().height > 0);
        waitUntil(() -> rows(activity).size() == 30);
        RecyclerView.ViewHolder sold = row(rv, 3);
        // Row 3 is a sold-out ticket: 0 left and 100 taken, and its state label is shown.
        assertEquals("剩余:0  已抢:100", ((TextView) sold.itemView.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals(View.VISIBLE, sold.itemView.findViewById(R.id.tv_state).getVisibility());
        // Binding position 30, just past the 30 loaded tickets, is what brings in the next page;
        // it adds 10, T1031 to T1040 at indexes 30 to 39.
        row(rv, 30);
        waitUntil(() -> rows(activity).size() == 40);
        assertEquals("T1031", rows(activity).get(30).getTId());
        assertEquals("T1040", rows(activity).get(39).getTId());

        // keyword search from the search bar
        activity.findViewById(R.id.ib_search).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("音乐会");
        // the search waits for a 700 ms pause in the typing
        for (int i = 0; i < 20; i++) {
            // Real sleeps do not move the paused main looper's clock, so the delayed search is
            // still pending after these 20 rounds (about 1 s of wall time). The next assert checks
            // that the list is still 40 rows.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(40, rows(activity).size());
        // Moving the looper clock forward by the 700 ms delay fires the pending search.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        waitUntil(() -> rows(activity).size() == 8);
        for (Ticket t : rows(activity)) assertTrue(t.getAName().contains("音乐会"));
        activity.findViewById(R.id.tv_cancel).performClick();
        // Cancelling brings back the first page of 30, not the 40 rows paged in before the search.
        waitUntil(() -> rows(activity).size() == 30);

        // place, then date, then type narrow the list
        filter(activity, R.id.rl_filter_location, 1);
        // Each filter narrows the one before it: place 12, plus date 4, plus type 1 (T1017).
        assertEquals("天河区", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        waitUntil(() -> rows(activity).size() == 12);
        filter(activity, R.id.rl_filter_date, 2);
        assertEquals("2025年7月", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        waitUntil(() -> rows(activity).size() == 4);
        filter(activity, R.id.rl_filter_type, 1);
        assertEquals("音乐会", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        waitUntil(() -> rows(activity).size() == 1 && "T1017".equals(rows(activity).get(0).getTId()));

        // a ticket opens its page
        row(rv, 0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The page address is built from the ticket's tid and passed to H5Activity in the web_url
        // extra.
        assertEquals("http://events.example/nticketapi/ticket.html?tid=T1017", page.getStringExtra("web_url"));
    }

    @Test
    public void ticketCountStepsFromAnEmptyField() throws Exception {
        TicketConfirmActivity confirm = Robolectric.buildActivity(TicketConfirmActivity.class).setup().get();
        EditText num = confirm.findViewById(R.id.et_num);
        // Both buttons treat an empty field as a start value and leave "1", whether stepping down
        // or up.
        num.setText("");
        confirm.findViewById(R.id.minus).performClick();
        assertEquals("1", num.getText().toString());
        num.setText("");
        confirm.findViewById(R.id.add).performClick();
        assertEquals("1", num.getText().toString());
    }
}
