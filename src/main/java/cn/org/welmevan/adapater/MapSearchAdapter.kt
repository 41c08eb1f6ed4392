/*
 * Lists Baidu map search results with name, distance in metres and address. It registers tv_nav as
 * a child click so the host can start navigation for that row.
 */
package cn.org.welmevan.adapater

import cn.org.welmevan.R
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.math.roundToInt

/**
 * @property currentLocation 用于计算距离的当前位置
 * */
class MapSearchAdapter(private val currentLocation: LatLng) : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_map_search) {

    override fun convert(helper: BaseViewHolder, info: PoiInfo?) {
        if (info?.location != null && info.distance <= 0) {
            info.distance = DistanceUtil.getDistance(info.location!!, currentLocation).roundToInt()
        }
        helper.setText(R.id.tv_title, info?.name)
                .setText(R.id.tv_desc, "${info?.distance}米 | ${info?.address}")
                .addOnClickListener(R.id.tv_nav)
    }

}
