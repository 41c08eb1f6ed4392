/*
 * Presents a feedback form with a type chosen from a dropdown popup plus title, content, name and
 * phone fields, checks it locally, then sends it to the server. initData builds the popup from the
 * advice_type array and creates the API service. bindListeners then attaches the popup's selection
 * callback, so initData has to run first or selectPopup is still null. Tapping the type field
 * opens the popup, and tapping submit validates the form, calls addFeedback and, on a true result,
 * closes the topmost activity. The chosen type lives in selectedTypeIndex, which the popup
 * callback, the validator and the request all share.
 */
package cn.org.welmevan.ui.fragment.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.rx.ResponseTransformer;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.view.SelectListPopup;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.DensityUtil;
import cn.org.welmevan.util.RetrofitClient;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.UserInfoUtil;

import io.reactivex.subscribers.DisposableSubscriber;

public class AddAdviceFragment extends BaseFragment {

    @BindArray(R.array.advice_type) String[] adviceType;
    @BindView(R.id.select_type) TextView selectType;
    @BindView(R.id.title) EditText title;
    @BindView(R.id.content) EditText content;
    @BindView(R.id.name) EditText name;
    @BindView(R.id.phone) EditText phone;

    private SelectListPopup selectPopup;
    /**
     * Type index sent to the server; -1 means nothing usable is chosen and keeps isFormValid
     * false.
     */
    private int selectedTypeIndex = -1;
    private MainApiService adviceApi;

    /**
     * True only when all four text fields are non-empty, the phone holds at least 11 characters
     * and a type is chosen. For example, a 10-character phone fails even when everything else is
     * filled.
     */
    private boolean isFormValid() {
        return !TextUtils.isEmpty(content.getText())
                && !TextUtils.isEmpty(title.getText())
                && !TextUtils.isEmpty(name.getText())
                && !TextUtils.isEmpty(phone.getText())
                && phone.getText().length() >= 11
                && selectedTypeIndex != -1;
    }

    public static AddAdviceFragment newInstance() {

        Bundle args = new Bundle();

        AddAdviceFragment fragment = new AddAdviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindListeners() {
        selectPopup.setOnItemSelectedListener(new SelectListPopup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View item, int index) {
                // The stored index is one below the popup position, while the label uses the
                // position itself. Position 3 shows adviceType[3] and sends 2, and position 0
                // stores -1, which the validator treats as no choice.
                selectedTypeIndex = index - 1;
                selectType.setText(adviceType[index]);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.select_type, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_type:
                if (!selectPopup.isShowing()){
                    // Opens below the type field, shifted 5 dp left after converting to pixels for
                    // this screen. The isShowing check stops a second tap from reopening an open
                    // popup.
                    selectPopup.showAsDropDown(selectType, - DensityUtil.dpToPx(getContext(), 5), 0);
                }
                break;
            case R.id.submit:
                if (isFormValid()) {
                    UserBo user = UserInfoUtil.getUser(getContext());
                    // Stays 0 when no user is stored, so the request still goes out without a
                    // logged-in user.
                    int userId = 0;
                    if(user != null) {
                        userId = user.getUserid();
                    }
                    // The two trailing arguments are sent as empty strings. ResponseTransformer
                    // turns the reply into the Boolean result, and the subscription is kept in
                    // disposables, the fragment's shared container for its subscriptions.
                    DisposableSubscriber<Boolean> disposable = adviceApi.addFeedback(content.getText().toString(),
                            selectedTypeIndex,
                            title.getText().toString(),
                            userId,
                            name.getText().toString(),
                            phone.getText().toString(),
                            "",
                            "")
                            .compose(new ResponseTransformer<Boolean>())
                            .subscribeWith(new DisposableSubscriber<Boolean>() {
                                @Override
                                public void onNext(Boolean success) {
                                    if(success){
                                        // Closes whichever activity ActivityManager reports as
                                        // topmost, rather than going through this fragment's own
                                        // host, and shows the toast afterwards.
                                        ActivityManager.getInstance().getTopActivity().finish();
                                        ToastUtils.showShort(getContext(), "提交成功");
                                    }else{
                                        ToastUtils.showShort(getContext(), "提交失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    disposables.add(disposable);
                }else {
                    // Shown for any failed check, without saying which field is at fault.
                    ToastUtils.showShort(getContext(), "请填写完整的信息");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_advice;
    }

    @Override
    public void initData(Bundle args) {
        selectPopup = new SelectListPopup(getContext(), adviceType);
        // One service proxy per fragment instance, built from the shared Retrofit client.
        adviceApi = RetrofitClient.getRetrofit().create(MainApiService.class);
    }
}
