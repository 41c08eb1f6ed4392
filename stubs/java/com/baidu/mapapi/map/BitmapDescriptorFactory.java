// Stands in for the Baidu map SDK's BitmapDescriptorFactory (the SDK cannot be had here).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
