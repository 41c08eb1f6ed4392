/*
 * Binds the home-page app-center cards. Each DynamicEntryBo supplies a title and subtitle in one
 * shared text colour, a background colour for view_bg, a Glide-loaded icon, and a tap that opens
 * the entry through ActivityManager.
 */
package cn.org.welmevan.adapater

import android.graphics.Color
import android.widget.ImageView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.DynamicEntryBo
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.ApiUrls
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 应用中心
 */
class HomeCenterAdapter : BaseQuickAdapter<DynamicEntryBo, BaseViewHolder>(R.layout.item_home_center) {

    override fun convert(helper: BaseViewHolder, item: DynamicEntryBo) {
        // A null textColor falls back to "#000000". Otherwise Color.parseColor turns a string such
        // as "#FF8800" into opaque 0xFFFF8800 and throws IllegalArgumentException on a string it
        // cannot parse.
        val color = Color.parseColor(item.textColor ?: "#000000")
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_subtitle, item.subTitle)
                .setTextColor(R.id.tv_title, color)
                .setTextColor(R.id.tv_subtitle, color)
                .setBackgroundColor(R.id.view_bg, Color.parseColor(item.bgColor ?: "#000000"))
                .getView<ImageView>(R.id.iv_icon)?.apply {
                    Glide.with(context).load(ApiUrls.toAbsoluteUrl(item.icon)).into(this)
                }
        helper.itemView.setOnClickListener {
            ActivityManager.getInstance().openDynamicEntry(mContext, item)
        }
    }

}
