/*
 * Builds a home screen from four separate network requests: one fills the banner, one builds a tab
 * and a list for each column, and two fill the two entry grids. Each request changes only its own
 * views, so they can finish in any order. Pulling to refresh on srl runs initData again, which
 * rebuilds the tabs and lists from scratch. Switching tabs loads no data. It only changes which
 * list in rvs is visible, so rvs and the tabs must stay in the same order.
 */
package cn.org.welmevan.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.org.welmevan.R
import cn.org.welmevan.adapater.EntryMoreItemAdapter
import cn.org.welmevan.adapater.HomeCenterAdapter
import cn.org.welmevan.adapater.NewsBannerItemLoader
import cn.org.welmevan.adapater.NewsListV3Adapter
import cn.org.welmevan.base.BaseObserver
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.base.rx.ListResponseTransformer
import cn.org.welmevan.base.rx.ResponseTransformer
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.data.model.IndexBo
import cn.org.welmevan.data.model.IndexContextsDetail
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.BaseResponse
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.remote.api.ApiV2Service
import cn.org.welmevan.api.MainApiService
import cn.org.welmevan.ui.activity.QRCodeScanActivity
import cn.org.welmevan.ui.activity.SearchActivity
import cn.org.welmevan.ui.view.TopBar
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.DensityUtil
import cn.org.welmevan.util.RetrofitUtil
import kotlinx.android.synthetic.main.fragment_main_v2.*

class MainFragmentV2 : BaseSupportFragment(), View.OnClickListener {

    companion object {
        @Volatile
        private var instance: MainFragmentV2? = null

        @JvmStatic
        fun getInstance(): MainFragmentV2? {
            if (instance == null) {
                synchronized(MainFragmentV2::class.java) {
                    if (instance == null) {
                        instance = MainFragmentV2().apply {
                            arguments = Bundle().apply { }
                        }
                    }
                }
            }
            return instance
        }
    }

    // Both adapters live as long as the fragment and keep their data across refreshes. The failure
    // handlers in initData read that old data to decide visibility.
    private val adapterEntry = EntryMoreItemAdapter()
    private val adapterCenter = HomeCenterAdapter()

    // Evaluated on first use, so it holds whatever hostContext returned at that moment.
    private val mContext by lazy { hostContext }

    // 每个栏目对应的列表
    private val rvs by lazy { arrayListOf<RecyclerView>() }

    override fun getLayoutResId() = R.layout.fragment_main_v2

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        topbar.doOnActionClicked { _, _, action ->
            when (action) {
                TopBar.Action.ACTION_LEFT -> {
                    ActivityManager.getInstance().startTopActivityOf(QRCodeScanActivity::class.java)
                }
                TopBar.Action.ACTION_RIGHT -> {
                    startActivity(Intent(hostContext, SearchActivity::class.java))
                }
                else -> {}
            }
        }

        // Every refresh sends all four requests again. Only the column request's handlers turn the
        // spinner off.
        srl.setOnRefreshListener { initData() }

        val bannerAdapter = NewsBannerItemLoader(mContext)
        banner.setAdapter(bannerAdapter)

