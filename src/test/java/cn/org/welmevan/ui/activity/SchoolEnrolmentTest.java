/*
 * Runs the workers' university screens, sign-up and "my courses", against the backend, and checks
 * both the screens and the records the backend stores. Users are put in place by saving a UserBo
 * directly; each test uses its own user id so that the records it reads through enrolmentOf are
 * not mixed with those of other tests. Some enrolments are made by calling BigSchoolApiService
 * straight through Retrofit, without the form, to prepare the "my courses" list. The last helpers
 * open the sign-up screen, wait for its loading dialog, fill the form and read back a stored
 * enrolment.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static cn.org.welmevan.ui.activity.WorkerBigSchoolTest.rowText;
import static cn.org.welmevan.ui.activity.WorkerBigSchoolTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.org.welmevan.R;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.UserInfoUtil;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Workers' university enrolment: signing up for a course (ID number check, form, result page, "my
 * courses"), the refusals, cancelling from "my courses", and the signed query maps.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolEnrolmentTest {

    /**
     * An 18-character ID number that the backend's lookup accepts; the refusal test changes only
     * its last character to get one that it rejects.
     */
    private static final String ID_NO = "440104199003071239";
    /**
     * Kept so enrolmentOf can read the enrolments the backend has stored.
     */
    private static StandInServer server;

    @BeforeClass
    public static void standIn() {
        server = StandInServer.ensureStarted();
    }

    @Test
    public void signUpStoresTheEnrolmentShownInMyCourses() throws Exception {
        // User 501 gets the phone "13800000" + 501 = "13800000501", which the form fills in by
        // itself (checked below).
        logIn(501);
        SignUpWorkerBigSchoolActivity activity = openSignUp("3001");
        // an 18-character ID number is looked up: gender and age come back
        fill(activity, "张三", ID_NO, "市第一机床厂");
        waitUntil(() -> text(activity, R.id.gender_edit).length() > 0);
        assertEquals("男", text(activity, R.id.gender_edit));
        // Only checked to be all digits, not a fixed number.
        assertTrue(text(activity, R.id.age_edit).matches("\\d+"));
        assertEquals("13800000501", text(activity, R.id.phone_edit));

        activity.findViewById(R.id.sign_up_btn).performClick();
        // result_text only exists once a sign-up has gone through; the full-course test relies on
        // its absence to see a refusal.
        waitUntil(() -> activity.findViewById(R.id.result_text) != null);
        assertEquals("报名成功！", text(activity, R.id.result_text));
        Map<String, Object> stored = enrolmentOf("501");
        // The intent carried the subject as the string "3001"; the backend stores it as the
        // integer 3001.
        assertEquals(3001, stored.get("subjectId"));
        assertEquals("张三", stored.get("name"));
        assertEquals(ID_NO, stored.get("idNo"));
        assertEquals("市第一机床厂", stored.get("workUnit"));

        activity.findViewById(R.id.to_course_btn).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // and used to build the next screen by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class, next).setup().visible().get();
        RecyclerView list = courses.findViewById(R.id.recycler_view);
        // One row, since user 501 has only the enrolment just made.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("摄影基础", rowText(list, 0, R.id.title_text));
        assertEquals("已报名", rowText(list, 0, R.id.status_text));

        // the next sign-up form is filled from the details given this time, and locked
        SignUpWorkerBigSchoolActivity again = openSignUp("3002");
        // Waits on the name, which is filled by the stored-details request that runs when the
        // screen opens.
        waitUntil(() -> "张三".equals(text(again, R.id.name_edit)));
        assertEquals(ID_NO, text(again, R.id.card_num_edit));
        assertFalse(again.findViewById(R.id.card_num_edit).isEnabled());
    }

    @Test
    public void invalidIdNumberAndFullCourseAreRefused() throws Exception {
        logIn(502);
        // a wrong check digit: the lookup fails, gender and age stay empty and the form is refused
        SignUpWorkerBigSchoolActivity activity = openSignUp("3001");
        fill(activity, "李四", "440104199003071230", "市第二机床厂");
        // Gender never fills when the lookup fails, so the wait is on the loading dialog instead.
        waitUntilLoaded();
        assertEquals("", text(activity, R.id.gender_edit));
        activity.findViewById(R.id.sign_up_btn).performClick();
        // Lets the toast posted by the click be shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("资料填写不完整，请检查！", ShadowToast.getTextOfLatestToast());

        // a full course: the backend's reason in a dialog, the form stays
        SignUpWorkerBigSchoolActivity full = openSignUp("3010");
        fill(full, "李四", ID_NO, "市第二机床厂");
        waitUntil(() -> text(full, R.id.gender_edit).length() > 0);
        full.findViewById(R.id.sign_up_btn).performClick();
        // Requiring confirm_btn tells the reason dialog apart from the loading dialog, which is
        // the latest dialog while the request runs.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该课程名额已满，请选择其他课程", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        assertNull(full.findViewById(R.id.result_text));
        // Neither refused attempt left a record for user 502.
        assertNull(enrolmentOf("502"));
    }

    @Test
    public void cancellingFromMyCourses() throws Exception {
        logIn(503);
        // A direct client for the enrolment API; code 0 is the success answer throughout this
        // class.
        BigSchoolApiService service = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class);
        // Arguments are user id, work unit, subject id, name, ID number and phone.
        assertEquals(0, service.enterSubject("503", "市图书馆", "3002", "王五", "440106198506150025", "13800000503")
                .blockingFirst().code);
        // another user's enrolment is not listed
        assertEquals(0, service.enterSubject("504", "市图书馆", "3003", "赵六", "440103197201013456", "13800000504")
                .blockingFirst().code);

        // Built without extras: the list is that of the stored user, 503.
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("书法入门", rowText(list, 0, R.id.title_text));
        assertEquals("取消报名", rowText(list, 0, R.id.btn));

        // The first press only asks, through a confirmation dialog; nothing is sent until its
        // confirm button.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确定取消报名吗？取消后名额将让给其他学员。",
                ((TextView) confirm.findViewById(R.id.content_text)).getText().toString());
        confirm.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> "已取消".equals(rowText(list, 0, R.id.status_text)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        // The backend's record for the cancelled enrolment now has status 3.
        assertEquals(3, enrolmentOf("503").get("status"));

        // a cancelled course's button opens its page
        assertEquals("查看", rowText(list, 0, R.id.btn));
        // After cancelling, the same button starts H5Activity on the course page with the share
        // button hidden.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").startsWith("http://school.example/school/page/enter.html?id="));
        assertTrue(page.getBooleanExtra("isHideShareBtn", false));
    }

    @Test
    public void unsignedOrTamperedQueriesAreRefused() {
        // Calls the list and user-info endpoints with hand-made query maps to check how the
        // backend treats the "sign" entry.
        BigSchoolApiService service = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("oid", "505");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("currentPage", "1");
        params.put("pageSize", "20");
        // The sign is computed over the other four entries and only then added to the map.
        params.put("sign", ApiSigner.signStrings(params));
        assertEquals(0, service.loadEnterList(params).blockingFirst().code);

        // another user's list under this signature
        params.put("oid", "503");
        assertEquals(401, service.loadEnterList(params).blockingFirst().code);
        assertEquals("sign error", service.loadEnterList(params).blockingFirst().msg);
        // With no sign at all both endpoints answer 401 as well.
        params.remove("sign");
        assertEquals(401, service.loadEnterList(params).blockingFirst().code);
        assertEquals(401, service.loadUserInfo(params).blockingFirst().code);

        Map<String, String> cancel = new HashMap<>();
        cancel.put("appKey", "YOUR_APP_KEY");
        cancel.put("oid", "505");
        cancel.put("id", "1");
        // Signed with id "1", then id is changed to "2", so the sign covers id too and the cancel
        // is refused.
        cancel.put("sign", ApiSigner.signStrings(cancel));
        cancel.put("id", "2");
        assertEquals(401, service.cancelEnter(cancel).blockingFirst().code);
    }

    @Test
    public void withoutAStoredUserTheFormOpensButIsRefused() throws Exception {
        // With no stored user there is no phone to fill in, and the sign-up gets the same refusal
        // toast as an incomplete form.
        UserInfoUtil.clearUser(RuntimeEnvironment.getApplication());
        SignUpWorkerBigSchoolActivity activity = Robolectric.buildActivity(SignUpWorkerBigSchoolActivity.class,
                new Intent().putExtra("subjectId", "3001")).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals("", text(activity, R.id.phone_edit));
        activity.findViewById(R.id.sign_up_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("资料填写不完整，请检查！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileALookupOrTheSignUpIsPending() throws Exception {
        logIn(506);
        List<Throwable> crashes = new ArrayList<>();
        // RxJava hands errors that can no longer reach a subscriber to this handler; collecting
        // them lets the test require that none came from the answers arriving after the screens
        // were gone.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // the ID number lookup answers after the form is gone
            ActivityController<SignUpWorkerBigSchoolActivity> lookup = signUpScreen("3004");
            TextView gender = lookup.get().findViewById(R.id.gender_edit);
            fill(lookup.get(), "钱七", ID_NO, "市邮政局");
            // Destroyed right after filling, before the lookup can answer.
            lookup.pause().stop().destroy();
            // Gives the backend time to answer on its own threads; the idle then runs anything
            // that answer posted to the main thread.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            // The gender field, held from before the destroy, was not filled by the late answer.
            assertEquals("", gender.getText().toString());

            // so does the sign-up
            ActivityController<SignUpWorkerBigSchoolActivity> signUp = signUpScreen("3004");
            fill(signUp.get(), "钱七", ID_NO, "市邮政局");
            // This time the lookup is allowed to finish so that the sign-up can be sent.
            waitUntil(() -> text(signUp.get(), R.id.gender_edit).length() > 0);
            signUp.get().findViewById(R.id.sign_up_btn).performClick();
            signUp.pause().stop().destroy();
            Thread.sleep(1000);
            // its answer no longer reaches the form that was left
            ShadowLooper.idleMainLooper();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Reset even when an assertion fails, so the collecting handler does not stay in place
            // for later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void myCoursesShowTheFirstPageAgainOnReturning() throws Exception {
        logIn(507);
        BigSchoolApiService service = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class);
        // 21 enrolments against a page of 20: the list first shows 20 rows, scrolling to the
        // bottom brings the 21st, and coming back should start again from 20 with the same first
        // row.
        int[] subjects = {3003, 3004, 3005, 3006, 3007, 3008, 3009, 3011, 3012, 3013, 3014, 3016, 3017, 3019,
                3020, 3021, 3022, 3023, 3024, 3025, 3026};
        for (int subject : subjects) {
            assertEquals(0, service.enterSubject("507", "市图书馆", String.valueOf(subject), "孙八",
                    "440106198506150025", "13800000507").blockingFirst().code);
        }
        ActivityController<MyCourseActivity> screen = Robolectric.buildActivity(MyCourseActivity.class).setup().visible();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        String first = rowText(list, 0, R.id.title_text);
        ScrollBottomNestedScrollView scroll = screen.get().findViewById(R.id.scrollView);
        // Lets layout run so the scroll view's child has its real height before scrolling to it.
        ShadowLooper.idleMainLooper();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil(() -> list.getAdapter().getItemCount() == 21);

        // The lifecycle round trip the screen goes through when the user leaves and returns.
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(first, rowText(list, 0, R.id.title_text));
    }

    /**
     * Returns the controller rather than the activity so callers can destroy the screen
     * themselves.
     */
    private static ActivityController<SignUpWorkerBigSchoolActivity> signUpScreen(String subjectId) throws Exception {
        ActivityController<SignUpWorkerBigSchoolActivity> screen = Robolectric.buildActivity(SignUpWorkerBigSchoolActivity.class,
                new Intent().putExtra("subjectId", subjectId)).setup().visible();
        waitUntilLoaded();
        return screen;
    }

    /**
     * The saved user has an id, name and phone but no sign field is set.
     */
    private static void logIn(int userId) {
        UserBo user = new UserBo();
        user.setUserid(userId);
        user.setUserName("user" + userId);
        user.setUserPhone("13800000" + userId);
        UserInfoUtil.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private static SignUpWorkerBigSchoolActivity openSignUp(String subjectId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpWorkerBigSchoolActivity.class)
                .putExtra("subjectId", subjectId);
        SignUpWorkerBigSchoolActivity activity = Robolectric.buildActivity(SignUpWorkerBigSchoolActivity.class, intent)
                .setup().visible().get();
        // the stored details are asked for first (none before a first enrolment)
        waitUntilLoaded();
        return activity;
    }

    /** Until the loading dialog (the details or the ID number lookup) is gone. */
    private static void waitUntilLoaded() throws Exception {
        // Relies on the latest dialog being the loading dialog the sign-up screen shows for its
        // requests.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void fill(SignUpWorkerBigSchoolActivity activity, String name, String idNo, String workUnit) {
        ((EditText) activity.findViewById(R.id.name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.work_unit_edit)).setText(workUnit);
        ((EditText) activity.findViewById(R.id.card_num_edit)).setText(idNo);
    }

    private static Map<String, Object> enrolmentOf(String oid) {
        List<Map<String, Object>> all = server.list("school.enters");
        // The backend's list can be added to from its own threads, so it is read while holding its
        // lock; the first record whose oid matches is returned, or null when none does.
        synchronized (all) {
            for (Map<String, Object> e : all) {
                if (oid.equals(e.get("oid"))) {
                    return e;
                }
            }
        }
        return null;
    }
}
