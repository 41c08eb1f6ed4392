/*
 * Renders the ticket filter choices. The adapter, not the data, holds the selected position. That
 * row gets orange text and a visible state icon, and every other row gets gray text with the icon
 * hidden.
 */
package cn.org.welmevan.adapater

import android.support.v4.content.ContextCompat
import cn.org.welmevan.R
import cn.org.welmevan.data.model.TicketFilter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  TicketFilterAdapter 票务的筛选
 */
class TicketFilterAdapter(ticketFilters: List<TicketFilter>?) : BaseQuickAdapter<TicketFilter, BaseViewHolder>(R.layout.item_ticket_filter, ticketFilters) {

    /**
     * Starts at 0, so the first filter is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: TicketFilter) {
        helper.setText(R.id.tv_title, item.name)
                .setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, when (selectedPosition == helper.adapterPosition) {
                    true -> R.color.orange_f1
                    else -> R.color.text_color_gray_67
                }))
                .setVisible(R.id.iv_state, selectedPosition == helper.adapterPosition);
    }

    /**
     * A full refresh rebinds every row, which clears the old highlight. A value with no matching
     * row, such as -1, leaves nothing highlighted.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()

    }

}
