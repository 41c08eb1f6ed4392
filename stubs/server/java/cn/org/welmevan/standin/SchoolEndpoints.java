// Stands in for the workers' university backend (BigSchoolApiService, RetrofitClient.getSecondaryRetrofit()):
// courses and filter options from standin/school.json, enrolments kept in memory, and the course/enrolment web pages.
package cn.org.welmevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SchoolEndpoints {

    /** Enrolment states: 0 enrolled (may be cancelled), 3 cancelled. */
    private static final int ENROLLED = 0;
    private static final int CANCELLED = 3;
    private static final String ENTERS = "school.enters";

    private SchoolEndpoints() {
    }

    static void register(StandInServer server) {
        // loadSubjectList: courses filtered by school, time (clazz) and type (tag) ids, -1 meaning any, and by a
        // keyword in the name; one page (currentPage from 1, pageSize)
        server.handle("school/client/subject/list", req -> {
            int schoolId = req.intParam("schoolId", -1);
            int clazzId = req.intParam("clazzId", -1);
            int tagId = req.intParam("tagId", -1);
            String keyword = req.param("keyword", "").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject s : subjects(server)) {
                if (matches(s, "schoolId", schoolId) && matches(s, "clazzId", clazzId) && matches(s, "tagId", tagId)
                        && s.get("name").getAsString().contains(keyword)) {
                    found.add(subject(server, s));
                }
            }
            return StandInServer.okData(StandInServer.page(found,
                    req.intParam("currentPage", 1), req.intParam("pageSize", 20)));
        });
        // loadScreenOptions: option/tag, option/school, option/clazz
        server.handle("school/client/option/*", req -> {
            JsonElement options = server.data("school").getAsJsonObject("options")
                    .get(req.path.substring("school/client/option/".length()));
            return options == null ? StandInServer.fail(404, "no such option") : StandInServer.okData(options);
        });
        // checkIdNo: sex and age read from a valid 18-character ID number
        server.handle("school/client/idNo/check", req -> {
            String idNo = req.param("idNo", "");
            if (!validIdNo(idNo)) {
                return StandInServer.fail(1, "身份证号码不正确");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("idNo", idNo);
            info.put("sex", (idNo.charAt(16) - '0') % 2 == 1 ? 1 : 2);
            info.put("age", age(idNo));
            return StandInServer.okData(info);
        });
        // enterSubject (POST form): stores the enrolment of user oid in the course
        server.handle("school/client/enter", req -> {
            String oid = req.param("oid", "");
            String subjectId = req.param("subjectId", "");
            String idNo = req.param("idNo", "");
            for (String field : new String[]{oid, subjectId, req.param("name", ""), idNo, req.param("phone", ""),
                    req.param("workUnit", "")}) {
                if (field.trim().isEmpty()) {
                    return StandInServer.fail(1, "报名资料不完整");
                }
            }
            if (!validIdNo(idNo)) {
                return StandInServer.fail(1, "身份证号码不正确");
            }
            JsonObject s = findSubject(server, subjectId);
            if (s == null) {
                return StandInServer.fail(1, "课程不存在");
            }
            synchronized (server.list(ENTERS)) {
                for (Map<String, Object> e : enters(server)) {
                    if (oid.equals(e.get("oid")) && s.get("id").getAsInt() == (int) e.get("subjectId")
                            && (int) e.get("status") != CANCELLED) {
                        return StandInServer.fail(1, "您已报名该课程，请勿重复报名");
                    }
                }
                if (enterCount(server, s) >= s.get("limitCount").getAsInt()) {
                    return StandInServer.fail(1, "该课程名额已满，请选择其他课程");
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", server.nextId());
                e.put("oid", oid);
                e.put("subjectId", s.get("id").getAsInt());
                e.put("status", ENROLLED);
                e.put("enterTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                for (String field : new String[]{"name", "idNo", "phone", "workUnit"}) {
                    e.put(field, req.param(field).trim());
                }
                server.list(ENTERS).add(e);
            }
            return StandInServer.okData("报名成功");
        });
        // loadEnterList (signed): the user's enrolments, newest first, one page
        server.handleSigned("school/client/enter/list", req -> {
            String oid = req.param("oid", "");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> e : enters(server)) {
                if (oid.equals(e.get("oid"))) {
                    mine.add(0, course(server, e));
                }
            }
            return StandInServer.okData(StandInServer.page(mine,
                    req.intParam("currentPage", 1), req.intParam("pageSize", 20)));
        });
        // cancelEnter (signed): the user's enrolment id becomes cancelled
        server.handleSigned("school/client/enter/cancle", req -> {
            Map<String, Object> e = findEnter(server, req.param("id", ""));
            if (e == null || !req.param("oid", "").equals(e.get("oid"))) {
                return StandInServer.fail(1, "报名记录不存在");
            }
            synchronized (server.list(ENTERS)) {
                if ((int) e.get("status") == CANCELLED) {
                    return StandInServer.fail(1, "该报名已取消");
                }
                e.put("status", CANCELLED);
            }
            return StandInServer.okData("取消成功");
        });
        // loadUserInfo (signed): the details the user gave at the last enrolment (only oid before any)
        server.handleSigned("school/client/user", req -> {
            String oid = req.param("oid", "");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("oid", oid);
            for (Map<String, Object> e : enters(server)) {
                if (oid.equals(e.get("oid"))) {
                    String idNo = (String) e.get("idNo");
                    info.put("name", e.get("name"));
                    info.put("idNo", idNo);
                    info.put("sex", (idNo.charAt(16) - '0') % 2 == 1 ? 1 : 2);
                    info.put("age", age(idNo));
                    info.put("phone", e.get("phone"));
                    info.put("workUnit", e.get("workUnit"));
                }
            }
            return StandInServer.okData(info);
        });
        // A course's page (its viewLink): details and the sign-up link the in-app browser turns into the form
        server.handle("school/page/subject.html", req -> {
            JsonObject s = findSubject(server, req.param("id", ""));
            if (s == null) {
                return StandInServer.fail(404, "课程不存在");
            }
            Map<String, Object> c = subject(server, s);
            return StandInServer.html(page(c.get("name"), "<p>地点：" + esc(c.get("address")) + "</p>"
                    + "<p>时间：" + esc(c.get("startDateStr")) + " 至 " + esc(c.get("endDateStr")) + " "
                    + esc(c.get("startTimeStr")) + "-" + esc(c.get("endTimeStr")) + "，共" + c.get("courseCount") + "课</p>"
                    + "<p>名额：" + c.get("limitCount") + "　已报名：" + c.get("enterCount") + "</p>"
                    + "<p><a href=\"ghapp://action?schoolSubmit=true&amp;subjectId=" + c.get("id") + "\">我要报名</a></p>"));
        });
        // An enrolment's page (its viewLink in "my courses"): state and, while enrolled, the cancel link
        server.handle("school/page/enter.html", req -> {
            Map<String, Object> e = findEnter(server, req.param("id", ""));
            if (e == null) {
                return StandInServer.fail(404, "报名记录不存在");
            }
            Map<String, Object> c = course(server, e);
            return StandInServer.html(page(c.get("subjectName"), "<p>地点：" + esc(c.get("address")) + "</p>"
                    + "<p>报名时间：" + esc(c.get("enterTime")) + "</p><p>状态：" + esc(c.get("statusMsg")) + "</p>"
                    + ((int) c.get("status") < 2 ? "<p><a href=\"ghapp://action?schoolCancel=true&amp;id="
                    + c.get("id") + "\">取消报名</a></p>" : "")));
        });
    }

    private static List<JsonObject> subjects(StandInServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("school").getAsJsonArray("subjects")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject findSubject(StandInServer server, String id) {
        for (JsonObject s : subjects(server)) {
            if (s.get("id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> enters(StandInServer server) {
        List<Map<String, Object>> all = server.list(ENTERS);
        synchronized (all) {
            return new ArrayList<>(all);
        }
    }

    private static Map<String, Object> findEnter(StandInServer server, String id) {
        for (Map<String, Object> e : enters(server)) {
            if (String.valueOf(e.get("id")).equals(id)) {
                return e;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject s, String key, int id) {
        return id == -1 || s.get(key).getAsInt() == id;
    }

    /** The course's sign-ups: those in the data file plus the stored enrolments not cancelled. */
    private static int enterCount(StandInServer server, JsonObject s) {
        int count = s.get("enterCount").getAsInt();
        for (Map<String, Object> e : enters(server)) {
            if ((int) e.get("subjectId") == s.get("id").getAsInt() && (int) e.get("status") != CANCELLED) {
                count++;
            }
        }
        return count;
    }

    /** A course as WorkerBigSchoolActivityBean reads it. */
    private static Map<String, Object> subject(StandInServer server, JsonObject s) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String key : new String[]{"name", "address", "startDateStr", "endDateStr", "startTimeStr", "endTimeStr"}) {
            c.put(key, s.get(key).getAsString());
        }
        c.put("id", s.get("id").getAsInt());
        c.put("limitCount", s.get("limitCount").getAsInt());
        c.put("enterCount", enterCount(server, s));
        c.put("courseCount", s.get("courseCount").getAsInt());
        c.put("viewLink", pageHost(server) + "school/page/subject.html?id=" + s.get("id").getAsInt());
        return c;
    }

    /** An enrolment as MyCourse reads it. */
    private static Map<String, Object> course(StandInServer server, Map<String, Object> e) {
        Map<String, Object> s = subject(server, findSubject(server, String.valueOf(e.get("subjectId"))));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", e.get("id"));
        c.put("userId", Integer.parseInt((String) e.get("oid")));
        c.put("subjectId", e.get("subjectId"));
        c.put("subjectName", s.get("name"));
        for (String key : new String[]{"address", "startDateStr", "endDateStr", "startTimeStr", "endTimeStr",
                "limitCount", "enterCount", "courseCount"}) {
            c.put(key, s.get(key));
        }
        c.put("enterTime", e.get("enterTime"));
        c.put("cancleMsg", server.data("school").get("cancelNote").getAsString());
        c.put("status", e.get("status"));
        c.put("statusMsg", (int) e.get("status") == CANCELLED ? "已取消" : "已报名");
        c.put("viewLink", pageHost(server) + "school/page/enter.html?id=" + e.get("id"));
        return c;
    }

    private static String pageHost(StandInServer server) {
        return server.data("school").get("pageHost").getAsString();
    }

    /** 18 characters: 17 digits and a check character (ISO 7064 MOD 11-2), with a real birth date. */
    static boolean validIdNo(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNo.charAt(17))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(idNo.substring(6, 14)).before(new Date());
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** Full years since the birth date in the ID number. */
    private static int age(String idNo) {
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(idNo.substring(6, 10));
        int monthDay = Integer.parseInt(idNo.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay ? age - 1 : age;
    }

    private static String esc(Object text) {
        return StandInServer.escape(String.valueOf(text));
    }

    private static String page(Object title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }
}
