/*
 * Binds one entry cell inside a group's grid, filled by EntryMoreGroupAdapter with that group's
 * list. It shows the title and a Glide-loaded icon from the absolute URL, and a tap opens the
 * entry through ActivityManager.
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
 * 应用中心分组展示item 数据集
 */
class EntryMoreItemAdapter : BaseQuickAdapter<DynamicEntryBo, BaseViewHolder>(R.layout.item_entry_more_item) {

    override fun convert(helper: BaseViewHolder, item: DynamicEntryBo) {
        helper.setText(R.id.tv_title, item.title)
                .getView<ImageView>(R.id.iv_icon)?.apply {
                    // Inside apply, context is the ImageView's own context, while the click
                    // handler uses the adapter's mContext.
                    Glide.with(context).load(ApiUrls.toAbsoluteUrl(item.icon)).into(this)
                }
        helper.itemView.setOnClickListener {
            ActivityManager.getInstance().openDynamicEntry(mContext, item)
        }
    }

}
