/*
 * Robolectric tests of push handling. With no stored consent the application logs only the push
 * pre-init, and once consent is stored its next onCreate logs the push and analytics start calls
 * instead. PushHelper.INSTANCE.init registers the push agent and installs its click handler. A
 * click on a UMessage, or an intent with a "body" extra given to PushBySystemActivity, starts the
 * screen that the "datas" payload names. Each test reads the screens it started from the shadow
 * application's queue through nextStarted, and reads the SDK start calls from ShadowLog.
 */
package cn.org.welmevan.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.org.welmevan.PushBySystemActivity;
import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.NewsContentActivity;
import cn.org.welmevan.ui.activity.SplashActivity;

/**
 * Push: the SDKs start as the stored consent allows, the app registers for push, and a notification
 * click (through the SDK's click handler or the system channel's activity) opens what its "datas"
 * payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Payload naming an article; routing it must yield a NewsBo whose id is 3001 in the started
     * intent.
     */
    private static final String ARTICLE = "{\"news\":{\"id\":3001,\"type\":0,\"title\":\"劳模工作室开放日第1期：劳模风采交流\"}}";

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        // The returned server is kept for its baseUrl, which the web-link test uses to build a
        // page address.
        server = StandInServer.ensureStarted();
    }

    private static boolean logged(String tag, String start) {
        // Matches by prefix, so a log line that carries more text after the call name still
        // counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private static JSONObject message(String afterOpen, String datas) throws Exception {
        // Builds the message in the shape both click paths read: body.after_open chooses the click
        // action and extra.datas carries the payload as a plain string, so a string that is not
        // JSON can be passed unchanged.
        return new JSONObject().put("body", new JSONObject().put("after_open", afterOpen))
                .put("extra", new JSONObject().put("datas", datas));
    }

    private static Intent nextStarted() {
        // Pops the most recently started activity, or null once none is left; a second call yields
        // the one started before it, which the web-link test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startupRunsOnlyPushPreInitUntilConsentThenTheSdkSet() {
        // Robolectric created the application with no consent stored
        Application app = RuntimeEnvironment.getApplication();
        // At launch only the pre-init runs; the push and analytics start calls wait for consent.
        assertTrue(logged("UMConfigure", "preInit"));
        assertFalse(logged("PushAgent", "onAppStart"));
        assertFalse(logged("Analytics", "init"));

        // Stores consent in the "config" preferences and uses commit rather than apply, so the
        // onCreate that follows reads it.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("acceptv2", true).commit();
        // Cleared so that the asserts below see only the second onCreate's log lines.
        ShadowLog.clear();
        app.onCreate();
        assertFalse(logged("UMConfigure", "preInit"));
        assertTrue(logged("PushAgent", "onAppStart"));
        assertTrue(logged("Analytics", "init"));
    }

    @Test
    public void acceptingConsentRegistersForPush() {
        Application app = RuntimeEnvironment.getApplication();
        // what SplashActivity's accept button does
        PushHelper.INSTANCE.init(app);
        PushAgent agent = PushAgent.getInstance(app);
        // The registration id is checked right after init, with no looper idling, so registration
        // must finish within that call.
        assertFalse(TextUtils.isEmpty(agent.getRegistrationId()));
        assertTrue(agent.getNotificationClickHandler() instanceof PushHelper.NotificationClickHandler);
    }

    @Test
    public void notificationClickOnArticleOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.INSTANCE.init(app);
        // With after_open set to custom, only the screen routed from datas is checked.
        PushAgent.getInstance(app).handleClick(new UMessage(message(UMessage.NOTIFICATION_GO_CUSTOM, ARTICLE)));

        Intent started = nextStarted();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3001, ((NewsBo) started.getSerializableExtra("news_bo")).getId());
        WebView web = Robolectric.buildActivity(NewsContentActivity.class, started).setup().get()
                .findViewById(R.id.news_content_web);
        // The web view gets its URL asynchronously, so this idles the main looper and sleeps 50
        // ms, up to 200 times (about 10 seconds), until a URL has been loaded.
        for (int i = 0; i < 200 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The page address is built from the article id 3001 taken from the payload.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("article/document.do?shId=3001"));
    }

    @Test
    public void notificationClickOnWebLinkOpensH5Activity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.INSTANCE.init(app);
        String page = server.baseUrl() + "h5/index.html";
        // This datas carries url and title instead of a news object; it routes to H5Activity, with
        // both passed as extras.
        String datas = new JSONObject().put("url", page).put("title", "职工服务").toString();
        // "go_app": the SDK opens the app first, then the app routes the payload
        PushAgent.getInstance(app).handleClick(new UMessage(message(UMessage.NOTIFICATION_GO_APP, datas)));

        // The first pop is H5Activity because it was started after SplashActivity.
        Intent started = nextStarted();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra(H5Activity.WEB_URL));
        assertEquals("职工服务", started.getStringExtra(H5Activity.TITLE));
        // the latest start comes first
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void systemChannelClickRoutesTheSameWay() throws Exception {
        // The system channel delivers the whole message as a JSON string in the "body" extra;
        // create() alone runs the routing.
        Intent click = new Intent().putExtra("body", message(UMessage.NOTIFICATION_GO_APP, ARTICLE).toString());
        ActivityController<PushBySystemActivity> controller = Robolectric.buildActivity(PushBySystemActivity.class, click).create();

        Intent started = nextStarted();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3001, ((NewsBo) started.getSerializableExtra("news_bo")).getId());
        // After handing the click on, PushBySystemActivity finishes itself.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void malformedPayloadsOpenTheSplashScreen() throws Exception {
        // a system-channel body that is not JSON
        Robolectric.buildActivity(PushBySystemActivity.class, new Intent().putExtra("body", "not json")).create();
        // A body that fails to parse falls back to SplashActivity.
        Intent started = nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The flag is tested bitwise, so other flags on the intent don't matter.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a click whose "datas" is not JSON: the launcher screen
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.INSTANCE.init(app);
        // "{news:" is cut-off JSON, so parsing datas fails and the click handler opens the
        // launcher screen.
        PushAgent.getInstance(app).handleClick(new UMessage(message(UMessage.NOTIFICATION_GO_CUSTOM, "{news:")));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // This click started exactly one screen, because the queue is empty after one pop.
        assertNull(nextStarted());
    }
}
