/*
 * Binds NewsBo items into a news list with four layouts. No default layout is passed;
 * NewsListTypeDelegate picks each row's type and init registers a layout for each type. convert
 * fills picture-set rows with a title and up to two gallery images, binds nothing for dividers,
 * and fills every other row with the title, formatted publish time, image card and image. Tapping
 * a content row opens the news through ActivityManager.
 */
package cn.org.welmevan.adapater

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import cn.org.welmevan.R
import cn.org.welmevan.data.model.NewsBo
import cn.org.welmevan.util.ActivityManager
import cn.org.welmevan.util.ApiUrls
import cn.org.welmevan.util.DateUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Date

//多Layout支持
class NewsListV3Adapter : BaseQuickAdapter<NewsBo, BaseViewHolder>(null) {
    /**
     * Row type codes returned by NewsListTypeDelegate, each paired with its layout in init.
     */
    companion object {
        const val TYPE_BIG_VISION_BIG = 1//大版式
        const val TYPE_BIG_VISION_NORMAL = 2//小版式
        const val TYPE_DIVIDER = 4//分割线
        const val TYPE_PICS = 3//图集
    }

    init {
        setMultiTypeDelegate(NewsListTypeDelegate().apply {
            registerItemType(TYPE_BIG_VISION_NORMAL, R.layout.item_big_vision_normal)
            registerItemType(TYPE_BIG_VISION_BIG, R.layout.item_big_vision_big)
            registerItemType(TYPE_DIVIDER, R.layout.divider_line)
            registerItemType(TYPE_PICS, R.layout.item_news_list_pics)
        })
    }

    override fun convert(helper: BaseViewHolder, item: NewsBo?) {
        // A null row is a divider, which has nothing to bind.
        item ?: return
        when (helper.itemViewType) {
            TYPE_PICS -> {
                helper.setText(R.id.title, item.title)
                    .itemView.setOnClickListener {
                        ActivityManager.getInstance().openNews(mContext, item)
                    }
                // galleryString holds comma-separated URLs; for example "a.jpg,b.jpg,c.jpg" splits
                // into three entries, and only the first two are shown.
                if (!TextUtils.isEmpty(item.galleryString)) {
                    val picUrls = item.galleryString.split(",".toRegex()).toTypedArray()
                    // The image area is made visible first because a recycled row may have hidden
                    // it for an item with no gallery.
                    helper.getView<View>(R.id.img_layout).visibility = View.VISIBLE
                    if (picUrls.isEmpty()) {
                        helper.getView<View>(R.id.img_layout).visibility = View.GONE
                    } else if (picUrls.size == 1) {
                        helper.getView<View>(R.id.img_second).visibility = View.INVISIBLE
                        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(picUrls[0])).into(helper.getView<ImageView>(R.id.img_first))
                    } else {
                        helper.getView<View>(R.id.img_second).visibility = View.VISIBLE
                        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(picUrls[0])).into(helper.getView<ImageView>(R.id.img_first))
                        Glide.with(mContext).load(ApiUrls.toAbsoluteUrl(picUrls[1])).into(helper.getView<ImageView>(R.id.img_second))
                    }
                } else {
                    helper.getView<View>(R.id.img_layout).visibility = View.GONE
                }
            }
            TYPE_DIVIDER -> {/*无营养*/

            }
            else -> {
                // Date treats pubTime as epoch milliseconds, and setGone shows the image card only
                // when image is non-empty, hiding it otherwise.
                helper.setText(R.id.title, item.title)
                    .setText(R.id.tv_time, DateUtil.formatDateWithPattern(Date(item.pubTime), "yyyy-MM-dd HH:mm"))
                    .setGone(R.id.card, !item.image.isNullOrEmpty())
                    .itemView.setOnClickListener {
                    ActivityManager.getInstance().openNews(mContext, item)
                }
                helper.getView<ImageView>(R.id.image)?.let { view ->
                    Glide.with(view.context)
                        .load(ApiUrls.toAbsoluteUrl(item.image))
                        .into(view)
                }
            }
        }
    }
}
