/*
 * Holds the helpers shared by the H5Activity tests, along with two tests of the screen itself.
 * open builds the activity through setup from an intent made by page, engine reaches the
 * ShadowStandInWebView behind the activity's MyWebView, and title reads the top bar. Tests poll
 * title with waitUntil because page loads finish asynchronously. resetLocalBroadcasts runs before
 * each test, here and in H5ActionsTest.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.forgetFileProviderRoots;
import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.welmevan.R;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.view.MyWebView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * H5Activity shows a page of the stand-in in H5Fragment's web view: its title in the top bar, back
 * through the web history, close, and share to ShareHelper unless the page hides the button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInWebView.class)
public class H5ActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.ensureStarted();
    }

    /**
     * LocalBroadcastManager is one per process: the top bars of earlier tests' screens, destroyed
     * since, would still get this test's UI config broadcast.
     */
    @Before
    public void freshLocalBroadcasts() throws Exception {
        resetLocalBroadcasts();
    }

    /**
     * Clearing the static mInstance field by reflection makes the next
     * LocalBroadcastManager.getInstance build a fresh manager with no receivers; this depends on
     * that private field's name.
     */
    static void resetLocalBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static H5Activity open(Intent intent) {
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    /**
     * The URL goes in the "web_url" extra, and the loaded URL is later compared against it.
     */
    static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("web_url", url);
    }

    static ShadowStandInWebView engine(H5Activity activity) {
        MyWebView web = activity.findViewById(R.id.h5WebView);
        return Shadow.extract(web.getChildAt(0));
    }

    static String title(H5Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_topbar_title)).getText().toString();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void pageOpensWithTitleWalksBackSharesAndCloses() throws Exception {
        final String index = server.baseUrl() + "h5/index.html";
        final H5Activity activity = open(page(index));
        waitUntil(() -> "工会活动".equals(title(activity)));
        assertEquals(index, engine(activity).getUrl());
        // The close button is hidden on the first page.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_topbar_right_2).getVisibility());

        // share: the page goes to the platform picked in ShareHelper's dialog
        activity.findViewById(R.id.iv_topbar_right).performClick();
        // Item 0 of ShareHelper's platform dialog is picked; ShareSDK's recorded params then hold
        // the page's title and URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Platform.ShareParams shared = last(ShareSDK.getSharedParams());
        assertEquals("工会活动", shared.getTitle());
        assertEquals(index, shared.getUrl());

        // a link opens the next page; that page hides the share button and can be closed
        engine(activity).clickLink("/h5/detail.html");
        waitUntil(() -> "活动详情".equals(title(activity)));
        // Answering the last script the activity evaluated with "true" hides the share button and
        // shows the close button in its place.
        engine(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(View.GONE, activity.findViewById(R.id.iv_topbar_right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_topbar_right_2).getVisibility());

        // back walks the history, then leaves with result 624
        activity.findViewById(R.id.iv_topbar_left).performClick();
        waitUntil(() -> "工会活动".equals(title(activity)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(624, shadowOf(activity).getResultCode());

        // close leaves at once, history or not
        final H5Activity second = open(page(index));
        waitUntil(() -> "工会活动".equals(title(second)));
        engine(second).clickLink("/h5/detail.html");
        waitUntil(() -> "活动详情".equals(title(second)));
        second.findViewById(R.id.iv_topbar_right_2).performClick();
        assertTrue(second.isFinishing());
    }

    /** A page gets the location only once the user allows it, not remembered; a file input without accept types takes any file. */
    @Test
    public void locationIsAskedForAndAFileInputWithoutTypesTakesAnyFile() throws Exception {
        final H5Activity activity = open(page(server.baseUrl() + "h5/index.html"));
        waitUntil(() -> "工会活动".equals(title(activity)));
        WebChromeClient chrome = engine(activity).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // The callback gets nothing until the dialog's positive button is pressed, then allows
        // without retaining, recorded as "true false".
        chrome.onGeolocationPermissionsShowPrompt("http://other.example/", (origin, allow, retain) -> answers.add(allow + " " + retain));
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("true false"), answers);

        // Only getMode and getAcceptTypes carry values here; an empty accept array is the case
        // under test.
        WebChromeClient.FileChooserParams anyFile = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        chrome.onShowFileChooser(null, value -> { }, anyFile);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // with a camera app the photo goes to it through the app's content address, not a file:// one
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // Registering an activity that resolves ACTION_IMAGE_CAPTURE with the default category
        // gives the package manager a camera to find, so the chooser adds a capture intent as its
        // first initial intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        forgetFileProviderRoots();
        chrome.onShowFileChooser(null, value -> { }, anyFile);
        // The first initial intent is the capture one, and its EXTRA_OUTPUT URI is checked for the
        // content scheme.
        Intent photo = ((Intent[]) shadowOf(activity).getNextStartedActivityForResult().intent
                .getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals("content", ((Uri) photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
