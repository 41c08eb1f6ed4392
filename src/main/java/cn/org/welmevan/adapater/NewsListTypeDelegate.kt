/*
 * Chooses NewsListV3Adapter's row type for a news item; checks run in order, so a photoNews item
 * whose type is 1 gets the big layout, not the pictures layout.
 */
package cn.org.welmevan.adapater

import cn.org.welmevan.data.model.NewsBo
import com.chad.library.adapter.base.util.MultiTypeDelegate

class NewsListTypeDelegate : MultiTypeDelegate<NewsBo>() {
    override fun getItemType(news: NewsBo?): Int {
        return when{
            news == null-> NewsListV3Adapter.TYPE_DIVIDER
            news.photoNews-> NewsListV3Adapter.TYPE_BIG_VISION_BIG
            news.type==1-> NewsListV3Adapter.TYPE_PICS
            else -> NewsListV3Adapter.TYPE_BIG_VISION_NORMAL
        }

    }
}
