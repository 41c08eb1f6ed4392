/*
 * Builds a tab bar with a view pager, holding one ChannelFragment per channel from the parcelable
 * channel list in the arguments. The tabs and fragments are added in the same loop, so tab
 * positions match pager positions. A tab listener is the only link between the two: selecting a
 * tab switches the page without animation, and reselecting it also refreshes that channel. All
 * pages are kept alive, and tabs are fixed for up to four channels and scrollable beyond that.
 */
package cn.org.welmevan.ui.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import cn.org.welmevan.R
import cn.org.welmevan.adapater.FragmentListPagerAdapter
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.data.model.ChannelBo
import com.lihb.library.CustomViewPager

class MultipleChannelFragment : BaseSupportFragment() {


    companion object {
        fun newInstance(list: ArrayList<ChannelBo>?): MultipleChannelFragment {
            val fragment = MultipleChannelFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("channels", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val channels: ArrayList<ChannelBo>? by lazy {
        arguments?.getParcelableArrayList<ChannelBo>("channels")
    }


    override fun init(savedInstanceState: Bundle?) {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tablayout)
        tabLayout.removeAllTabs()

        val fragments = ArrayList<ChannelFragment>()
        // Registered before the tabs are added, so the first addTab, which selects tab 0 in an
        // empty bar, already reaches onTabSelected.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // switch to the tab's page and refresh its channel
                onTabSelected(tab)
                // A null tab falls back to position 0.
                fragments[tab?.position ?: 0].refresh()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                requireView().findViewById<CustomViewPager>(R.id.vp)
                    .setCurrentItem(tab?.position ?: 0, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        channels?.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.name))
            fragments.add(ChannelFragment.newInstance(it.id.toString()))
        }
        requireView().findViewById<CustomViewPager>(R.id.vp).adapter =
            FragmentListPagerAdapter(childFragmentManager, fragments)
        // Keeping every page offscreen means each channel's fragment stays created while the user
        // switches tabs.
        requireView().findViewById<CustomViewPager>(R.id.vp).offscreenPageLimit = fragments.size
        val tab = tabLayout.getTabAt(0)
        if (tab != null) {
            // Tab 0 is already selected by the first addTab, so this goes through onTabReselected
            // and refreshes channel 0.
            tab.select()
        }
        // With a null channel list the size counts as 0, which also gives fixed mode.
        if ((channels?.size ?: 0) <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED)
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_multiple_channel

    override fun initData() {
    }

    override fun initListener() {
    }

}
