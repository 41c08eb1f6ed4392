package cn.org.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import cn.org.welmevan.data.model.UIConfig;
import cn.org.welmevan.standin.StandInServer;

/**
 * GzTradeunionApplication.onCreate (the manifest's application, created by Robolectric before
 * each test) against the stand-in: the channel catalog is saved and the UI configuration applied.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.ensureStarted();
    }

    @Test
    public void startupSavesChannelCatalogAndBroadcastsUiConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GzTradeunionApplication);
        final Intent[] received = new Intent[1];
        // The receiver is registered only after the Application exists, so it only catches a
        // broadcast sent later, from work posted back to the main looper. It keeps the last intent
        // in a one-slot array because the anonymous class can only capture effectively final
        // locals.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("ACTION_UI_CONFIG_CHANGE"));
        SharedPreferences prefs = app.getSharedPreferences("sp_constants", Context.MODE_PRIVATE);

        // Up to 200 rounds of 50 ms, about 10 seconds. Each round runs whatever background work
        // has posted to the main looper. The loop stops as soon as both the intent and the catalog
        // key are present.
        for (int i = 0; i < 200 && (received[0] == null || !prefs.contains("all_channel_ids")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        Map<String, String> catalog = new Gson().fromJson(prefs.getString("all_channel_ids", null),
                new TypeToken<Map<String, String>>() { }.getType());
        assertEquals("1003", catalog.get("抢票快讯"));
        assertEquals(server.data("startup").getAsJsonObject("catalog").size(), catalog.size());

        String topUrl = server.baseUrl() + "top_bg.png";
        // The defaults are the opposite of the expected values, so a missing extra also fails; the
        // same holds for IS_IMG_TOP below.
        assertFalse(received[0].getBooleanExtra("IS_DARK", true));
        assertTrue(received[0].getBooleanExtra("IS_IMG_TOP", false));
        assertEquals(topUrl, received[0].getStringExtra("IMG_TOP_URL"));
        assertTrue(UIConfig.Companion.isImgTop());
        assertFalse(UIConfig.Companion.getDarkMode());
        assertEquals(topUrl, UIConfig.Companion.getImgTopUrl());
    }
}
