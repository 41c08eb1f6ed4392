/*
 * Loads the news channel list and shows it through a MultipleChannelFragment in the container
 * R.id.fl, added under the tag "fl". onResume repeats the request only while no child fragment has
 * that tag. Loading therefore retries on each resume until a success adds the child, and then
 * stops. The top-bar shortcuts are wired in init, which leaves initListener empty.
 */
package cn.org.welmevan.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import cn.org.welmevan.R
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.data.model.ChannelBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.ui.activity.QRCodeScanActivity
import cn.org.welmevan.ui.activity.SearchActivity
import cn.org.welmevan.ui.fragment.MultipleChannelFragment
import cn.org.welmevan.ui.view.TopBar
import cn.org.welmevan.util.ActivityManager
import kotlinx.android.synthetic.main.fragment_news.*

/**
 * 新闻Fragment
 *
 */
class NewsFragment : BaseSupportFragment() {


    override fun initData() {
        // The request is bound to the lifecycle, and only success is handled, so a failed load
        // adds no child and leaves the next resume to retry.
        ApiFactory.getRemoteApiV3().getChannels().compose(bindToLifecycle()).subscribe(object : DefObserver<ArrayList<ChannelBo>>(context, false) {
            override fun onSuccess(list: ArrayList<ChannelBo>?) {
                // The tag "fl" is what onResume looks for; commit() runs the transaction later, so
                // the child becomes findable only after it executes.
                childFragmentManager.beginTransaction().replace(R.id.fl, MultipleChannelFragment.newInstance(list), "fl").commit()

            }
        })

    }

    // Empty because the top-bar listener is set in init.
    override fun initListener() {
    }

    override fun onResume() {
        super.onResume()
        // Load the channels only while the channel fragment has not been added yet
        if (childFragmentManager.findFragmentByTag("fl") == null) {
            initData()
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Same shortcuts as the other tabs: the left action opens the QR scanner, and the right
        // action opens search.
        topbar.doOnActionClicked { _, _, action ->
            if (action == TopBar.Action.ACTION_LEFT) {
                ActivityManager.getInstance().startTopActivityOf(QRCodeScanActivity::class.java)
            } else if (action == TopBar.Action.ACTION_RIGHT) {
                startActivity(Intent(context, SearchActivity::class.java))
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_news


    companion object {
        @JvmStatic
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    // Only calls super; nothing extra is released.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
