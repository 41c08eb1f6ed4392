/*
 * Offers navigation to a stored destination in one of two external map apps, Baidu or Gaode. A
 * showAtLatLng overload stores the destination before showing the popup, and onClick reads those
 * coordinates later. Tapping an app first runs launchMapApp, which opens an app-store page or
 * shows a toast when the app is missing. Only when the app is installed does the matching open
 * method build and start its intent. Choosing either app or cancel dismisses the popup.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.util.CoordinateTransform;
import cn.org.welmevan.util.ToastUtils;

import com.baidu.mapapi.model.LatLng;

import java.net.URISyntaxException;

/**
 * 地图导航popup
 */
public class MapNavigationPopup extends DimmingPopupWindow implements View.OnClickListener {
    TextView gaodeView, baiduView;
    LinearLayout cancelLayout;

    double latitude;
    double longitude;
    String destinationName;
    double sourceLatitude;
    double sourceLongitude;

    public MapNavigationPopup(Context context) {
        super(context, View.inflate(context, R.layout.ppw_map_selector, null));
    }

    /**
     * 判断是否安装应用.
     */
    private boolean isAppInstalled(String packageName) {
        // Only the lookup's exception marks the package as absent; any info that returns counts as
        // installed.
        try{
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 打开百度地图导航.
     */
    private void openBaiduNavi() {
        try {
            // The stored coordinates go into the URI unconverted, unlike the Gaode path, which
            // treats them as BD-09 and converts them. If the URI fails to parse, the exception is
            // logged and no activity starts.
            Intent intent = Intent.getIntent("baidumap://map/navi?location="+latitude+","+longitude);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图导航.
     */
    private void openGaodeNavi() {
        // The result is used as latitude at index 0 and longitude at index 1. setPackage below
        // limits the intent to the Gaode app, so only that app can handle it.
        double[] gcj02 = CoordinateTransform.bd09ToGcj02(latitude, longitude);
        Intent intent = new Intent();
        intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname&lat="+gcj02[0]+"&lon="+gcj02[1]+"&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        baiduView = contentView.findViewById(R.id.tv_baidu);
        gaodeView= contentView.findViewById(R.id.tv_gaode);
        cancelLayout = contentView.findViewById(R.id.ll_qx);
        gaodeView.setOnClickListener(this);
        baiduView.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, but the popup is dismissed on the first
        // touch this listener receives.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gaode:
                // When launchMapApp returns false it has already opened the store page or shown a
                // toast, so navigation is skipped; dismiss runs in both cases.
                if (launchMapApp("gaode"))
                    openGaodeNavi();
                dismiss();
                break;
            case R.id.tv_baidu:
                if (launchMapApp("baidu"))
                    openBaiduNavi();
                dismiss();
                break;
            case R.id.ll_qx:
                dismiss();
            default:
                break;
        }
    }

    /**
     * The destination must be stored before the popup is shown, because the click handlers read
     * these fields. The offsets are 0, 0 relative to gravity.
     */
    public void showAtLatLng(View parent, int gravity, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        super.showAtLocation(parent, gravity, 0, 0);
    }

    public void showAtLatLng(View parent, int gravity, LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        super.showAtLocation(parent, gravity, 0, 0);
    }

    /**
     *  检查百度/高德地图是否已安装，未安装时跳转应用市场
     * */
    private boolean launchMapApp(String mapType){
        String packageName;
        String mapName;
        // Only the literal gaode takes this branch; every other value, including baidu, selects
        // the Baidu package and name.
        if (mapType == "gaode") {
            packageName = "com.autonavi.minimap";
            mapName = "高德地图";
        } else {
            packageName = "com.baidu.BaiduMap";
            mapName = "百度地图";
        }
        if (!isAppInstalled(packageName)) {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // Querying first confirms that some activity handles the market URI; startActivity
            // would throw ActivityNotFoundException if none did. When none exists, the user gets a
            // toast instead.
            if(context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0){
                context.startActivity(intent);
            } else {
                ToastUtils.showShort(context, "您没有安装" + mapName + "请安装后重试");
            }
            return false;
        }
        return true;
    }
}
