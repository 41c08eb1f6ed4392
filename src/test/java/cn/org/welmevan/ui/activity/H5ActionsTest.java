package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static cn.org.welmevan.ui.activity.H5ActivityTest.engine;
import static cn.org.welmevan.ui.activity.H5ActivityTest.open;
import static cn.org.welmevan.ui.activity.H5ActivityTest.page;
import static cn.org.welmevan.ui.activity.H5ActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.data.model.MyCourse;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.RetrofitClient;

import cn.org.welmevan.data.model.RealNameInfo;
import cn.org.welmevan.data.model.UserBo;
import com.google.gson.Gson;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.util.SignUtil;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.UserSignUtil;

/**
 * The page's ghapp://action links, as H5Fragment's web view client receives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInWebView.class)
public class H5ActionsTest {

    private static StandInServer server;

    @Before
    public void freshLocalBroadcasts() throws Exception {
        H5ActivityTest.resetLocalBroadcasts();
    }

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.ensureStarted();
    }

    /**
     * The sign is the MD5 of the phone, a colon and the user id, so for user 7 the hashed text is
     * its phone followed by ":7"; saving the user is what makes later actions treat the app as
     * signed in.
     */
    static UserBo signIn(int userid, String phone) {
        UserBo user = new UserBo();
        user.setUserid(userid);
        user.setUserPhone(phone);
        user.setSign(SignUtil.md5(phone + ":" + userid));
        UserInfoUtil.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /**
     * Null when nothing was started, so a comparison with an expected component fails as an
     * assertion instead of throwing.
     */
    static ComponentName started(ShadowActivity activity) {
        Intent next = activity.getNextStartedActivity();
        return next == null ? null : next.getComponent();
    }

    static ComponentName of(Class<? extends Activity> cls) {
        return new ComponentName(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void loginThenCallbackAndTheScreensThePageOpens() throws Exception {
        final H5Activity activity = open(page(server.baseUrl() + "h5/index.html"));
        waitUntil(() -> "工会活动".equals(title(activity)));
        ShadowActivity shadow = shadowOf(activity);

        // not signed in: user info waits behind the login screen
        engine(activity).clickLink("ghapp://action?openUserInfo=true");
        // With no saved user the action opens LoginActivity and carries the intended
        // UserInfoActivity intent in its "intent" extra.
        Intent login = shadow.getNextStartedActivity();
        assertEquals(of(LoginActivity.class), login.getComponent());
        assertEquals(of(UserInfoActivity.class), ((Intent) login.getParcelableExtra("intent")).getComponent());

        // login, then the callback page opens with the signed user header
        engine(activity).clickLink("ghapp://action?login=true&callbackUrl="
                + server.baseUrl() + "h5/detail.html");
        // The login action starts LoginActivity for a result with request code 12001. The user is
        // saved before RESULT_OK is delivered, so the callback page loads with that user's signed
        // token in the mmii header.
        ShadowActivity.IntentForResult forLogin = shadow.getNextStartedActivityForResult();
        assertEquals(of(LoginActivity.class), forLogin.intent.getComponent());
        assertEquals(12001, forLogin.requestCode);
        UserBo user = signIn(7, "13800000007");
        shadow.receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        waitUntil(() -> "活动详情".equals(title(activity)));
        assertEquals(UserSignUtil.buildSignedToken(user), engine(activity).getLastAdditionalHttpHeaders().get("mmii"));

        // signed in: the screens the page asks for
        engine(activity).clickLink("ghapp://action?schoolSubmit=true&subjectId=12");
        Intent signUp = shadow.getNextStartedActivity();
        assertEquals(of(SignUpWorkerBigSchoolActivity.class), signUp.getComponent());
        // Query values reach the started screen as string extras, so subjectId 12 arrives as "12".
        assertEquals("12", signUp.getStringExtra("subjectId"));
        engine(activity).clickLink("ghapp://action?openQrcodeScanner=true");
        assertEquals(of(QRCodeScanActivity.class), started(shadow));
        engine(activity).clickLink("ghapp://action?openSchoolHome=true");
        assertEquals(of(WorkerBigSchoolActivity.class), started(shadow));
        engine(activity).clickLink("ghapp://action?openTicketList=true");
        assertEquals(of(TicketRobbingActivity.class), started(shadow));
        engine(activity).clickLink("ghapp://action?openUserInfo=true");
        assertEquals(of(UserInfoActivity.class), started(shadow));

        // and back out of the page
        engine(activity).clickLink("ghapp://action?navigationBack=true");
        assertTrue(activity.isFinishing());
    }

    /** Back from the user info screen the callback page opens once; a later resume stays on the page shown. */
    @Test
    public void userInfoCallbackOpensOnceOnReturn() throws Exception {
        UserBo user = signIn(9, "13800000009");
        // Attaching real-name info with userStatus "2" and saving again stores the user with it;
        // signIn alone saved it without.
        user.setRealNameInfo(new Gson().fromJson("{\"userStatus\":\"2\"}", RealNameInfo.class));
        UserInfoUtil.saveUser(RuntimeEnvironment.getApplication(), user);
        ActivityController<H5Activity> controller =
                Robolectric.buildActivity(H5Activity.class, page(server.baseUrl() + "h5/index.html")).setup();
        final H5Activity activity = controller.get();
        waitUntil(() -> "工会活动".equals(title(activity)));
        // Signed in, the action opens UserInfoActivity at once, and the callbackUrl is held until
        // the activity resumes.
        engine(activity).clickLink("ghapp://action?openUserInfo=true&callbackUrl=" + server.baseUrl() + "h5/detail.html");
        assertEquals(of(UserInfoActivity.class), started(shadowOf(activity)));
        // A pause and resume stands for coming back from the user info screen; the callback page
        // then loads.
        controller.pause().resume();
        waitUntil(() -> "活动详情".equals(title(activity)));
        engine(activity).clickLink("/h5/index.html");
        waitUntil(() -> "工会活动".equals(title(activity)));
        // A second return must not load the callback again: the URL stays on the index page
        // navigated to in between.
        controller.pause().resume();
        assertEquals(server.baseUrl() + "h5/index.html", engine(activity).getUrl());
    }

    /** The user's first enrolment, from the workers' university backend. */
    static MyCourse firstCourse(int userid) {
        // The sign entry is computed before put stores it, so the signature covers only the other
        // four parameters.
        Map<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(userid));
        params.put("appKey", "YOUR_APP_KEY");
        params.put("currentPage", "1");
        params.put("pageSize", "20");
        params.put("sign", ApiSigner.signStrings(params));
        // blockingFirst waits for the first response, and get(0) throws when the user has no
        // enrolment.
        return RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class)
                .loadEnterList(params).blockingFirst().data.get(0);
    }

    @Test
    public void aCourseSignedUpForIsCancelledFromItsPage() throws Exception {
        signIn(8, "13800000008");
        BigSchoolApiService school = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class);
        // Code 0 from enterSubject is taken as a successful enrolment of user 8, which firstCourse
        // then reads back.
        assertEquals(0, school.enterSubject("8", "机械厂", "3001", "张三", "11010519491231002X", "13800000008")
                .blockingFirst().code);
        final MyCourse course = firstCourse(8);

        final H5Activity activity = open(page(course.viewLink));
        waitUntil(() -> course.subjectName.equals(title(activity)));
        engine(activity).clickLink("ghapp://action?schoolCancel=true&id=" + course.id);
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // A cancellation shows its toast and reloads the page exactly once; the backend then
        // reports the course's new status text.
        assertEquals(1, engine(activity).getReloadInvocations());
        assertEquals("已取消", firstCourse(8).statusMsg);
    }
}
