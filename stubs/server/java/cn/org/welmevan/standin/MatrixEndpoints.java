// Stands in for the backend's calls of the matrix tab and the section screens: the "more entries" groups
// and the region columns of a matrix page (data standin/matrix.json), and the feedback form (stored).
package cn.org.welmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MatrixEndpoints {

    private MatrixEndpoints() {
    }

    static void register(StandInServer server) {
        // NewsApi.getEntryMoreList: the entry groups matrix.json holds
        server.handleSigned("remote-api-v3/entryMoreList.do",
                req -> StandInServer.okDatas(server.data("matrix").getAsJsonArray("entryMore")));
        // LawApiService.loadRegionColsContextsLists(region): the region's columns, each with the newest news of
        // its channel (none for an unknown region)
        server.handle("remote-api-v2/loadRegionColsContextsLists.do", req -> {
            JsonArray columns = server.data("matrix").getAsJsonObject("regions").getAsJsonArray(req.param("region", ""));
            List<Map<String, Object>> details = new ArrayList<>();
            if (columns != null) {
                for (JsonElement e : columns) {
                    details.add(HomeEndpoints.column(server, e.getAsJsonObject()));
                }
            }
            return StandInServer.okData(details);
        });
        // MainApiService.addFeedback: kept in the list "feedback"
        server.handle("rmctodo-api/todoAddFeedback.do", req -> {
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("id", server.nextId());
            for (String field : new String[]{"comment", "title", "name", "phone", "devicId", "devicType"}) {
                feedback.put(field, req.param(field, ""));
            }
            feedback.put("type", req.intParam("type", -1));
            feedback.put("userid", req.intParam("userid", 0));
            server.list("feedback").add(feedback);
            return StandInServer.okData(true);
        });
    }
}
