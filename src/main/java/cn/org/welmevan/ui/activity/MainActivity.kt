/*
 * Hosts the five main pages in a ViewPager driven by a tab row; the lazy tab list supplies both
 * the pages and their titles, in the order listed.
 */
package cn.org.welmevan.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import cn.org.welmevan.R
import cn.org.welmevan.adapater.FragmentListPagerAdapter
import cn.org.welmevan.base.BaseAppCompatActivity
import cn.org.welmevan.ui.fragment.main.MainFragmentV2
import cn.org.welmevan.ui.fragment.main.MatrixFragmentV2
import cn.org.welmevan.ui.fragment.main.MineFragmentV2
import cn.org.welmevan.ui.fragment.main.NewsFragment
import cn.org.welmevan.ui.fragment.map.MapV2Fragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主界面: 各个主页面放在ViewPager里, 底部一排标签切换
 */
class MainActivity : BaseAppCompatActivity() {

    /**
     * 底部标签, 一行一个: 标签文字 和 页面
     */
    private val tabs: List<Pair<CharSequence, Fragment>> by lazy {
        // If MainFragmentV2.getInstance() returns null, the !! throws before the activity can
        // show.
        listOf<Pair<CharSequence, Fragment>>(
                "首页" to MainFragmentV2.getInstance()!!,
                "资讯" to NewsFragment.newInstance(),
                "地图" to MapV2Fragment.newInstance(),
                "阵地" to MatrixFragmentV2.newInstance(),
                "我的" to MineFragmentV2.newInstance()
        )
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun init(savedInstanceState: Bundle?) {
        // Pages and titles are mapped from the same list, so index i of each belongs to the same
        // tab; with five tabs the offscreen limit below is 4.
        vp_main.adapter = FragmentListPagerAdapter(supportFragmentManager, tabs.map { it.second }, tabs.map { it.first })
        // Every tab page stays alive, so coming back to a tab never rebuilds its view.
        vp_main.offscreenPageLimit = tabs.size - 1
        tab_main.setupWithViewPager(vp_main)
    }
}
