/*
 * Lists ticket-grab events on the home page with name, remaining and sold counts, and a sold-out
 * marker. Tapping a row opens the event's tUrl in H5Activity through ActivityManager.
 */
package cn.org.welmevan.adapater

import android.content.Intent
import cn.org.welmevan.R
import cn.org.welmevan.data.model.response.Ticket
import cn.org.welmevan.ui.activity.H5Activity
import cn.org.welmevan.util.ActivityManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 首页抢票页
 */
class TicketRobbingListAdapter : BaseQuickAdapter<Ticket, BaseViewHolder>(R.layout.item_ticket_robbing) {

    override fun convert(helper: BaseViewHolder, item: Ticket) {
        helper.setText(R.id.tv_title, item.aName)
                .setText(R.id.tv_detail, "剩余:" + item.remainNum + "  已抢:" + item.soldCount)
                .setVisible(R.id.tv_state, item.allCount <= item.soldCount)
                .itemView.setOnClickListener {
                    // A null or empty tUrl makes the tap do nothing.
                    if (!item.tUrl.isNullOrEmpty()) {
                        val intent = Intent(mContext, H5Activity::class.java)
                        // The page address goes to H5Activity under the extra key "web_url".
                        intent.putExtra("web_url", item.tUrl)
                        ActivityManager.getInstance().startIntent(mContext, intent)
                    }
                }

    }

}
