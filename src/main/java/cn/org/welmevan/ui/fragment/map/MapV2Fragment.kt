/*
 * Shows a Baidu map of places grouped by category and opens a popup for navigating to a chosen
 * place. The first time the fragment becomes visible it fetches the categories into a three-column
 * grid, selects the first one and loads that category's places as markers. Each load then starts
 * location updates. The first location callback centres the map and looks for the place nearest
 * the user. A place picked in the search activity replaces all markers with a single one whose
 * info window opens at once. The state these steps share is mapType, mAddressBoList, nearAddressBo
 * and the location flags.
 */
package cn.org.welmevan.ui.fragment.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.org.welmevan.R
import cn.org.welmevan.adapater.MapTypeAdapter
import cn.org.welmevan.base.BaseObserver
import cn.org.welmevan.base.BaseSupportFragment
import cn.org.welmevan.base.rx.ListResponseTransformer
import cn.org.welmevan.data.model.AddressBo
import cn.org.welmevan.data.model.MapTypeBo
import cn.org.welmevan.network.v2.ApiFactory
import cn.org.welmevan.network.v2.DefObserver
import cn.org.welmevan.api.MainApiService
import cn.org.welmevan.ui.activity.MapSearchActivity
import cn.org.welmevan.ui.view.MapNavigationPopup
import cn.org.welmevan.ui.view.TopBar
import cn.org.welmevan.util.LocationUtil
import cn.org.welmevan.util.RetrofitClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.DistanceUtil
import kotlinx.android.synthetic.main.fragment_map_view_v2.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 地图页面
 */
class MapV2Fragment : BaseSupportFragment(), LocationUtil.LocationListener {

    override fun getLayoutResId() = R.layout.fragment_map_view_v2

    /**
     * Key of the category whose places are on the map. It stays null until the categories arrive,
     * and a grid tap reloads only when the tapped type differs from it.
     */
    private var mapType : String ?= null

    companion object {
        @JvmStatic
        fun newInstance() = MapV2Fragment()
        /**
         * Matched in onActivityResult to recognise the result returned by MapSearchActivity.
         */
        private const val SEARCH_REQUEST_CODE = 2121
    }

    /**
     * Places of the current category. Each load replaces the list, and startDistance scans it for
     * the nearest entry.
     */
    private var mAddressBoList : List<AddressBo?>? = null

    /**
     * Set by startDistance. addPlaceMarker compares each place it adds against this value with ==
     * and opens that marker's info window on a match.
     */
    private var nearAddressBo : AddressBo? = null

    private var mLatLng: LatLng? = null
    /**
     * Becomes true only after the categories load successfully, so a failed fetch is retried the
     * next time the fragment becomes visible.
     */
    private var inited = false
    private val mContext by lazy { hostContext }
    /**
     * Resolved on first access, so it must not be touched before map_view has been inflated.
     */
    private val bdMap by lazy { map_view.map }
    /**
     * Fallback centre until a location fix arrives. Each successful fix replaces it, and it is
     * used to recentre the map after markers load and as the starting point for search.
     */
    private var currentLocation = LatLng(23.125737, 113.32541)
    override fun initData() {

    }

    /**
     * Gates startDistance and the drawing of the user's location. It is false after a failed fix.
     */
    private var locationIsSuccess: Boolean = false
    private val locationUtil by lazy { LocationUtil.getInstance(mContext.applicationContext) }
    /**
     * Makes sure the nearest-place lookup and the zoom to level 15 happen only on the first
     * location callback, whether that callback reports success or failure.
     */
    private var isFirstLocation = true

    private fun getData() {
        ApiFactory.getRemoteApiV3()
                .getMapTypes()
                .compose(bindToLifecycle())
                .subscribe(object : DefObserver<List<MapTypeBo?>?>(mContext,false){
                    // Selects index 0 and loads its places. If the list is empty, mapType becomes
                    // null and getMapData still runs with that null type.
                    override fun onSuccess(t: List<MapTypeBo?>?) {
                        inited= true
                        adapter.setNewData(t)
                        adapter.check(0)
                        val bo =  t?.firstOrNull()
                        mapType =  bo?.type
                        getMapData()
                    }

                })
    }

    private fun getMapData(){
        SubscriptionHelper.add(RetrofitClient.getRetrofit().create(MainApiService::class.java)
                .loadGhMapByType(mapType)
                .compose(lifecycleTransformer())
                .compose(ListResponseTransformer())
                .subscribeWith(object : BaseObserver<List<AddressBo?>>(){
                    // Starts location on every load, clears all overlays and then adds one marker
                    // per place. The recentre keeps the current zoom level.
                    override fun onNext(t: List<AddressBo?>?) {
                        mAddressBoList = t
                        checkPerms()
                        removeAllOverlay()
                        t?.forEach {
                            addPlaceMarker(it)
                        }
                        bdMap.setMapStatus(MapStatusUpdateFactory.newLatLng(this@MapV2Fragment.currentLocation))
                    }
                }))
    }

