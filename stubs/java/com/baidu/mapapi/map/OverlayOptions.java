// Stands in for the Baidu map SDK's OverlayOptions (the SDK cannot be had here): what an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
