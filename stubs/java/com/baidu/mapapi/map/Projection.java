// Stands in for the Baidu map SDK's Projection (the SDK cannot be had here): map coordinates to
// screen pixels, in spherical Mercator, 2^(18 - zoom) metres per dp.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double R = 6378137.0;

    private final MapStatus status;
    private final int width;
    private final int height;
    private final float density;

    Projection(MapStatus status, int width, int height, float density) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng latLng) {
        // Positions come from plain spherical Mercator around the map centre, while the SDK
        // projects through its own Baidu Mercator coordinates, so pixels can differ from the real
        // map's.
        double pxPerMetre = density / metresPerDp(status.zoom);
        double dx = (mercatorX(latLng) - mercatorX(status.target)) * pxPerMetre;
        double dy = (mercatorY(latLng) - mercatorY(status.target)) * pxPerMetre;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 - dy));
    }

    static double metresPerDp(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private static double mercatorX(LatLng p) {
        return R * Math.toRadians(p.longitude);
    }

    private static double mercatorY(LatLng p) {
        double lat = Math.max(-85, Math.min(85, p.latitude));
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
