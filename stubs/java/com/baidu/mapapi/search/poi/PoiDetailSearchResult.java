// Stands in for the Baidu search SDK's PoiDetailSearchResult (the SDK cannot be had here); this stand-in runs no
// such search, so none is ever delivered.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
