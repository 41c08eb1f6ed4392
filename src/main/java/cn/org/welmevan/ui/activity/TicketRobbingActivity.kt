/*
 * Shows a paged ticket list with a news banner above it, a search bar and three filter dropdowns
 * for place, time and type. init wires the adapter, pull-to-refresh and keyword tracking,
 * initListener adds clicks and debounced search, and initData loads the banner, the filter options
 * and the first page. The filter codes, keyword, lastTid and page are shared fields that
 * getListData reads on every request. Picking a filter, searching, pulling to refresh or closing
 * the search bar reloads from the first page, while scrolling to the end appends the next page.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.PopupWindow

import cn.org.welmevan.R
import cn.org.welmevan.adapater.NewsBannerItemLoader
import cn.org.welmevan.adapater.TicketRobbingListAdapter
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.base.BaseObserver
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.data.model.TicketFilter
import cn.org.welmevan.data.model.TicketFilterList
import cn.org.welmevan.data.model.response.Ticket
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.BaseResponse
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.ui.view.TicketFilterPop
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.DensityUtil
import cn.org.welmevan.util.KeyboardUtils
import cn.org.welmevan.util.NewsRepository

import kotlinx.android.synthetic.main.activity_ticket_robbing.*

/**
 * 抢票列表
 */

class TicketRobbingActivity : BaseAppCompatActivity() {

