/*
 * Lets the user pick how many tickets to confirm, through a number field and minus/add buttons
 * that all route through setNum. setNum always writes a value of at least 1 into the field and
 * mirrors it in the summary label. An empty field is reset to 1 when its focus changes.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.org.welmevan.R
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.util.ActivityManager
import kotlinx.android.synthetic.main.activity_ticket_confirm.*

class TicketConfirmActivity : BaseAppCompatActivity() {
    companion object {
        fun launch(context: Context) {
            ActivityManager.getInstance().startIntent(context, Intent(context, TicketConfirmActivity::class.java))
        }
    }

    // Clamps the count so it never drops below 1 (0 or -3 becomes 1), then updates both the input
    // and the summary text, keeping them in step.
    private fun setNum(num: Int) {
        val num_safe = if (num <= 0) 1 else num
        et_num.setText(num_safe.toString())
        tv_num.text = "共张${num_safe}票券"
        //移动光标
        et_num.setSelection(et_num.text.length)
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_ticket_confirm
    }

    override fun initData() {

    }

    override fun initListener() {
        ib_share.setOnClickListener(this)
        minus.setOnClickListener(this)
        add.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
        // Runs on both gaining and losing focus, so a field left blank falls back to 1.
        et_num.setOnFocusChangeListener { v, hasFocus ->
            if (et_num.text.isEmpty()) {
                setNum(1)
                et_num.setSelection(et_num.text.length)  //设置光标位置
            }
        }
        et_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text is left alone here, so the user can clear the field while typing.
                if (s == null || s.isEmpty())
                    return
                if (et_num.text.toString() != s.toString()) {
                    setNum(s.toString().toInt())
                }
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.minus -> {
                // Text that is empty or not a number counts as 0. From 1 this gives 0, which
                // setNum turns back into 1.
                val num = (et_num.text.toString().toIntOrNull() ?: 0) - 1
                setNum(num)
            }

            R.id.add -> {
                // An empty or non-numeric field counts as 0, so pressing add then shows 1.
                val num = (et_num.text.toString().toIntOrNull() ?: 0) + 1
                setNum(num)
            }
        }
    }
}
