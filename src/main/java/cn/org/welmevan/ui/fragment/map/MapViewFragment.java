/*
 * Shows a Baidu map of the addresses fetched for one map type, puts a marker on each, and on the
 * first location report centers the map and picks the address closest to the user. loadData
 * fetches the list. Its callback stores the list, asks for coarse location permission and adds one
 * marker per address. The location helper then reports to onLocated or onLocateFailed, and both
 * pass through updateLocation. Tapping a marker opens an info window whose navigation link opens a
 * popup aimed at that address. The fields addresses, nearestAddress, locating and firstLocate hold
 * the state these callbacks share.
 */
package cn.org.welmevan.ui.fragment.map;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.welmevan.R;
import cn.org.welmevan.base.BaseFragment;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.data.model.AddressBo;
import cn.org.welmevan.api.MainApiService;
import cn.org.welmevan.ui.view.MapNavigationPopup;
import cn.org.welmevan.util.LocationHelper;
import cn.org.welmevan.util.RetrofitClient;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MapViewFragment extends BaseFragment implements LocationHelper.LocationCallback, View.OnClickListener {
    @BindView(R.id.mapView)
    TextureMapView mapView;

    BaiduMap baiduMap;
    LocationHelper locationManager;
    String coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * True after a successful fix and false after a failed one. It decides whether the user's own
     * location dot is drawn and whether the nearest address is searched.
     */
    boolean locating;
    String mapType;

    /**
     * Null until the server response arrives. It is set before location starts, so a first fix has
     * data to search.
     */
    List<AddressBo> addresses;
    AddressBo nearestAddress;

    /**
     * Only the first location report, successful or failed, centers the map and runs the
     * nearest-address search.
     */
    private boolean firstLocate = true;
    LatLng currentLatLng;

    /**
     * Created on first use and reused for later navigation requests.
     */
    MapNavigationPopup navigationPopup;

    /**
     * EasyPermissions calls this method again once request code 1 is granted, so the helper starts
     * as soon as permission arrives. Without permission it only asks, showing the given rationale
     * text.
     */
    @AfterPermissionGranted(1)
    private void requestLocationPermission(){
        if(EasyPermissions.hasPermissions(context,coarseLocationPermission)){
            locationManager.start();
        }else{
            EasyPermissions.requestPermissions(this,"请求定位权限", 1, coarseLocationPermission);
        }
    }

    public MapViewFragment() {
    }

    /**
     * The Baidu SDK has to be initialized before a map view is created. Doing it here relies on
     * the layout id being requested before the layout is inflated.
     */
    @Override
    protected int getLayoutId() {
        SDKInitializer.initialize(context.getApplicationContext());
        return R.layout.fragment_map_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        locationManager = LocationHelper.getInstance(context.getApplicationContext());
        locationManager.setListener(this);
        // The arguments must hold "map_type", as set through newInstance. Without arguments this
        // line throws.
        mapType = getArguments().getString("map_type");
        baiduMap = mapView.getMap();
        // Removes the map view's child at index 1, so the view must have at least two children.
        mapView.removeViewAt(1);
        baiduMap.setMyLocationEnabled(true);//位置图层显示在地图上
    }

    @Override
    public void loadData() {
        // Fetches the addresses for mapType. The request is tied to the fragment's lifecycle and
        // kept in subscriptions.
        subscriptions.add(RetrofitClient
                .getRetrofit()
                .create(MainApiService.class)
                .loadGhMapByType(mapType)
                .compose(bindToLifecycle())
                .compose(new ListResponseTransformer())
                .subscribeWith(new BaseObserver<List<AddressBo>>() {
                    @Override
                    public void onNext(List<AddressBo> addressBos) {
                        // The list is stored before permission is requested, so a fix that follows
                        // can search it. Markers are added only after that.
                        addresses =  addressBos;
                        requestLocationPermission();
                        for(int i =0;i<addressBos.size();i++){
                            addMarker(addressBos.get(i));
                        }
                    }
                })
        );
    }

    @Override
    public void initListeners() {
        // Returning true consumes the click, so the map's own marker handling does not run.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showInfoWindow(marker);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // mapView is null once the view binding has been cleared.
        if(mapView!=null){
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Location updates stop while the fragment is paused. onResume resumes only the map view.
        locationManager.stop();
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    public static MapViewFragment newInstance(Bundle args) {
        MapViewFragment fragment = new MapViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On the first call with locating true, the nearest address is searched and the camera moves
     * to the fix at zoom 15 with no tilt. Later calls only refresh the location dot. When locating
     * is false no dot is drawn, but a first call still centers the map.
     */
    private void updateLocation(double latitude, double longitude, float direction){
        currentLatLng = new LatLng(latitude, longitude);
        if(firstLocate){
            findNearestAddress(currentLatLng);
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(currentLatLng)
                    .overlook(0)
                    .zoom(15)
                    .build();

            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);

            firstLocate  = false;
        }
        if(locating){
            // The location layer uses normal mode with direction shown and the SDK's default icon,
            // which is selected by passing null.
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            MyLocationData locationData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .direction(direction)
                    .longitude(longitude)
                    .build();
            baiduMap.setMyLocationData(locationData);
            baiduMap.setMyLocationConfigeration(configuration);
            baiduMap.setMyLocationEnabled(true);
        }
    }

    private void addMarker(AddressBo addressBo){
        if(addressBo == null || TextUtils.isEmpty(addressBo.getLatitude()) || TextUtils.isEmpty(addressBo.getLongitude())){
            return;
        }
        double latitude = Double.parseDouble(addressBo.getLatitude());
        double longitude = Double.parseDouble(addressBo.getLongitude());
        LatLng point = new LatLng(latitude,longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mark);

        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);

        Marker marker = (Marker) baiduMap.addOverlay(option);

        // The address travels with the marker in its extra-info bundle, and showInfoWindow reads
        // it back when the marker is tapped.
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", addressBo);
        marker.setExtraInfo(bundle);

        // findNearestAddress calls this method with the nearest address itself, so that marker
        // opens its info window right away.
        if(nearestAddress != null && nearestAddress.equals(addressBo)){
            showInfoWindow(marker);
        }
    }

    private void showInfoWindow(Marker marker) {
        Bundle b = marker.getExtraInfo();
        AddressBo addressBo = (AddressBo) b.getSerializable("info");
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.view_bdmap_info_window,null);
        TextView titleText = layout.findViewById(R.id.title);
        TextView contentText = layout.findViewById(R.id.content);
        TextView navigationText = layout.findViewById(R.id.navigation);

        // Returns without showing anything when the fragment is not attached to an activity.
        Activity activity = getActivity();
        if(activity == null){
            return;
        }

        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division runs first. A 1080 px width gives 360 * 2 = 720, and a 1000 px width
        // gives 333 * 2 = 666.
        int twoThirdWidth = width / 3 * 2;

        contentText.setMaxWidth(twoThirdWidth);
        titleText.setMaxWidth(twoThirdWidth);

        navigationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationPopup(addressBo);
            }
        });

        titleText.setText(addressBo.getLocalName());
        contentText.setText(addressBo.getAddress());

        LatLng position = marker.getPosition();
        // The window sits at the marker's position with a y offset of -120 pixels.
        InfoWindow infoWindow = new InfoWindow(layout,position,-120);
        baiduMap.showInfoWindow(infoWindow);
    }

    private void showNavigationPopup(AddressBo addressBo) {
        if (navigationPopup == null) {
            navigationPopup = new MapNavigationPopup(context);
        }
        // Anchors the popup at the bottom center of the activity view with id root and passes it
        // the address coordinates.
        navigationPopup.showAtLatLng(getActivity().findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                Double.parseDouble(addressBo.getLatitude()),
                Double.parseDouble(addressBo.getLongitude()));
    }

    /**
     * Runs only for a real fix with a loaded list. It picks the address with the smallest
     * straight-line distance, using -1 to mean "none yet". With distances of 500 m and then 200 m,
     * the first is taken because startDistance is -1, then replaced because 200 < 500. Entries
     * whose coordinates fail to parse are skipped by the catch.
     */
    private void findNearestAddress(LatLng myLatLng){
        if(!locating || addresses == null){
            return;
        }
        double startDistance = -1;
        for(AddressBo addressBo : addresses){
            try{
                double latitude = Double.parseDouble(addressBo.getLatitude());
                double longitude = Double.parseDouble(addressBo.getLongitude());

                double distance = DistanceUtil.getDistance(new LatLng(latitude,longitude), myLatLng);
                if(startDistance == -1 || distance < startDistance){
                    nearestAddress = addressBo;
                    startDistance = distance;

                    try{
                        String strDis = "startDistance: " + startDistance;
                    }catch (Exception e){

                    }
                }
            }catch (Exception ex){
                continue;
            }
        }

        // Adds the nearest address's marker on the main thread after the current callback returns.
        // addMarker ignores null, which is what it gets when no entry parsed; otherwise it opens
        // that marker's window.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                addMarker(nearestAddress);
            }
        });
    }

    @Override
    public void onLocated(double latitude, double longitude, float accuracy) {
        // The fix is marked as real before updateLocation, so the nearest search and the location
        // dot both run.
        locating = true;
        updateLocation(latitude, longitude, accuracy);
    }

    @Override
    public void onLocateFailed(String errMsg) {
        // On failure a first call still centers the map on a fixed point. With locating false, no
        // location dot is drawn and no nearest address is searched.
        locating = false;
        updateLocation(23.125737, 113.325410, 0);
    }

    @Override
    public void onClick(View v) {

    }
}
