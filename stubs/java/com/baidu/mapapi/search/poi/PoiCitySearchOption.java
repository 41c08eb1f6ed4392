// Stands in for the Baidu search SDK's PoiCitySearchOption (the SDK cannot be had here): a keyword
// search in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city;
    boolean cityLimit = true;
    String keyword;
    int scope = 1;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    /** true: only places in the city; false: the city's places first, then the others. */
    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** 1 basic, 2 detailed information. */
    public PoiCitySearchOption scope(int scope) {
        this.scope = scope;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
