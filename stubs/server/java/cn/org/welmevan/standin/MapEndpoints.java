// Stands in for the backend's map calls (the place types and the places of a type) and for the
// Baidu place search the app's search stand-in asks: keyword and city filters over the same places.
package cn.org.welmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapEndpoints {

    private MapEndpoints() {
    }

    static void register(StandInServer server) {
        // NewsApi.getMapTypes(): [{title, type}]
        server.handleSigned("remote-api-v3/mapTypes.do",
                req -> StandInServer.okDatas(server.data("map").get("types")));
        // MainApiService.loadGhMapByType(type): the places of the type as AddressBo
        server.handle("remotegh-api/loadGhMapByType.do", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonObject p : places(server)) {
                if (str(p, "type").equals(req.param("type", ""))) {
                    Map<String, String> bo = new LinkedHashMap<>();
                    for (String key : new String[]{"latitude", "longitude", "address", "localName"}) {
                        bo.put(key, str(p, key));
                    }
                    list.add(bo);
                }
            }
            return StandInServer.okData(list);
        });
        // PoiSearch.searchInCity: places whose name or address holds the query, the region's first
        // (only the region's with city_limit=true); page_num counts from 0, as Baidu's does.
        server.handle("place/v2/search", req -> {
            List<Map<String, Object>> results = new ArrayList<>();
            for (JsonObject p : matches(server, req)) {
                Map<String, Object> r = place(p);
                r.put("address", str(p, "address"));
                r.put("city", str(p, "city"));
                r.put("area", str(p, "district"));
                results.add(r);
            }
            List<Map<String, Object>> page = StandInServer.page(results,
                    req.intParam("page_num", 0) + 1, req.intParam("page_size", 10));
            Map<String, Object> body = answer();
            body.put("total", results.size());
            body.put("results", page);
            return StandInServer.json(body);
        });
        // SuggestionSearch.requestSuggestion: the names of the matching places, at most 10
        server.handle("place/v2/suggestion", req -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (JsonObject p : matches(server, req)) {
                Map<String, Object> r = place(p);
                r.put("city", str(p, "city"));
                r.put("district", str(p, "district"));
                result.add(r);
            }
            Map<String, Object> body = answer();
            body.put("result", StandInServer.page(result, 1, 10));
            return StandInServer.json(body);
        });
    }

    private static List<JsonObject> places(StandInServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("map").getAsJsonArray("places")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> matches(StandInServer server, StandInServer.Request req) {
        String query = req.param("query", "").toLowerCase();
        String region = req.param("region", "");
        boolean cityLimit = Boolean.parseBoolean(req.param("city_limit", "false"));
        List<JsonObject> inRegion = new ArrayList<>();
        List<JsonObject> elsewhere = new ArrayList<>();
        for (JsonObject p : places(server)) {
            if (query.isEmpty() || !(str(p, "localName").toLowerCase().contains(query)
                    || str(p, "address").toLowerCase().contains(query))) {
                continue;
            }
            if (!region.isEmpty() && str(p, "city").startsWith(region)) {
                inRegion.add(p);
            } else if (!cityLimit) {
                elsewhere.add(p);
            }
        }
        inRegion.addAll(elsewhere);
        return inRegion;
    }

    private static Map<String, Object> place(JsonObject p) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", Double.parseDouble(str(p, "latitude")));
        location.put("lng", Double.parseDouble(str(p, "longitude")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", str(p, "localName"));
        r.put("location", location);
        return r;
    }

    /**
     * Every answer here carries status 0 and message "ok", whatever the request, and no ak key is
     * read or checked; Baidu's place service instead answers a rejected request, such as one
     * without a valid ak, with a nonzero status and an error message.
     */
    private static Map<String, Object> answer() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", 0);
        body.put("message", "ok");
        return body;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