    /**
     * 移除所有覆盖物
     */
    private fun removeAllOverlay() {
        bdMap.clear()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The fetch runs only while visible and not yet initialised, so repeated visibility
        // changes do not reload the categories.
        if (isVisibleToUser && !inited) {
            getData()
        }
    }

    override fun onDestroyView() {
        // Released with the view: by onDestroy the view, and with it map_view, is gone.
        map_view?.onDestroy()
        super.onDestroyView()
    }

    /**
     * EasyPermissions calls checkPerms again once request code 1 is granted, and that call starts
     * location.
     */
    @AfterPermissionGranted(1)
    private fun checkPerms() {

        if (EasyPermissions.hasPermissions(hostContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Have permission, do the thing!
            locationUtil.start()

        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "请求定位权限", 1, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    override fun initListener() {

        bdMap.setOnMarkerClickListener(object :BaiduMap.OnMarkerClickListener{
            override fun onMarkerClick(marker: Marker): Boolean {
                showPlaceInfoWindow(marker)

                // Returning true consumes the click, so only the custom info window responds to
                // it.
                return true
            }

        })

        topbar.doOnActionClicked { imageButton, titleView, action ->
            when (action) {
                TopBar.Action.ACTION_TV_SEARCH -> {
                    MapSearchActivity.start(this,this.currentLocation,SEARCH_REQUEST_CODE)
                }
                else -> {}

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled search, leaves the map unchanged.
        if(requestCode == SEARCH_REQUEST_CODE
                && resultCode == Activity.RESULT_OK
        ){


            data?.let {
                val address = it.getParcelableExtra<PoiInfo>("poiInfo")

                address?.let {
                    removeAllOverlay()

                    // The search result is converted into an AddressBo with string coordinates, so
                    // it goes through the same marker and info-window path as loaded places.
                    val bo= AddressBo()
                    bo.latitude = it.location.latitude.toString()
                    bo.longitude = it.location.longitude.toString()
                    bo.address = it.address
                    bo.localName = it.name
                    //移动地图到选中位置
                    bdMap.setMapStatus(MapStatusUpdateFactory.newLatLng(it.location))
                    adapter.check(-1)
                    // showAfterAdd is true here, so the window opens without comparing against
                    // nearAddressBo.
                    addPlaceMarker(bo,true)
                }


            }

        }
    }

    override fun onDestroy() {
        map_view?.onDestroy()
        super.onDestroy()
    }

    /**
     * Location updates stop here. onResume does not restart them; only checkPerms does.
     */
    override fun onPause() {
        locationUtil.stop()
        map_view.onPause()
        super.onPause()
    }

    override fun onResume() {
        map_view.onResume()
        super.onResume()
    }

    override fun init(savedInstanceState: Bundle?) {
        locationUtil.setLocationListener(this)
        map_view.showZoomControls(false)
        map_view.showScaleControl(false)
        // Removes the map view's child at index 1. Any change in the child order would remove a
        // different view.
        map_view.removeViewAt(1)
        bdMap.setMyLocationEnabled(true)


        rv.adapter = adapter
        // Three columns of category buttons.
        rv.layoutManager = GridLayoutManager(mContext,3)
        adapter.setOnItemClickListener { _, _, position ->
            val data =  adapter.getItem(position)
            val type = data?.type
            adapter.check(position)
            // Tapping the category already shown does nothing beyond updating the checked
            // position.
            if(!TextUtils.equals(mapType,type)){
                mapType = type
                getMapData()
            }
        }
    }

    /**
     * 添加覆盖物（标记）
     * @param data
     * @param showAfterAdd
     */
    private fun addPlaceMarker(data: AddressBo?,showAfterAdd:Boolean =false)  {
        if (data!= null && !TextUtils.isEmpty(data.latitude)&& !TextUtils.isEmpty(data.longitude)) {

            val latLng = LatLng(data.latitude.toDouble(),data.longitude.toDouble())
            val options = MarkerOptions()
            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mark)

            // The cast holds because a MarkerOptions overlay is added.
            val marker = bdMap.addOverlay(options.position(latLng).icon(bitmapDescriptor)) as Marker
            val bundle =  Bundle()
            // The place travels with its marker under "info", where showPlaceInfoWindow reads it back.
            bundle.putSerializable("info",data)
            marker.extraInfo = bundle


            if(showAfterAdd){
                showPlaceInfoWindow(marker)
            }else{
                //判断是否是最近的坐标
                val area = this@MapV2Fragment.nearAddressBo
                if(null !=area){
                    if(area == data){
                        showPlaceInfoWindow(marker)
                    }
                }
            }
        }
    }



    private fun showPlaceInfoWindow(marker: Marker){

        // Every marker in this class is created by addPlaceMarker, which always stores an
        // AddressBo under "info".
        val info = marker.extraInfo.getSerializable("info") as AddressBo
        val infoWindow = View.inflate(hostContext, R.layout.view_bdmap_info_window, null) as LinearLayout
        val title = infoWindow.findViewById<TextView>(R.id.title)
        val content = infoWindow.findViewById<TextView>(R.id.content)
        val navigation= infoWindow.findViewById<TextView>(R.id.navigation)

        val activity = activity
        // Without an attached activity, no window is shown.
        if(null!= activity){
            val wm = activity .windowManager
            val screenWidth = wm.defaultDisplay.width
            // The division is integer division done first, so a width of 1000 gives 1000/3=333,
            // and 333*2=666 pixels.
            val maxWidth = screenWidth/3*2
            content.setMaxWidth(maxWidth)
            title.setMaxWidth(maxWidth)




            navigation.setOnClickListener {
                selectNavigation(info)
            }


            title.text = info.localName
            content.text = info.address
            val position =  marker.position
            // A y offset of -120 places the window above the marker's position.
            val infoWindow2 = InfoWindow(infoWindow, position, -120)
            bdMap.showInfoWindow(infoWindow2)
        }
    }

    /**
     * 计算定位处【最近距离】
     */
    private fun startDistance(center: LatLng?) {
        if(locationIsSuccess){
            // -1.0 means no distance has been measured yet. As a result, the first place with
            // valid coordinates always becomes the nearest.
            var nearestDistance = -1.0
            if(mAddressBoList !=null){
                for (item in mAddressBoList!!) {
                    // A null item or unparsable coordinates throw here. The exception is logged
                    // and the item is skipped, so one bad place does not stop the scan.
                    try {
                        //判断距离
                        val loc = LatLng(item!!.latitude.toDouble(), item.longitude.toDouble())
                        // 根据两点坐标得到距离
                        val distance = DistanceUtil.getDistance(loc,center)

                        // Example: with distances 500, 200 and 300 metres, the nearest becomes
                        // 500, then 200, and stays at 200.
                        if(nearestDistance == -1.0 || distance < nearestDistance){
                            nearAddressBo = item
                            nearestDistance = distance
                        }

                    }catch (e :Exception){
                        e.printStackTrace()
                    }
                }

                // 为主线程中的Handler放入一个Runnable对象
                Handler(Looper.getMainLooper()).post(object :Runnable{
                    override fun run() {
                        //添加最近的覆盖物并展示其信息窗
                        addPlaceMarker(nearAddressBo)
                    }
                })
            }


        }
    }

    override fun locationSuccess(latitude: Double, longitude: Double, radius: Float) {

            locationIsSuccess = true
            // Updated before updateLocation so that a later search starts from the real position.
            currentLocation = LatLng(latitude, longitude)
            updateLocation(latitude, longitude, radius)



    }

    override fun locationFail(msg: String) {
        locationIsSuccess = false
        // Centres the map on the default coordinate but leaves currentLocation unchanged. Because
        // locationIsSuccess is false, the nearest-place lookup and the user's location dot are
        // both skipped.
        updateLocation(23.125737, 113.32541, 0.0f)
    }

    private fun updateLocation(latitude: Double, longitude: Double, radius: Float) {
        mLatLng = LatLng(latitude, longitude)

        if (isFirstLocation) {
            startDistance(mLatLng)
            val mark = MapStatusUpdateFactory.newMapStatus(
                    MapStatus.Builder().target(mLatLng).overlook(0f).zoom(15f).build())
            bdMap.setMapStatus(mark)

            isFirstLocation = false
        }

        // Only real fixes are drawn. NORMAL mode with the default icon means the map is not moved
        // on later fixes.
        if (locationIsSuccess) {
            val configuration = MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null)
            val locData = MyLocationData.Builder().latitude(latitude).direction(radius).longitude(longitude).build()
            bdMap.setMyLocationData(locData)
            bdMap.setMyLocationConfigeration(configuration)
            bdMap.setMyLocationEnabled(true)
        }

    }

    /*地图导航*/
    private fun selectNavigation(data: AddressBo?) {
        // A missing place or a null coordinate falls back to "0", that is 0.0. Non-numeric text
        // throws NumberFormatException.
        this.selectorMapAppPopupWindow.showAtLatLng(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (data?.latitude ?: "0").toDouble(), (data?.longitude ?: "0").toDouble())


    }

    /**
     * Created on first navigation request and reused for every later request.
     */
    private val selectorMapAppPopupWindow: MapNavigationPopup by lazy {
        MapNavigationPopup(mContext)
    }


    /**
     * Built with the fragment rather than the view. It is shared by the grid setup in init and by
     * the data loads.
     */
    private val adapter = MapTypeAdapter()

}
