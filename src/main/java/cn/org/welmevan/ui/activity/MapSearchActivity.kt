/*
 * Takes a LatLng from the launching screen, runs a Baidu POI city search for typed keywords and
 * lists the hits in a RecyclerView. Typing clears the list and records the text as keyword. The
 * keyboard search action or the search button passes the text to search, and the asynchronous POI
 * callback then fills the adapter. Tapping a row returns that item as "poiInfo" with RESULT_OK and
 * closes the screen, while a row's navigation button opens a popup at the item's location. Both
 * search clients are created lazily and destroyed in onDestroy.
 */
package cn.org.welmevan.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import cn.org.welmevan.R
import cn.org.welmevan.adapater.MapSearchAdapter
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.ui.view.MapNavigationPopup
import cn.org.welmevan.util.KeyboardUtils

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption

import kotlinx.android.synthetic.main.activity_map_search.*

class MapSearchActivity : BaseAppCompatActivity() {

    // Holds the last non-empty text typed into et_search; the keyboard search action uses it,
    // while the search button reads the field directly.
    private var keyword: String? = null

    companion object {
        /**
         * Launches for a result so the caller receives the chosen POI in onActivityResult; the
         * "location" extra is read back by currentLocation. Any owner other than an Activity or
         * support Fragment throws IllegalArgumentException.
         */
        fun start(owner: Any, location: LatLng, requestCode: Int) {
                when (owner) {
                    is Activity -> owner.startActivityForResult(Intent(owner, MapSearchActivity::class.java).putExtra("location", location), requestCode)
                    is Fragment -> owner.startActivityForResult(Intent(owner.context, MapSearchActivity::class.java).putExtra("location", location), requestCode)
                    else -> throw IllegalArgumentException("必须传入一个fragmeng或者activity")
                }
        }
    }

    private val selectorMapAppPopupWindow by lazy {
        MapNavigationPopup(mContext)
    }

    // Built on first use in init and given currentLocation, so the intent extra is read at that
    // moment.
    private val adapter by lazy {
        MapSearchAdapter(currentLocation).also {
            it.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_nav -> {
                        val item = it.getItem(position)
                        // The keyboard is hidden before the popup is shown at the bottom of the
                        // content view.
                        KeyboardUtils.hideKeyboard(this@MapSearchActivity)
                        selectorMapAppPopupWindow.showAtLatLng(this@MapSearchActivity.findViewById<View>(android.R.id.content), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, item?.location)
                    }
                }
            }
            // The clicked item goes back to the caller under "poiInfo", and the activity finishes
            // at once.
            it.setOnItemClickListener { _, _, position ->
                setResult(Activity.RESULT_OK, Intent().putExtra("poiInfo", it.getItem(position)))
                finish()
            }
        }
    }

    private  val mPoiSearch  by lazy {
        PoiSearch.newInstance().also { it.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {

            // Replaces the whole list with this page of results; if the result or its allPoi is
            // null, setNewData receives null.
            override fun onGetPoiResult(result: PoiResult?) {
                adapter.setNewData(result?.allPoi)

            }

            override fun onGetPoiDetailResult(result: PoiDetailResult?) {}

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {}

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {}
        }) }
    }

    private  val mSuggestionSearch  by lazy {
        SuggestionSearch.newInstance().also { it.setOnGetSuggestionResultListener(object : OnGetSuggestionResultListener {

             override fun onGetSuggestionResult(result: SuggestionResult) {
    /**
     * 在此处理联想词列表返回结果
     */
    result.allSuggestions
}
        }) }
    }

    // Reads the extra put by start; getParcelableExtra gives null when the activity was launched
    // without it.
    private  val currentLocation  by lazy {
         intent.getParcelableExtra<LatLng>("location")
    }

    // Ignores null or empty keywords. Results come back through the listeners above rather than as
    // a return value, so this method only starts the requests.
    private fun search(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            return
        }
        // Searches one fixed city with cityLimit false, so hits outside it may also come back; at
        // most 10 results per page.
        mPoiSearch.searchInCity(PoiCitySearchOption()
                .city("广州")
                .cityLimit(false)
                .keyword(keyword)
                .scope(2)
                .pageCapacity(10))
        mSuggestionSearch.requestSuggestion(SuggestionSearchOption().city("广州")
    .citylimit(false)
                .keyword(keyword))
    }

    override fun init(savedInstanceState: Bundle?) {
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(mContext)
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clears old results on every edit, so the list never shows hits for text that has
                // since changed.
                adapter.setNewData(null)
                if (s.isNotEmpty()) {
                    iv_clean.visibility = View.VISIBLE
                    keyword = findViewById<EditText>(R.id.et_search).text.toString()
                } else {
                    iv_clean.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // Returning false after a search lets the default editor handling
                        // continue; returning true for other actions or an empty keyword consumes
                        // the event.
                        if (!TextUtils.isEmpty(keyword)) {
                            search(keyword)
                            return false
                        }
                    }
                }
                return true
            }
        })
        // These three views are dispatched by id in onClick.
        iv_clean.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_map_search
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_clean -> {
                // Setting empty text fires afterTextChanged, which hides iv_clean and empties the
                // list.
                et_search.setText("")
            }
            R.id.tv_search -> {
                search(et_search.text.toString())
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    // Releases both search clients; reading the lazy properties here creates them first if no
    // search has run.
    override fun onDestroy() {
        super.onDestroy()
        mPoiSearch.destroy()
        mSuggestionSearch.destroy()
    }

}
