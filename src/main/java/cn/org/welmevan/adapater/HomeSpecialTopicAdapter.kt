/*
 * Binds the recommended special-topic cards from NewsBo. Each card shows the title and a cover
 * image loaded by Glide from the absolute image URL, and a tap opens the news item through
 * ActivityManager.
 */
package cn.org.welmevan.adapater

import android.widget.ImageView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.ApiUrls
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 首页推荐专题
 */
class HomeSpecialTopicAdapter : BaseQuickAdapter<NewsBo, BaseViewHolder>(R.layout.item_special_topic) {

    /**
     * The holder is declared nullable here, so every step uses safe calls and a null holder binds
     * nothing.
     */
    override fun convert(holder: BaseViewHolder?, item: NewsBo) {
        holder?.setText(R.id.tv_title, item.title)
                ?.itemView?.setOnClickListener {
                    ActivityManager.getInstance().openNews(mContext, item)
                }
        holder?.getView<ImageView>(R.id.iv_cover)?.apply {
            Glide.with(context).load(ApiUrls.toAbsoluteUrl(item.image)).into(this)
        }

    }

}
