/*
 * Shows the map type options as TextViews whose selected state mirrors each MapTypeBo.checked.
 * check(position) rewrites every flag so that at most one is set, then redraws everything.
 */
package cn.org.welmevan.adapater

import android.widget.TextView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.MapTypeBo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 地图类型选项
 */
class MapTypeAdapter : BaseQuickAdapter<MapTypeBo, BaseViewHolder>(R.layout.item_map_type) {

    companion object {
        /**
         * Passing this to check clears every item, since no index equals -1.
         */
        const val NO_POSITION = -1
    }

    override fun convert(helper: BaseViewHolder, item: MapTypeBo?) {
        (helper.itemView as TextView).let { v ->
            v.text = item?.title
            v.isSelected = item?.checked == true
        }
    }

    /**
     * 用于标记已经选中的item
     * @param position
     */
    fun check(position: Int) {
        // Only the item at the matching index stays checked; any position out of range leaves none
        // checked.
        data.forEachIndexed { index, bo ->
            bo.checked = index == position
        }
        notifyDataSetChanged()
    }
}
