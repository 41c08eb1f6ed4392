/*
 * Decides whether the launch screen moves on to MainActivity. initData first exits the process
 * unless the app's first signing certificate hashes to a fixed value. It then reads the stored
 * consent flag and schedules a two-second timer that opens MainActivity only when consent exists
 * and the device was not flagged. A flagged device gets a non-cancelable exit dialog whose key
 * listener can still open MainActivity. Otherwise, without consent, showPolicyDialog reveals the
 * consent panel, whose accept button stores the flag, starts the third-party SDKs and opens
 * MainActivity.
 */
package cn.org.welmevan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.network.v2.ApiFactory;
import cn.org.welmevan.notify.PushHelper;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.AppInitializer;
import cn.org.welmevan.util.AnalyticsHelper;
import cn.org.welmevan.util.UserInfoUtil;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */

public class SplashActivity extends BaseAppCompatActivity {

    /**
     * Consent panel views, looked up in init and wired in showPolicyDialog, so that method needs
     * init to have run first.
     */
    private TextView protocolText;
    private View acceptButton;
    private View protocolLayout;
    private TextView rejectButton;

    /**
     * Both are read by the timer callback in initData: accepted comes from the "acceptv2"
     * preference or the accept button, and unsafeDevice from AppInitializer.isUnsafeDevice.
     */
    private boolean accepted = false;
    private boolean unsafeDevice = false;

    /**
     * Key codes pressed while the warning dialog is open; it holds five entries at most before the
     * next key-down compares and clears it.
     */
    private List<Integer> keyPressHistory = new ArrayList<>(5);
    /**
     * keyPressHistory must equal this array element by element for the warning dialog to open
     * MainActivity.
     */
    private final int[] unlockSequence = new int[]{25, 25, 24, 25, 25};

    /**
     * Returns the hash of the first signing certificate of package "cn.org.welmevan", or 0 when that
     * package is not found. initData exits on any value other than the one it expects.
     */
    public int getSignature() {
        // Stays 0 when the lookup throws, and 0 never equals the constant initData expects.
        int sign = 0;
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("cn.org.welmevan", PackageManager.GET_SIGNATURES);
            sign = packageInfo.signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sign;
    }

