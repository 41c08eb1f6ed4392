/*
 * Robolectric tests that drive the account screens against StandInServer. Each test builds
 * activities or fragments, sets text, clicks through the click helper, then uses waitUntil to wait
 * for asynchronous replies to show up in views, toasts, dialogs or the stored user. SMS codes are
 * read back through StandInServer.smsCode, so login, phone binding and phone change all use the
 * code the server issued. logIn skips the login screen: it calls the API directly and saves the
 * user through UserInfoUtil. await turns a response Observable into its data and fails the test on
 * an unsuccessful response.
 */
package cn.org.welmevan.ui.activity;

import static cn.org.welmevan.ScreenTestSupport.enableClicks;
import static cn.org.welmevan.ScreenTestSupport.offline;
import static cn.org.welmevan.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.NewsAdapter;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.data.model.VersionBo;
import cn.org.welmevan.network.v2.ApiFactory;
import cn.org.welmevan.network.v2.BaseResponse;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.fragment.main.MineFragmentV2;
import cn.org.welmevan.ui.fragment.userinfo.UserInfoFragment;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.ApiUrls;
import cn.org.welmevan.util.AppUpdater;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.UserInfoUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import io.reactivex.Observable;

/**
 * The account screens against the backend stand-in: the mine tab, login by SMS code or by WeChat then
 * phone binding, the user info screen, the phone change, the favourites, the app update; then the login
 * sign rule.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit makes a new instance for each test, so this field is read afresh for each test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() {
        // Started once for the class; the screens' requests in these tests are answered by it.
        StandInServer.ensureStarted();
    }

    /**
     * Process-wide state earlier tests leave behind: ButterKnife's click debounce (re-enabled by a post on
     * their main looper) and the LocalBroadcastManager holding their destroyed screens' top bars, which
     * this test's UI config broadcast would reach.
     */
    @Before
    public void freshProcessState() throws Exception {
        enableClicks();
        H5ActivityTest.resetLocalBroadcasts();
    }

    @Test
    public void mineTabShowsTheUserOrTheLoginButtonAndOpensItsEntries() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so the intents the fragment starts can be
        // read through shadowOf(host).
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MineFragmentV2 mine = MineFragmentV2.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View view = mine.getView();
        // Signed out, the login button shows and the avatar is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_avatar).getVisibility());
        click(view.findViewById(R.id.btn_login));
        ShadowActivity.IntentForResult login = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for result with request code 12001, so its result comes back through
        // the host.
        assertEquals(12001, login.requestCode);

        // the "MyInfoList" entries: dividers, items, the version row; signed out, 我的收藏 asks for the login
        RecyclerView menu = view.findViewById(R.id.rv);
        // The menu fills asynchronously. The wait needs all 10 rows and a laid-out last row at
        // position 9, because findViewHolderForAdapterPosition returns null for a row with no
        // bound view.
        waitUntil(() -> menu.getAdapter().getItemCount() == 10 && menu.findViewHolderForAdapterPosition(9) != null);
        assertEquals("我的收藏", ((TextView) menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3.1.2(54)", ((TextView) menu.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_version)).getText().toString());
        // Signed out, the favourites row at position 1 sends the user to LoginActivity.
        click(menu.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(LoginActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewHolderForAdapterPosition(5).itemView);
        assertEquals(MessageActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewHolderForAdapterPosition(7).itemView);
        Intent web = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        // The about row opens H5Activity on a page under ApiUrls.MEDIA_BASE_URL, given in the
        // "web_url" extra.
        assertEquals(ApiUrls.MEDIA_BASE_URL + "style/about.html", web.getStringExtra("web_url"));

        // signed in: name and avatar; the avatar opens the user info
        logIn("13800138000");
        // logIn only saved the user, so pause then resume is what makes the fragment show the
        // stored user.
        host.pause().resume();
        assertEquals(View.GONE, view.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_avatar).getVisibility());
        assertEquals("张三", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        click(view.findViewById(R.id.iv_avatar));
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // With a user stored, the same row 1 now opens CollectActivity.
        click(menu.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(CollectActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(MyLawConsultActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginByPhoneAndCodeStoresTheUserAndOpensThePendingScreen() throws Exception {
        String phone = "13800138000";
        // The pending intent goes in the "intent" extra; after a successful login it is the screen
        // the login activity starts.
        Intent pending = new Intent(app, UserInfoActivity.class);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("intent", pending)).setup();
        LoginActivity login = controller.get();
        EditText phoneEdit = ((TextInputLayout) login.findViewById(R.id.phone_num_edit_layout)).getEditText();
        EditText codeEdit = ((TextInputLayout) login.findViewById(R.id.code_edit_layout)).getEditText();
        TextView sendCode = login.findViewById(R.id.send_code);
        phoneEdit.setText(phone);
        // Sending disables the button and starts a countdown whose text contains 秒. The wait also
        // needs the server to hold a code for this phone.
        sendCode.performClick();
        waitUntil(() -> StandInServer.smsCode(phone) != null && !sendCode.isEnabled()
                && sendCode.getText().toString().contains("秒"));
        String code = StandInServer.smsCode(phone);

        // the agreement is not ticked: nothing is sent
        codeEdit.setText(code);
        // The refusal toast is asserted without waiting, so it is shown on the click itself.
        click(login.findViewById(R.id.login_btn));
        assertEquals("请先同意《用户协议》", ShadowToast.getTextOfLatestToast());

        // a wrong code is refused with the server's message
        click(login.findViewById(R.id.tv_selected));
        assertTrue(login.findViewById(R.id.tv_selected).isSelected());
        // Flips the sixth character so the code surely differs: 123450 becomes 123451 and 123456
        // becomes 123450. charAt(5) needs a code of at least six characters.
        codeEdit.setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(login.findViewById(R.id.login_btn));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt stores no user.
        assertNull(UserInfoUtil.getUser(app));

        codeEdit.setText(code);
        click(login.findViewById(R.id.login_btn));
        // A successful login finishes the screen. The stored user then carries the server's
        // profile and a sign that ApiSigner accepts for this phone and user id.
        waitUntil(login::isFinishing);
        UserBo user = UserInfoUtil.getUser(app);
        assertEquals(phone, user.getUserPhone());
        assertEquals("张三", user.getUserName());
        assertEquals("已实名", user.getRealNameStatusText());
        assertTrue(ApiSigner.verifyToken(user.getSign(), phone, user.getUserid()));

        controller.pause().stop().destroy();
        // The pending UserInfoActivity intent is read only after the login screen has been driven
        // to destroy.
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatSignInThenBindsAPhone() throws Exception {
        String phone = "13700137000";
        // Sets the account that the WeChat sign-in returns: an open id that is new here, a
        // nickname and an empty avatar.
        ShareSDK.setSignInAccount(Wechat.NAME, "wx-openid-new", "微信用户", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.wechat_login));
        TextView title = login.findViewById(R.id.title);
        // The new WeChat account has no phone, so the screen switches to phone binding (title
        // 绑定手机号) and hides the other-login block.
        waitUntil(() -> "绑定手机号".equals(title.getText().toString()));
        assertEquals(View.GONE, login.findViewById(R.id.other_layout).getVisibility());
        // The user is stored before binding, with the open id and no phone.
        UserBo signedIn = UserInfoUtil.getUser(app);
        assertEquals("wx-openid-new", signedIn.getWxOpenid());
        assertNull(signedIn.getUserPhone());

        ((TextInputLayout) login.findViewById(R.id.phone_num_edit_layout)).getEditText().setText(phone);
        click(login.findViewById(R.id.send_code));
        waitUntil(() -> StandInServer.smsCode(phone) != null);
        ((TextInputLayout) login.findViewById(R.id.code_edit_layout)).getEditText().setText(StandInServer.smsCode(phone));
        click(login.findViewById(R.id.tv_selected));
        click(login.findViewById(R.id.login_btn));
        waitUntil(login::isFinishing);
        UserBo bound = UserInfoUtil.getUser(app);
        // Binding keeps the same user id and the WeChat nickname, and adds the phone.
        assertEquals(signedIn.getUserid(), bound.getUserid());
        assertEquals(phone, bound.getUserPhone());
        assertEquals("微信用户", bound.getUserName());
        assertTrue(UserInfoUtil.isPhoneBound(app));
    }

    @Test
    public void userInfoChangesNameAndAvatarBindsWeChatAndLogsOut() throws Exception {
        UserBo user = logIn("13900139000");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView auth = screen.findViewById(R.id.tv_auth_status);
        // The auth status text comes from the screen's own load of the user, hence the wait.
        waitUntil(() -> "审核中".equals(auth.getText().toString()));
        assertEquals("李四", text(screen, R.id.tv_name));
        // The phone is masked: first three and last four digits, with four asterisks between.
        assertEquals("139****9000", text(screen, R.id.tv_phone));

        // WeChat: the id is bound to another user (code 4), confirmed, then moved here; the screen then
        // shows the server's copy of the user
        ShareSDK.setSignInAccount(Wechat.NAME, "wx-openid-zhangsan", "张三", "");
        // ll_platform opens a dialog whose WeChat button starts the sign-in with the account set
        // above.
        click(screen.findViewById(R.id.ll_platform));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_bind_wechat));
        // The server's reply that the id belongs to another user shows a confirmation AlertDialog.
        // The reply is asynchronous, so the wait lasts until the dialog is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该微信已绑定其他账号，继续绑定将解除原有绑定",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // iv_wechart turns selected once the server confirms the move.
        waitUntil(() -> screen.findViewById(R.id.iv_wechart).isSelected());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // nickname
        click(screen.findViewById(R.id.rl_name));
        // The name dialog opens on the click, so the latest dialog is taken at once.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.name_edit)).setText("李小四");
        click(nameDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The new name shows at once and is saved locally; it reaches the server only when the
        // fragment is removed below.
        assertEquals("李小四", text(screen, R.id.tv_name));
        assertEquals("李小四", UserInfoUtil.getUser(app).getUserName());

        // avatar: album pick, crop, upload
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen.findViewById(R.id.rl_avatar));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.from_album));
        // The album choice starts ACTION_PICK for result; answering it with a content URI makes
        // the screen start the crop action next.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes a PNG itself to the fragment's crop output path
        // before reporting success.
        File cropped = new File(UserInfoFragment.Companion.getOutputUri().getPath());
        // mkdirs lets the FileOutputStream below create the file under external storage.
        Environment.getExternalStorageDirectory().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(StandInServer.readAll(StandInServer.class.getClassLoader().getResourceAsStream("standin/web/upload/avatar/1.png")));
        }
        // A null result intent is enough, because the cropped file has already been written.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // Once the upload returns, the stored photo becomes a server path under upload/avatar/.
        waitUntil(() -> UserInfoUtil.getUser(app).getUserPhoto() != null
                && UserInfoUtil.getUser(app).getUserPhoto().contains("upload/avatar/"));

        // the fragment leaving sends name and photo to the server (the activity is not destroyed: its
        // TopBar stays registered for UI config broadcasts, which later tests' applications send)
        screen.getSupportFragmentManager().beginTransaction().remove(screen.fragment).commitNow();
        // Polls the server until the name sent on removal arrives, then fetches once more to check
        // the bound open id and the photo.
        waitUntil(() -> "李小四".equals(await(ApiFactory.getRemoteApi().loadUserInfo(user.getUserid())).getUserName()));
        UserBo onServer = await(ApiFactory.getRemoteApi().loadUserInfo(user.getUserid()));
        assertEquals("wx-openid-zhangsan", onServer.getWxOpenid());
        assertTrue(onServer.getUserPhoto().contains("upload/avatar/"));

        // log out
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = again.findViewById(R.id.tv_name);
        waitUntil(() -> "李小四".equals(name.getText().toString()) && "审核中".equals(text(again, R.id.tv_auth_status)));
        click(again.findViewById(R.id.btn_logout));
        // Logout finishes the screen and clears the stored user at once, with no wait.
        assertTrue(again.isFinishing());
        assertNull(UserInfoUtil.getUser(app));
    }

    /** Back on the screen (its resume reloads the user) a changed name stays and is sent; a cancelled camera opens no crop. */
    @Test
    public void comingBackKeepsTheChangedNameAndACancelledCameraOpensNoCrop() throws Exception {
        UserBo user = logIn("13600136000");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity screen = controller.get();
        // The fragment's private userBo is read by reflection to see when the resume reload
        // replaces it.
        Field shown = UserInfoFragment.class.getDeclaredField("userBo");
        shown.setAccessible(true);
        click(screen.findViewById(R.id.rl_name));
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.name_edit)).setText("王五");
        click(nameDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The wait below compares by reference, so any reloaded object counts, even one with equal
        // fields.
        Object edited = shown.get(screen.fragment);
        controller.pause().resume();
        waitUntil(() -> shown.get(screen.fragment) != edited);
        assertEquals("王五", text(screen, R.id.tv_name));

        // an earlier photo is still on storage when the camera is cancelled
        Environment.getExternalStorageDirectory().mkdirs();
        // An empty leftover file named TEMP_PHOTO_NAME is put in external storage before the
        // camera is cancelled.
        new File(Environment.getExternalStorageDirectory(), UserInfoFragment.TEMP_PHOTO_NAME).createNewFile();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen.findViewById(R.id.rl_avatar));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.from_camera));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera result starts nothing, so no crop intent is queued even though a
        // photo file exists.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // Removing the fragment sends the edited name, which the server must then return.
        screen.getSupportFragmentManager().beginTransaction().remove(screen.fragment).commitNow();
        waitUntil(() -> "王五".equals(await(ApiFactory.getRemoteApi().loadUserInfo(user.getUserid())).getUserName()));
    }

    @Test
    public void phoneChangeChecksTheOldPhoneThenSwitchesToTheNewOne() throws Exception {
        String oldPhone = "13600136000";
        String newPhone = "13600136001";
        logIn(oldPhone);
        VerifyOldPhoneActivity verify = Robolectric.buildActivity(VerifyOldPhoneActivity.class).setup().get();
        // The stored phone is shown masked in the same way as on the user info screen.
        assertEquals("136****6000", text(verify, R.id.et_phone));
        verify.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> StandInServer.smsCode(oldPhone) != null && text(verify, R.id.btn_send_code).contains("秒"));
        String code = StandInServer.smsCode(oldPhone);

        ((EditText) verify.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        verify.findViewById(R.id.btn_verify).performClick();
        // Asserted without waiting: the wrong code is refused on the click, and no activity is
        // started.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        ((EditText) verify.findViewById(R.id.et_code)).setText(code);
        verify.findViewById(R.id.btn_verify).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        // The verified code goes forward in the "code" extra, which ChangePhoneActivity is built
        // with.
        assertEquals(code, next.getStringExtra("code"));

        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.et_phone)).setText(newPhone);
        change.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> StandInServer.smsCode(newPhone) != null);
        ((EditText) change.findViewById(R.id.et_code)).setText(StandInServer.smsCode(newPhone));
        change.findViewById(R.id.btn_submit).performClick();
        waitUntil(change::isFinishing);
        // Submitting the new phone finishes both the change screen and the verify screen.
        assertTrue(verify.isFinishing());
        UserBo user = UserInfoUtil.getUser(app);
        assertEquals(newPhone, user.getUserPhone());
        // The stored sign is reissued for the new phone: it verifies for the new phone and no
        // longer for the old one.
        assertTrue(ApiSigner.verifyToken(user.getSign(), newPhone, user.getUserid()));
        assertFalse(ApiSigner.verifyToken(user.getSign(), oldPhone, user.getUserid()));
    }

    @Test
    public void aFailedCodeSendLetsTheUserSendAgain() throws Exception {
        // login: the server refuses the number
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView sendCode = login.findViewById(R.id.send_code);
        ((TextInputLayout) login.findViewById(R.id.phone_num_edit_layout)).getEditText().setText("23800138000");
        click(sendCode);
        // The refusal arrives as a toast, after which the send button must be enabled again so the
        // user can retry.
        waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sendCode.isEnabled());

        // phone change: the new number belongs to another account
        logIn("13300133000");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent(app, ChangePhoneActivity.class).putExtra("code", "000000")).setup().get();
        ((EditText) change.findViewById(R.id.et_phone)).setText("13800138000");
        change.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.findViewById(R.id.btn_send_code).isEnabled());

        // old phone: the backend can't be reached
        VerifyOldPhoneActivity verify = Robolectric.buildActivity(VerifyOldPhoneActivity.class).setup().get();
        // offline runs the block with the backend unreachable; the network-failure toast must
        // appear inside it.
        offline(() -> {
            verify.findViewById(R.id.btn_send_code).performClick();
            waitUntil(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(verify.findViewById(R.id.btn_send_code).isEnabled());
    }

    @Test
    public void favouritesPageAndEditModeDeletesTheSelectedOnes() throws Exception {
        UserBo user = logIn("13500135000");
        // Builds a comma-separated list of the 25 ids 2001 through 2025, with no leading comma.
        StringBuilder ids = new StringBuilder();
        for (int id = 2001; id <= 2025; id++) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        MainApiService api = RetrofitClient.getRetrofit().create(MainApiService.class);
        // Adds all 25 favourites in one call through RetrofitClient's service; code 0 means the
        // server accepted them.
        assertEquals(0, api.addFavorite(user.getUserid(), ids.toString(), 1).blockingFirst().code);

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = collect.findViewById(R.id.collect_list);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // The first page holds 20 items; scrolling to the last row loads the next page, bringing
        // the total to 25.
        waitUntil(() -> adapter.getData().size() == 20);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 25);

        // Scrolls back to the top so positions 0 and 1 have laid-out view holders to click.
        list.scrollToPosition(0);
        TextView edit = collect.findViewById(R.id.edit_collect);
        // The first tap enters edit mode and the button reads 删除; the second tap deletes the
        // selected rows and restores 编辑.
        click(edit);
        assertEquals("删除", edit.getText().toString());
        List<Integer> deleted = new ArrayList<>();
        for (int position = 0; position < 2; position++) {
            // Ids are recorded before clicking, while positions 0 and 1 still refer to these
            // items.
            deleted.add(adapter.getData().get(position).getId());
            click(list.findViewHolderForAdapterPosition(position).itemView);
        }
        click(edit);
        assertEquals("编辑", edit.getText().toString());
        // After 2 of the 25 are deleted the list shows a first page of 20 again.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && adapter.getData().size() == 20);

        // A 50-item page holds all remaining favourites: 25 added minus 2 deleted leaves 23, and
        // none of them may be a deleted id.
        List<NewsBo> left = api.loadFavoriteList(user.getUserid(), 1, 50).blockingFirst().data;
        assertEquals(23, left.size());
        for (NewsBo news : left) {
            assertFalse(deleted.contains(news.getId()));
        }
    }

    @Test
    public void theLoginSignVerifiesOnlyForItsOwnPhoneAndUser() throws Exception {
        UserBo user = logIn("13400134000");
        // The sign ties phone and user id together: changing either, or passing a null sign, fails
        // verification.
        assertTrue(ApiSigner.verifyToken(user.getSign(), "13400134000", user.getUserid()));
        assertFalse(ApiSigner.verifyToken(user.getSign(), "13400134001", user.getUserid()));
        assertFalse(ApiSigner.verifyToken(user.getSign(), "13400134000", user.getUserid() + 1));
        assertFalse(ApiSigner.verifyToken(null, "13400134000", user.getUserid()));
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgressDialog() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // a path the backend doesn't have, then a closed port
        for (String url : new String[]{"no-such-app.apk", "http://127.0.0.1:1/app.apk"}) {
            VersionBo version = new VersionBo();
            version.setApp_android_url(url);
            // Building AppUpdater shows its update prompt; pressing the positive button starts the
            // download and shows a ProgressDialog.
            new AppUpdater(version, activity, () -> true);
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            // The failure closes the progress dialog and shows the retry toast.
            waitUntil(() -> !progress.isShowing());
            assertEquals("下载失败，请重新下载！", ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- helpers ----

    /** Logs the phone in through the app's ApiService (code from the stand-in) and stores the user. */
    private UserBo logIn(String phone) throws Exception {
        // sendVerifyCode must complete first so that smsCode returns a code for this phone.
        await(ApiFactory.getRmcTodoApi().sendVerifyCode(phone));
        UserBo user = await(ApiFactory.getRmcTodoApi().loginByCode(StandInServer.smsCode(phone), phone));
        // Saving through UserInfoUtil is what the screens read as the signed-in user.
        UserInfoUtil.saveUser(app, user);
        return user;
    }

    /** The data of the call's successful response. */
    private static <T> T await(Observable<BaseResponse<T>> call) throws Exception {
        AtomicReference<BaseResponse<T>> response = new AtomicReference<>();
        // The response may come on another thread; AtomicReference makes it visible to the polling
        // below.
        call.subscribe(response::set, e -> { throw new AssertionError(e); });
        waitUntil(() -> response.get() != null);
        // An unsuccessful response fails the test, with the server's message as the assertion
        // text.
        assertTrue(response.get().getMessage(), response.get().isSuccess());
        return response.get().getData();
    }

    private static void click(View view) {
        // Idling first runs pending posts, such as the click debounce's re-enable, so the click is
        // accepted; idling after runs what the click posted.
        ShadowLooper.idleMainLooper();
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
