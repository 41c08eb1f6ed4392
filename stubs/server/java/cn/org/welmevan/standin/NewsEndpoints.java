// Stands in for the backend's news calls: channels, search, article detail and its web page, galleries,
// keyword lists, special topics and their sections, favourites and comments (data: standin/news.json).
package cn.org.welmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.org.welmevan.standin.StandInServer.escape;

final class NewsEndpoints {

    /** Items per page of NewsApi.getNewsList (the app sends only the page). */
    static final int SEARCH_PAGE_SIZE = 10;
    /** Items of each section that a special topic shows before "more". */
    static final int SECTION_PREVIEW = 3;

    private NewsEndpoints() {
    }

    static void register(StandInServer server) {
        // NewsApi.getChannels: the channel tabs
        server.handleSigned("remote-api-v3/channels.do", req -> StandInServer.okDatas(data(server).get("channels")));

        // NewsApi.getNewsList(keyword, page): ListResponse {page, total, list}
        server.handleSigned("remote-api-v3/newsList.do", req -> {
            int page = Math.max(1, req.intParam("page", 1));
            List<JsonObject> found = matching(server, req.param("keyword", ""), null);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("page", page);
            result.put("total", found.size());
            result.put("list", StandInServer.page(found, page, SEARCH_PAGE_SIZE));
            return StandInServer.okDatas(result);
        });

        // MainApiService.loadContextDetailById: whether the user collected it and the page to show
        server.handle("rmcRemote-api/loadContextDetailById.do", req -> {
            JsonObject news = find(server, req.intParam("cntxId", 0));
            if (news == null) return StandInServer.fail(404, "no such content");
            int userId = req.intParam("userId", 0);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("collectStaus", isFavorite(server, userId, id(news)) ? 1 : 0);
            detail.put("url", server.baseUrl() + "article/document.do?shId=" + id(news)
                    + (userId > 0 ? "&userId=" + userId : ""));
            return StandInServer.okData(detail);
        });

        // The article page NewsContentActivity loads: the article and the comments posted on it
        server.handle("article/document.do", req -> {
            JsonObject news = find(server, req.intParam("shId", 0));
            if (news == null) return new StandInServer.Response(404, "text/html; charset=utf-8", new byte[0]);
            return StandInServer.html(articlePage(server, news, req.intParam("userId", 0), req.intParam("fontSize", 3)));
        });

        // MainApiService.loadGalleryById: the gallery with its pictures (from galleryString when an item
        // of the data file lists no galleryList)
        server.handle("remote-api/loadGalleryById.do", req -> {
            JsonObject news = find(server, req.intParam("cntxId", 0));
            if (news == null) return StandInServer.fail(404, "no such gallery");
            if (!news.has("galleryList")) {
                news = news.deepCopy();
                JsonArray pictures = new JsonArray();
                String urls = news.has("galleryString") ? news.get("galleryString").getAsString() : "";
                for (String url : urls.split(",")) {
                    if (url.isEmpty()) continue;
                    JsonObject picture = new JsonObject();
                    picture.addProperty("fileUrl", url);
                    picture.addProperty("memo", news.get("title").getAsString());
                    pictures.add(picture);
                }
                news.add("galleryList", pictures);
            }
            return StandInServer.okData(news);
        });

        // MainApiService.loadContextByKeyword(keyword, consType) / loadContextsByKeyword(keyword)
        server.handle("remote-api/loadContextByKeyword.do", req -> {
            String consType = req.param("consType");
            return StandInServer.okData(matching(server, req.param("keyword", ""),
                    consType == null || consType.isEmpty() ? null : Integer.valueOf(consType.trim())));
        });

        // MainApiService.loadSpecialContextById: SpecialBo {banner, specials, mainContexts, bodyContexts}
        server.handle("remote-api/loadSpecialContextById.do", req -> {
            int id = req.intParam("cntxId", 0);
            JsonObject special = special(server, id);
            if (special == null) return StandInServer.fail(404, "no such special");
            List<String> names = new ArrayList<>();
            Map<String, List<JsonObject>> body = new LinkedHashMap<>();
            for (JsonElement e : special.getAsJsonArray("sections")) {
                String name = e.getAsJsonObject().get("name").getAsString();
                names.add(name);
                body.put(name, StandInServer.page(sectionItems(server, e.getAsJsonObject()), 1, SECTION_PREVIEW));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("banner", server.baseUrl() + special.get("banner").getAsString());
            result.put("specials", String.join(",", names));
            result.put("mainContexts", find(server, id));
            result.put("bodyContexts", body);
            return StandInServer.okData(result);
        });

        // LawApiService.loadContextLibBySrckey(srckey, spcId, page, size): one section of a special, paged
        server.handle("remote-api-v2/loadContextLibBySrckey.do", req -> {
            JsonObject special = special(server, req.intParam("spcId", 0));
            String name = req.param("srckey", "");
            List<JsonObject> items = new ArrayList<>();
            if (special != null) {
                for (JsonElement e : special.getAsJsonArray("sections")) {
                    if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                        items = sectionItems(server, e.getAsJsonObject());
                    }
                }
            }
            return StandInServer.okData(StandInServer.page(items, req.intParam("page", 1), req.intParam("size", 10)));
        });

        // MainApiService.addFavorite(userId, contextIds, flag): flag 1 collects, 2 removes ("id1,id2")
        server.handle("rmctodo-api/todoAddFavorite.do", req -> {
            int userId = req.intParam("userId", 0);
            int flag = req.intParam("flag", 0);
            if (userId <= 0) return StandInServer.fail(401, "not logged in");
            if (flag != 1 && flag != 2) return StandInServer.fail(1, "bad flag");
            List<Map<String, Object>> favorites = server.list("favorites");
            for (String raw : req.param("contextIds", "").split(",")) {
                if (raw.trim().isEmpty()) continue;
                int contextId = Integer.parseInt(raw.trim());
                if (find(server, contextId) == null) return StandInServer.fail(404, "no such content: " + contextId);
                synchronized (favorites) {
                    favorites.removeIf(f -> f.get("userId").equals(userId) && f.get("contextId").equals(contextId));
                    if (flag == 1) {
                        Map<String, Object> favorite = new LinkedHashMap<>();
                        favorite.put("userId", userId);
                        favorite.put("contextId", contextId);
                        favorite.put("collectTime", System.currentTimeMillis());
                        favorites.add(favorite);
                    }
                }
            }
            return StandInServer.okData("");
        });

        // MainApiService.loadFavoriteList(userId, page, size): the user's favourites, newest first
        server.handle("remote-api/loadFavoriteList.do", req -> {
            int userId = req.intParam("userId", 0);
            List<JsonObject> items = new ArrayList<>();
            List<Map<String, Object>> favorites = server.list("favorites");
            synchronized (favorites) {
                for (int i = favorites.size() - 1; i >= 0; i--) {
                    Map<String, Object> f = favorites.get(i);
                    if (!f.get("userId").equals(userId)) continue;
                    JsonObject item = find(server, (Integer) f.get("contextId")).deepCopy();
                    item.addProperty("collectTime", (Long) f.get("collectTime"));
                    items.add(item);
                }
            }
            return StandInServer.okData(StandInServer.page(items, req.intParam("page", 1), req.intParam("size", 20)));
        });

        // MainApiService.addComment(userId, contextId, comment): stored, shown on the article page
        server.handle("rmctodo-api/todoAddComment.do", req -> {
            int userId = req.intParam("userId", 0);
            int contextId = req.intParam("contextId", 0);
            String text = req.param("comment", "");
            if (userId <= 0) return StandInServer.fail(401, "not logged in");
            if (find(server, contextId) == null) return StandInServer.fail(404, "no such content");
            if (text.trim().isEmpty()) return StandInServer.fail(1, "empty comment");
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", server.nextId());
            comment.put("userId", userId);
            comment.put("contextId", contextId);
            comment.put("comment", text);
            comment.put("crtTime", System.currentTimeMillis());
            server.list("comments").add(comment);
            return StandInServer.okData("");
        });
    }

