/*
 * Shows a three-column grid of entries fetched from the remote API under the key
 * "RegionLaborUnion", with top-bar shortcuts to QR scanning and search. init attaches the grid
 * layout and the adapter to the RecyclerView, and initData's request fills that same adapter.
 * Because the adapter exists from construction, the list ends up in the adapter the RecyclerView
 * shows whichever of the two runs first.
 */
package cn.org.welmevan.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import cn.org.welmevan.R
import cn.org.welmevan.adapater.MatrixAdapterV2
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.ui.activity.QRCodeScanActivity
import cn.org.welmevan.ui.activity.SearchActivity
import cn.org.welmevan.ui.view.TopBar
import cn.org.welmevan.util.ActivityManager
import kotlinx.android.synthetic.main.fragment_matrix_v2.*

class MatrixFragmentV2 : BaseSupportFragment() {

    // Single adapter shared by init, which attaches it to the RecyclerView, and initData, which
    // replaces its contents.
    private val adapter = MatrixAdapterV2()
    override fun initData() {
        // compose(bindToLifecycle()) ties the subscription to this fragment's lifecycle, so the
        // result is not delivered after it ends; only success is handled here, and failures are
        // left to DefObserver.
        ApiFactory.getRemoteApiV3().getDynamicEntries("RegionLaborUnion").compose(bindToLifecycle()).subscribe(object : DefObserver<MutableList<DynamicEntryBo>>(context, false) {

            override fun onSuccess(list: MutableList<DynamicEntryBo>?) {
                // The list can be null and is passed on unchanged.
                adapter.setNewData(list)
            }
        })
    }

    override fun initListener() {
        // The left action opens the QR scanner through ActivityManager, and the right action opens
        // search from this fragment's context.
        topbar.doOnActionClicked { _, _, action ->
            if (action == TopBar.Action.ACTION_LEFT) {
                ActivityManager.getInstance().startTopActivityOf(QRCodeScanActivity::class.java)
            } else if (action == TopBar.Action.ACTION_RIGHT) {
                startActivity(Intent(context, SearchActivity::class.java))
            }
        }
    }


    override fun init(savedInstanceState: Bundle?) {
        // Three items per row, so 7 entries lay out as rows of 3, 3 and 1.
        rv.layoutManager = GridLayoutManager(context, 3)
        rv.adapter = adapter


    }


    override fun getLayoutResId(): Int = R.layout.fragment_matrix_v2
    companion object {

        @JvmStatic
        fun newInstance(): MatrixFragmentV2 {
            return MatrixFragmentV2()
        }
    }

    // Only calls super; nothing extra is released.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
