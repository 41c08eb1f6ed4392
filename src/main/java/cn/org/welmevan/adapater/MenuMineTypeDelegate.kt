/*
 * Picks MenuMineAdapter's row type from an entry's type code: a null entry or null type gives a
 * thin divider, 6099 a big divider, 6097 the version row, and anything else a menu item.
 */
package cn.org.welmevan.adapater

import cn.org.welmevan.data.model.DynamicEntryBo
import com.chad.library.adapter.base.util.MultiTypeDelegate

class MenuMineTypeDelegate : MultiTypeDelegate<DynamicEntryBo>() {
    override fun getItemType(bo: DynamicEntryBo?): Int {
        // An entry with no type becomes a thin divider.
        return when(bo?.type){
            null-> MenuMineAdapter.TYPE_DIVIDER_LINE
            6099-> MenuMineAdapter.TYPE_DIVIDER_BIG
            6097-> MenuMineAdapter.TYPE_VERSION
            else -> MenuMineAdapter.TYPE_MENU_ITEM
        }
    }

}
