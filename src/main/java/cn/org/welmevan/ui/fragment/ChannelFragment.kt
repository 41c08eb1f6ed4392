/*
 * Shows one news channel as a banner fed by NewsRepository.getNewsDetail and a paged list fed by
 * NewsRepository.getNewsByChannelId, both keyed by the channelId that newInstance puts in the
 * arguments. init wires the list, the banner adapter, swipe-to-refresh, a scroll-to-bottom check
 * and the load-more listener. initData, which refresh also runs, reloads the banner and the first
 * page. The shared page counter decides which page each request asks for: a refresh requests page
 * 1, and a load-more requests the page after the last one counted. Load-more is switched on only
 * when the scroll view reaches its bottom and is switched off again after every result.
 */
package cn.org.welmevan.ui.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import cn.bingoogolapple.bgabanner.BGABanner
import cn.org.welmevan.R
import cn.org.welmevan.adapater.NewsBannerItemLoader
import cn.org.welmevan.adapater.NewsListV3Adapter
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.base.BaseObserver
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.util.NewsRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.subscribers.DisposableSubscriber

class ChannelFragment : BaseSupportFragment() {


    companion object {
        /**
         * A null id is stored as is, and the lazy channelId property then reads it back as null.
         */
        fun newInstance(channelId: String?): ChannelFragment {
            val fragment = ChannelFragment()
            val bundle = Bundle()
            bundle.putString("channelId", channelId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the arguments on first use, which is when initData or getNewsData builds a
     * request.
     */
    private val channelId: String? by lazy {
        arguments?.getString("channelId")
    }
    /**
     * Pages counted so far; the next request asks for page + 1, and a refresh sets it back to 0
     * first.
     */
    private var page = 0
    private val adapter = NewsListV3Adapter()


    override fun initData() {
        SubscriptionHelper.add(NewsRepository.getNewsDetail(channelId)
            .compose(transformer())
            .subscribeWith(object : BaseObserver<List<NewsBo>>() {
                override fun onNext(list: List<NewsBo>?) {

                    // A null or empty result hides the banner and also stops autoplay below; any
                    // item shows it and lets it play.
                    if (list.isNullOrEmpty())
                        requireView().findViewById<BGABanner>(R.id.banner).visibility = View.GONE
                    else
                        requireView().findViewById<BGABanner>(R.id.banner).visibility = View.VISIBLE


                    requireView().findViewById<BGABanner>(R.id.banner)
                        .setAutoPlayAble(!list.isNullOrEmpty())
                    requireView().findViewById<BGABanner>(R.id.banner).setData(
                        R.layout.item_main_banner, list,
                        null
                    )

                }
            }))

        // A full refresh with the loading overlay shown, so it asks for page 1.
        getNewsData(true, false)
    }

    /**
     * MultipleChannelFragment calls this when a tab is reselected, reloading both the banner and
     * page 1.
     */
    fun refresh() {
        initData()
    }

    override fun init(savedInstanceState: Bundle?) {
        setFeatureEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        val bannerAdapter = NewsBannerItemLoader(mContext)
        requireView().findViewById<BGABanner>(R.id.banner).setAdapter(bannerAdapter)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A pull refresh asks for page 1 without the overlay; the spinner is cleared
                    // in onComplete or onError.
                    getNewsData(false, false)
                }
            })
        requireView().findViewById<NestedScrollView>(R.id.nsl)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    nslView: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Child 0 is the scrolled content, so the bottom is reached when scrollY
                    // equals content height minus viewport height, e.g. 2400 - 1800 = 600.
                    val viewChild = nslView.getChildAt(0)
                    // scrolled to the bottom of the content
                    if (scrollY == viewChild.measuredHeight - nslView.measuredHeight) {
                        // Load-more stays off until this point is reached; each result in
                        // getNewsData turns it off again.
                        adapter.setEnableLoadMore(true)
                    }
                }
            })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getNewsData(false, true)
            }

        }, requireView().findViewById<RecyclerView>(R.id.rv))
    }

    /**
     * For example, with page = 2 a load-more asks for page 3, while any refresh resets page to 0
     * and asks for page 1.
     */
    private fun getNewsData(showLoading: Boolean, loadMore: Boolean) {
        if (showLoading)
            view?.findViewById<FrameLayout>(R.id.fl_loading)?.visibility = View.VISIBLE

        if (!loadMore)
            page = 0

        // Pages hold 30 items.
        SubscriptionHelper.add(NewsRepository.getNewsByChannelId(channelId, page + 1, 30)
            .subscribeWith(object : DisposableSubscriber<List<NewsBo>>() {
                override fun onComplete() {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl)
                        .setRefreshing(false)
                    view?.findViewById<FrameLayout>(R.id.fl_loading)?.visibility =
                        View.GONE
                }

                override fun onError(t: Throwable) {
                    // page is left unchanged here, so the next load-more asks for the same page
                    // again.
                    adapter.loadMoreFail()
                    adapter.setEnableLoadMore(false)
                    view?.findViewById<SwipeRefreshLayout>(R.id.srl)?.setRefreshing(false)
                    view?.findViewById<FrameLayout>(R.id.fl_loading)?.visibility =
                        View.GONE
                }

                override fun onNext(list: List<NewsBo>?) {
                    // A refresh has loaded page 1 (two refreshes at once, as when the first tab is
                    // selected on start, still leave page 1); a load-more counts one more page, even
                    // an empty one.
                    page = if (loadMore) page + 1 else 1
                    if (loadMore)
                        // A null page is appended as an empty list.
                        adapter.addData(list ?: emptyList())
                    else {
                        adapter.setNewData(list)
                        // The list scrolls inside the NestedScrollView, so a refreshed list is
                        // brought back to the top there.
                        requireView().findViewById<NestedScrollView>(R.id.nsl).scrollTo(0, 0)
                    }
                    // An empty page ends load-more; a non-empty one only marks the current load as
                    // complete.
                    if (list.isNullOrEmpty())
                        adapter.loadMoreEnd()
                    else
                        adapter.loadMoreComplete()
                    adapter.setEnableLoadMore(false)
                }
            }))
    }


    override fun getLayoutResId(): Int = R.layout.fragment_channel

    override fun initListener() {
    }

}
