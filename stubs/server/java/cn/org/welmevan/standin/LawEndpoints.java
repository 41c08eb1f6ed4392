// Stands in for the backend's legal consultation calls: the law library's sections, file uploads (kept in memory,
// served back at their url), consultations submitted (stored) and the user's consultations, paged and one by one,
// with their reply state (data: standin/law.json: the sections, and consultations answered or not yet).
package cn.org.welmevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LawEndpoints {

    /** Consultations per page of loadMyLawAdvice (the app sends only the page). */
    static final int PAGE_SIZE = 10;
    /** Where an uploaded file is served back: FILES + id + "/" + file name. */
    static final String FILES = "uptodo-api/lawFiles/";

    private LawEndpoints() {
    }

    static void register(StandInServer server) {
        // LawApiService.loadLawLibSectionList (LawTab.loadRemoteConfig): the law library's sections, each
        // sub-section's identifier being the channel of its articles
        server.handle("remote-api-v2/loadLawLibSectionList.do",
                req -> StandInServer.okData(server.data("law").getAsJsonArray("sections")));

        // LawApiService.uploadLawFile(part "upfile"): stores the file; LawFile {id, fileUrl, fileType}
        server.handle("uptodo-api/doLawFileUpload.do", req -> {
            StandInServer.Part part = req.part("upfile");
            if (part == null || part.bytes.length == 0) return StandInServer.fail(1, "no file");
            String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename;
            Map<String, Object> file = new LinkedHashMap<>();
            String id = String.valueOf(server.nextId());
            file.put("id", id);
            file.put("fileUrl", server.baseUrl() + FILES + id + "/" + name);
            file.put("fileType", isAudio(name) ? "audio" : "image");
            file.put("name", name);
            file.put("bytes", part.bytes);
            server.list("lawFiles").add(file);
            Map<String, Object> lawFile = new LinkedHashMap<>(file);
            lawFile.remove("bytes");
            lawFile.remove("name");
            return StandInServer.okData(lawFile);
        });

        // An uploaded file, at the url its upload returned
        server.handle(FILES + "*", req -> {
            String rest = req.path.substring(FILES.length());
            Map<String, Object> file = file(server, rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest);
            if (file == null) return StandInServer.fail(404, "no such file");
            String name = (String) file.get("name");
            String type = isAudio(name) ? "audio/amr" : name.endsWith(".png") ? "image/png" : "image/jpeg";
            return new StandInServer.Response(200, type, (byte[]) file.get("bytes"));
        });

        // LawApiService.addLawAdvice: stored as the user's consultation, awaiting a reply; files are the ids of
        // uploaded files ("id1,id2"), pictures and a voice note
        server.handle("rmctodo-api-v2/todoAddLawAdvice.do", req -> {
            int userId = req.intParam("userId", 0);
            if (userId <= 0) return StandInServer.fail(401, "not logged in");
            if (req.param("title", "").trim().isEmpty()) return StandInServer.fail(1, "empty title");
            List<String> pictures = new ArrayList<>();
            String audio = "";
            for (String raw : req.param("files", "").split(",")) {
                if (raw.trim().isEmpty()) continue;
                Map<String, Object> file = file(server, raw.trim());
                if (file == null) return StandInServer.fail(404, "no such file: " + raw.trim());
                if ("audio".equals(file.get("fileType"))) {
                    audio = (String) file.get("fileUrl");
                } else {
                    pictures.add((String) file.get("fileUrl"));
                }
            }
            Map<String, Object> consult = new LinkedHashMap<>();
            consult.put("id", server.nextId());
            consult.put("userId", userId);
            consult.put("type", req.intParam("type", 0));
            consult.put("title", req.param("title", ""));
            consult.put("comment", req.param("comment", ""));
            consult.put("name", req.param("name", ""));
            consult.put("contact", req.param("contact", ""));
            consult.put("phone", req.param("phone", ""));
            consult.put("feedback", "");
            consult.put("reLawer", "");
            consult.put("reTime", 0);
            consult.put("status", 0);
            consult.put("audUrl", audio);
            consult.put("phtFiles", pictures);
            consult.put("crtTime", System.currentTimeMillis());
            server.list("lawConsults").add(StandInServer.GSON.toJsonTree(consult).getAsJsonObject());
            return StandInServer.okData(true);
        });

        // LawApiService.loadMyLawAdvice(userId, "list", page): the user's consultations, newest first, one page;
        // loadMyLawAdviceById(userId, "dtl", cntxId): one of them
        server.handle("remote-api-v2/loadMyLawAdvice.do", req -> {
            List<JsonObject> mine = consults(server, req.intParam("userId", 0));
            String consType = req.param("consType", "");
            if ("list".equals(consType)) {
                return StandInServer.okData(StandInServer.page(mine, req.intParam("page", 1), PAGE_SIZE));
            }
            if ("dtl".equals(consType)) {
                int id = req.intParam("cntxId", 0);
                for (JsonObject consult : mine) {
                    if (consult.get("id").getAsInt() == id) return StandInServer.okData(consult);
                }
                return StandInServer.fail(404, "no such consultation");
            }
            return StandInServer.fail(1, "bad consType");
        });
    }

    private static boolean isAudio(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".amr") || n.endsWith(".aac") || n.endsWith(".m4a") || n.endsWith(".3gp") || n.endsWith(".mp3");
    }

    private static Map<String, Object> file(StandInServer server, String id) {
        List<Map<String, Object>> files = server.list("lawFiles");
        synchronized (files) {
            for (Map<String, Object> file : files) {
                if (file.get("id").equals(id)) return file;
            }
        }
        return null;
    }

    /** The user's consultations (law.json's and those stored), newest first; picture urls made absolute. */
    private static List<JsonObject> consults(StandInServer server, int userId) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.data("law").getAsJsonArray("consults")) all.add(e.getAsJsonObject());
        List<JsonObject> stored = server.list("lawConsults");
        synchronized (stored) {
            all.addAll(stored);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject consult : all) {
            if (consult.get("userId").getAsInt() != userId) continue;
            JsonObject copy = consult.deepCopy();
            copy.add("phtFiles", StandInServer.GSON.toJsonTree(absolute(server, consult)));
            mine.add(copy);
        }
        mine.sort(Comparator.comparingLong((JsonObject c) -> c.get("crtTime").getAsLong()).reversed());
        return mine;
    }

    private static List<String> absolute(StandInServer server, JsonObject consult) {
        List<String> urls = new ArrayList<>();
        for (JsonElement url : consult.getAsJsonArray("phtFiles")) {
            String u = url.getAsString();
            urls.add(u.startsWith("http") ? u : server.baseUrl() + u);
        }
        return urls;
    }
}