        // Nested scrolling is turned off here, on rv_center, and on every column list, so none of
        // them runs its own nested scroll.
        rv_menu.apply {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = adapterEntry
            isNestedScrollingEnabled = false
        }
        rv_center.apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = adapterCenter
            isNestedScrollingEnabled = false
        }
        // 选中栏目时只显示该栏目的列表
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Handled the same way as onTabSelected, so only the list for this tab stays visible.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Works only because rvs[i] belongs to the tab at position i. For example, with three
            // lists and tab position 1, lists 0 and 2 become GONE and list 1 becomes VISIBLE. A
            // null tab hides every list.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                rvs.forEachIndexed { index, rv ->
                    rv.visibility = if (tab != null && index == tab.position) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        })
    }

    override fun initData() {
        // 轮播图数据
        subscriptionHelper.add(
                RetrofitUtil.get().create(MainApiService::class.java)
                        .loadGHIndexPage()
                        .compose(ResponseTransformer())
                        .subscribeWith(object : BaseObserver<IndexBo>() {
                            override fun onNext(indexBo: IndexBo?) {
                                // A null or empty list hides the banner. Exactly one image turns
                                // auto-play off, and two or more turn it on.
                                fun initBanner(focusImg: List<NewsBo>?) {
                                    if (focusImg == null || focusImg.isEmpty()) {
                                        banner.visibility = View.GONE
                                        return
                                    }
                                    banner.visibility = View.VISIBLE
                                    if (focusImg.size < 2) {
                                        banner.setAutoPlayAble(false)
                                    } else {
                                        banner.setAutoPlayAble(true)
                                    }
                                    banner.setData(R.layout.item_main_banner, focusImg, null)
                                }
                                // A null IndexBo gives a null focusImg, which hides the banner.
                                initBanner(indexBo?.focusImg)
                            }
                        })
        )

        val apiService: ApiV2Service = RetrofitUtil.get().create(ApiV2Service::class.java)
        // 首页信息列表
        subscriptionHelper.add(
                apiService
                        .loadIndexContextsDetailLists()
                        .compose(ListResponseTransformer())
                        .subscribeWith(object : BaseObserver<List<IndexContextsDetail>?>() {
                            // Stops the spinner before passing the error on. Otherwise a failed
                            // refresh would leave it spinning, because no other request here
                            // resets srl.
                            override fun onError(t: Throwable) {
                                if (srl.isRefreshing) {
                                    srl.setRefreshing(false)
                                }
                                super.onError(t)
                            }

                            override fun onNext(indexContextsDetailList: List<IndexContextsDetail>?) {
                                // Tabs, container views and rvs are cleared together. Otherwise a
                                // refresh would append duplicates and throw the tab positions out
                                // of line with rvs.
                                this@MainFragmentV2.tablayout.removeAllTabs()
                                this@MainFragmentV2.fl.removeAllViews()
                                this@MainFragmentV2.rvs.clear()
                                // A null list adds no tabs. getTabAt(0) then returns null and
                                // nothing is selected.
                                indexContextsDetailList?.forEach {
                                    this@MainFragmentV2.tablayout.addTab(this@MainFragmentV2.tablayout.newTab().setText(it.colName))

                                    // Each column list gets 10dp of side padding with
                                    // clipToPadding off, so items draw into the padding. It has a
                                    // 200dp minimum height even when it has few items.
                                    val rv = RecyclerView(mContext)
                                    rv.setPadding(DensityUtil.dpToPx(mContext, 10f), 0, DensityUtil.dpToPx(mContext, 10f), 0)
                                    rv.clipToPadding = false
                                    rv.layoutManager = LinearLayoutManager(mContext)
                                    rv.isNestedScrollingEnabled = false
                                    rv.minimumHeight = DensityUtil.dpToPx(mContext, 200f)
                                    NewsListV3Adapter().apply {
                                        setNewData(it.contextList)
                                    }.also { anAdapter -> rv.adapter = anAdapter }
                                    // Added at the same index as the tab created above.
                                    // onTabSelected depends on that match.
                                    this@MainFragmentV2.rvs.add(rv)
                                    this@MainFragmentV2.fl.addView(rv)
                                }
                                // The first addTab already selected tab 0 while rvs was still
                                // empty, so no list was hidden then. This call arrives at the
                                // listener as a reselect, and that is what hides every list except
                                // the first.
                                this@MainFragmentV2.tablayout.getTabAt(0)?.select()
                                // Up to four columns share the width in fixed mode; more become
                                // scrollable. For example, 4 columns gives MODE_FIXED and 5 gives
                                // MODE_SCROLLABLE. A null list counts as 0, so it gives fixed
                                // mode.
                                if ((indexContextsDetailList?.size ?: 0) <= 4) {
                                    this@MainFragmentV2.tablayout.setTabMode(TabLayout.MODE_FIXED)
                                } else {
                                    this@MainFragmentV2.tablayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                                }
                                // Turned off only after the lists are rebuilt, so the spinner
                                // covers the rebuild.
                                if (srl.isRefreshing) {
                                    srl.setRefreshing(false)
                                }
                            }
                        })
        )

        // Entries for the "HomePageOne" key fill the four-column rv_menu grid.
        val menuObservable = ApiFactory.getRemoteApiV3().getDynamicEntries("HomePageOne").compose(bindLifecycle())
        menuObservable.subscribe(object : DefObserver<List<DynamicEntryBo?>?>(mContext, false) {
            override fun handleSuccess(response: List<DynamicEntryBo?>?) {
                // The data is replaced even when the response is empty. An empty success therefore
                // clears earlier entries and hides the grid.
                rv_menu.visibility = if (response.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                adapterEntry.setNewData(response)
            }

            override fun handleFail(t: BaseResponse<*>) {
                // A failed request leaves the adapter unchanged. The grid stays visible if an
                // earlier load filled it and stays hidden otherwise.
                rv_menu.visibility = if (adapterEntry.data.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            // Uses the same rule as handleFail, so an exception never clears entries that are
            // already shown.
            override fun handleException(reason: ExceptionReason, e: Throwable) {
                rv_menu.visibility = if (adapterEntry.data.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })

        // Entries for the "HomePageTwo" key fill the two-column rv_center grid. Success, failure
        // and exception follow the same visibility rules as rv_menu above.
        val centerObservable = ApiFactory.getRemoteApiV3().getDynamicEntries("HomePageTwo").compose(bindLifecycle())
        centerObservable.subscribe(object : DefObserver<List<DynamicEntryBo?>?>(mContext, false) {
            override fun handleSuccess(response: List<DynamicEntryBo?>?) {
                rv_center.visibility = if (response.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                adapterCenter.setNewData(response)
            }

            override fun handleFail(t: BaseResponse<*>) {
                rv_center.visibility = if (adapterCenter.data.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            override fun handleException(reason: ExceptionReason, e: Throwable) {
                rv_center.visibility = if (adapterCenter.data.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
