/*
 * Checks ConvenienceServicesActivity and EntryMoreActivity against entries the StandInServer
 * supplies. Each test waits for the asynchronously loaded adapter to reach its expected size,
 * inspects cells through the cell and title helpers, then clicks a cell and reads the started
 * intent from the activity shadow.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.org.welmevan.R;
import cn.org.welmevan.standin.StandInServer;

/**
 * The convenience services grid and the grouped "more entries" screen list their entries from the
 * backend and open them.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    @BeforeClass
    public static void standIn() {
        StandInServer.ensureStarted();
    }

    @Test
    public void convenienceServicesOpenTheirEntries() throws Exception {
        ConvenienceServicesActivity activity = Robolectric.buildActivity(ConvenienceServicesActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Entries arrive from the server after setup returns, so the count is polled; the five
        // entries lay out in a two-column grid.
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("水电缴费", title(cell(rv, 0)));

        // Cell 0 opens a web page with its title passed along, while cell 3 opens a native screen,
        // so entries choose between the two.
        cell(rv, 0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("水电缴费", web.getStringExtra("title"));
        cell(rv, 3).performClick();
        assertEquals(UnionsLiveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreEntriesAreGroupedAndOpen() throws Exception {
        EntryMoreActivity activity = Robolectric.buildActivity(EntryMoreActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The top level lists four rows; row 1 is a group holding its own six-entry grid of four
        // columns, whose first cell opens BigVisionActivity.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        View group = cell(rv, 1);
        assertEquals("职工文化", ((TextView) group.findViewById(R.id.tv_group)).getText().toString());
        RecyclerView grid = group.findViewById(R.id.rv_value);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        View bigVision = cell(grid, 0);
        assertEquals("大视野", title(bigVision));
        bigVision.performClick();
        assertEquals(BigVisionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Idles the main looper first so pending binds run; findViewHolderForAdapterPosition returns
     * null for a position not yet laid out, which would end in a NullPointerException.
     */
    private static View cell(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_title)).getText().toString();
    }
}
