/*
 * Binds each DynamicEntryBo into a convenience-service cell: the title, an icon that Glide loads
 * from the entry's icon path after ApiUrls makes it absolute, and a tap that hands the whole entry
 * to ActivityManager to open.
 */
package cn.org.welmevan.adapater

import android.widget.ImageView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.ApiUrls
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 便民服务
 */
class ConvenienceServicesAdapter : BaseQuickAdapter<DynamicEntryBo, BaseViewHolder>(R.layout.item_convenience_services) {

    override fun convert(helper: BaseViewHolder, item: DynamicEntryBo) {
        helper.setText(R.id.tv_title, item.title)
                .getView<ImageView>(R.id.iv_icon)?.apply {
                    Glide.with(context).load(ApiUrls.toAbsoluteUrl(item.icon)).into(this)
                }
        // The listener is set again on every bind and replaces the old one, so a recycled cell
        // always opens the entry it now shows.
        helper.itemView.setOnClickListener {
            ActivityManager.getInstance().openDynamicEntry(mContext, item)
        }
    }
}
