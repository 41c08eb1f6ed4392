/*
 * Shows the profile tab, with a header and a menu list loaded from the remote API under the key
 * "MyInfoList". The header shows the user's name and avatar, or a login button. onResume rebuilds
 * the header every time the fragment resumes, so returning from the login or user info screen
 * shows the current state. userBo caches the user read during that refresh. Taps on the login
 * button and the avatar go through onClick and both launch with request code 12001 via
 * ActivityManager.
 */
package cn.org.welmevan.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.org.welmevan.R
import cn.org.welmevan.adapater.MenuMineAdapter
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.data.model.UserBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.ui.activity.LoginActivity
import cn.org.welmevan.ui.activity.QRCodeScanActivity
import cn.org.welmevan.ui.activity.SearchActivity
import cn.org.welmevan.ui.activity.UserInfoActivity
import cn.org.welmevan.ui.view.TopBar
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.UserInfoUtil
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_mine_v2.*

class MineFragmentV2 : BaseSupportFragment(), View.OnClickListener {
    // User read from UserInfoUtil in onResume while a phone is bound; null until then.
    private var userBo: UserBo? = null
    // Dispatches by view id; a null view gives a null id and matches no branch.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login -> {
                var intent = Intent(context, LoginActivity::class.java)
                // The login screen and the user info screen share request code 12001.
                ActivityManager.getInstance().startIntentForResult(intent, 12001)
            }
            R.id.iv_avatar -> {
                val intent = Intent(context, UserInfoActivity::class.java)
                ActivityManager.getInstance().startIntentForResult(intent, 12001)
            }
        }
    }


    private var adapter = MenuMineAdapter()
    override fun initData() {
        // Same lifecycle-bound request as the grid screen, keyed "MyInfoList"; a null result is
        // handed to the adapter as is.
        ApiFactory.getRemoteApiV3().getDynamicEntries("MyInfoList").compose(bindToLifecycle()).subscribe(object : DefObserver<MutableList<DynamicEntryBo>>(context, false) {

            override fun onSuccess(list: MutableList<DynamicEntryBo>?) {
                adapter.setNewData(list)
            }
        })


    }

    override fun initListener() {
        // This fragment is the click listener for both header views, and onClick tells them apart
        // by id.
        iv_avatar.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        topbar.doOnActionClicked { _, _, action ->
            if (action == TopBar.Action.ACTION_LEFT) {
                ActivityManager.getInstance().startTopActivityOf(QRCodeScanActivity::class.java)
            } else if (action == TopBar.Action.ACTION_RIGHT) {
                startActivity(Intent(context, SearchActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Show the user's name and avatar when signed in, otherwise the login button
        if (UserInfoUtil.isPhoneBound(context)) {
            userBo = UserInfoUtil.getUser(context)
            iv_avatar.visibility = View.VISIBLE
            tv_name.visibility = View.VISIBLE
            // The safe call yields null when userBo is null, and a TextView shows null text as
            // empty.
            tv_name.text = userBo?.userName
            // Glide.with(this) binds the image load to this fragment's lifecycle.
            Glide.with(this).load(userBo?.userPhoto).into(iv_avatar)
            btn_login.visibility = View.GONE
        } else {
            tv_name.visibility = View.GONE
            iv_avatar.visibility = View.GONE
            btn_login.visibility = View.VISIBLE
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        rv.layoutManager = LinearLayoutManager(context)
        // The RecyclerView does not dispatch nested scrolling to its parents.
        rv.isNestedScrollingEnabled = false

        rv.adapter = adapter


    }


    override fun getLayoutResId(): Int = R.layout.fragment_mine_v2


    companion object {

        @JvmStatic
        fun newInstance(): MineFragmentV2 {
            return MineFragmentV2()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