    private static JsonObject data(StandInServer server) {
        return server.data("news");
    }

    private static int id(JsonObject news) {
        return news.get("id").getAsInt();
    }

    /**
     * Every news item of the data file (any object with an id and a title, wherever it sits), once per
     * id, newest first.
     */
    static List<JsonObject> allNews(StandInServer server) {
        Map<Integer, JsonObject> byId = new LinkedHashMap<>();
        collect(data(server), byId);
        List<JsonObject> all = new ArrayList<>(byId.values());
        all.sort(Comparator.comparingLong((JsonObject n) -> n.has("pubTime") ? n.get("pubTime").getAsLong() : 0).reversed());
        return all;
    }

    private static void collect(JsonElement e, Map<Integer, JsonObject> byId) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) collect(child, byId);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.has("title") && o.get("id").isJsonPrimitive()) {
                byId.putIfAbsent(o.get("id").getAsInt(), o);
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) collect(child.getValue(), byId);
        }
    }

    static JsonObject find(StandInServer server, int id) {
        for (JsonObject n : allNews(server)) {
            if (id(n) == id) return n;
        }
        return null;
    }

    /** Items whose title, keyword or brief holds the keyword (all for an empty one), of one type if given. */
    private static List<JsonObject> matching(StandInServer server, String keyword, Integer type) {
        String k = keyword.trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : allNews(server)) {
            if (type != null && (n.has("type") ? n.get("type").getAsInt() : 0) != type) continue;
            if (k.isEmpty() || text(n, "title").contains(k) || text(n, "keyword").contains(k) || text(n, "brief").contains(k)) {
                found.add(n);
            }
        }
        return found;
    }

    private static String text(JsonObject n, String key) {
        return n.has(key) && !n.get(key).isJsonNull() ? n.get(key).getAsString().toLowerCase() : "";
    }

    private static JsonObject special(StandInServer server, int id) {
        JsonArray specials = data(server).getAsJsonArray("specials");
        for (JsonElement e : specials) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> sectionItems(StandInServer server, JsonObject section) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : section.getAsJsonArray("ids")) {
            JsonObject n = find(server, id.getAsInt());
            if (n != null) items.add(n);
        }
        return items;
    }

    private static boolean isFavorite(StandInServer server, int userId, int contextId) {
        List<Map<String, Object>> favorites = server.list("favorites");
        synchronized (favorites) {
            for (Map<String, Object> f : favorites) {
                if (f.get("userId").equals(userId) && f.get("contextId").equals(contextId)) return true;
            }
        }
        return false;
    }

    private static String articlePage(StandInServer server, JsonObject news, int userId, int fontSize) {
        StringBuilder body = new StringBuilder();
        if (news.has("content")) {
            for (JsonElement p : news.getAsJsonArray("content")) body.append("<p>").append(escape(p.getAsString())).append("</p>");
        } else {
            body.append("<p>").append(escape(text(news, "brief"))).append("</p>");
        }
        if (news.has("image") && !news.get("image").getAsString().isEmpty()) {
            body.append("<p><img src=\"").append(server.baseUrl()).append(escape(news.get("image").getAsString())).append("\"></p>");
        }
        StringBuilder comments = new StringBuilder();
        List<Map<String, Object>> stored = server.list("comments");
        synchronized (stored) {
            for (Map<String, Object> c : stored) {
                if (c.get("contextId").equals(id(news))) {
                    comments.append("<li>").append(escape(String.valueOf(c.get("comment")))).append("</li>");
                }
            }
        }
        String title = news.get("title").getAsString();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>"
                + "<script>var $={adjustFont:function(l){document.getElementById('content').style.fontSize=(12+2*l)+'px';}};</script>"
                + "</head><body onload=\"$.adjustFont(" + fontSize + ")\">"
                + "<h1 id=\"title\">" + escape(title) + "</h1>"
                + hidden("brief", news.has("brief") ? news.get("brief").getAsString() : "")
                + hidden("cntxId", String.valueOf(id(news)))
                + hidden("author", "")
                + hidden("source", news.has("source") ? news.get("source").getAsString() : "")
                + hidden("crtTime", news.has("pubTime") ? news.get("pubTime").getAsString() : "")
                + hidden("collectStaus", isFavorite(server, userId, id(news)) ? "1" : "0")
                + "<div id=\"content\">" + body + "</div>"
                + "<ul id=\"comments\">" + comments + "</ul>"
                + "</body></html>";
    }

    private static String hidden(String id, String value) {
        return "<input type=\"hidden\" id=\"" + id + "\" value=\"" + escape(value) + "\">";
    }
}
