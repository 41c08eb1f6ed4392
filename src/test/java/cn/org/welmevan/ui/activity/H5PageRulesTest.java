package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static cn.org.welmevan.ui.activity.H5ActionsTest.signIn;
import static cn.org.welmevan.ui.activity.H5ActivityTest.engine;
import static cn.org.welmevan.ui.activity.H5ActivityTest.last;
import static cn.org.welmevan.ui.activity.H5ActivityTest.open;
import static cn.org.welmevan.ui.activity.H5ActivityTest.page;
import static cn.org.welmevan.ui.activity.H5ActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.UserSignUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The rules H5Fragment loads pages by (the gateway for outside hosts, the signed "mmii" header, the
 * Referer of outlink.do pages), and those of the title and the share button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInWebView.class)
public class H5PageRulesTest {

    private static StandInServer server;

    @Before
    public void freshLocalBroadcasts() throws Exception {
        H5ActivityTest.resetLocalBroadcasts();
    }

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.ensureStarted();
    }

    @Test
    public void outsidePagesGoThroughTheGatewayAndSignedUsersSendTheirToken() throws Exception {
        // not signed in: an outside page goes through redirect/link.do, without the header
        String ticket = "http://events.example/nticketapi/ticket.html?tid=T1001";
        final H5Activity outside = open(page(ticket));
        waitUntil(() -> "交响乐团夏季音乐会（第1场）".equals(title(outside)));
        assertEquals(server.baseUrl() + "redirect/link.do?redirectUrl=" + URLEncoder.encode(ticket, "utf-8"),
                engine(outside).getLastLoadedUrl());
        assertNull(engine(outside).getLastAdditionalHttpHeaders().get("mmii"));

        // signed in: the app's own host is loaded as it is, with the user's token
        UserBo user = signIn(9, "13800000009");
        final H5Activity own = open(page("http://203.0.113.10/h5/detail.html"));
        waitUntil(() -> "活动详情".equals(title(own)));
        assertEquals("http://203.0.113.10/h5/detail.html", engine(own).getLastLoadedUrl());
        assertEquals(UserSignUtil.buildSignedToken(user), engine(own).getLastAdditionalHttpHeaders().get("mmii"));

        // a stored user without a sign is signed out; an outlink.do page gets itself as Referer
        user.setSign(null);
        UserInfoUtil.saveUser(RuntimeEnvironment.getApplication(), user);
        String outlink = "http://203.0.113.10/article/outlink.do?shId=2214";
        H5Activity unsigned = open(page(outlink));
        assertNull(UserInfoUtil.getUser(RuntimeEnvironment.getApplication()));
        assertNull(engine(unsigned).getLastAdditionalHttpHeaders().get("mmii"));
        assertEquals(outlink, engine(unsigned).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void givenTitleStaysAndShareFollowsThePageAndItsLinks() throws Exception {
        final String detail = server.baseUrl() + "h5/detail.html";
        final H5Activity activity = open(page(detail).putExtra("title", "报名").putExtra("isHideShareBtn", true));
        waitUntil(() -> detail.equals(engine(activity).getUrl()) && engine(activity).getLastEvaluatedJavascriptCallback() != null);
        assertEquals("报名", title(activity));
        View share = activity.findViewById(R.id.iv_topbar_right);
        assertEquals(View.GONE, share.getVisibility());

        // the page's script, then its link, decide on the share button
        engine(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(View.VISIBLE, share.getVisibility());
        engine(activity).clickLink("ghapp://action?setShareButtonHidden=true");
        assertEquals(View.GONE, share.getVisibility());

        // a share link's own values win over the page's
        engine(activity).clickLink("ghapp://action?shareAction=true&shareTitle=%E6%8A%A5%E5%90%8D%E9%80%9A%E7%9F%A5");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Platform.ShareParams shared = last(ShareSDK.getSharedParams());
        assertEquals("报名通知", shared.getTitle());
        assertEquals("活动详情", shared.getText());
        assertEquals(detail, shared.getTitleUrl());

        // "about us" shares the about page
        engine(activity).clickLink("ghapp://action?aboutShareAction=true");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(server.baseUrl() + "style/about.html", last(ShareSDK.getSharedParams()).getUrl());
        assertFalse(activity.isFinishing());
    }
}
