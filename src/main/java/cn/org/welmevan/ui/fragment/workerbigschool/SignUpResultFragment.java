/*
 * Shows the outcome of a sign-up. newInstance stores a success flag and an HTML text, and initView
 * uses the flag to choose the icon, the title and its color, and whether the course button
 * appears, then renders the text as HTML. The two buttons close activities through
 * ActivityManager; the course button also opens MyCourseActivity first.
 */
package cn.org.welmevan.ui.fragment.workerbigschool;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.ui.activity.MyCourseActivity;
import cn.org.welmevan.util.ActivityManager;

public class SignUpResultFragment extends BaseFragment {

    @BindView(R.id.result_img)
    ImageView resultImg;
    @BindView(R.id.result_text)
    TextView resultText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.to_list_btn)
    Button toListBtn;
    @BindView(R.id.to_course_btn)
    Button toCourseBtn;

    /**
     * resultText is HTML, not plain text: SignUpFragment passes a paragraph list on failure and a
     * URL on success.
     */
    public static SignUpResultFragment newInstance(boolean isSuccess, String resultText) {

        Bundle args = new Bundle();
        args.putString("resultText", resultText);
        args.putBoolean("isSuccess", isSuccess);
        SignUpResultFragment fragment = new SignUpResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.to_list_btn, R.id.to_course_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回列表
            case R.id.to_list_btn:
                // Both branches call finishPrevious and then finish the current top activity.
                ActivityManager.getInstance().finishPrevious();
                ActivityManager.getInstance().finishActivity(ActivityManager.getInstance()
                        .getTopActivity());
                break;
            //去我的课程
            case R.id.to_course_btn:
                ActivityManager.getInstance().finishPrevious();
                // MyCourseActivity is started before the top activity is looked up and finished.
                ActivityManager.getInstance().startTopActivityOf(MyCourseActivity.class);
                ActivityManager.getInstance().finishActivity(ActivityManager.getInstance()
                        .getTopActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String content = getArguments().getString("resultText");
        boolean isSuccess = getArguments().getBoolean("isSuccess");
        // The course button is shown only on success, so a failed sign-up can only return to the
        // list.
        toCourseBtn.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        resultImg.setImageResource(isSuccess ? R.drawable.ic_sign_up_success : R.drawable
                .ic_sign_up_fail);
        resultText.setText(isSuccess ? "报名成功！" : "报名失败！");
        resultText.setTextColor(isSuccess ? context.getResources().getColor(R.color.colorPrimary) : context
                .getResources().getColor(R.color.text_color_gray_98));
        // Html.fromHtml turns the paragraph markup from SignUpFragment into styled text.
        infoText.setText(Html.fromHtml(content));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up_result;
    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public void loadData() {

    }
}
