/*
 * Binds each DynamicEntryBo into the rv_item_matrix row: it sets the title, makes the whole row
 * open the entry through ActivityManager on tap, and loads the icon with Glide after ApiUrls
 * resolves it to an absolute URL.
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

class MatrixAdapterV2 : BaseQuickAdapter<DynamicEntryBo, BaseViewHolder>(R.layout.rv_item_matrix) {
    override fun convert(helper: BaseViewHolder, item: DynamicEntryBo?) {
        helper.apply {
            setText(R.id.title, item?.title)
            // The listener is replaced on every bind, so a recycled row opens the entry it
            // currently shows.
            itemView.setOnClickListener {
                ActivityManager.getInstance().openDynamicEntry(mContext, item)
            }
            helper.getView<ImageView>(R.id.icon)?.let { view ->
                Glide.with(view.context)
                    .load(ApiUrls.toAbsoluteUrl(item?.icon))
                    .into(view)
            }
        }
    }
}
