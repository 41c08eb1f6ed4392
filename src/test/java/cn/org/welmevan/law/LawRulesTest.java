package cn.org.welmevan.law;

import static cn.org.welmevan.ScreenTestSupport.enableClicks;
import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static cn.org.welmevan.law.LawScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.org.welmevan.law.LawScreensTest.rows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.data.model.LawTab;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.SimplePic;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.AddLawConsultActivity;
import cn.org.welmevan.ui.activity.LawConsultActivity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.MyLawConsultDetailActivity;
import cn.org.welmevan.ui.fragment.law.LawIconTabListFragment;
import cn.org.welmevan.ui.view.TapeView;
import cn.org.welmevan.util.UserInfoUtil;

/**
 * The rules the consultation screens rest on: the library's sections (cached once fetched, else the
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
        // Makes sure no user is signed in, which the last submit in this test relies on to reach
        // the login screen.
        UserInfoUtil.clearUser(RuntimeEnvironment.getApplication());
        // The microphone permission is granted before the form is built, as in every test here
        // that builds this form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();
        View submit = activity.findViewById(R.id.submit);
        // Each submit is followed by idling the main looper so that its toast is posted before it
        // is read. The fields are filled one at a time, so each toast names the first empty
        // required field: title, then name, then phone.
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
        // A submit that fails validation starts no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the question itself may stay empty; without a signed-in user the login screen opens
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000002");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        // Once the three required fields are filled, the sign-in check is what stops the submit.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The form is not finished when it sends the user to log in.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void librarySectionsComeFromTheBackendOnceFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Application has no cached sections yet, which is the starting point this test
        // needs.
        assertNull(LawTab.readLibCache(app));
        // the first visit shows the built-in sections and fetches the backend's into the cache
        Robolectric.buildActivity(LawConsultActivity.class).setup();
        // The fetch completes in the background, so the test waits for the cache instead of
        // reading it right away.
        waitFor("cached sections", () -> LawTab.readLibCache(app) != null);
        List<LawTab> cached = LawTab.readLibCache(app);
        assertEquals(LawTab.getLawTabData().size(), cached.size());
        // the next visit shows the backend's sections
        LawConsultActivity activity = Robolectric.buildActivity(LawConsultActivity.class).setup().get();
        // page finds the second page's fragment by its pager tag, and the fragment's arguments
        // carry the LawTab it shows under TAB_KEY.
        LawTab second = LawScreensTest.page(activity, 1).getArguments().getParcelable(LawIconTabListFragment.TAB_KEY);
        // This identifier comes from the cached backend data, so it shows the second visit read
        // the cache.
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
        // After the refusal the loading layer is hidden and the title stays empty: no part of the
        // consultation is filled in.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
        assertEquals("", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void deletingFromAFullPictureGridLeavesOneAddTile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted too, because this test goes through the picture grid.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pic_grid);
        // At first the grid holds only the add tile at position 0. It is clicked, and then album
        // results are delivered straight to the form fragment with request code 1101.
        waitFor("add tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        File picture = new File(app.getCacheDir(), "grid.png");
        // An empty file is enough because only its Uri is passed on; all seven results point at
        // the same file.
        picture.createNewFile();
        // seven pictures from the album, then the first one deleted
        for (int i = 0; i < 7; i++) {
            form.onActivityResult(1101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        // Seven pictures plus the add tile make 8 items.
        assertEquals(8, grid.getAdapter().getItemCount());
        waitFor("pictures laid out", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del_pic).performClick();
        List<?> entries = rows(grid);
        // Deleting the first picture leaves 7 entries: six pictures followed by exactly one add
        // tile at the end, checked position by position.
        assertEquals(7, entries.size());
        for (int i = 0; i < 6; i++) {
            assertFalse(((SimplePic) entries.get(i)).isAdd);
        }
        assertTrue(((SimplePic) entries.get(6)).isAdd);
    }

    @Test
    public void aFailedUploadIsNotSubmittedWithoutItsFile() throws Exception {
        // A user is signed in so the submit gets past the sign-in check and reaches the upload.
        signIn(8003);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();
        // a voice note that recorded nothing: its upload is refused
        activity.findViewById(R.id.start_tape).performClick();
        activity.findViewById(R.id.finish).performClick();
        new File(((TapeView) activity.findViewById(R.id.tape_view)).getFilePath()).createNewFile();
        ((EditText) activity.findViewById(R.id.consult_title)).setText("工伤认定");
        ((EditText) activity.findViewById(R.id.name)).setText("李华");
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000002");
        activity.findViewById(R.id.submit).performClick();
        waitFor("refusal", () -> "no file".equals(ShadowToast.getTextOfLatestToast()));
        // The test waits and idles the main looper again so that any later step, such as a success
        // toast or finishing the form, would have happened by now. The form must still be open,
        // and the refusal must still be the latest toast.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals("no file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedSectionsWithoutSubSectionsOrWithManyPages() throws Exception {
        // The library looks up its section lists in the channel catalog saved at startup, so the
        // test waits for it before seeding the cache.
        waitFor("catalog", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_constants", Context.MODE_PRIVATE).contains("all_channel_ids"));
        // Seeds the cache with two sections: one with a single sub-section and one with an empty
        // subSection list. The activity then reads these in place of the built-in sections.
        LawTab.saveLibCache("[{\"title\":\"要闻类\",\"subSection\":[{\"title\":\"要闻\",\"symbol\":\"要\"}]},"
                + "{\"title\":\"空栏目\",\"subSection\":[]}]", RuntimeEnvironment.getApplication());
        // a section without sub-sections opens with an empty list
        LawConsultActivity activity = Robolectric.buildActivity(LawConsultActivity.class).setup().get();
        RecyclerView empty = LawScreensTest.page(activity, 1).getView().findViewById(R.id.bottom_list);
        // Page 1 is the second cached section, which has no sub-sections, so its list adapter
        // holds nothing.
        assertEquals(0, empty.getAdapter().getItemCount());

        // paged on to the third page, a tap on the selected sub-section shows its first page again
        View page = LawScreensTest.page(activity, 0).getView();
        RecyclerView list = page.findViewById(R.id.bottom_list);
        // Pages hold 10 rows each. Scrolling past the last row loads the next page, so after pages
        // 2 and 3 the list holds 20 and then 30 rows.
        waitFor("first page", () -> rows(list).size() == 10);
        String first = ((NewsBo) rows(list).get(0)).getTitle();
        for (int pages = 2; pages <= 3; pages++) {
            // Copied into an effectively final local so the lambda can use it; pages changes each
            // round.
            int size = pages * 10;
            list.scrollToPosition(rows(list).size());
            waitFor("page " + pages, () -> rows(list).size() == size);
        }
        RecyclerView icons = page.findViewById(R.id.center_list);
        waitFor("icon tab", () -> icons.findViewHolderForAdapterPosition(0) != null);
        // Tapping the already selected first icon tab reloads that sub-section from its first
        // page, bringing the list back to 10 rows with the same first title.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("first page again", () -> rows(list).size() == 10);
        // The test waits and idles again so that a late extra page, if one arrived, would change
        // the count.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(10, rows(list).size());
        assertEquals(first, ((NewsBo) rows(list).get(0)).getTitle());
    }

    @Test
    public void tabBarSlidesByItsHeightAndPagesSurviveRecreation() throws Exception {
        // visible() attaches the window, so the views are laid out and the tab bar has a real
        // height.
        ActivityController<LawConsultActivity> controller = Robolectric.buildActivity(LawConsultActivity.class).setup().visible();
        ShadowLooper.idleMainLooper();
        LawConsultActivity activity = controller.get();
        View tabs = activity.findViewById(R.id.tab_layout);
        assertTrue(tabs.getHeight() > 0);
        LayoutTransition transition = ((LinearLayout) activity.findViewById(R.id.root)).getLayoutTransition();
        // The root's DISAPPEARING animator is cloned and run on a throwaway view, so the real
        // transition is left untouched. At its full duration the translation must be minus the tab
        // bar's height; for example, a 48 px bar ends at -48, within half a pixel.
        ObjectAnimator out = (ObjectAnimator) transition.getAnimator(LayoutTransition.DISAPPEARING).clone();
        View probe = new View(activity);
        out.setTarget(probe);
        out.setCurrentPlayTime(out.getDuration());
        assertEquals(-tabs.getHeight(), probe.getTranslationY(), 0.5f);

        // recreated (e.g. on rotation), the library shows its pages again
        controller.recreate();
        ShadowLooper.idleMainLooper();
        LawConsultActivity again = controller.get();
        ViewPager pager = again.findViewById(R.id.viewPager);
        // After recreation the pager again has all 7 sections, and the first section's list
        // reloads its 3 rows.
        assertEquals(7, pager.getAdapter().getCount());
        waitFor("pages", () -> pager.getChildCount() > 0);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.bottom_list);
        waitFor("first list", () -> rows(list).size() == 3);
    }
}
