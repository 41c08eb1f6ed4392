/*
 * Each test builds a plain activity, uses it only as the context that launches, and reads the
 * resulting intents back from its Robolectric shadow.
 */
package cn.org.welmevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.org.welmevan.data.model.DynamicEntryBo;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.MatrixContentActivity;

/**
 * The entry router: a web address opens in H5Activity under the entry's title (a server path
 * made absolute), a ghapp://action?openPage= address opens that screen of the app with the other
 * parameters as its extras, and anything else opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDynamicEntryTest {

    @Test
    public void entryOpensItsTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        open(activity, "{\"title\":\"水电缴费\",\"url\":\"pages/service.html?item=bill\"}");
        // getNextStartedActivity takes the oldest recorded intent, so each check consumes the
        // intent started by the open call just before it.
        Intent web = shadow.getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        // The expected address is a plain concatenation, so the router adds no separator between
        // the API server base and the relative path.
        assertEquals(ServerConfig.getApiServer() + "pages/service.html?item=bill", web.getStringExtra("web_url"));
        assertEquals("水电缴费", web.getStringExtra("title"));

        open(activity, "{\"title\":\"外链\",\"url\":\"http://portal.example/pages/entry.html\"}");
        // An address that already has a scheme is passed through unchanged.
        assertEquals("http://portal.example/pages/entry.html", shadow.getNextStartedActivity().getStringExtra("web_url"));

        open(activity, "{\"title\":\"东区总工会\",\"url\":\"ghapp://action?openPage=MatrixContentActivity"
                + "&pagerTitle=东区总工会&pagerCode=DQ\"}");
        Intent screen = shadow.getNextStartedActivity();
        assertEquals(MatrixContentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("东区总工会", screen.getStringExtra(MatrixContentActivity.PAGER_TITLE));
        assertEquals("DQ", screen.getStringExtra(MatrixContentActivity.PAGER_CODE));
        // openPage only picks the target screen and is not copied as an extra. The other query
        // parameters arrive under their own names, which the screen's constants must match.
        assertNull(screen.getStringExtra("openPage"));
    }

    @Test
    public void entryWithoutTargetOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Covers a null entry, an entry with no url, an unknown class, a nested class that is not
        // a screen, and a ghapp address without openPage. None of these calls may throw.
        ActivityManager.getInstance().openDynamicEntry(activity, null);
        open(activity, "{\"title\":\"分割线\",\"type\":6099}");
        open(activity, "{\"title\":\"无此页面\",\"url\":\"ghapp://action?openPage=NoSuchActivity\"}");
        open(activity, "{\"title\":\"不是页面\",\"url\":\"ghapp://action?openPage=MatrixContentActivity$Companion\"}");
        open(activity, "{\"title\":\"无页面名\",\"url\":\"ghapp://action?openTicketList=true\"}");
        // One check covers all five calls, since an intent started by any of them would still be
        // waiting in the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void open(Activity activity, String json) {
        ActivityManager.getInstance().openDynamicEntry(activity, new Gson().fromJson(json, DynamicEntryBo.class));
    }
}
