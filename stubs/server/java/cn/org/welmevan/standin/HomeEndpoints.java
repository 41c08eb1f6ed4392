// Stands in for the backend's home page calls: the index page, the home columns, the dynamic entries
// (NewsApi, data standin/entries.json keyed by type) and the channel news of util.NewsRepository (standin/news.json).
package cn.org.welmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
        // MainApiService.loadGHIndexPage: the focus images, news and notices of the channels home.json names
        server.handle("remotegh-api/loadGHIndexPage.do", req -> {
            JsonObject page = server.data("home").getAsJsonObject("indexPage");
            Map<String, Object> index = new LinkedHashMap<>();
            index.put("focusImg", focus(server, page.get("focusChannel").getAsString()));
            index.put("newsLibs", StandInServer.page(channel(server, page.get("newsLibsChannel").getAsString()),
                    1, page.get("newsLibsSize").getAsInt()));
            index.put("notices", StandInServer.page(channel(server, page.get("noticesChannel").getAsString()),
                    1, page.get("noticesSize").getAsInt()));
            return StandInServer.okData(index);
        });
        // LawApiService / ApiV2Service.loadIndexContextsDetailLists: one column per home.json column, with the
        // newest news of its channel
        server.handle("remote-api-v2/loadIndexContextsDetailLists.do", req -> {
            List<Map<String, Object>> columns = new ArrayList<>();
            for (JsonElement e : server.data("home").getAsJsonArray("indexColumns")) {
                columns.add(column(server, e.getAsJsonObject()));
            }
            return StandInServer.okData(columns);
        });
        // NewsApi.getDynamicEntries(type): the entries entries.json holds under that type (none for another type)
        server.handleSigned("remote-api-v3/dynamicEntries.do", req -> {
            JsonArray entries = server.data("entries").getAsJsonArray(req.param("type", ""));
            return StandInServer.okDatas(entries == null ? new JsonArray() : entries);
        });
        // MainApiService.loadFocusImgByChannel (NewsRepository.getNewsDetail): the channel's focus news
        server.handle("remote-api/loadFocusImgByChannel.do",
                req -> StandInServer.okData(focus(server, req.param("channelId", ""))));
        // MainApiService.loadContextLibByChannel (NewsRepository.getNewsByChannelId): the channel's news, newest
        // first, one page
        server.handle("remote-api/loadContextLibByChannel.do", req -> StandInServer.okData(StandInServer.page(
                channel(server, req.param("channelId", "")), req.intParam("page", 1), req.intParam("size", 10))));
    }

    /** A column of the data (colId, colName, colType), with the newest size news of its channelId. */
    static Map<String, Object> column(StandInServer server, JsonObject col) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("colId", col.get("colId").getAsInt());
        detail.put("colName", col.get("colName").getAsString());
        detail.put("colType", col.get("colType").getAsString());
        detail.put("contextList", StandInServer.page(channel(server, col.get("channelId").getAsString()),
                1, col.get("size").getAsInt()));
        return detail;
    }

    /** The news of a channel in news.json, newest first. */
    static List<JsonObject> channel(StandInServer server, String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("news").getAsJsonArray("news")) {
            JsonObject news = e.getAsJsonObject();
            if (channelId.equals(news.get("channelId").getAsString())) {
                list.add(news);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject n) -> n.get("pubTime").getAsLong()).reversed());
        return list;
    }

    /** The news of a channel marked "focus", newest first. */
    static List<JsonObject> focus(StandInServer server, String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject news : channel(server, channelId)) {
            if (news.has("focus") && news.get("focus").getAsBoolean()) {
                list.add(news);
            }
        }
        return list;
    }
}
