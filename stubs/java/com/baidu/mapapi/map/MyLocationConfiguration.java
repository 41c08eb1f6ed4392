// Stands in for the Baidu map SDK's MyLocationConfiguration (the SDK cannot be had here); the stand-in map
// draws the location dot the same whatever the configuration.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
