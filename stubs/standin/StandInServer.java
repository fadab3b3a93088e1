/*
 * Stand-in for the app's three outside hosts, for tests only:
 *  - the account API (/public/api/auth/..., /public/api/account/...),
 *  - the prayer-time API (GET /v1/timings, computed with com.batoulapps.adhan:adhan 1.2.1),
 *  - the file host for alarm sounds (GET /public/uploads/<name>, served from the sounds folder).
 * Plain Java 17 + JDK HttpServer + adhan; data kept in memory; binds 127.0.0.1.
 */
package standin;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String PROPERTY = "alarm.server";

    private static final String API = "/public/api/";
    private static final String UPLOADS = "/public/uploads/";

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    private static final class User {
        int id;
        String name = "", email = "", mobile = "", countryCode = "", password = "", profilePic = "";
        String flag, socialId;
        Double lat, lng;
        String address;
        String prayers = "";
        final List<int[]> reports = new ArrayList<>(); // {prayer_id, alarm_count}
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> social = new HashMap<>(); // "flag:id" -> user

    private StandInServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer s = new StandInServer(http, pool);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        // The JDK's dispatcher thread inherits daemon status from the thread that starts the server.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static synchronized String ensureStarted() {
        String url = System.getProperty(PROPERTY);
        if (url != null) return url;
        try {
            url = start(0).baseUrl();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("Stand-in server at " + s.baseUrl());
        System.out.println("Use -D" + PROPERTY + "=" + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOADS)) {
                serveFile(ex, path.substring(UPLOADS.length()));
            } else if (path.equals("/v1/timings")) {
                send(ex, 200, timings(query(ex.getRequestURI().getRawQuery())));
            } else if (path.startsWith(API)) {
                String reply;
                Map<String, String> body = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    reply = account(path.substring(API.length()), body);
                }
                if (reply == null) send(ex, 404, obj("message", "Not Found"));
                else send(ex, 200, reply);
            } else {
                send(ex, 404, obj("message", "Not Found"));
            }
        } catch (RuntimeException e) {
            send(ex, 200, obj("status", 0, "message", "Bad request: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---------------------------------------------------------------- files

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..")) {
            file = Paths.get(System.getProperty("standin.sounds", "stubs/sounds"), name);
        }
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, obj("message", "Not Found"));
            return;
        }
        byte[] b = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---------------------------------------------------------------- prayer times

    private static String timings(Map<String, String> q) {
        double lat, lng;
        try {
            lat = Double.parseDouble(q.get("latitude"));
            lng = Double.parseDouble(q.get("longitude"));
        } catch (RuntimeException e) {
            return badRequest("Invalid latitude or longitude");
        }
        if (Double.isNaN(lat) || Double.isNaN(lng) || Double.isInfinite(lat) || Double.isInfinite(lng)) {
            return badRequest("Invalid latitude or longitude");
        }
        CalculationParameters params;
        String m = q.get("method");
        switch (m == null ? "" : m) {
            case "1": params = CalculationMethod.KARACHI.getParameters(); break;
            case "2": params = CalculationMethod.NORTH_AMERICA.getParameters(); break;
            case "3": params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters(); break;
            case "4": params = CalculationMethod.UMM_AL_QURA.getParameters(); break;
            case "5": params = CalculationMethod.EGYPTIAN.getParameters(); break;
            case "9": params = CalculationMethod.KUWAIT.getParameters(); break;
            case "12":
                params = CalculationMethod.OTHER.getParameters();
                params.fajrAngle = 12;
                params.ishaAngle = 12;
                break;
            default: return badRequest("Invalid method");
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        PrayerTimes t;
        try {
            t = new PrayerTimes(new Coordinates(lat, lng),
                    new DateComponents(today.getYear(), today.getMonthValue(), today.getDayOfMonth()), params);
        } catch (RuntimeException e) {
            return badRequest("Prayer times can not be computed");
        }
        if (t.fajr == null || t.sunrise == null || t.dhuhr == null || t.asr == null || t.maghrib == null || t.isha == null) {
            return badRequest("Prayer times can not be computed");
        }
        SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getDefault());
        String timings = obj("Fajr", f.format(t.fajr), "Sunrise", f.format(t.sunrise), "Dhuhr", f.format(t.dhuhr),
                "Asr", f.format(t.asr), "Sunset", f.format(t.maghrib), "Maghrib", f.format(t.maghrib),
                "Isha", f.format(t.isha));
        return obj("code", 200, "status", "OK", "data", new Raw(obj("timings", new Raw(timings))));
    }

    private static String badRequest(String text) {
        return obj("code", 400, "status", "Bad Request", "data", text);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- account API

    /** Returns the JSON reply, or null for an unknown path. Called under the server lock. */
    private String account(String path, Map<String, String> b) {
        switch (path) {
            case "auth/register": {
                User u = newUser(b);
                if (u == null) return obj("status", 0, "message", "The mobile has already been taken.");
                return obj("status", 1, "results", "User registered successfully");
            }
            case "auth/social-register": {
                User u = newUser(b);
                if (u == null) return obj("status", 0, "message", "The mobile has already been taken.");
                u.flag = str(b, "flag");
                u.socialId = str(b, "id");
                u.profilePic = str(b, "image");
                social.put(u.flag + ":" + u.socialId, u);
                return obj("status", 1, "results", "User registered successfully");
            }
            case "auth/login": {
                String mobile = digits(str(b, "mobile"));
                User u = null;
                for (User x : users) if (!mobile.isEmpty() && x.mobile.equals(mobile)) u = x;
                if (u == null) return obj("message", "User with this mobile is not exist");
                if (!u.password.equals(str(b, "password"))) return obj("message", "api.Invalid password");
                return session(u);
            }
            case "auth/social-login": {
                String flag = str(b, "flag");
                if (str(b, "token").isEmpty()) return obj("status", 0, "results", "Invalid " + flag + " token");
                User u = social.get(flag + ":" + str(b, "id"));
                if (u == null) return obj("status", 0, "results", "this user is not exist");
                return session(u);
            }
            case "auth/forgot-password": {
                String typed = digits(str(b, "mobile"));
                User u = null;
                for (User x : users) {
                    if (!typed.isEmpty() && (x.mobile.equals(typed)
                            || x.mobile.equals(x.countryCode + typed.replaceFirst("^0+", "")))) u = x;
                }
                if (u == null) return obj("message", "User with this mobile is not exist");
                u.password = newPassword();
                return obj("results", "Your new password is " + u.password);
            }
            case "account/change-password": {
                User u = tokens.get(str(b, "token"));
                if (u == null) return obj("message", "Unauthenticated.");
                u.password = str(b, "password");
                return obj("results", "Password changed successfully");
            }
            case "account/location": {
                User u = tokens.get(str(b, "token"));
                if (u == null) return obj("message", "Unauthenticated.");
                double lat, lng;
                try {
                    lat = Double.parseDouble(str(b, "lat"));
                    lng = Double.parseDouble(str(b, "lng"));
                } catch (NumberFormatException e) {
                    return obj("message", "Invalid location");
                }
                u.lat = lat;
                u.lng = lng;
                u.address = str(b, "address");
                return obj("results", "Location saved successfully");
            }
            case "account/save-user-settings": {
                User u = tokens.get(str(b, "token"));
                if (u == null) return obj("message", "Unauthenticated.");
                u.prayers = str(b, "prayers");
                return obj("results", "Settings saved: " + u.prayers);
            }
            case "account/save-alarm-report": {
                User u = tokens.get(str(b, "token"));
                if (u == null) return obj("message", "Unauthenticated.");
                int prayer, count;
                try {
                    prayer = (int) Double.parseDouble(str(b, "prayer_id"));
                    count = (int) Double.parseDouble(str(b, "alarm_count"));
                } catch (NumberFormatException e) {
                    return obj("message", "Invalid report");
                }
                u.reports.add(new int[] {prayer, count});
                return obj("results", "Report saved successfully");
            }
            case "account/dashboard": {
                User u = tokens.get(str(b, "token"));
                if (u == null) return obj("message", "Unauthenticated.");
                int dismissed = 0;
                int[] totals = new int[4];
                int[][] bars = new int[4][6];
                for (int[] r : u.reports) {
                    if (r[1] == 0) dismissed++;
                    else if (r[1] >= 1 && r[1] <= 3) {
                        totals[r[1]]++;
                        if (r[0] >= 1 && r[0] <= 6) bars[r[1]][r[0] - 1]++;
                    }
                }
                String chart = obj("firstInterval", bars[1], "secondInterval", bars[2], "thirdInterval", bars[3]);
                return obj("dismissed", dismissed, "firstInveralCount", totals[1], "secondInveralCount", totals[2],
                        "thitdInveralCount", totals[3], "barChart", new Raw(chart));
            }
            default:
                return null;
        }
    }

    /** Creates and stores a user from a register body; null if the mobile is already taken. */
    private User newUser(Map<String, String> b) {
        String mobile = digits(str(b, "mobile"));
        if (!mobile.isEmpty()) {
            for (User x : users) if (x.mobile.equals(mobile)) return null;
        }
        User u = new User();
        u.id = users.size() + 1;
        u.name = str(b, "name");
        u.email = str(b, "email");
        u.mobile = mobile;
        u.countryCode = digits(str(b, "country_code"));
        u.password = str(b, "password");
        users.add(u);
        return u;
    }

    private String session(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        String user = obj("id", u.id, "name", u.name, "email", u.email, "mobile", u.mobile,
                "profile_pic", u.profilePic, "lat", u.lat, "lng", u.lng, "address", u.address);
        return obj("status", 1, "token", token, "alarm_sound", "alarm.mp3", "results", new Raw(user));
    }

    private String newPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String str(Map<String, String> b, String key) {
        String v = b.get(key);
        return v == null ? "" : v;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    // ---------------------------------------------------------------- tiny JSON

    /** Already-encoded JSON, written as is. */
    private record Raw(String json) {}

    /** Builds a JSON object from key/value pairs (String, Number, Boolean, null, int[], Raw). */
    private static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            quote(sb, (String) kv[i]);
            sb.append(':');
            Object v = kv[i + 1];
            if (v == null) sb.append("null");
            else if (v instanceof String s) quote(sb, s);
            else if (v instanceof Raw r) sb.append(r.json());
            else if (v instanceof int[] a) {
                sb.append('[');
                for (int j = 0; j < a.length; j++) sb.append(j > 0 ? "," : "").append(a[j]);
                sb.append(']');
            } else sb.append(v); // Integer / Double / Boolean: toString is locale-free
        }
        return sb.append('}').toString();
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    /**
     * Parses a flat JSON object. Values come back as text: strings unescaped,
     * numbers and booleans as written, JSON null as Java null. An empty body gives an empty map.
     */
    static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        int[] p = {0};
        skip(s, p);
        if (p[0] >= s.length()) return m;
        expect(s, p, '{');
        skip(s, p);
        if (peek(s, p) == '}') return m;
        while (true) {
            skip(s, p);
            String key = readString(s, p);
            skip(s, p);
            expect(s, p, ':');
            skip(s, p);
            String value;
            if (peek(s, p) == '"') value = readString(s, p);
            else {
                int start = p[0];
                while (p[0] < s.length() && ",} \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
                value = s.substring(start, p[0]);
                if (value.equals("null")) value = null;
            }
            m.put(key, value);
            skip(s, p);
            char c = peek(s, p);
            p[0]++;
            if (c == '}') return m;
            if (c != ',') throw new IllegalArgumentException("expected , or }");
        }
    }

    private static String readString(String s, int[] p) {
        expect(s, p, '"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(p[0]++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            char e = s.charAt(p[0]++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                default: sb.append(e); // \" \\ \/
            }
        }
    }

    private static void skip(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    }

    private static char peek(String s, int[] p) {
        if (p[0] >= s.length()) throw new IllegalArgumentException("unexpected end of JSON");
        return s.charAt(p[0]);
    }

    private static void expect(String s, int[] p, char c) {
        if (peek(s, p) != c) throw new IllegalArgumentException("expected " + c);
        p[0]++;
    }
}
