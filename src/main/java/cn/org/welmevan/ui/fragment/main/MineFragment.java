/*
 * Drives the user's personal page. initViews fills a three-column tab grid from two resource
 * arrays, shows the app version, and switches between a logged-in header (avatar and name) and a
 * login button. loadData fetches version data whose extra entries fill a second list. onClick
 * routes each bound view to its screen, and logged-out users are sent to login under request code
 * 12001 for the gated entries. The fetched version stays in a field so that a version tap can
 * compare it with the installed code and start an update. onResume reruns initViews so the header
 * follows login changes.
 */
package cn.org.welmevan.ui.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.adapater.MineConfigAdapter;
import cn.org.welmevan.adapater.SimpleImageTabAdapter;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.SimpleImageTab;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.data.model.VersionBo;
import cn.org.welmevan.network.v2.ApiFactory;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.activity.H5Activity;
import cn.org.welmevan.ui.activity.LoginActivity;
import cn.org.welmevan.ui.activity.MyCourseActivity;
import cn.org.welmevan.ui.activity.MyLawConsultActivity;
import cn.org.welmevan.ui.activity.UserInfoActivity;
import cn.org.welmevan.ui.view.CircleImageView;
import cn.org.welmevan.ui.view.LoadingDialog;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.AppUpdater;
import cn.org.welmevan.util.CacheCleaner;
import cn.org.welmevan.util.DensityUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ServerConfig;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.org.welmevan.util.VersionUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BaseFragment {

    /**
     * One shared fragment kept for the app's lifetime; volatile so the double-checked creation in
     * getInstance publishes a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MineFragment instance;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindArray(R.array.mine_tab_icons)
    TypedArray icons;
    @BindArray(R.array.mine_tab_titles)
    TypedArray titles;

    @BindView(R.id.tab_list)
    RecyclerView tabList;
    @BindView(R.id.version_name)
    TextView versionName;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.user_name)
    TextView userName;
    /**
     * User read in initViews while logged in; left unchanged when logged out.
     */
    UserBo user;
    @BindView(R.id.config_list)
    RecyclerView configList;
    /**
     * Set by the version request in loadData; it stays null until that request answers, and the
     * version tap does nothing while it is null.
     */
    VersionBo version;
    @BindView(R.id.scroll_root)
    NestedScrollView scrollView;
    @BindView(R.id.tv_protocol)
    View tvProtocol;
    @BindView(R.id.tv_user_protocol)
    View tvUserProtocol;

    /**
     * Creates the fragment with an empty argument bundle on the first call, checking once without
     * the lock and again under it so two threads can't both create one.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            synchronized (AdviceFragment.class) {
                if (instance == null) {
                    instance = new MineFragment();
                    Bundle b = new Bundle();
                    instance.setArguments(b);
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void loadData() {
        // The request goes into subscriptions, held by the base fragment; the transformer turns
        // the raw response into a VersionBo before the observer sees it.
        subscriptions.add(RetrofitClient.getRetrofit().create(MainApiService.class).loadVersion()
                .compose(new ResponseTransformer())
                .subscribeWith(new BaseObserver<VersionBo>() {
            @Override
            public void onNext(VersionBo version) {
                MineFragment.this.version = version;
                // Each response replaces the adapter with the entries from
                // getApp_usercenter_extra.
                configList.setAdapter(new MineConfigAdapter(version.getApp_usercenter_extra()));
                configList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            }
        }));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Each icon index i pairs with the title at the same index, so titles needs at least as
        // many entries as icons; a missing resource id comes back as 0. With 5 icons the 3-column
        // grid below lays out 2 rows, 3 then 2.
        List<SimpleImageTab> imageTabs = new ArrayList<>();
        for (int i = 0; i < icons.length(); i++) {
            imageTabs.add(new SimpleImageTab(icons.getResourceId(i, 0), titles.getResourceId(i, 0)));
        }
        tabList.setLayoutManager(new GridLayoutManager(context, 3));
        // 73dp is converted to pixels for the current screen density before it goes to the
        // adapter.
        tabList.setAdapter(new SimpleImageTabAdapter(imageTabs, DensityUtil.dp2px(context, 73.0F)));
        versionName.setText(VersionUtil.getVersionName(context));
        // Login state is re-read on every call, so a login or logout finished elsewhere shows up
        // at the next resume.
        if (UserInfoUtil.isLoggedIn(context)) {
            user = UserInfoUtil.getUser(context);
            headImg.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            userName.setText(user.getUserName());
            Glide.with(this).load(user.getUserPhoto()).into(headImg);
            loginBtn.setVisibility(View.GONE);
        } else {
            userName.setVisibility(View.GONE);
            headImg.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
        }
        // With nested scrolling off, the lists scroll as part of scrollView instead of on their
        // own.
        scrollView.setNestedScrollingEnabled(false);
    }

    @Override
    public void bindListeners() {
    }

    private void clearMemory() {
        // Cache removal runs synchronously on the calling thread between creating and dismissing
        // the dialog, and a toast then reports success.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage((CharSequence) getString(R.string.cache_cleaning));
        CacheCleaner.clearCache(context);
        loadingDialog.dismiss();
        ToastUtils.showShort(context, getString(R.string.cache_clean_success));
    }

    // Runs again once request code 3 is granted; asks for the permission when it is missing.
    @AfterPermissionGranted(3)
    private boolean checkStoragePermission() {
        // The result is true only when the permission is already held; a request still pending
        // gives false, so callers can't assume access right after asking.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请求sd卡存储权限", 3, perms);
            return false;
        }
    }

    @OnClick({R.id.login_btn, R.id.head_img, R.id.app_version, R.id.clean_cache, R.id.about_us,
            R.id.my_law_consult, R.id.my_course, R.id.tv_protocol, R.id.tv_user_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_us: {
                Intent intent = new Intent(context, H5Activity.class);
                // The about page address is the API server base plus a fixed path, opened in the
                // H5 screen.
                intent.putExtra("web_url", ServerConfig.getApiServer() + "style/about.html");
                ActivityManager.getInstance().startIntent(context, intent);
                break;
            }
            case R.id.my_law_consult:{
                // Consult and course pages need a login; otherwise the login screen opens for a
                // result under 12001.
                if (UserInfoUtil.isLoggedIn(context)) {
                    ActivityManager.getInstance().startTopActivityOf(MyLawConsultActivity.class);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    ActivityManager.getInstance().startIntentForResult(loginIntent, 12001);
                }
                break;
            }
            case R.id.my_course:{
                if (UserInfoUtil.isLoggedIn(context)) {
                    ActivityManager.getInstance().startTopActivityOf(MyCourseActivity.class);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    ActivityManager.getInstance().startIntentForResult(loginIntent, 12001);
                }
                break;
            }
            case R.id.tv_protocol:{
                Intent intent = new Intent(context, H5Activity.class);
                // Both policy pages open through this fragment's startActivity rather than through
                // the activity manager.
                intent.putExtra("web_url", ApiFactory.getPrivacyUrl());
                startActivity(intent);
                break;
            }
            case R.id.tv_user_protocol:{
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("web_url", ApiFactory.getUserPrivacyUrl());
                startActivity(intent);
                break;
            }
            case R.id.head_img: {
                Intent intent = new Intent(context, UserInfoActivity.class);
                ActivityManager.getInstance().startIntentForResult(intent, 12001);
                break;
            }
            case R.id.login_btn: {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                ActivityManager.getInstance().startIntentForResult(loginIntent, 12001);
                break;
            }
            case R.id.app_version: {
                // The update starts only when version data has arrived and the installed code is
                // lower than the server's: installed 12 against server "15" proceeds, against "12"
                // it does not. A server value that isn't a plain integer makes parseInt throw.
                if (version != null && VersionUtil.getVersionCode(context) < Integer.parseInt(version.getApp_android_version())) {
                    // The permission is asked for first, and the updater gets a callback that
                    // checks it again whenever it needs storage.
                    checkStoragePermission();
                    new AppUpdater(version, context, new AppUpdater.StoragePermissionCheck() {
                        @Override
                        public boolean isStorageGranted() {
                            return checkStoragePermission();
                        }
                    });
                }
                break;
            }
            case R.id.clean_cache: {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The message shows the current cache size; only the positive button clears the
                // cache, and the negative one just closes the dialog.
                builder.setMessage("共有" + CacheCleaner.getCacheSize(context) + "缓存,是否清理")
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearMemory();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null reruns the full view setup, rebuilding the tab adapter and refreshing the
        // login header and version text.
        initViews(null);
    }
}
