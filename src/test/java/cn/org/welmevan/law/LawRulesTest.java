package cn.org.welmevan.law;

import static cn.org.welmevan.ScreenTestSupport.enableClicks;
import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static cn.org.welmevan.law.LawScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.data.model.LawTab;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.AddLawConsultActivity;
import cn.org.welmevan.ui.activity.LawConsultActivity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.MyLawConsultDetailActivity;
import cn.org.welmevan.ui.fragment.law.LawIconTabListFragment;
import cn.org.welmevan.util.UserInfoUtil;

/**
 * The rules the consultation jobs rest on: the library's sections (cached once fetched, else the
 * built-in ones), the form's required fields and sign-in, and the detail of another user's consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class LawRulesTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.ensureStarted();
    }

    @Before
    public void takeClicks() throws Exception {
        enableClicks();
    }

    @Test
    public void formWantsTitleNameAndPhoneInTurnThenASignedInUser() {
        UserInfoUtil.clearUser(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();
        View submit = activity.findViewById(R.id.submit);
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入咨询主题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.consult_title)).setText("工伤认定");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写联系人姓名以便联系", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name)).setText("李华");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写联系人手机号以便联系", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the question itself may stay empty; without a signed-in user the login screen opens
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000002");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void librarySectionsComeFromTheBackendOnceFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(LawTab.readLibCache(app));
        // the first visit shows the built-in sections and fetches the backend's into the cache
        Robolectric.buildActivity(LawConsultActivity.class).setup();
        waitFor("cached sections", () -> LawTab.readLibCache(app) != null);
        List<LawTab> cached = LawTab.readLibCache(app);
        assertEquals(LawTab.getLawTabData().size(), cached.size());
        // the next visit shows the backend's sections
        LawConsultActivity activity = Robolectric.buildActivity(LawConsultActivity.class).setup().get();
        LawTab second = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")
                .getArguments().getParcelable(LawIconTabListFragment.TAB_KEY);
        assertEquals("8103", second.getSubSection().get(1).getIdentifier());
    }

    @Test
    public void anotherUsersConsultationIsNotShown() throws Exception {
        signIn(8002);
        LawConsultBo someoneElses = new LawConsultBo();
        someoneElses.id = 8901;
        MyLawConsultDetailActivity detail = Robolectric.buildActivity(MyLawConsultDetailActivity.class,
                new Intent().putExtra("consult", someoneElses)).setup().get();
        waitFor("refusal", () -> "no such consultation".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
        assertEquals("", ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
