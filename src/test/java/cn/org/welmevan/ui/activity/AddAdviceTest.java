/*
 * Drives AddAdviceActivity under Robolectric against the StandInServer's feedback collection.
 * Tests build a fresh activity and work it through two helpers: fill, which sets its four text
 * fields, and pickType, which opens the type popup and clicks a row of its RecyclerView. Results
 * are read back from the server's list, the toast shadow and the activity's finishing state. The
 * server is started once for the class, so stored feedback accumulates across tests and the
 * feedback counts are taken relative to the size read at the test's start.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.org.welmevan.R;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.view.SelectListPopup;

/**
 * Feedback: the filled form is submitted and stored, and the screen closes; a form with an empty
 * field is refused before anything is sent; the type list shows the items it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAdviceTest {

    private static StandInServer server;

    @BeforeClass
    public static void standIn() {
        server = StandInServer.ensureStarted();
    }

    @Test
    public void feedbackIsSubmittedAndStored() throws Exception {
        // The size check after submission reads this same object again, so the test relies on list
        // returning the server's live collection rather than a copy.
        List<Map<String, Object>> stored = server.list("feedback");
        int before = stored.size();
        AddAdviceActivity activity = Robolectric.buildActivity(AddAdviceActivity.class).setup().get();
        fill(activity, "食堂建议", "希望延长食堂开放时间", "张三", "13800138000");
        pickType(activity, 2);

        activity.findViewById(R.id.submit).performClick();
        // Submission completes asynchronously; the activity finishing is the success signal, and
        // waitUntil blocks until it happens.
        waitUntil(activity::isFinishing);
        assertEquals(before + 1, stored.size());
        Map<String, Object> feedback = stored.get(before);
        assertEquals("希望延长食堂开放时间", feedback.get("comment"));
        assertEquals("食堂建议", feedback.get("title"));
        // Picking adapter position 2 is expected to store type 1, so the stored value is not the
        // row position itself.
        assertEquals(1, feedback.get("type"));
        assertEquals("13800138000", feedback.get("phone"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteFormIsRefused() throws InterruptedException {
        int before = server.list("feedback").size();
        AddAdviceActivity activity = Robolectric.buildActivity(AddAdviceActivity.class).setup().get();
        pickType(activity, 1);
        fill(activity, "食堂建议", "", "张三", "13800138000");
        activity.findViewById(R.id.submit).performClick();
        // Runs the posted main-thread work so the refusal toast has been shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // the phone number needs 11 characters
        fill(activity, "食堂建议", "希望延长食堂开放时间", "张三", "1380013800");
        activity.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        // The pause between two idles leaves time for any background request the second click
        // might have started to post back, so the unchanged count and the unfinished activity mean
        // something.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(before, server.list("feedback").size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void typeListGivenNewItemsShowsThemFromTheFirst() {
        AddAdviceActivity activity = Robolectric.buildActivity(AddAdviceActivity.class).setup().get();
        pickType(activity, 2);
        // The popup opened by pickType is reused: replacing its items with one entry should reset
        // the selection to index 0 even though position 2 was chosen before.
        SelectListPopup popup = (SelectListPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.setItems(new String[]{"其他"});
        popup.showAsDropDown(activity.findViewById(R.id.select_type));
        ShadowLooper.idleMainLooper();
        RecyclerView types = popup.getContentView().findViewById(R.id.recycler_view);
        // Robolectric runs no layout pass on its own; laying out into a 600 by 1000 area makes the
        // RecyclerView create its view holders, without which the child count would be zero.
        types.measure(0, 0);
        types.layout(0, 0, 600, 1000);
        assertEquals(1, types.getChildCount());
        assertEquals("其他", ((TextView) types.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(0, popup.getSelectedIndex());
    }

    /**
     * The position must fall inside the laid-out area, or findViewHolderForAdapterPosition returns
     * null and the click throws a NullPointerException.
     */
    private static void pickType(AddAdviceActivity activity, int position) {
        activity.findViewById(R.id.select_type).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.recycler_view);
        types.measure(0, 0);
        types.layout(0, 0, 600, 1000);
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void fill(AddAdviceActivity activity, String title, String content, String name, String phone) {
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        ((EditText) activity.findViewById(R.id.content)).setText(content);
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
    }
}
