/*
 * Lets the user replace the account's phone number using two server calls. Tapping send checks the
 * new number and asks the server to send a code for it. If that succeeds, a 60-second countdown
 * relabels the send button until it can be used again. Tapping submit checks the number and the
 * code, then sends four values: the stored user's current phone, the code handed in through start,
 * the new phone and the new code. A successful change stores the returned user and closes both
 * this screen and any VerifyOldPhoneActivity.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import cn.org.welmevan.R
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.data.model.UserBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.BaseResponse
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.ToastUtils
import cn.org.welmevan.util.UserInfoUtil
import kotlinx.android.synthetic.main.activity_change_phone.*
import kotlin.jvm.JvmStatic

/**
 *
 * 更换手机号码
 */
class ChangePhoneActivity : BaseAppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, code: String) {
            // The code extra is read back lazily by oldCode, and submit dereferences it with !!,
            // so every caller has to supply it.
            context.startActivity(Intent(context, ChangePhoneActivity::class.java)
                    .putExtra("code", code))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_change_phone

    override fun init(savedInstanceState: Bundle?) {
        btn_send_code.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_send_code -> {
                // Only the length is checked, so any text of 11 or more characters passes. An
                // empty field fails this length test anyway.
                if (TextUtils.isEmpty(et_phone.text.toString()) || et_phone.text.toString().length < 11) {
                    til_phone.error = getString(R.string.input_phone_num_error_tip)
                    til_phone.isErrorEnabled = true
                } else {
                    // The button stays disabled until the countdown's onFinish re-enables it,
                    // which blocks repeated sends; a failed send re-enables it at once.
                    btn_send_code.isEnabled = false
                    ApiFactory.getRmcTodoApi()
                            .sendCode(et_phone.text.toString())
                            .compose(bindToLifecycle())
                            .subscribe(object : DefObserver<Any>(mContext,
                                    true,
                                    getString(R.string.sending)) {
                                override fun onSuccess(any: Any?) {
                                    // The lazy delegate creates the timer on the first successful
                                    // send. Later sends reuse that same instance.
                                    countDownTimer.start()
                                    ToastUtils.showLongFormat(mContext, getString(R.string.send_code_success))
                                }

                                override fun onFail(response: BaseResponse<Any>?) {
                                    super.onFail(response)
                                    btn_send_code?.isEnabled = true
                                }

                                override fun onException(reason: DefObserver.ExceptionReason?, e: Throwable?) {
                                    super.onException(reason, e)
                                    btn_send_code?.isEnabled = true
                                }
                            })
                }
            }
            R.id.btn_submit -> {
                // Submit checks the phone again before it checks the code, so each tap raises at
                // most one field's error. A code passes once it has 4 or more characters.
                if (TextUtils.isEmpty(et_phone.text.toString()) || et_phone.text.toString().length < 11) {
                    til_phone.error = getString(R.string.input_phone_num_error_tip)
                    til_phone.isErrorEnabled = true
                } else if (TextUtils.isEmpty(et_code.text.toString()) || et_code.text.toString().length < 4) {
                    til_code.error = getString(R.string.input_code_error_tip)
                    til_code.isErrorEnabled = true
                } else {
                    // The current phone is read from the user held by UserInfoUtil. oldCode!!
                    // throws here if the activity was started without the extra.
                    ApiFactory.getRmcTodoApi()
                            .changePhone(UserInfoUtil.getUser(mContext).userPhone,
                                    oldCode!!,
                                    et_phone.text.toString(),
                                    et_code.text.toString())
                            .compose(bindToLifecycle())
                            .subscribe(object : DefObserver<UserBo>(mContext) {
                                override fun onSuccess(userBo: UserBo?) {
                                    // Saving the returned user keeps the locally stored profile in
                                    // step with the new number. VerifyOldPhoneActivity instances
                                    // are then closed by class, before this activity finishes
                                    // itself.
                                    UserInfoUtil.saveUser(mContext, userBo)
                                    ToastUtils.showShortFormat(mContext, "更换手机号码成功")
                                    ActivityManager.getInstance().finishActivitiesByClass(VerifyOldPhoneActivity::class.java)
                                    finish()
                                }
                            })
                }
            }
        }
    }

    /**
     * Counts down 60 seconds in one-second ticks and owns the send button's label while it runs.
     * The ?. calls skip an update whenever the view reference is null.
     */
    private val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                btn_send_code?.text = getString(R.string.text_send_code)
                btn_send_code?.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is shown in whole seconds through integer division: 59,400 ms
                // gives "59".
                btn_send_code?.text =
                        String.format(getString(R.string.resend_code_tip), (millisUntilFinished / 1000).toString())
            }
        }
    }

    /**
     * Read once, on first access. It stays null when the launching intent has no "code" extra.
     */
    private val oldCode: String? by lazy {
        intent?.getStringExtra("code")
    }
}