    @Override
    protected int getLayoutId() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上才执行
            final Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);
        }


        //隐藏电池和时间
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_splash;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        protocolLayout = findViewById(R.id.fl_protocol);
        protocolText = findViewById(R.id.tv_protocol);
        acceptButton = findViewById(R.id.btn_accept);
        rejectButton = findViewById(R.id.tv_reject);
    }

    @Override
    public void initData() {
        // Any other hash, including 0 from a failed lookup, finishes the activity and ends the
        // process.
        if (getSignature() != 1971004080) {
            finish();
            System.exit(0);
        }
        // Read from the private "config" preferences; the accept button writes the same key, so
        // consent survives restarts.
        accepted = this.getSharedPreferences("config", MODE_PRIVATE).getBoolean("acceptv2", false);
        // A user marked as phone-bound whose stored phone number is empty is cleared.
        if (UserInfoUtil.isPhoneBound(this)) {
            if (TextUtils.isEmpty(UserInfoUtil.getUser(this).getUserPhone())) {
                UserInfoUtil.clearUser(this);
            }
        }
        // Emits once after two seconds, is delivered on the main thread and is bound to the
        // lifecycle. unsafeDevice is assigned just below, well inside that delay, so the callback
        // sees the device check. If either condition fails, nothing happens here and the dialogs
        // decide what comes next.
        disposables.add(Flowable.timer(2L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (accepted && !unsafeDevice) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }));
        unsafeDevice = (AppInitializer.isUnsafeDevice());
        if (unsafeDevice) {
            // setCancelable(false) keeps back and outside taps from closing the warning; its
            // button calls ActivityManager.exitApp.
            new android.support.v7.app.AlertDialog.Builder(context)
                    .setTitle("\u98ce\u9669\u8b66\u544a")
                    .setMessage("\u68c0\u6d4b\u5230\u60a8\u7684\u624b\u673a\u7cfb\u7edf\u5b58\u5728\u5b89\u5168\u98ce\u9669\uff0c\u4e3a\u4fdd\u8bc1\u4f7f\u7528\u5b89\u5168\uff0c\u8bf7\u6392\u9664\u7cfb\u7edf\u98ce\u9669\u540e\u518d\u4f7f\u7528\u672c\u5e94\u7528")
                    .setPositiveButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityManager.getInstance().exitApp();
                        }
                    })
                    .setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Only key-down events count. Below five stored codes each press is
                            // appended. The next press compares the five with unlockSequence,
                            // opens MainActivity on a full match and clears the history either
                            // way; that press itself is not recorded.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyPressHistory.size() == 5) {
                                    boolean isEntry = true;
                                    for (int i = 0; i < unlockSequence.length; i++) {
                                        if (unlockSequence[i] != keyPressHistory.get(i)) {
                                            isEntry = false;
                                            break;
                                        }
                                    }
                                    if (isEntry) {
                                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    keyPressHistory.clear();

                                    return false;
                                } else {
                                    keyPressHistory.add(keyCode);
                                }
                            }
                            return false;
                        }
                    })
                    .show();
        } else if (!accepted) {
            showPolicyDialog();
        }
    }

    /**
     * Builds the consent text with two clickable titles, wires the accept and reject buttons, then
     * shows the panel; initData is its caller.
     */
    private void showPolicyDialog() {
        String appName = getString(R.string.app_name);
        // Both titles embed the app name and are found again inside textContent by indexOf, so
        // they must appear there verbatim for the spans to land on them.
        String privacy = String.format("\u300a%sAPP\u9690\u79c1\u6743\u653f\u7b56\u300b", appName);
        String agreement = String.format("\u300a%sAPP\u7528\u6237\u534f\u8bae\u300b", appName);
        String textContent = "\u611f\u8c22\u60a8\u4fe1\u4efb\u5e76\u4f7f\u7528" + appName + "\n\n" +
                "\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u9690\u79c1\u4fdd\u62a4\u548c\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u3002\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u63d0\u4f9b\u7684\u670d\u52a1\u4e4b\u524d\uff0c\u8bf7\u52a1\u5fc5\u8ba4\u771f\u9605\u8bfb" + privacy + "\u548c" + agreement + "\u5168\u90e8\u6761\u6b3e\uff0c\u60a8\u540c\u610f\u5e76\u63a5\u53d7\u5168\u90e8\u534f\u8bae\u6761\u6b3e\u540e\u65b9\u53ef\u4f7f\u7528\u5168\u90e8\u670d\u52a1";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textContent);
        // Each span runs from the first occurrence of its title to that index plus the title's
        // length.
        int privacyTextStartIndex = textContent.indexOf(privacy);
        int agreementTextStartIndex = textContent.indexOf(agreement);
        // Opens H5Activity with ApiFactory.getPrivacyUrl as "web_url"; the agreement span below
        // does the same with getUserPrivacyUrl. updateDrawState recolors the link to colorPrimary
        // after the default styling.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("web_url", ApiFactory.getPrivacyUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }, privacyTextStartIndex, privacyTextStartIndex + privacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("web_url", ApiFactory.getUserPrivacyUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }, agreementTextStartIndex, agreementTextStartIndex + agreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        protocolText.setText(spannableStringBuilder);
        // LinkMovementMethod lets the ClickableSpans receive taps; highlight color 0 removes the
        // tint on a pressed link.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(0);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is persisted and cached before the panel hides, so later launches skip
                // the panel.
                SplashActivity.this.getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("acceptv2", true).apply();
                accepted = true;
                protocolLayout.setVisibility(View.GONE);
                if (!unsafeDevice) {
                    // The SDKs start only after consent is given, and MobSDK receives the grant
                    // result before MobSDK.init runs.
                    QbSdk.initX5Environment(getApplication(), null);
                    MobSDK.submitPolicyGrantResult(true, null);
                    PushHelper.INSTANCE.init(getApplication());
                    SDKInitializer.initialize(getApplication());
                    MobSDK.init(getApplication());
                    AnalyticsHelper.init(getApplication(), false);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored on rejection, so the panel appears again on the next launch.
                finish();
                System.exit(0);
            }
        });

        protocolLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {

    }
}
