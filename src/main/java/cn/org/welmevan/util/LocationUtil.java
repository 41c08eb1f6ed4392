package cn.org.welmevan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位: the device's location from Android's location service, the best enabled provider the
 * coarse location permission allows. Fixes go to the listener on the main thread, converted to
 * BD-09, the coordinates of the Baidu map and of the places it shows. Call start() only with the
 * location permission granted.
 */
public class LocationUtil {

    public interface LocationListener {
        void locationSuccess(double latitude, double longitude, float radius);

        void locationFail(String msg);
    }

    private static LocationUtil instance;

    private final Context context;
    private final LocationManager locationManager;
    private LocationListener listener;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtil(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One per application context. */
    public static synchronized LocationUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocationUtil(app);
        }
        return instance;
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Listens for fixes (every 2 s at most); the last known fix, if any, is delivered at once.
     * Without an enabled provider the listener hears locationFail.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            if (listener != null) {
                listener.locationFail("定位服务未开启");
            }
            return;
        }
        locationManager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            deliver(last);
        }
    }

    public void stop() {
        locationManager.removeUpdates(updates);
    }

    private void deliver(Location location) {
        if (listener != null) {
            double[] bd09 = CoordinateTransform.wgs84ToBd09(location.getLatitude(), location.getLongitude());
            listener.locationSuccess(bd09[0], bd09[1], location.getAccuracy());
        }
    }
}
