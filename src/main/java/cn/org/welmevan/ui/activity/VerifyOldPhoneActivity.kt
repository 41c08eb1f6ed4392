/*
 * Verifies the user's current phone number before moving on to change it. The number from the
 * stored user info is shown masked and cannot be edited. Tapping send asks the server for an SMS
 * code and keeps the hash it returns. Tapping verify hashes the phone number together with the
 * typed code and compares the two on the device. So a code must be sent before verify can succeed.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import cn.org.welmevan.R
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.BaseResponse
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.util.SignUtil
import cn.org.welmevan.util.ToastUtils
import cn.org.welmevan.util.UserInfoUtil
import kotlinx.android.synthetic.main.activity_verify_old_phone.*

class VerifyOldPhoneActivity : BaseAppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VerifyOldPhoneActivity::class.java))
        }
    }
    // Holds the hash returned by the SMS request. It is null until a send succeeds, so verify
    // fails until then.
    private var codeMD5: String? = null
    // Read once, on first use, from the stored user info.
    private val userPhone: String? by lazy {
        UserInfoUtil.getUser(mContext)?.userPhone
    }

    // Runs for 60 seconds with 1-second ticks. Each tick shows the whole seconds left in the
    // button label, for example 59 when 59,400 ms remain. On finish the label is restored and the
    // button is enabled again.
    private val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btn_send_code?.text =
                    String.format(
                        getString(R.string.resend_code_tip),
                        "${millisUntilFinished / 1000}"
                    )
            }

            override fun onFinish() {
                btn_send_code?.text =
                    getString(R.string.text_send_code)
                btn_send_code?.isEnabled = true
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_verify_old_phone
    }

    override fun init(savedInstanceState: Bundle?) {
        // Masks the middle digits: 13812345678 is shown as 138****5678. Only the first 11
        // characters are used. A shorter number is shown unmasked.
        if (userPhone.orEmpty().length >= 11) {
            et_phone.setText(
                String.format("%s****%s", userPhone?.substring(0, 3), userPhone?.substring(7, 11))
            )
        } else {
            et_phone.setText(userPhone)
        }
        et_phone.isEnabled = false
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_send_code.setOnClickListener(this)
        btn_verify.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_send_code -> {
                // Disabled right away to block repeated requests. It is enabled again on failure,
                // on an exception, or when the countdown ends.
                btn_send_code.isEnabled = false
                ApiFactory.getRmcTodoApi().sendSmsCode(userPhone!!).compose(transformer())
                    .subscribe(object :
                        DefObserver<String>(mContext, true, getString(R.string.sending)) {
                        override fun onSuccess(response: String?) {
                            // The response is kept as the expected hash and is not shown to the
                            // user.
                            codeMD5 = response
                            countDownTimer.start()
                            ToastUtils.showLongFormat(
                                mContext,
                                getString(R.string.send_code_success)
                            )
                        }

                        override fun onFail(response: BaseResponse<String>?) {
                            super.onFail(response)
                            btn_send_code?.isEnabled = true
                        }

                        override fun onException(reason: DefObserver.ExceptionReason?, e: Throwable?) {
                            super.onException(reason, e)
                            btn_send_code?.isEnabled = true
                        }
                    })
            }

            R.id.btn_verify -> {
                //验证  本地比对
                val md5 = SignUtil.md5("$userPhone${et_code.text}")
                // The comparison ignores case, so upper- and lower-case hex digests still match. A
                // null stored hash never matches, so the error toast is shown.
                if (md5.toLowerCase() == codeMD5?.toLowerCase()) {
                    ChangePhoneActivity.start(
                        mContext,
                        et_code.text.toString()
                    )
                } else ToastUtils.showShortFormat(
                    mContext,
                    "验证码错误"
                )
            }
        }
    }

}
