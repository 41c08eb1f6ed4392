/*
 * Shows the convenience service entries in a two-column grid. On init the grid layout and the
 * adapter are attached first, and then the dynamic entries keyed "HandyService" are requested. The
 * request is bound to the activity lifecycle. When it succeeds, the returned list replaces the
 * adapter's data.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import cn.org.welmevan.R
import cn.org.welmevan.adapater.ConvenienceServicesAdapter
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.DefObserver
import kotlinx.android.synthetic.main.activity_convenience_services.*
import kotlin.jvm.JvmStatic

/**
 *
 * 便民服务
 */
class ConvenienceServicesActivity : BaseAppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ConvenienceServicesActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_convenience_services

    override fun init(savedInstanceState: Bundle?) {
        rv.layoutManager = GridLayoutManager(mContext, 2)
        rv.adapter = adapter
        getData()
    }

    /**
     * The adapter is built with the activity so that init can attach it before any data arrives.
     * getData later fills this same instance.
     */
    private val adapter: ConvenienceServicesAdapter = ConvenienceServicesAdapter()

    private fun getData() {
        ApiFactory.getRemoteApiV3()
                .getDynamicEntries("HandyService")
                .compose(bindToLifecycle())
                .subscribe(object : DefObserver<List<DynamicEntryBo>>(mContext, true) {
                    // The list is typed as nullable and is handed to setNewData as received.
                    override fun onSuccess(list: List<DynamicEntryBo>?) {
                        adapter.setNewData(list)
                    }
                })
    }
}
