/*
 * Shows the "more entries" groups in a vertical list. On init the linear layout and the group
 * adapter are attached first, and then the entry list is requested. The request is bound to the
 * activity lifecycle. When it succeeds, the returned groups replace the adapter's data.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import cn.org.welmevan.R
import cn.org.welmevan.adapater.EntryMoreGroupAdapter
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.data.model.EntryMoreBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.DefObserver
import kotlinx.android.synthetic.main.activity_entry_more.*
import kotlin.jvm.JvmStatic

/**
 *
 * 更多入口
 */
class EntryMoreActivity : BaseAppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, EntryMoreActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_entry_more

    override fun init(savedInstanceState: Bundle?) {
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = adapter
        getData()
    }

    /**
     * The adapter exists before init runs, so the list can show it empty until getData fills it.
     */
    private val adapter: EntryMoreGroupAdapter = EntryMoreGroupAdapter()

    private fun getData() {
        ApiFactory.getRemoteApiV3()
                .entryMoreList
                .compose(bindToLifecycle())
                .subscribe(object : DefObserver<List<EntryMoreBo>>(mContext, true) {
                    // The nullable result goes straight to setNewData, so each success replaces
                    // whatever was shown before.
                    override fun onSuccess(list: List<EntryMoreBo>?) {
                        adapter.setNewData(list)
                    }
                })
    }
}
