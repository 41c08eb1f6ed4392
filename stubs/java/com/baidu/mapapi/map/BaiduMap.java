// Stands in for the Baidu map SDK's BaiduMap (the SDK cannot be had here; no map tiles): keeps the
// overlays, the info window, the map status and the user's location that its TextureMapView draws,
// and hands marker taps to the marker click listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextureMapView mapView;
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    MapStatus mapStatus = new MapStatus.Builder().build();
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    OnMarkerClickListener onMarkerClickListener;

    BaiduMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        mapView.mapChanged();
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        showInfoWindow(null);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        mapView.mapChanged();
    }

    public Projection getProjection() {
        return mapView.projection();
    }

    /** Shows this info window in place of the one shown before; null hides it. */
    public void showInfoWindow(InfoWindow window) {
        InfoWindow old = infoWindow;
        infoWindow = window;
        mapView.infoWindowChanged(old, window);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        mapView.mapChanged();
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        mapView.mapChanged();
    }

    /** The location dot is drawn the same whatever the configuration. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }
}
