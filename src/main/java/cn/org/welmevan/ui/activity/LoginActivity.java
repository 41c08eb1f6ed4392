/*
 * Runs a phone-number sign-in screen with three paths: an SMS code login, a third-party
 * authorization through the WeChat or QQ platform, and a bind-phone mode for a user who is logged
 * in but has no phone number. Clicks go through onClick to submitLogin or loginWithPlatform. Each
 * successful path saves the returned user and then calls checkLoginState, which refreshes the user
 * and either switches to bind mode or finishes the activity. The isBindMode flag is shared by
 * submitLogin, the back handlers and onDestroy, and platformType carries the authorized platform
 * into the bind request.
 */
package cn.org.welmevan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseAppCompatActivity;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.network.v2.BaseResponse;
import cn.org.welmevan.network.v2.DefObserver;
import cn.org.welmevan.network.v2.ApiFactory;
import cn.org.welmevan.ui.view.LoadingDialog;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;

public class LoginActivity extends BaseAppCompatActivity {
    /**
     * Length of the resend lockout in milliseconds, 60 * 1000 = 60000, counted down by
     * countDownTimer in 1000 ms steps.
     */
    private static final int COUNT_DOWN = 60 * 1000;
    @BindView(R.id.toolbar_id)
    Toolbar toolbarId;
    @BindView(R.id.phone_num_edit_layout)
    TextInputLayout phoneNumEditLayout;
    @BindView(R.id.code_edit_layout)
    TextInputLayout codeEditLayout;
    @BindView(R.id.send_code)
    Button sendCode;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.wechat_login)
    ImageButton wechatLogin;
    @BindView(R.id.qq_login)
    ImageButton qqLogin;
    @BindView(R.id.other_layout)
    LinearLayout otherLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_selected)
    TextView mTvSelected;
    private EditText phoneEditText;
    private EditText codeEditText;
    private LoadingDialog loadingDialog;

    /**
     * Starts from the "isBind" extra and can also turn true after a login whose refreshed user has
     * an empty phone; it switches submitLogin to the bind request and makes back and up show the
     * confirm dialog.
     */
    private boolean isBindMode = false;//是否需要绑定手机号

    /**
     * It is only started in onDestroy, and only when a phone is bound by then.
     */
    private Intent nextIntent;//登录成功后要打开的页面

    /**
     * Holds "qq" or "wx" after a third-party authorization completes and is reset to null on error
     * or cancel; bindPhone receives it as its last argument, so it stays null unless an
     * authorization has completed.
     */
    private String platformType;

    /**
     * Started only after the server accepts a code send, while sendCode is already disabled; the
     * null checks cover ticks that arrive after unbind has cleared the view fields.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCode != null) {
                // Integer division gives whole seconds left, e.g. 42900 ms shows 42, passed as a
                // string argument to the resend_code_tip format.
                sendCode.setText(String.format(getString(R.string.resend_code_tip), (millisUntilFinished / 1000) + ""));
            }
        }

        @Override
        public void onFinish() {
            if (sendCode != null) {
                sendCode.setText(getString(R.string.text_send_code));
                // Along with the send failure and exception callbacks, this is one of the three
                // places that re-enable sendCode.
                sendCode.setEnabled(true);
            }
        }
    };

    /**
     * A missing "isBind" extra defaults to false, and a missing "intent" leaves nextIntent null,
     * so onDestroy opens nothing.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        isBindMode = getIntent().getBooleanExtra("isBind", false);
        nextIntent = getIntent().getParcelableExtra("intent");

    }

    @Override
    public void initData() {
        // enterBindPhoneMode only touches the timer and the bound views, not the edit text fields
        // assigned below.
        if (isBindMode)//已登录用户，但未绑定手机号
            enterBindPhoneMode();
        phoneNumEditLayout.setHint(getString(R.string.input_phone_tip));
        codeEditLayout.setHint(getString(R.string.input_code_tip));
        // getEditText returns the EditText inside each TextInputLayout; initListener and every
        // validation step dereference these fields, so they must be assigned before initListener
        // runs.
        phoneEditText = phoneNumEditLayout.getEditText();
        codeEditText = codeEditLayout.getEditText();
        loadingDialog = new LoadingDialog(this);
        SpannableStringBuilder ss = new SpannableStringBuilder("注册/登录即同意《用户协议》");
        // The text has 14 characters, and the span from 8 to 14 (end exclusive) colors exactly
        // 《用户协议》 at indices 8 to 13; if the text changes, these offsets must change with it.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), 8, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvProtocol.setText(ss);
    }

    @Override
    public void initListener() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Input longer than 11 characters is cut to the first 11 and the cursor moved to
                // the end, e.g. pasting 13 digits keeps the first 11; the setText call re-enters
                // this watcher, where the length is now 11 and the error is cleared.
                if (phoneEditText.getText().length() > 11) {
                    phoneEditText.setText(phoneEditText.getText().toString().substring(0, 11));
                    phoneEditText.setSelection(phoneEditText.getText().length());
                } else if (phoneEditText.getText().length() == 11) {
                    phoneNumEditLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any length under 11, including an empty field, shows the phone error; only
                // exactly 11 clears it, in onTextChanged.
                if (phoneEditText.getText().length() < 11) {
                    phoneNumEditLayout.setErrorEnabled(true);
                    phoneNumEditLayout.setError(getString(R.string.input_phone_num_error_tip));
                }
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The same truncation applies with a cap of 6. Lengths 4 and 6 clear the error,
                // but length 5 leaves any earlier error showing, because afterTextChanged only
                // sets the error below 4.
                if (codeEditText.getText().length() > 6) {
                    codeEditText.setText(codeEditText.getText().toString().substring(0, 6));
                    codeEditText.setSelection(codeEditText.getText().length());
                } else if (codeEditText.getText().length() == 6 || codeEditText.getText().length() == 4) {
                    codeEditLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (codeEditText.getText().length() < 4) {
                    codeEditLayout.setErrorEnabled(true);
                    codeEditLayout.setError(getString(R.string.input_code_error_tip));
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @OnClick({R.id.send_code, R.id.login_btn, R.id.wechat_login, R.id.qq_login, R.id.tv_protocol, R.id.tv_selected})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                // Only an exact length of 11 sends a code. The button is disabled before the
                // request, so further taps are ignored while it is pending.
                if (phoneEditText.getText().length() == 11) {
                    sendCode.setEnabled(false);
                    ApiFactory.getRmcTodoApi().sendVerifyCode(phoneEditText.getText().toString())
                            .compose(bindToLifecycle())
                            .subscribe(new DefObserver<Object>(mContext, true, getString(R.string.sending)) {
                                @Override
                                protected void onSuccess(@NonNull Object o) {
                                    // The 60-second countdown starts only once the send succeeds,
                                    // which keeps the button disabled until onFinish.
                                    countDownTimer.start();
                                    ToastUtils.showLong(LoginActivity.this, getString(R.string.send_code_success));
                                }

                                @Override
                                protected void onFail(BaseResponse<Object> response) {
                                    super.onFail(response);
                                    sendCode.setEnabled(true);
                                }

                                @Override
                                protected void onException(ExceptionReason reason, Throwable e) {
                                    super.onException(reason, e);
                                    sendCode.setEnabled(true);
                                }
                            });

                } else {
                    phoneNumEditLayout.setError(getString(R.string.input_phone_num_error_tip));
                    phoneNumEditLayout.setErrorEnabled(true);
                }
                break;
            case R.id.tv_selected:
                // Toggles the agreement mark; submitLogin refuses to continue while it is
                // unselected.
                mTvSelected.setSelected(!mTvSelected.isSelected());
                break;
            case R.id.login_btn:
                submitLogin();
                break;
            case R.id.wechat_login:
                loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.qq_login:
                loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("web_url", ApiFactory.getUserPrivacyUrl());
                startActivity(intent);
                break;
        }

    }

    /**
     * Checks run in order: agreement selected, phone at least 11 characters, code at least 4; only
     * the first check that fails shows its error. In bind mode it sends the saved user's id with
     * the phone, code and platformType; otherwise it logs in by code.
     */
    private void submitLogin() {
        if (!mTvSelected.isSelected()) {
            ToastUtils.showShort(mContext, "请先同意《用户协议》");
            return;
        }
        if (TextUtils.isEmpty(phoneEditText.getText().toString()) || phoneEditText.getText().toString().length() < 11) {
            phoneNumEditLayout.setError(getString(R.string.input_phone_num_error_tip));
            phoneNumEditLayout.setErrorEnabled(true);
        } else if (TextUtils.isEmpty(codeEditText.getText().toString()) || codeEditText.getText().toString().length() < 4) {
            codeEditLayout.setError(getString(R.string.input_code_error_tip));
            codeEditLayout.setErrorEnabled(true);
        } else {
            if (isBindMode) {
                UserBo bo = UserInfoUtil.getUser(this);
                // The bind request needs the saved user's id, so without a saved user nothing is
                // sent and the user is asked to log in again.
                if (bo == null) {
                    ToastUtils.showShort(mContext, "请重新登录后重试");
                    return;
                }
                int userid = bo.getUserid();
                ApiFactory.getRmcTodoApi().bindPhone(String.valueOf(userid), phoneEditText.getText().toString(), codeEditText.getText().toString(), platformType)
                        .compose(bindToLifecycle())
                        .subscribe(new DefObserver<UserBo>(mContext, true, getString(R.string.binding)) {
                            @Override
                            protected void onSuccess(@NonNull UserBo bo) {
                                ToastUtils.showShort(LoginActivity.this, getString(R.string.bind_success));
                                // The bound user replaces the saved one before checkLoginState
                                // runs; because isBindMode is true at that point, the refresh
                                // finishes the activity instead of re-entering bind mode.
                                UserInfoUtil.saveUser(LoginActivity.this, bo);
                                checkLoginState();
                            }
                        });
            } else {
                ApiFactory.getRmcTodoApi()
                        .loginByCode(codeEditText.getText().toString(), phoneEditText.getText().toString())
                        .compose(bindToLifecycle())
                        .subscribe(new DefObserver<UserBo>(mContext, true, getString(R.string.logining)) {
                            @Override
                            protected void onSuccess(@NonNull UserBo bo) {
                                // The returned user is saved only when ApiSigner.verifyToken
                                // accepts its sign, phone and id; otherwise a failure toast is
                                // shown and nothing is saved.
                                boolean isLegal = ApiSigner.verifyToken(bo.getSign(), bo.getUserPhone(), bo.getUserid());//验证
                                if (isLegal) {
                                    UserInfoUtil.saveUser(LoginActivity.this, bo);
                                    checkLoginState();
                                } else {
                                    ToastUtils.showShort(LoginActivity.this, "登录失败");
                                }

                            }
                        });
            }
        }
    }

    /**
     * A null platform does nothing. Otherwise removeAccount(true) drops the platform's stored
     * account, the callbacks are registered, and showUser(null) starts the request for the user's
     * info.
     */
    private void loginWithPlatform(Platform platform) {

        if (platform != null) {
            platform.removeAccount(true);
            platform.setPlatformActionListener(new PlatformActionListener() {
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    // 失败
                    ToastUtils.showShort(LoginActivity.this, LoginActivity.this.getString(R.string.authorize_fail));
                    // Error and cancel both reset platformType, so a later bind request carries no
                    // platform that failed to authorize.
                    platformType = null;
                }

                // The dialog update is posted with runOnUiThread, but the request below is started
                // straight from this callback.
                public void onComplete(Platform resultPlatform, int arg1, HashMap<String, Object> arg2) {
                    // 成功
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.setMessage((CharSequence) getString(R.string.logining));
                        }
                    });
                    // Any platform other than QQ maps to "wx", so a Wechat result gives "wx".
                    platformType = QQ.NAME.equals(resultPlatform.getName()) ? "qq" : "wx";
                    // The id, name and icon are read from the platform's stored data after
                    // authorization; the platform name sent here is lowercased separately and is
                    // not platformType.
                    loginThirdParty(resultPlatform.getDb().getUserId(),
                            resultPlatform.getName().toLowerCase(),
                            resultPlatform.getDb().getUserName(),
                            resultPlatform.getDb().getUserIcon());
                }

                public void onCancel(Platform arg0, int arg1) {
                    // 取消
                    ToastUtils.showShort(LoginActivity.this, LoginActivity.this.getString(R.string.authorize_cancel));
                    platformType = null;

                }
            });

            platform.showUser(null);
        }

    }

    /**
     * 第三方登录
     */
    private void loginThirdParty(String userId, String platformName, String userName, String headImgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage((CharSequence) getString(R.string.logining));
                }
            }
        });
        // Unlike the code-login path, this builds MainApiService from RetrofitClient, and its
        // subscription is held in mCompositeDisposable rather than bound with bindToLifecycle.
        // ResponseTransformer turns the response into a UserBo stream, onNext saves the user and
        // moves on to checkLoginState, and onError shows a toast and dismisses the dialog.
        MainApiService apiService = RetrofitClient.getRetrofit().create(MainApiService.class);
        mCompositeDisposable.add(apiService.todoLogin(userId,
                platformName,
                userName,
                headImgUrl)
                .compose(new ResponseTransformer<UserBo>())
                .subscribeWith(new BaseObserver<UserBo>() {
                    @Override
                    public void onNext(UserBo userBo) {
                        UserInfoUtil.saveUser(LoginActivity.this, userBo);
                        checkLoginState();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(LoginActivity.this, getString(R.string.login_fial));
                        loadingDialog.dismiss();
                    }

                }));

    }

    /**
     * 验证登录信息并跳转
     */

    private void checkLoginState() {
        // Reached after every successful save. The refresh result decides the next step: switch
        // this same screen to bind mode, or finish so that onDestroy can open nextIntent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage((CharSequence) getString(R.string.logining));
                }
            }
        });
        UserInfoUtil.refreshUser(mContext, bindToLifecycle(), false, new UserInfoUtil.UserCallback() {
            @Override
            public void onResult(UserBo user) {
                loadingDialog.dismiss();
                // isBindMode is tested first, so a user who has just bound a phone is finished
                // even when the refreshed phone is empty, rather than being sent back into bind
                // mode.
                if (!isBindMode && TextUtils.isEmpty(user.getUserPhone())) {//未绑定手机号
                    isBindMode = true;
                    enterBindPhoneMode();
                } else {
                    ActivityManager.getInstance().finishActivity(LoginActivity.this);
                }

            }
        });

    }

    /**
     * cancel stops any running countdown, and the explicit onFinish restores the send button's
     * text and enabled state, because cancel does not call onFinish; the third-party row is then
     * hidden and the button and title relabeled.
     */
    private void enterBindPhoneMode() {
        countDownTimer.cancel();
        countDownTimer.onFinish();
        otherLayout.setVisibility(View.GONE);
        loginBtn.setText(R.string.submit);
        title.setText(R.string.bind_phone_num);
    }

    /**
     * The positive button only closes the dialog. The negative one clears the saved user, so no
     * half-finished login remains, and then finishes the activity.
     */
    private void showBindPhoneDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("亲，需要绑定手机号才能正常使用哦！")
                .setPositiveButton("继续绑定", null)
                .setNegativeButton("取消绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UserInfoUtil.clearUser(LoginActivity.this);
                        ActivityManager.getInstance().finishActivity(LoginActivity.this);
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // In bind mode, back does not leave; it asks for confirmation first.
        if (isBindMode)
            showBindPhoneDialog();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isBindMode) {
            showBindPhoneDialog();
            // Returning true consumes the up action, so the activity stays open behind the dialog.
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onStop() {
        // Stopping ends any countdown early and re-enables sendCode through onFinish, so the
        // button is ready when the screen returns.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        UserBo bo = UserInfoUtil.getUser(this);
        // A saved user who still has no phone is cleared if bind mode was active, so an unfinished
        // bind leaves no logged-in state.
        if (bo != null && TextUtils.isEmpty(bo.getUserPhone()) && isBindMode) {
            UserInfoUtil.clearUser(this);
        }
        // nextIntent is started only when a phone is bound by now; after that, whichever activity
        // ActivityManager reports on top is finished.
        if (nextIntent != null && UserInfoUtil.isPhoneBound(mContext)) {
            ActivityManager.getInstance().startIntent(mContext, nextIntent);
            ActivityManager.getInstance().finishActivity(ActivityManager.getInstance().getTopActivity());
        }
        super.onDestroy();
    }

}
