/*
 * Searches news by keyword with paged loading, and shows locally stored read records while the
 * search field is empty. Typing only stores the keyword, clears earlier results and switches
 * between the results panel and the read-record panel. The keyboard search action starts a fresh
 * query, and the adapter's load-more callback asks for the next page. The field currentPage is
 * shared between search and the observer callbacks and holds the last page the server reported.
 */
package cn.org.welmevan.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.org.welmevan.R
import cn.org.welmevan.adapater.NewsAdapter
import cn.org.welmevan.adapater.decoration.DividerItemDecoration
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.network.v2.BaseResponse
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.network.v2.ListResponse
import cn.org.welmevan.network.v2.msApiV3
import cn.org.welmevan.util.ReadRecordDao
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseAppCompatActivity() {

    // Updated only while the field is non-empty, so clearing the field keeps the previous keyword.
    private var keyword: String? = null
    // 0 means nothing is loaded yet, so the first request asks for page 1.
    private var currentPage = 0
    private var adapterSearch: NewsAdapter = NewsAdapter(1)

    // The page is reset before the empty-keyword check, so a fresh search with no keyword still
    // returns currentPage to 0.
    private fun search(search: String?, isLoadMore: Boolean) {
        if (!isLoadMore) {
            currentPage = 0
        }
        if (search.isNullOrEmpty())
            return

        // Page numbers are 1-based: after page 2 has loaded, a load-more request asks for page 3.
        msApiV3.getNewsList(search, currentPage + 1)
                .compose(bindLifecycle())
                .subscribe(object : DefObserver<ListResponse<NewsBo>>(mContext, !isLoadMore) {
                    override fun onSuccess(response: ListResponse<NewsBo>?) {
                    currentPage = response?.page ?: currentPage++
                    if (response?.page == 1) {
                        tv_count.text = String.format("共%d条记录", response.total)
                        adapterSearch.setNewData(response?.list)
                    } else {
                        adapterSearch.addData(response?.list ?: emptyList())
                    }
                    // An empty page tells the adapter there is nothing more to load; a non-empty
                    // page re-arms load-more.
                    if (response?.list.isNullOrEmpty()) {
                        adapterSearch.loadMoreEnd()
                    } else {
                        adapterSearch.loadMoreComplete()
                    }
                }

                // The status text changes only when the failed response reports page 1.
                override fun onFailure(response: BaseResponse<ListResponse<NewsBo>>) {
                    super.onFailure(response)
                    adapterSearch.loadMoreFail()
                    if (response.data?.page == 1) {
                        tv_count.text = "搜索失败"
                    }
                }

                // The captured isLoadMore flag limits the status text to fresh searches.
                override fun onException(reason: DefObserver.ExceptionReason, e: Throwable) {
                    super.onException(reason, e)
                    adapterSearch.loadMoreFail()
                    if (!isLoadMore) {
                        tv_count.text = "搜索出现错误"
                    }
                }
            })
    }

    override fun init(savedInstanceState: Bundle?) {
        rv_search.layoutManager = LinearLayoutManager(mContext)
        rv_search.addItemDecoration(DividerItemDecoration(mContext, OrientationHelper.VERTICAL))
        rv_search.adapter = adapterSearch
        adapterSearch.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                search(keyword, true)
            }
        }, rv_search)
        rv_read_record.layoutManager = LinearLayoutManager(mContext)
        // Sorted newest first by readingTimeLong: the comparator returns 1 when the first time is
        // not later, so the times 5 and 9 end up as 9, 5.
        val data = ReadRecordDao.queryReadRecords(mContext)
        // Most recently read first
        data.sortWith(Comparator { newsBo, t1 -> if (newsBo.readingTimeLong <= t1.readingTimeLong) 1 else -1 })
                rv_read_record.adapter = NewsAdapter(data)

        et_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Every edit drops stale results and the count, but no query is sent until the
                // search action.
                adapterSearch.setNewData(null)
                tv_count.text =null
                if (s.isNotEmpty()) {
                    iv_clean.visibility = View.VISIBLE
                    keyword = et_search.text.toString()
                    ll_search.visibility = View.VISIBLE
                    ll_read_record.visibility = View.GONE
                } else {
                    iv_clean.visibility = View.GONE
                    ll_search.visibility = View.GONE
                    ll_read_record.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Searches only on the IME search action with a non-empty keyword. That case returns false
        // and leaves the event unconsumed, while every other action is consumed.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyword)) {
                search(keyword, false)
                false
            } else {
                true
            }
        }
        iv_clean.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_search
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clearing the text fires the watcher, which hides the results panel and shows the
            // read records again.
            R.id.iv_clean -> et_search.setText("")
            R.id.tv_cancel -> finish()
        }
    }
}
