/*
 * Feeds a ViewPager from a caller-built list of fragment instances and optional tab titles.
 * FragmentPagerAdapter calls getItem for each page it creates, and getItem returns the stored
 * instance instead of building a new one. The setters only swap the lists and do not notify the
 * pager, so callers must call notifyDataSetChanged themselves.
 */
package cn.org.welmevan.adapater

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import kotlin.jvm.JvmOverloads

/**
 * 自定义一个适配器到app切换fragment
 * 为了简单也支持集合
 */
class FragmentListPagerAdapter @JvmOverloads constructor(fm: FragmentManager, fragments: List<Fragment>?, titles: List<CharSequence>? = null) : FragmentPagerAdapter(fm) {
    private val fragmentManager: FragmentManager
    private var fragments: List<Fragment>?
    private var titles: List<CharSequence>?

    fun setFragments(fragments: List<Fragment>?) {
        this.fragments = fragments
    }

    fun setTitles(titles: List<CharSequence>?) {
        this.titles = titles
    }

    init {
        this.fragmentManager = fm
        this.fragments = fragments
        this.titles = titles
    }

    override fun getCount(): Int {
        // A null fragment list gives zero pages, so getItem should never be reached with a null
        // list.
        return fragments?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val fragment = fragments!![position]
        // A fragment that is already attached is first detached in its own transaction and then
        // returned to the pager.
        if (fragment.isAdded) {
            fragmentManager.beginTransaction().detach(fragment).commit()
        }
        return fragment
    }

    fun getFragments(): List<Fragment>? {
        return fragments
    }

    fun getTitles(): List<CharSequence>? {
        return titles
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Missing titles, or a null entry, give an empty tab label. A non-null titles list must
        // still have an entry for every page position, or get throws.
        return when {
            titles?.get(position) != null -> {
                titles!![position]
            }
            else -> {
                ""
            }
        }
    }
}
