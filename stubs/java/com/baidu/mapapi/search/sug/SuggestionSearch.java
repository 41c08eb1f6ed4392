// Stands in for the Baidu search SDK's SuggestionSearch (the SDK cannot be had here): suggestions
// are answered by the backend stand-in's place/v2/suggestion from its address data; the result
// reaches the listener on the main thread, unless destroy() came first.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("query", option.keyword);
        params.put("region", option.city);
        params.put("city_limit", String.valueOf(Boolean.TRUE.equals(option.citylimit)));
        PlaceService.get("place/v2/suggestion", params, new PlaceService.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(suggestions(answer)));
                }
            }
        });
        return true;
    }

    private static List<SuggestionResult.SuggestionInfo> suggestions(JSONObject answer) {
        // Failure is shown only by a null list, whereas the SDK's SuggestionResult carries an
        // error code for it.
        if (answer == null || answer.optInt("status", -1) != 0) {
            return null;
        }
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        JSONArray result = answer.optJSONArray("result");
        for (int i = 0; result != null && i < result.length(); i++) {
            JSONObject r = result.optJSONObject(i);
            JSONObject loc = r.optJSONObject("location");
            // Only key, city, district and pt are filled; the SDK's suggestion entries also carry
            // fields such as uid, which this class does not have.
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = r.optString("name");
            info.city = r.optString("city");
            info.district = r.optString("district");
            info.pt = loc == null ? null : new LatLng(loc.optDouble("lat"), loc.optDouble("lng"));
            list.add(info);
        }
        return list;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
