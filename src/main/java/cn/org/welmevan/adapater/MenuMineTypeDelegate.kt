package cn.org.welmevan.adapater

import cn.org.welmevan.data.model.DynamicEntryBo
import com.chad.library.adapter.base.util.MultiTypeDelegate

class MenuMineTypeDelegate : MultiTypeDelegate<DynamicEntryBo>() {
    override fun getItemType(bo: DynamicEntryBo?): Int {
        // Results must match the TYPE_ constants in MenuMineAdapter. An entry with no type becomes
        // a thin divider.
        return when(bo?.type){
            null-> 3//细分割线
            6099-> 1//大分割线
            6097-> 4//版本
            else -> 2//通用条目
        }
    }

}