    companion object {
        /**
         * Filter type ids are passed to TicketFilterPop and come back in onItemClick to pick the
         * field to set.
         */
        const val FILTER_LOCATION = 1
        const val FILTER_DATE = 2
        const val FILTER_TYPE = 3

        private const val MSG_SEARCH = 179
        private const val SEARCH_DELAY_MS = 700L
        private const val PAGE_SIZE = 30

        @JvmStatic
        fun start(context: Context) {
            // Goes through ActivityManager rather than calling context.startActivity directly.
            ActivityManager.getInstance().startIntent(context, Intent(context, TicketRobbingActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_ticket_robbing
    // The three popups stay null until getFilter succeeds, so tapping a filter bar before then
    // shows nothing.
    private var locationPop: PopupWindow? = null
    private var datePop: PopupWindow? = null
    private var typePop: PopupWindow? = null
    override fun init(savedInstanceState: Bundle?) {
        bannerAdapter = NewsBannerItemLoader(this)
        banner.setAdapter(bannerAdapter)

        listAdapter=TicketRobbingListAdapter()
        // Reaching the end of the list requests the next page using the current page and lastTid.
        listAdapter.setOnLoadMoreListener({ this.getListData(true) },rv)
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=listAdapter
        listAdapter.setEmptyView(R.layout.view_no_data)


        refresh_layout.setOnRefreshListener { getListData(false) }
        refresh_layout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorPrimary))
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // This only records the keyword. The search itself is posted by the watcher in
                // initListener, and because that runs later through a Handler message, keyword is
                // already updated when the request reads it.
                keyword = et_search.text.toString()
            }
        })
        // Shows the spinner before the first request; onFinish in getListData turns it off.
        refresh_layout.isRefreshing=true
    }


    override fun initData() {
        getBannerData()

        getFilter()

        // The first load goes through the load-more path. page is 0 here, so it requests page 1
        // and appends to the still-empty adapter.
        getListData(true)
    }

    override fun initListener() {
        iv_clean.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        ib_search.setOnClickListener(this)
        rl_filter_location.setOnClickListener(this)
        rl_filter_date.setOnClickListener(this)
        rl_filter_type.setOnClickListener(this)

        // Runs on the main thread's looper, so doSearch can touch views.
        val handler = Handler(Handler.Callback { msg ->
            when (msg.what) {
                MSG_SEARCH -> doSearch()
            }
            true
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Cancelling any pending search first means only the last edit triggers one. If
                // "abc" is typed quickly, each key drops the previous message, and the search runs
                // 700 ms after "c".
                handler.removeMessages(MSG_SEARCH)
                if (editable.isNullOrEmpty()) {
                    iv_clean.visibility = View.GONE
                    // Cleared text searches at once with no delay, which restores the unfiltered
                    // list.
                    handler.sendEmptyMessage(MSG_SEARCH)
                } else {
                    iv_clean.visibility = View.VISIBLE
                    handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY_MS)
                }
            }
        })

        // Pressing the keyboard action searches immediately. A delayed message may still be
        // pending, so the list can reload a second time.
        et_search.setOnEditorActionListener { textView, i, keyEvent ->
            doSearch()
            true
        }
    }

    override fun onBackPressed() {
        // While the search bar is open, back closes it instead of leaving the screen.
        if (toolbar_search.visibility == View.VISIBLE) toggleToolbar()
        else super.onBackPressed()
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Setting the text to null fires the search watcher as an empty edit, which hides this
            // button and reloads the list.
            R.id.iv_clean -> et_search.text=null
            R.id.ib_search,R.id.tv_cancel->{
                toggleToolbar()
            }
            R.id.rl_filter_location ->{
                showPop(FILTER_LOCATION)
            }
            R.id.rl_filter_date->{
                showPop(FILTER_DATE)
            }
            R.id.rl_filter_type->{
                showPop(FILTER_TYPE)
            }
        }
    }


    private lateinit var listAdapter:TicketRobbingListAdapter
    private var location: String? = null // 演出地点
    private var showtime: String? = null // 演出时间
    private var showtype: String? = null // 演出类型
    private var lastTid: String? = null // 分页加载最后一个票id
    private var keyword: String? = null // 搜索关键字
    private var page = 0
    // When isLoadMore is false, the first page is refetched and the list is replaced; otherwise
    // the next page is appended. A refresh clears lastTid and page so the request sends page 1
    // with no anchor ticket.
    private fun getListData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            lastTid = null
            page = 0
        }
        ApiFactory.getHuodongApi()
                .getTicketList(location, showtime, showtype, lastTid, page + 1, PAGE_SIZE, keyword, "gzghDemo".equals("gzgh", true))
                .compose(bindToLifecycle())
                .subscribe(object : DefObserver<List<Ticket>>(mContext, false) {
                    override fun onSuccess(data: List<Ticket>?) {
                        // page counts the pages already loaded, and the request sends page + 1.
                        // A replaced list holds page 1 however many replies came in, then page 2,
                        // and so on.
                        page = if (isLoadMore) page + 1 else 1
                        // A null reply appends nothing but still counts as 0 items below.
                        if (isLoadMore) listAdapter.addData(data ?: ArrayList())
                        else listAdapter.setNewData(data)
                        // An empty or null reply leaves lastTid null.
                        lastTid = data?.takeIf { it.isNotEmpty() }?.last()?.tId
                        // A short page ends paging. For example, 12 items with PAGE_SIZE 30 calls
                        // loadMoreEnd, so scrolling stops requesting more, while exactly 30 items
                        // allows another load.
                        if ((data?.size ?: 0) < PAGE_SIZE) {
                            listAdapter.loadMoreEnd()
                        } else {
                            listAdapter.loadMoreComplete()
                        }
                    }

                    override fun onFail(response: BaseResponse<List<Ticket>>) {
                        super.onFail(response)
                        // Only a load-more failure is reported to the adapter, so its footer can
                        // offer a retry. A failed refresh keeps the old list, and onFinish still
                        // stops the spinner.
                        if (isLoadMore) {
                            listAdapter.loadMoreFail()
                        }
                    }

                    override fun onException(reason: DefObserver.ExceptionReason, e: Throwable) {
                        super.onException(reason, e)
                        if (isLoadMore) {
                            listAdapter.loadMoreFail()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        refresh_layout.isRefreshing=false
                    }
                })


    }


    private lateinit var bannerAdapter: NewsBannerItemLoader
    // Records whether the last banner load returned items, so toggleToolbar can restore the banner
    // after search hides it.
    private var bannerVisibility = false

    private fun setBannerVisibility(visible: Boolean) {
        val bannerParams = banner.layoutParams
        if (visible) {
            // The banner is collapsed to zero height rather than set to GONE. Showing it sets 180
            // dp, converted to pixels for the device density.
            bannerParams.height = DensityUtil.dpToPx(mContext, 180f)
            banner.layoutParams = bannerParams
        } else {
            bannerParams.height = 0
            banner.layoutParams = bannerParams
        }
    }


    private fun doSearch() {
        getListData(false)
    }

    private fun getBannerData() {
        // The disposable is added to mCompositeDisposable so the subscription can be cleared with
        // the screen.
        val disposable = NewsRepository.getNewsDetailByName("抢票快讯").subscribeWith(object : BaseObserver<List<NewsBo>>() {
            override fun onNext(data: List<NewsBo>?) {
                if (data.isNullOrEmpty()) {
                    bannerVisibility = false
                    setBannerVisibility(false)
                } else {
                    bannerVisibility = true
                    setBannerVisibility(true)
                    // Auto-play is only enabled when there is more than one item to cycle through.
                    banner.setAutoPlayAble(data!!.size > 1)
                    banner.setData(R.layout.item_main_banner, data, null)
                }
            }

        })
        mCompositeDisposable.add(disposable)
    }

    private fun getFilter() {
        ApiFactory.getHuodongApi()
                .getTicketFilterList(null)
                .compose(bindToLifecycle())
                .subscribe(object : DefObserver<TicketFilterList>(mContext) {
                    override fun onSuccess(data: TicketFilterList?) {
                        // One listener serves all three popups. The type passed back selects which
                        // label and query field to change, and then the list reloads from page 1.
                        val listener = object : TicketFilterPop.OnItemClickListener {
                            override fun onItemClick(type: Int, bean: TicketFilter) {
                                when (type) {
                                    FILTER_LOCATION -> {
                                        tv_location.text = bean.name
                                        location = bean.code
                                    }
                                    FILTER_DATE -> {
                                        tv_date.text = bean.name
                                        showtime = bean.code
                                    }
                                    FILTER_TYPE -> {
                                        tv_type.text = bean.name
                                        showtype = bean.code
                                    }
                                }
                               getListData(false)
                            }
                        }

                        // Each option list starts with an entry whose code is null. Choosing it
                        // sets that filter field back to null, which clears the filter.
                        val locations: ArrayList<TicketFilter> = arrayListOf(TicketFilter(null, "全部场地"))
                        val dates: ArrayList<TicketFilter> = arrayListOf(TicketFilter(null, "全部时间"))
                        val types = arrayListOf(TicketFilter(null, "全部类型"))
                        // A null reply or a null category leaves only the leading null-code entry
                        // in that popup.
                        locations.addAll(data?.location ?: ArrayList())
                        dates.addAll(data?.showtime ?: ArrayList())
                        types.addAll(data?.showType ?: ArrayList())

                        locationPop = TicketFilterPop(mContext, FILTER_LOCATION, locations, listener)
                        datePop = TicketFilterPop(mContext, FILTER_DATE, dates, listener)
                        typePop = TicketFilterPop(mContext, FILTER_TYPE, types, listener)
                    }

                })
    }

    // The popup drops below the filter bar. The keyboard is hidden whether or not a popup exists
    // yet.
    private fun showPop(type: Int) {
        when (type) {
            FILTER_LOCATION -> {
                locationPop?.showAsDropDown(ll_filter)
            }
            FILTER_DATE -> {
                datePop?.showAsDropDown(ll_filter)
            }
            FILTER_TYPE -> {
                typePop?.showAsDropDown(ll_filter)
            }
        }
        KeyboardUtils.hideKeyboard(this)
    }
    // This switches between the normal toolbar and the search bar. Opening search hides the banner
    // and focuses the field with the keyboard shown. Closing it restores the banner from
    // bannerVisibility, clears the text, reloads from page 1 and hides the keyboard.
    private fun toggleToolbar() {
        if (toolbar.visibility == View.VISIBLE) {
            toolbar.visibility = View.GONE
            toolbar_search.visibility = View.VISIBLE
          
            setBannerVisibility(false)
            et_search.requestFocus()
            KeyboardUtils.showKeyboard(this@TicketRobbingActivity, et_search)
        } else {
            toolbar.visibility = View.VISIBLE
            toolbar_search.visibility = View.GONE
            setBannerVisibility(bannerVisibility)
            // Clearing the text also fires the empty-text path of the search watcher, on top of
            // the direct reload below.
            et_search.text=null
            getListData(false)
            KeyboardUtils.hideKeyboard(this@TicketRobbingActivity)
        }
    }
}
