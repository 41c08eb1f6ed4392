package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;

/**
 * Workers' university course list: the news banner, the type / school / time filters, loading the
 * next page at the bottom of the scroll view, the top bar's search, and the keyword search whose
 * rows open the course page.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerBigSchoolTest {

    @BeforeClass
    public static void standIn() {
        // Started once for the class, before any activity makes a request.
        StandInServer.ensureStarted();
    }

    @Test
    public void courseListPagesAndFilters() throws Exception {
        // the banner's channel is looked up in the catalog the application saves at start-up
        waitUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_constants", Context.MODE_PRIVATE).contains("all_channel_ids"));
        // visible() attaches the window so the views get real sizes; scrollToBottom depends on
        // that, because it reads the child's height.
        WorkerBigSchoolActivity activity = Robolectric.buildActivity(WorkerBigSchoolActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BGABanner banner = activity.findViewById(R.id.banner);
        // The first page is 20 courses, and the banner is made visible only once its news has
        // loaded.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && banner.getVisibility() == View.VISIBLE);
        assertTrue(banner.getItemCount() > 0);
        assertEquals("摄影基础", rowText(list, 0, R.id.title_text));

        // the bottom of the scroll view loads page 2 (the last 6 of 26); a short page ends the paging
        ScrollBottomNestedScrollView scroll = activity.findViewById(R.id.scrollView);
        // A second scroll after the short page must not change the count. The 300 ms sleep and the
        // idle give any stray request time to land before the check.
        scrollToBottom(scroll);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("没有更多", text(activity, R.id.load_more_default_footer_text_view));
        scrollToBottom(scroll);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(26, list.getAdapter().getItemCount());

        // Each option index maps to the label checked below: type 1 is 职业技能, school 2 is 西区校区, and
        // time 3 is 秋季班.
        pick(activity, R.id.type_choose_layout, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        pick(activity, R.id.school_choose_layout, 2);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        pick(activity, R.id.date_choose_layout, 3);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("职业技能", text(activity, R.id.type_text));
        assertEquals("西区校区", text(activity, R.id.school_text));
        assertEquals("秋季班", text(activity, R.id.date_text));
        assertEquals("公文写作", rowText(list, 0, R.id.title_text));

        // "all" (the first option) drops the type filter again
        pick(activity, R.id.type_choose_layout, 0);
        // Only the type filter is cleared; school and time still apply, so the count returns to
        // the 3 seen after the school pick.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("全部类型", text(activity, R.id.type_text));

        // the top bar's search action opens the search screen
        activity.findViewById(R.id.iv_topbar_right).performClick();
        assertEquals(WorkerBigSchoolSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchByKeywordAndOpenCoursePage() throws Exception {
        WorkerBigSchoolSearchActivity activity = Robolectric.buildActivity(WorkerBigSchoolSearchActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The search screen shows its first 20 courses before anything is typed.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("摄影");
        // the search waits for a 300 ms pause in the typing
        for (int i = 0; i < 20; i++) {
            // Sleeping does not advance the paused looper's clock, so after about 1 s of wall time
            // the 300 ms search is still pending and the list stays at 20.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(20, list.getAdapter().getItemCount());
        waitUntil(() -> {
            // The clock moves 300 ms on each poll, because the response arrives off the main
            // thread and may come only after the first move.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 2;
        });
        assertEquals("摄影基础", rowText(list, 0, R.id.title_text));
        assertEquals("手机摄影", rowText(list, 1, R.id.title_text));
        // Row 1 shows a quota of 50 with 48 signed up.
        assertEquals("名额:50  已报名:48", rowText(list, 1, R.id.num_text));
        // The clean icon shows while the search field holds text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_clean).getVisibility());

        // rowText has already laid out the list, so the holder for position 0 exists.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://school.example/school/page/subject.html?id=3001", page.getStringExtra("web_url"));
    }

    /** Opens a filter popup and taps one of its options (0 is "all"). */
    private static void pick(Activity activity, int chooseLayout, int position) throws Exception {
        // The idle lets the click's posted work show the popup before it is looked up.
        activity.findViewById(chooseLayout).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recycler_view);
        // Each filter has four options: "all" at 0, then three choices.
        waitUntil(() -> options.getAdapter().getItemCount() == 4);
        layOut(options);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Picking an option dismisses the popup.
        assertTrue(!popup.isShowing());
    }

    private static void scrollToBottom(ScrollBottomNestedScrollView scroll) {
        ShadowLooper.idleMainLooper();
        // Scrolling to the child's full height reaches the bottom, which starts the next-page
        // request. The idle before settles pending layout, and the idle after delivers the
        // scroll's callbacks.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ShadowLooper.idleMainLooper();
    }

    static String rowText(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        // Lays out only when the holder is missing, so a list already laid out keeps its
        // positions.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            layOut(list);
        }
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void layOut(RecyclerView list) {
        // Exact width with AT_MOST 4000 height lets the list measure to its content, then lays it
        // out at that height. Every row that fits in 4000 px gets bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
