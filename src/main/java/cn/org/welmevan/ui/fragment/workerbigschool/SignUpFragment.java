/*
 * Collects a worker's sign-up details for one subject and submits them. initView reads the subject
 * id and the stored user, fills and locks the phone field, and watches the ID number field: at
 * exactly 18 characters it looks up gender and age, and at any other length it cancels a pending
 * lookup. loadData fetches any existing record for the user and prefills and locks the identity
 * fields. The button checks that all six fields are filled, then submits; success or a connection
 * failure replaces this fragment with SignUpResultFragment, and other errors open a dialog. Every
 * request shares loadingDialog, which is created in loadData, and is added to disposables.
 */
package cn.org.welmevan.ui.fragment.workerbigschool;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.BigSchoolUserInfo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.api.BigSchoolApiService;
import cn.org.welmevan.ui.view.LoadingDialog;
import cn.org.welmevan.util.ApiSigner;
import cn.org.welmevan.util.FragmentUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class SignUpFragment extends BaseFragment {


    /**
     * These six fields are set by SignUpFragment_ViewBinding and set back to null by its unbind,
     * so they are only usable while bound.
     */
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.card_num_edit)
    EditText cardNumEdit;
    @BindView(R.id.age_edit)
    EditText ageEdit;
    @BindView(R.id.gender_edit)
    EditText genderEdit;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.work_unit_edit)
    EditText workUnitEdit;

    /**
     * Set in initView from UserInfoUtil and may be null; when it is, loadData stops early and the
     * phone field stays empty.
     */
    UserBo currentUser;

    /**
     * Read from the "subjectId" argument that newInstance stores, and passed unchanged to
     * enterSubject.
     */
    String subjectId;

    /**
     * Kept in a field so the ID number watcher can cancel the lookup that is in flight; each new
     * lookup overwrites it.
     */
    BaseObserver<BigSchoolUserInfo> infoSubscription;

    /**
     * Shown before each request and dismissed when it ends. fetchInfoByCardNum and onViewClicked
     * call show() without a null check, so they rely on loadData having run first.
     */
    LoadingDialog loadingDialog;

    /**
     * 根据身份证号返回身份信息
     */
    private void fetchInfoByCardNum() {
        loadingDialog.show();
        // Sends the ID text exactly as typed, without trimming.
        infoSubscription = RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class)
                .checkIdNo(cardNumEdit.getText().toString())
                .compose(new ResponseTransformer<BigSchoolUserInfo>())
                .subscribeWith(new BaseObserver<BigSchoolUserInfo>() {
                    @Override
                    public void onNext(BigSchoolUserInfo bigSchoolUserInfo) {
                        // Sex code 1 gives the first label, 0 the "unknown" label, and any other
                        // value the third; fillForm uses the same mapping.
                        genderEdit.setText(bigSchoolUserInfo.sex == 1 ? "男" : bigSchoolUserInfo.sex == 0 ? "未知" : "女");
                        ageEdit.setText(String.valueOf(bigSchoolUserInfo.age));
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                        // Disposes itself once finished, so the watcher's isDisposed check then
                        // treats it as done.
                        infoSubscription.dispose();
                        super.onFinish();
                    }
                });
        // Also registered in disposables, so the fragment's shared teardown cancels it along with
        // the other requests.
        disposables.add(infoSubscription);
    }

    @Override
    public void loadData() {
        // Created only once and reused by every request in this fragment.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // With no stored user there are no details to ask for.
        if (currentUser == null) {
            return;
        }
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        // The sign is computed while the map holds only appKey and oid, so the signature covers
        // just those two entries; a user id of 42 is sent as oid "42".
        map.put("appKey", "YOUR_APP_KEY");
        map.put("oid", String.valueOf(currentUser.getUserid()));
        map.put("sign", ApiSigner.signStrings(map));
        disposables.add(
                RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class).loadUserInfo
                        (map)
                        .compose(new ResponseTransformer<BigSchoolUserInfo>())
                        .subscribeWith(new BaseObserver<BigSchoolUserInfo>() {
                            @Override
                            public void onNext(BigSchoolUserInfo bigSchoolUserInfo) {
                                // fillForm does nothing unless idNo is non-empty, so a response
                                // without an ID number leaves the form editable.
                                fillForm(bigSchoolUserInfo);
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                                super.onFinish();
                            }
                        })
        );
    }

    @OnClick(R.id.sign_up_btn)
    public void onViewClicked() {
        // phoneEdit is disabled and the code only fills it from currentUser, so without a stored
        // user this check stops the submit before currentUser is read below.
        if (TextUtils.isEmpty(genderEdit.getText())
                || TextUtils.isEmpty(ageEdit.getText())
                || TextUtils.isEmpty(cardNumEdit.getText())
                || TextUtils.isEmpty(nameEdit.getText())
                || TextUtils.isEmpty(workUnitEdit.getText())
                || TextUtils.isEmpty(phoneEdit.getText())
                ) {
            ToastUtils.showShort(context, "资料填写不完整，请检查！");
        } else {
            loadingDialog.show();
            // Arguments are trimmed and passed in this order: user id, work unit, subject id,
            // name, ID number, phone.
            disposables.add(RetrofitClient.getSecondaryRetrofit().create(BigSchoolApiService.class)
                    .enterSubject(String.valueOf(currentUser.getUserid()),
                            workUnitEdit.getText().toString().trim(), subjectId,
                            nameEdit.getText().toString().trim(),
                            cardNumEdit.getText().toString().trim(),
                            phoneEdit.getText().toString().trim()
                    ).compose(new ResponseTransformer<String>()).subscribeWith(new BaseObserver<String>() {
                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                    // Timeouts and refused connections open the failure page with a fixed HTML
                    // list of possible causes, added under the tag "result".
                    if (e instanceof TimeoutException
                            || e instanceof SocketTimeoutException
                            || e instanceof ConnectException) {
                        FragmentUtil.replaceFragmentWithAnimTag(R.id.container, getFragmentManager(),
                                SignUpResultFragment.newInstance(false,
                                        "<p style='font-size:16px;'>1.可能该课程已报满了，你可以换一个课程。</p>"
                                                + "<p style='font-size:16px;'>2.可能你的网络环境太差了，你可以换一个网络环境。"
                                                + " </p>"
                                                + "<p style='font-size:16px;'>3.可能"
                                                + "太多人报名服务器挤爆了，请耐心等待程序猿处理。</p>"
                                ),
                                "result");
                    } else {
                        // Any other error shows its message, rendered as HTML, or a default
                        // failure text when the message is null.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
                        TextView content = dialogView.findViewById(R.id.content_text);
                        TextView confirmBtn = dialogView.findViewById(R.id.confirm_btn);
                        content.setText(Html.fromHtml(e.getMessage() != null ? e.getMessage() : "报名失败"));
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        // The dialog cannot be cancelled, so this button is the only way to close
                        // it.
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    super.onError(e);
                }

                @Override
                public void onNext(String s) {
                    // On success the result page receives RetrofitClient.baseUrl as its info text,
                    // which that page renders as HTML.
                    loadingDialog.dismiss();
                    ToastUtils.showShort(context, "报名成功");
                    FragmentUtil.replaceFragmentWithAnim(R.id.container, getFragmentManager(),
                            SignUpResultFragment.newInstance(true, RetrofitClient.baseUrl));
                }
            }));
        }
    }

    public static SignUpFragment newInstance(String subjectId) {

        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Assumes the fragment was built by newInstance; without arguments this call would fail.
        subjectId = getArguments().getString("subjectId");
        phoneEdit.setEnabled(false);
        currentUser = UserInfoUtil.getUser(context);
        if (currentUser != null) {
            phoneEdit.setText(currentUser.getUserPhone());
        }
        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 身份证号不足18位时取消正在进行的查询
                if (cardNumEdit.getText().toString().length() != 18) {
                    if (infoSubscription != null && !infoSubscription.isDisposed()) {
                        infoSubscription.dispose();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so at 18 characters a lookup starts,
                // and each edit that keeps the length at 18, such as replacing one digit, starts
                // another.
                if (cardNumEdit.getText().toString().length() == 18) {
                    fetchInfoByCardNum();
                }
            }
        });

    }

    /**
     * 已有报名信息时预填充表单并锁定身份字段
     */
    private void fillForm(BigSchoolUserInfo info) {
        // Setting cardNumEdit here fires the ID watcher, so an 18-character idNo also triggers
        // fetchInfoByCardNum. The work unit field is filled but left editable.
        if (info != null && !TextUtils.isEmpty(info.idNo)) {
            genderEdit.setEnabled(false);
            ageEdit.setEnabled(false);
            cardNumEdit.setEnabled(false);
            nameEdit.setEnabled(false);
            genderEdit.setText(info.sex == 1 ? "男" : info.sex == 0 ? "未知" : "女");
            ageEdit.setText(String.valueOf(info.age));
            cardNumEdit.setText(info.idNo);
            workUnitEdit.setText(info.workUnit);
            nameEdit.setText(info.name);
        }
    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up;
    }
}
