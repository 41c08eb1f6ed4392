package cn.org.welmevan.adapater

import cn.org.welmevan.data.model.NewsBo
import com.chad.library.adapter.base.util.MultiTypeDelegate

class NewsListTypeDelegate : MultiTypeDelegate<NewsBo>() {
    override fun getItemType(foo: NewsBo?): Int {
        // Order matters. photoNews wins over type 1, and null rows become dividers.
        return when{
            foo == null-> 4
            foo.photoNews-> 1
            foo.type==1-> 3
            else -> 2
        }

    }
}
