package cn.org.welmevan.law;

import static cn.org.welmevan.ScreenTestSupport.enableClicks;
import static cn.org.welmevan.ScreenTestSupport.forgetFileProviderRoots;
import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.LawConsultBo;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.SimplePic;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.AddLawConsultActivity;
import cn.org.welmevan.ui.activity.LawConsultActivity;
import cn.org.welmevan.ui.activity.MyLawConsultActivity;
import cn.org.welmevan.ui.activity.MyLawConsultDetailActivity;
import cn.org.welmevan.ui.activity.NewsContentActivity;
import cn.org.welmevan.ui.view.TapeView;
import cn.org.welmevan.util.UserInfoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The legal consultation screens against the backend stand-in: the law library, a new consultation
 * with a picture and a voice note, and my consultations with their replies.
 */
@RunWith(RobolectricTestRunner.class)
public class LawScreensTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.ensureStarted();
    }

    @Before
    public void takeClicks() throws Exception {
        enableClicks();
    }

    static void signIn(int userId) {
        UserBo user = new UserBo();
        user.setUserid(userId);
        user.setUserPhone("13800000000");
        user.setUserName("tester");
        UserInfoUtil.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Returns the adapter's data list, not the laid-out rows, so the count includes rows not yet
     * bound to views. The list must use a BaseQuickAdapter or the cast fails.
     */
    static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Reads a text from a laid-out row. The row's view holder must already exist, which is why
     * callers wait for it first.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The pages are
     * children of the fragment in R.id.container, so they are looked up in its child fragment
     * manager. The result is null for a page that has not been created yet.
     */
    static Fragment page(LawConsultActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Test
    public void lawLibraryShowsSectionsAndTheirListsAndOpensAnArticle() throws Exception {
        // the section lists are found by name in the channel catalog the app loads at start
        waitFor("catalog", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_constants", Context.MODE_PRIVATE).contains("all_channel_ids"));
        LawConsultActivity activity = Robolectric.buildActivity(LawConsultActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The library has 7 sections; the first and last page titles pin down their order.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("女工权益类", pager.getAdapter().getPageTitle(0));
        assertEquals("劳动争议类", pager.getAdapter().getPageTitle(6));

        // the first section: its sub-section icon tab and that sub-section's articles
        View first = page(activity, 0).getView();
        RecyclerView icons = first.findViewById(R.id.center_list);
        // The first section has a single sub-section, so it shows one icon tab.
        assertEquals(1, icons.getAdapter().getItemCount());
        RecyclerView list = first.findViewById(R.id.bottom_list);
        waitFor("first list", () -> rows(list).size() == 3);
        assertEquals("女工权益常见问题解答", ((NewsBo) rows(list).get(0)).getTitle());

        // another section; a tap on its second icon tab shows that sub-section
        pager.setCurrentItem(1);
        View second = page(activity, 1).getView();
        RecyclerView secondIcons = second.findViewById(R.id.center_list);
        RecyclerView secondList = second.findViewById(R.id.bottom_list);
        waitFor("second list", () -> rows(secondList).size() == 2);
        assertEquals("入职应聘类常见问题解答", ((NewsBo) rows(secondList).get(0)).getTitle());
        // The second section has six sub-sections, and the second one's icon shows its symbol
        // text.
        assertEquals(6, secondIcons.getAdapter().getItemCount());
        assertEquals("签", text(secondIcons, 1, R.id.icon_text));
        // Tapping the second icon tab replaces the list with that sub-section's articles.
        secondIcons.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("sub-section list", () -> !rows(secondList).isEmpty()
                && "合同签订类常见问题解答".equals(((NewsBo) rows(secondList).get(0)).getTitle()));
        // The line under an icon marks the selected tab: it is visible on the tapped tab and
        // invisible, not gone, on the other.
        assertEquals(View.VISIBLE, secondIcons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, secondIcons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line).getVisibility());

        // a row opens its article
        waitFor("rows laid out", () -> secondList.findViewHolderForAdapterPosition(0) != null);
        secondList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        // The row's NewsBo is passed as the serializable "news_bo" extra and compared by id.
        assertEquals(((NewsBo) rows(secondList).get(0)).getId(), ((NewsBo) started.getSerializableExtra("news_bo")).getId());

        // the button opens the form for a new consultation
        activity.findViewById(R.id.consult).performClick();
        // ButterKnife takes further clicks once its re-enabling runnable has run
        ShadowLooper.idleMainLooper();
        assertEquals(AddLawConsultActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newConsultationWithPictureAndVoiceIsUploadedStoredAndListed() throws Exception {
        // A user id with no earlier consultations, so the new consultation is the only row in the
        // list afterwards.
        signIn(8001);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the form is built, because the test records and
        // picks a picture.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();

        // a voice note (the recorder is the SDK's shadow: the test writes what the microphone would)
        activity.findViewById(R.id.start_tape).performClick();
        activity.findViewById(R.id.finish).performClick();
        String voice = ((TapeView) activity.findViewById(R.id.tape_view)).getFilePath();
        assertNotNull(voice);
        // Non-empty content, unlike the empty file LawRulesTest uses to get an upload refused.
        Files.write(new File(voice).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});

        // a picture from the album
        RecyclerView grid = activity.findViewById(R.id.pic_grid);
        waitFor("add tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // Clicking the add tile opens a popup, and its album entry starts an ACTION_PICK for a
        // result.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app.getCacheDir(), "law_picture.png");
        byte[] png = StandInServer.readAll(getClass().getClassLoader().getResourceAsStream("standin/web/upload/news/1.png"));
        Files.write(picture.toPath(), png);
        // The picked file's Uri comes back as the pick result, and the grid then shows the picture
        // plus the add tile.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.consult_title)).setText("单位不续签合同有补偿吗");
        ((EditText) activity.findViewById(R.id.consult_content)).setText("合同到期单位不再续签。");
        ((EditText) activity.findViewById(R.id.name)).setText("李华");
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000002");
        activity.findViewById(R.id.submit).performClick();
        // The form finishes itself after a successful submit, and that is the point the wait looks
        // for.
        waitFor("submitted", activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // it comes first in my consultations, awaiting a reply
        MyLawConsultActivity mine = Robolectric.buildActivity(MyLawConsultActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        waitFor("my consultations", () -> rows(list).size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("单位不续签合同有补偿吗", text(list, 0, R.id.title));
        assertEquals("待回复", text(list, 0, R.id.state));

        // its detail: the question, the uploaded picture and voice note, no answer yet
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLawConsultDetailActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric's MediaPlayer shadow only opens a source it has media info for. Every source
        // gets a duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] voicePlayer = new ShadowMediaPlayer[1];
        // Captures the player the detail screen creates. ASSERT makes a call in the wrong player
        // state fail the test instead of passing unnoticed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            voicePlayer[0] = shadow;
        });
        ActivityController<MyLawConsultDetailActivity> detailScreen = Robolectric.buildActivity(MyLawConsultDetailActivity.class, open).setup();
        MyLawConsultDetailActivity detail = detailScreen.get();
        waitFor("detail", () -> detail.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        assertEquals("合同到期单位不再续签。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("李华", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        RecyclerView pictures = detail.findViewById(R.id.pic_grid);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.record_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.answer_layout).getVisibility());
        // the picture is the uploaded file
        LawConsultBo stored = (LawConsultBo) open.getSerializableExtra("consult");
        assertTrue(Arrays.equals(png, StandInServer.readAll(new URL(stored.phtFiles.get(0)).openStream())));

        // the voice note plays, stops and plays again; leaving the screen releases the player
        View play = detail.findViewById(R.id.play_btn);
        // The player must reach PREPARED before the button is tapped.
        waitFor("voice note ready", () -> voicePlayer[0].getState() == ShadowMediaPlayer.State.PREPARED);
        // Three taps mean play, stop, then play again, so the player ends in STARTED.
        for (int i = 0; i < 3; i++) {
            play.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, voicePlayer[0].getState());
        // Taking the screen through pause, stop and destroy must release the player, leaving it in
        // END.
        detailScreen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, voicePlayer[0].getState());
    }

    @Test
    public void aCameraPhotoIsAddedAsItsCompressedCopyInTheCache() throws Exception {
        forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is marked mounted so the camera can be given an output file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pic_grid);
        waitFor("add tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.from_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The capture intent's EXTRA_OUTPUT names where the photo should go. The test writes the
        // PNG to the file with that name in the external storage directory.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its photo where it was asked to
        File photo = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        byte[] png = StandInServer.readAll(getClass().getClassLoader().getResourceAsStream("standin/web/upload/news/1.png"));
        Files.write(photo.toPath(), png);
        // A camera result carries no data intent, so the form must read the photo from the output
        // file it chose.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The grid's first entry is the added picture. It must be a separate file in the JVM's
        // temp directory, while the camera's photo keeps its original bytes.
        File added = ((SimplePic) rows(grid).get(0)).image;
        assertTrue(added.exists());
        assertEquals(new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(), added.getAbsoluteFile().getParentFile());
        assertTrue(Arrays.equals(png, Files.readAllBytes(photo.toPath())));
    }

    @Test
    public void aVoiceNoteThatFailsToPlayCanBePlayedAgainToItsEnd() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddLawConsultActivity activity = Robolectric.buildActivity(AddLawConsultActivity.class).setup().get();
        activity.findViewById(R.id.start_tape).performClick();
        activity.findViewById(R.id.finish).performClick();
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created, so the test can count how many taps made a new
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the player can't open the note: the button goes back to play
        View play = activity.findViewById(R.id.play_btn);
        // No media info is set yet, so this first try fails to open the note; one player has been
        // created.
        play.performClick();
        assertEquals(1, players.size());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        play.performClick();
        // The second tap creates a new player instead of reusing the failed one, and that player
        // starts.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        // Advancing the main looper 2 s, past the 1000 ms duration, lets playback reach its end.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // played to its end, the player is released
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void myConsultationsPageWithTheirStateAndOpenWithTheReply() throws Exception {
        signIn(1);
        MyLawConsultActivity activity = Robolectric.buildActivity(MyLawConsultActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor("first page", () -> rows(list).size() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 has a reply and row 2 is still waiting for one, so both state texts are checked.
        assertEquals("已回复", text(list, 0, R.id.state));
        assertEquals("公司拖欠三个月工资怎么办", text(list, 0, R.id.title));
        assertEquals("待回复", text(list, 2, R.id.state));
        // scrolled to its end, the list loads the next page
        list.scrollToPosition(rows(list).size());
        waitFor("second page", () -> rows(list).size() == 12);

        // The list is scrolled back to the top so row 0 has a view holder to click again.
        list.scrollToPosition(0);
        waitFor("top row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyLawConsultDetailActivity detail = Robolectric.buildActivity(MyLawConsultDetailActivity.class, open).setup().get();
        waitFor("detail", () -> detail.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        // The answered consultation shows the lawyer's name and reply and two pictures. Its record
        // layout is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.answer_layout).getVisibility());
        assertEquals("王律师", ((TextView) detail.findViewById(R.id.lawer_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.lawer_answer_content)).getText().toString().contains("劳动人事争议仲裁委员会"));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.pic_grid)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.record_layout).getVisibility());
    }
}
