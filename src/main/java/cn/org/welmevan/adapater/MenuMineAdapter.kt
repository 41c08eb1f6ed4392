/*
 * Renders a menu list of DynamicEntryBo rows in four layouts. MenuMineTypeDelegate decides each
 * row's type from the entry's type field, and the init block maps each type to its layout. convert
 * then fills in only the menu-item and version rows, and both divider layouts are left as
 * inflated.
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

class MenuMineAdapter : BaseQuickAdapter<DynamicEntryBo, BaseViewHolder>(R.layout.item_menu_mine) {
    /**
     * The row types MenuMineTypeDelegate.getItemType returns.
     */
    companion object {
        const val TYPE_MENU_ITEM = 2//通用条目
        const val TYPE_DIVIDER_BIG = 1//大分割线
        const val TYPE_DIVIDER_LINE = 3//细分割线
        const val TYPE_VERSION = 4//版本
    }

    /**
     * The delegate replaces the single layout passed to the constructor, and each value
     * MenuMineTypeDelegate can return has a layout registered here.
     */
    init {
        setMultiTypeDelegate(MenuMineTypeDelegate().apply {
            registerItemType(TYPE_MENU_ITEM, R.layout.item_menu_mine)
            registerItemType(TYPE_DIVIDER_BIG, R.layout.divider_big)
            registerItemType(TYPE_VERSION, R.layout.item_menu_version)
            registerItemType(TYPE_DIVIDER_LINE, R.layout.divider_line)
        })
    }

    override fun convert(helper: BaseViewHolder, item: DynamicEntryBo?) {
        // Only TYPE_MENU_ITEM and TYPE_VERSION have branches, so divider rows fall through and get
        // no text, listener or image.
        when(helper.itemViewType){
            TYPE_MENU_ITEM-> helper.apply {
                setText(R.id.tv_title, item?.title)
                itemView.setOnClickListener {
                    ActivityManager.getInstance().openDynamicEntry(mContext, item)
                }
                helper.getView<ImageView>(R.id.iv_icon)?.let { view ->
                    Glide.with(view.context)
                        .load(ApiUrls.toAbsoluteUrl(item?.icon))
                        .into(view)
                }
            }
            TYPE_VERSION-> helper.apply {
                setText(R.id.tv_title, item?.title)
                // The version text is a fixed string in code rather than a field of the item, so
                // every version row shows the same value; the row still opens its entry and loads
                // its icon like a menu item.
                setText(R.id.tv_version,"3.1.2(54)")
                itemView.setOnClickListener {
                    ActivityManager.getInstance().openDynamicEntry(mContext, item)
                }
                helper.getView<ImageView>(R.id.iv_icon)?.let { view ->
                    Glide.with(view.context)
                        .load(ApiUrls.toAbsoluteUrl(item?.icon))
                        .into(view)
                }
            }
        }

    }
}
