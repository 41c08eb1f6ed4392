// Stands in for Tencent X5's GeolocationPermissionsCallback (the X5 core cannot be had here).
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
