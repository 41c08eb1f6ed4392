package cn.org.welmevan.adapater

import cn.org.welmevan.data.model.NewsBo
import com.chad.library.adapter.base.util.MultiTypeDelegate

class NewsListTypeDelegate : MultiTypeDelegate<NewsBo>() {
    override fun getItemType(news: NewsBo?): Int {
        // Order matters. photoNews wins over type 1, and null rows become dividers.
        return when{
            news == null-> 4
            news.photoNews-> 1
            news.type==1-> 3
            else -> 2
        }

    }
}
