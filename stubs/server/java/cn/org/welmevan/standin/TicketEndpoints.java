// Stands in for the free-ticket backend (HuodongApi, http://events.example/nticketapi/, reached as a proxy):
// the ticket list with its filters and cursor paging, the filter constants, and each ticket's page.
package cn.org.welmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class TicketEndpoints {

    private TicketEndpoints() {
    }

    static void register(StandInServer server) {
        // getTicketList(location, showtime, showtype, lastid, page, size, keyword, test) -> List<Ticket>
        server.handle("nticketapi/getzghticketlistv2", req -> StandInServer.okDatas(
                tickets(server, req.param("location"), req.param("showtime"), req.param("showtype"),
                        req.param("keyword"), req.param("lastid"), req.intParam("page", 1), req.intParam("size", 10))));
        // getTicketFilterList(code) -> TicketFilterList; a code names one of the three lists, none gives all
        server.handle("nticketapi/getconstants", req -> {
            JsonObject constants = server.data("tickets").getAsJsonObject("constants");
            String code = req.param("code");
            if (code == null || code.isEmpty()) return StandInServer.okDatas(constants);
            if (!constants.has(code)) return StandInServer.fail(404, "no constants " + code);
            JsonObject one = new JsonObject();
            one.add(code, constants.get(code));
            return StandInServer.okDatas(one);
        });
        // the page a ticket's tUrl opens
        server.handle("nticketapi/ticket.html", req -> {
            JsonObject t = find(server, req.param("tid"));
            if (t == null) return StandInServer.fail(404, "no ticket " + req.param("tid"));
            String name = t.get("aName").getAsString();
            return StandInServer.html("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + "<h1>" + name + "</h1><p>" + t.get("showDate").getAsString() + "</p>"
                    + "<p>剩余:" + t.get("remainNum").getAsInt() + "</p></body></html>");
        });
    }

    /**
     * The tickets matching every given filter (location and type by code, showtime by month prefix of the
     * show date, keyword within the name), in data order. With a lastid the page is the size tickets after
     * that one (none if it isn't among the matches); without one, the page-th page of size.
     */
    static List<JsonObject> tickets(StandInServer server, String location, String showtime, String showtype,
                                    String keyword, String lastId, int page, int size) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : server.data("tickets").getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (!empty(location) && !location.equals(t.get("location").getAsString())) continue;
            if (!empty(showtype) && !showtype.equals(t.get("showType").getAsString())) continue;
            if (!empty(showtime) && !t.get("showDate").getAsString().startsWith(showtime)) continue;
            if (!empty(keyword) && !t.get("aName").getAsString().contains(keyword)) continue;
            matches.add(t);
        }
        if (empty(lastId)) return StandInServer.page(matches, page, size);
        for (int i = 0; i < matches.size(); i++) {
            if (lastId.equals(matches.get(i).get("tId").getAsString())) {
                return StandInServer.page(matches.subList(i + 1, matches.size()), 1, size);
            }
        }
        return new ArrayList<>();
    }

    private static JsonObject find(StandInServer server, String tid) {
        JsonArray all = server.data("tickets").getAsJsonArray("tickets");
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("tId").getAsString().equals(tid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
