// Stands in for the app's own HTTP backend, which can't be had here: a small loopback server (JDK httpserver +
// Gson) answering the paths the Retrofit interfaces name, from data files and the state requests build up.
package cn.org.welmevan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static StandInServer instance;

    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> dataFiles = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> lists = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final boolean log;

    /** Answers one request. */
    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    private StandInServer(int port, boolean log) throws IOException {
        this.log = log;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // One line per endpoint group.
        StartupEndpoints.register(this);
        MapEndpoints.register(this);
        AccountEndpoints.register(this);
        SchoolEndpoints.register(this);
        HomeEndpoints.register(this);
        MatrixEndpoints.register(this);
        NewsEndpoints.register(this);
        LawEndpoints.register(this);
        TicketEndpoints.register(this);
        H5Endpoints.register(this);
        http.start();
    }

    /** Starts the stand-in (one per JVM, or per Robolectric sandbox) on a free loopback port; points the app at it. */
    public static synchronized StandInServer ensureStarted() {
        if (instance == null) {
            try {
                instance = new StandInServer(0, Boolean.getBoolean("standin.log"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: each Robolectric sandbox (class loader) has its own instance, and the app must
        // talk to the one whose state (SMS codes, stores) the calling test reads.
        System.setProperty("welmevan.api.server", instance.baseUrl);
        System.setProperty("welmevan.school.server", instance.baseUrl);
        // Literal hosts (HuodongApi's http://events.example/...) reach the stand-in as proxy requests;
        // the JDK's default http.nonProxyHosts (localhost|127.*|[::1]|...) keeps loopback calls direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    /** Runs the stand-in alone: {@code StandInServer [port]} (default 8686). */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686, true);
        System.out.println("Stand-in backend at " + server.baseUrl);
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- routing ----

    /** Registers a handler for a path such as "remote-api/loadAllCatalog.do"; a trailing "*" matches a prefix. */
    public void handle(String path, Handler handler) {
        handlers.put(strip(path), handler);
    }

    /** Like {@link #handle}, answering {"code":401,"msg":"sign error"} when the request's sign doesn't match. */
    public void handleSigned(String path, Handler handler) {
        handle(path, req -> req.signatureValid() ? handler.handle(req) : fail(401, "sign error"));
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        if (h != null) return h;
        String best = null;
        for (String key : handlers.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : handlers.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        // getPath() is the path for both origin-form and absolute-form (proxy) request lines.
        String path = strip(ex.getRequestURI().getPath());
        try {
            Request req = new Request(ex, path);
            Handler h = find(path);
            if (h != null) {
                res = h.handle(req);
            } else {
                byte[] file = resource("standin/web/" + path);
                res = file != null ? new Response(200, contentType(path), file)
                        : json(404, fail(404, "no such path: " + path).body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = json(500, GSON.toJson(failBody(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        if (log) {
            System.out.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".html") || path.endsWith(".htm")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".css")) return "text/css; charset=utf-8";
        if (path.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    // ---- responses ----

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** {"code":0,"msg":"","data":x}: the family read through base.BaseResponse / BaseListResponse. */
    public static Response okData(Object x) {
        return json(wrap("data", x));
    }

    /** {"code":0,"msg":"","datas":x}: the family read through network.v2.BaseResponse. */
    public static Response okDatas(Object x) {
        return json(wrap("datas", x));
    }

    /** {"code":code,"msg":msg}: a failure, read the same way by both families. */
    public static Response fail(int code, String msg) {
        return json(failBody(code, msg));
    }

    /** Any object as a JSON body, unwrapped. */
    public static Response json(Object x) {
        return json(200, GSON.toJson(x).getBytes(StandardCharsets.UTF_8));
    }

    public static Response html(String page) {
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Text made safe within HTML, as element text or a quoted attribute value. */
    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Response json(int status, byte[] body) {
        return new Response(status, "application/json; charset=utf-8", body);
    }

    private static Map<String, Object> wrap(String key, Object x) {
        Map<String, Object> m = failBody(0, "");
        m.put(key, x);
        return m;
    }

    private static Map<String, Object> failBody(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** One page of a list; pages count from 1, as the app sends them (a page below 1 is page 1). */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 0);
        if (size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- data, state, SMS ----

    /** The data file standin/&lt;area&gt;.json from the class path (stubs/server/resources), read once. */
    public JsonObject data(String area) {
        return dataFiles.computeIfAbsent(area, a -> {
            InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/" + a + ".json");
            if (in == null) throw new IllegalArgumentException("no data file standin/" + a + ".json");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /** A named in-memory list (favourites, comments, ...), shared by all requests. */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(String name) {
        return (List<T>) lists.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A fresh id for a stored item. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** Generates a 6-digit code for the phone, remembers it and prints it to the log (the "SMS"). */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        System.out.println("[standin] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    // ---- signing (the same contract as the app's util.ApiSigner, written on this side) ----

    /** Lowercase hex MD5 of k1=v1&k2=v2... over the entries sorted by key, leaving out "sign" and empty values. */
    public static String signOf(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests ----

    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange ex, String path) throws IOException {
            exchange = ex;
            this.path = path;
            query = decodeForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = header("Content-Type");
            if (type == null) type = "";
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("multipart/")) {
                int at = type.indexOf("boundary=");
                if (at >= 0) parseMultipart(type.substring(at + 9).replace("\"", "").split(";")[0].trim());
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, else a form field, else the text of a multipart part; null if none. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            Part p = part(name);
            return p == null ? null : p.text();
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public Part part(String name) {
            for (Part p : parts) if (p.name.equals(name)) return p;
            return null;
        }

        /** The sign (query or form) matches signOf(query params + form fields). */
        public boolean signatureValid() {
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(form);
            String sign = all.get("sign");
            return sign != null && sign.equalsIgnoreCase(signOf(all));
        }

        private void parseMultipart(String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                String name = null, filename = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attr(line, "name");
                        filename = attr(line, "filename");
                    }
                }
                int end = next - 2; // the CRLF before the delimiter
                byte[] bytes = new byte[Math.max(0, end - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, bytes, 0, bytes.length);
                if (name != null) parts.add(new Part(name, filename, bytes));
                pos = next;
            }
        }

        private static String attr(String line, String key) {
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return m;
    }

    static byte[] resource(String name) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(name);
        return in == null || name.endsWith("/") ? null : readAll(in);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
