/*
 * Hosts one banner-and-tab-list fragment under a titled toolbar and configures everything from
 * intent extras. The static start helper packs a title and a matrix code into the launching
 * intent. Lazy properties read those extras back once, on first use, and both the title overrides
 * and the fragment factory consume them.
 */
package cn.org.welmevan.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.text.TextUtils
import cn.org.welmevan.R
import cn.org.welmevan.base.SimpleTitleContainerActivity
import cn.org.welmevan.ui.fragment.common.SimpleBannerImageTabListFragment

/**
 * 矩阵信息
 */
class MatrixContentActivity : SimpleTitleContainerActivity() {

    companion object {

        const val PAGER_TITLE = "pagerTitle"

        /**
         * The start helper never sets this extra.
         */
        const val PAGER_TITLE_ID = "pagerTitleId"

        const val PAGER_CODE = "pagerCode"

        @JvmStatic
        fun start(context: Context, title: String?, matrixCode: String?) {
            context.startActivity(
                    Intent(context, MatrixContentActivity::class.java)
                            .putExtra(PAGER_TITLE, title)
                            .putExtra(PAGER_CODE, matrixCode))
        }
    }

    /**
     * Defaults to 0 when the extra is absent.
     */
    private val pagerTitleId: Int by lazy { intent.getIntExtra(PAGER_TITLE_ID, 0) }
    private val pageTitle: String? by lazy { intent.getStringExtra(PAGER_TITLE) }
    private val matrixCode: String? by lazy { intent.getStringExtra(PAGER_CODE) }

    override fun getToolbarTitle(): Int {
        return pagerTitleId
    }

    /**
     * Requires a non-null title extra whenever the base title is empty, because the fallback
     * unwraps it with !!.
     */
    override fun getToolbarTitleString(): String {
        val toolbarTitleString = super.getToolbarTitleString()
        // Fall back to the title passed in the intent
        return if (TextUtils.isEmpty(toolbarTitleString)) pageTitle!! else toolbarTitleString
    }

    /**
     * The two array resources supply the tab icons and tab titles; the matrix code goes through
     * unchanged and may be null.
     */
    override fun newFragmentInstance(): Fragment {
        return SimpleBannerImageTabListFragment.newInstance(
                pageTitle,
                R.array.matrix_content_tab_icons,
                R.array.matrix_content_tab_titles,
                matrixCode)
    }
}
