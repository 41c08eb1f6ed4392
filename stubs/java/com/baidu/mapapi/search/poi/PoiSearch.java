// Stands in for the Baidu search SDK's PoiSearch (the SDK cannot be had here): the city search is
// answered by the backend stand-in's place/v2/search from its address data; the result reaches the
// listener on the main thread, unless destroy() came first.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceService;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("query", option.keyword);
        params.put("region", option.city);
        params.put("city_limit", String.valueOf(option.cityLimit));
        params.put("scope", String.valueOf(option.scope));
        params.put("page_size", String.valueOf(option.pageCapacity));
        PlaceService.get("place/v2/search", params, new PlaceService.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(new PoiResult(places(answer)));
                }
            }
        });
        return true;
    }

    private static List<PoiInfo> places(JSONObject answer) {
        // Failure is shown only by a null place list, whereas the SDK's PoiResult carries an error
        // code for it.
        if (answer == null || answer.optInt("status", -1) != 0) {
            return null;
        }
        List<PoiInfo> places = new ArrayList<>();
        JSONArray results = answer.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject r = results.optJSONObject(i);
            JSONObject loc = r.optJSONObject("location");
            // Only name, address and location are filled, even with scope 2; the SDK's PoiInfo
            // also carries fields such as uid, city and phone number, which stay empty here.
            PoiInfo info = new PoiInfo();
            info.name = r.optString("name");
            info.address = r.optString("address");
            info.location = loc == null ? null : new LatLng(loc.optDouble("lat"), loc.optDouble("lng"));
            places.add(info);
        }
        return places;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
