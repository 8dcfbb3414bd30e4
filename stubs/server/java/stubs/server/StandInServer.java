// Stand-in for the app's servers, which can't be had here: the API server, the file server, the
// analytics endpoints, the market and news pages and the insurer portal, all on one local port.
// It answers only what the app calls, from stubs/server/data.json and the databases it builds
// from stubs/server/sql/.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteConnection;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

/**
 * One HTTP server for every address the app names, each keeping its path on this origin. Its state
 * lives in memory for as long as it runs; the methods below the server's own let tests read it.
 */
public class StandInServer {
    private static final String API = "/public/index.php/v1/";
    private static final String ANALYTICS = "/AnalyticsAPI/public/index.php/Api/v1/";
    private static final String CONTENT = "/content/";
    private static final String[] PROFILE_STRINGS = {"name", "email", "unique_id", "mobile_number",
            "security_key", "signature", "fcm", "profile_img_url", "location", "designation",
            "registered_date", "branch_name", "api_sign", "api_branchsign", "api_user_name",
            "api_reference", "emp_code"};
    private static final String[] PROFILE_INTS = {"user_type_id", "user_id", "registered_status",
            "reporting_employee_id"};
    private static final String[] SHARES = {"posters_shared", "videos_shared", "presentations_shared"};
    private static final String[] POLICY_FIELDS = {"categorycode", "plancode", "totalcharges",
            "departuredate", "days", "name"};
    private static final long ACCESS_TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final HttpServer http;
    private final JsonObject data;
    private final JsonArray users;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> contentFiles = new HashSet<>();
    private final List<JsonObject> analytics = new ArrayList<>();
    private final List<JsonObject> policies = new ArrayList<>();

    private static class Session {
        String mobile;
        String accessToken;
        String refreshToken;
        long expiresAt;
        boolean revoked;
    }

    private StandInServer(int port, Path dir) throws IOException, SQLException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        users = data.getAsJsonArray("users");
        Path databases = Files.createTempDirectory("standin-db");
        databases.toFile().deleteOnExit();
        buildDatabase(dir.resolve("sql/plan.sql"), databases.resolve("planDatabase.db"));
        Path content = buildDatabase(dir.resolve("sql/content.sql"), databases.resolve("contentDatabase.db"));
        collectContentFiles(content);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts on the given port (0 for any free one), reading its data from the folder named by the
     * system property stubs.server.dir, by default stubs/server under the working directory.
     */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, Paths.get(System.getProperty("stubs.server.dir", "stubs/server")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at " + server.origin() + " (set -Dsolvador.server=" + server.origin() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String origin() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP last sent to this mobile and not yet used, or null. */
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** A copy of the stored user: profile fields, favorites, achievements, shares, quizzes, mis. */
    public synchronized JsonObject user(String mobile) {
        JsonObject user = findUser("mobile_number", mobile);
        return user == null ? null : user.deepCopy();
    }

    /** The bytes of the profile image last uploaded for this mobile, or null. */
    public synchronized byte[] profileImage(String mobile) {
        JsonObject user = findUser("mobile_number", mobile);
        return user == null ? null : files.get(profileImagePath(user));
    }

    /** Rows received by the analytics endpoints: endpoint, app_id and each item's data. */
    public synchronized List<JsonObject> analytics() {
        return new ArrayList<>(analytics);
    }

    /** Policies issued by createpolicy.aspx, in order. */
    public synchronized List<JsonObject> policies() {
        return new ArrayList<>(policies);
    }

    /** Makes the current access tokens of this mobile's sessions expired. */
    public synchronized void expireAccessTokens(String mobile) {
        for (Session session : sessions) {
            if (session.mobile.equals(mobile)) {
                session.expiresAt = 0;
            }
        }
    }

    /** Revokes this mobile's sessions: their calls answer 403 from now on. */
    public synchronized void revokeSessions(String mobile) {
        for (Session session : sessions) {
            if (session.mobile.equals(mobile)) {
                session.revoked = true;
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                api(exchange, path.substring(API.length()).replaceAll("/$", ""), body);
            } else if (path.startsWith(ANALYTICS)) {
                analytics(exchange, path.substring(ANALYTICS.length()), form(body));
            } else if (path.equals("/travel/v4/createpolicy.aspx")) {
                send(exchange, 200, "text/xml; charset=UTF-8", createPolicy(form(body)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/nifty/nse/nifty-live") || path.equals("/sensex/bse/sensex-live")) {
                html(exchange, marketPage(path.substring(1, path.indexOf('/', 1))));
            } else if (path.equals("/news/industry") || path.equals("/Default.asp") || path.equals("/story/archive.asp")) {
                html(exchange, newsPage(path));
            } else if (storyPage(path) != null) {
                html(exchange, storyPage(path));
            } else {
                byte[] file = file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".db")
                            ? "application/octet-stream" : "image/png", file);
                }
            }
        } catch (IllegalArgumentException e) {
            json(exchange, 400, code(400));
        } catch (Exception e) {
            e.printStackTrace();
            json(exchange, 500, code(500));
        }
    }

    private void api(HttpExchange exchange, String call, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("multipart/") ? multipart(type, body) : form(body);
        if (call.equals("checkMobileNumber")) {
            checkMobileNumber(exchange, form);
            return;
        } else if (call.equals("verifyOTP")) {
            verifyOtp(exchange, form);
            return;
        } else if (call.equals("requestRegistration")) {
            requestRegistration(exchange, form);
            return;
        }
        JsonObject user = authorize(exchange, form);
        if (user == null) {
            return;
        }
        JsonObject reply = code(200);
        switch (call) {
            case "updateUserDetails":
                for (String key : new String[]{"name", "email", "designation", "location"}) {
                    user.addProperty(key, field(form, key));
                }
                reply.add("user", profile(user));
                break;
            case "updateName":
            case "updateEmail":
            case "updateSignature":
                String key = call.substring("update".length()).toLowerCase(Locale.US);
                user.addProperty(key, field(form, key));
                break;
            case "updateFCM":
                user.addProperty("fcm", field(form, "fcm"));
                break;
            case "updateProfileImage":
                files.put(profileImagePath(user), field(form, "profile_image").getBytes(StandardCharsets.ISO_8859_1));
                user.addProperty("profile_img_url", origin() + profileImagePath(user));
                break;
            case "getUserData":
                reply.add("user", profile(user));
                break;
            case "getAndroidVersionDetails":
                reply = versionDetails(Integer.parseInt(field(form, "app_version")));
                break;
            case "getPerformanceStatus":
                reply.add("user_quizs", quizzes(user));
                break;
            case "getLeaderboardData":
                reply.add("mm", leaderboard("posters_shared", "videos_shared"));
                reply.add("fs", leaderboard("presentations_shared"));
                break;
            case "getUserMisData":
                reply.add("user", salesPerformance(user));
                break;
            case "getReporteeData":
                reply.add("users", reportees(user));
                break;
            case "addFavorite":
            case "removeFavorite":
                JsonObject favorite = new JsonObject();
                favorite.addProperty("content_id", Long.parseLong(field(form, "content_id")));
                favorite.addProperty("content_type_id", Integer.parseInt(field(form, "content_type_id")));
                JsonArray favorites = array(user, "favorites");
                favorites.remove(favorite);
                if (call.equals("addFavorite")) {
                    favorites.add(favorite);
                }
                break;
            case "addUserAchievements":
                array(user, "achievements").addAll(new JsonParser().parse(field(form, "achievements")).getAsJsonArray());
                break;
            case "addPostersShared":
            case "addVideosShared":
            case "addPresentationsShared":
                String counter = call.substring(3, call.length() - "Shared".length()).toLowerCase(Locale.US) + "_shared";
                JsonObject shares = shares(user);
                shares.addProperty(counter, shares.get(counter).getAsInt() + Integer.parseInt(field(form, counter)));
                reply = shares.deepCopy();
                break;
            default:
                json(exchange, 404, code(404));
                return;
        }
        json(exchange, 200, reply);
    }

    /** Registered users get an OTP (printed as the SMS gateway would send it); others get 401 with 704 or 701. */
    private void checkMobileNumber(HttpExchange exchange, Map<String, String> form) throws IOException {
        String mobile = field(form, "mobile_number");
        JsonObject user = findUser("mobile_number", mobile);
        if (user == null) {
            json(exchange, 401, code(701));
        } else if (user.get("registered_status").getAsInt() != 1) {
            json(exchange, 401, code(704));
        } else {
            if (!"1".equals(form.get("re_check")) || !otps.containsKey(mobile)) {
                otps.put(mobile, String.format(Locale.US, "%04d", random.nextInt(10000)));
            }
            System.out.println("SMS to " + mobile + ": <#> OTP " + otps.get(mobile)
                    + " is your login code. " + form.getOrDefault("app_signature", ""));
            json(exchange, 200, code(200));
        }
    }

    private void verifyOtp(HttpExchange exchange, Map<String, String> form) throws IOException {
        String mobile = field(form, "mobile_number");
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(form.get("otp"))) {
            json(exchange, 401, code(401));
            return;
        }
        otps.remove(mobile);
        JsonObject user = findUser("mobile_number", mobile);
        Session session = new Session();
        session.mobile = mobile;
        session.accessToken = token();
        session.refreshToken = token();
        session.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_LIFETIME_MS;
        sessions.add(session);
        JsonObject reply = code(200);
        reply.add("token", tokens(session));
        reply.add("user", profile(user));
        reply.add("user_achievements", array(user, "achievements").deepCopy());
        reply.add("user_favorites", array(user, "favorites").deepCopy());
        reply.add("user_share_data", shares(user).deepCopy());
        json(exchange, 200, reply);
    }

    /** Records the request as a user who is not active yet; a number already known answers 409. */
    private void requestRegistration(HttpExchange exchange, Map<String, String> form) throws IOException {
        String mobile = field(form, "mobile_number");
        if (findUser("mobile_number", mobile) != null) {
            json(exchange, 409, code(409));
            return;
        }
        int userId = 0;
        for (JsonElement user : users) {
            userId = Math.max(userId, user.getAsJsonObject().get("user_id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId + 1);
        user.addProperty("user_type_id", 2);
        user.addProperty("registered_status", 0);
        user.addProperty("mobile_number", mobile);
        for (String key : new String[]{"name", "email", "designation", "location"}) {
            user.addProperty(key, field(form, key));
        }
        user.addProperty("registered_date", LocalDate.now().toString());
        users.add(user);
        json(exchange, 200, code(200));
    }

    /**
     * The refresh token names the session. A revoked or unknown session answers 403; an access
     * token that is expired or not the session's current one answers 401 with the current pair,
     * renewed first when it has expired.
     */
    private JsonObject authorize(HttpExchange exchange, Map<String, String> form) throws IOException {
        Session session = null;
        for (Session candidate : sessions) {
            if (candidate.refreshToken.equals(form.get("refresh_token"))) {
                session = candidate;
            }
        }
        if (session == null || session.revoked) {
            json(exchange, 403, code(403));
            return null;
        }
        long now = System.currentTimeMillis();
        if (now >= session.expiresAt || !session.accessToken.equals(form.get("access_token"))) {
            if (now >= session.expiresAt) {
                session.accessToken = token();
                session.expiresAt = now + ACCESS_TOKEN_LIFETIME_MS;
            }
            JsonObject reply = new JsonObject();
            reply.add("token", tokens(session));
            json(exchange, 401, reply);
            return null;
        }
        return findUser("mobile_number", session.mobile);
    }

    private JsonObject versionDetails(int appVersion) {
        JsonObject sync = data.getAsJsonObject("sync");
        JsonObject appData = new JsonObject();
        appData.addProperty("meta_db_path", "contentDatabase.db");
        appData.addProperty("lookup_db_path", "planDatabase.db");
        appData.addProperty("killable", appVersion < sync.get("min_app_version").getAsInt() ? 1 : 0);
        appData.addProperty("warnable", appVersion < sync.get("latest_app_version").getAsInt() ? 1 : 0);
        JsonObject versions = new JsonObject();
        versions.add("meta_content_version", sync.get("meta_content_version"));
        versions.add("lookup_content_version", sync.get("lookup_content_version"));
        JsonObject reply = new JsonObject();
        reply.add("app_data", appData);
        reply.add("content_version", versions);
        return reply;
    }

    /** The user's quizzes, each ranked among all users' scores in that challenge (the earlier submission breaks ties). */
    private JsonArray quizzes(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array(user, "quizzes")) {
            JsonObject quiz = element.getAsJsonObject().deepCopy();
            int rank = 1;
            for (JsonElement other : users) {
                for (JsonElement entry : array(other.getAsJsonObject(), "quizzes")) {
                    JsonObject rival = entry.getAsJsonObject();
                    int byScore = Integer.compare(rival.get("score").getAsInt(), quiz.get("score").getAsInt());
                    if (rival.get("challenge_name").equals(quiz.get("challenge_name")) && (byScore > 0 || byScore == 0
                            && rival.get("submission_time").getAsString().compareTo(quiz.get("submission_time").getAsString()) < 0)) {
                        rank++;
                    }
                }
            }
            quiz.addProperty("rank", rank);
            result.add(quiz);
        }
        return result;
    }

    /** Active users ranked by the sum of the given share counters. */
    private JsonArray leaderboard(String... counters) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("registered_status").getAsInt() == 1) {
                int count = 0;
                for (String counter : counters) {
                    count += shares(user).get(counter).getAsInt();
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("name", user.get("name").getAsString());
                entry.addProperty("profile_img_url", user.has("profile_img_url") ? user.get("profile_img_url").getAsString() : null);
                entry.addProperty("count", count);
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        JsonArray result = new JsonArray();
        entries.forEach(result::add);
        return result;
    }

    /** The user's MIS figures, with each target's achievement taken from the net premium. */
    private JsonObject salesPerformance(JsonObject user) {
        JsonObject mis = user.has("mis") ? user.getAsJsonObject("mis").deepCopy() : new JsonObject();
        mis.addProperty("id", user.get("user_id").getAsInt());
        mis.addProperty("emp_code", Integer.parseInt(user.get("emp_code").getAsString()));
        mis.addProperty("user_type", user.get("user_type_id").getAsInt());
        mis.addProperty("agent", user.get("name").getAsString());
        for (String period : new String[]{"mtd", "ytd"}) {
            JsonElement targetValue = mis.remove(period + "_target");
            double target = targetValue == null ? 0 : targetValue.getAsDouble();
            double achievement = mis.has(period + "_net_premium") ? mis.get(period + "_net_premium").getAsDouble() : 0;
            String prefix = period + "_target_to_achievement_";
            mis.addProperty(prefix + "target", target);
            mis.addProperty(prefix + "achievement", achievement);
            mis.addProperty(prefix + "target_to_achievement", target == 0 ? 0 : Math.round(achievement * 10000 / target) / 100.0);
        }
        return mis;
    }

    private JsonArray reportees(JsonObject manager) {
        JsonArray result = new JsonArray();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("registered_status").getAsInt() == 1
                    && user.get("reporting_employee_id").getAsString().equals(manager.get("emp_code").getAsString())) {
                JsonObject reportee = new JsonObject();
                for (String key : new String[]{"emp_code", "name", "api_user_name", "api_branchsign", "api_reference"}) {
                    reportee.add(key, user.get(key));
                }
                result.add(reportee);
            }
        }
        return result;
    }

    private void analytics(HttpExchange exchange, String endpoint, Map<String, String> form) throws IOException {
        if (!endpoint.equals("setUserEventDetails") && !endpoint.equals("setUserDetails")) {
            json(exchange, 404, code(404));
            return;
        }
        int appId = Integer.parseInt(field(form, "app_id"));
        JsonArray items = new JsonParser().parse(field(form, "data")).getAsJsonArray();
        for (JsonElement item : items) {
            JsonElement value = item.isJsonObject() ? item.getAsJsonObject().get("data") : item;
            JsonObject row = new JsonObject();
            row.addProperty("endpoint", endpoint);
            row.addProperty("app_id", appId);
            row.addProperty("data", value.isJsonPrimitive() ? value.getAsString() : value.toString());
            analytics.add(row);
        }
        JsonObject reply = code(200);
        reply.addProperty("stored", items.size());
        json(exchange, 200, reply);
    }

    /**
     * Data is Base64 of AES/CBC/NoPadding over the space-padded policy XML, keyed with the first 32
     * characters of a user's api_sign and the first 16 of their api_reference as IV. The user whose
     * key opens it to a policy document with the needed fields gets a policy number and document.
     */
    private String createPolicy(Map<String, String> form) throws Exception {
        String data = form.get("Data");
        if (data == null || data.isEmpty() || form.get("Ref") == null || form.get("Ref").isEmpty()) {
            return issuance("error", "E100", "Data and Ref are required", null);
        }
        byte[] encrypted = Base64.getMimeDecoder().decode(data);
        Document policy = null;
        for (int i = 0; i < users.size() && policy == null; i++) {
            JsonObject user = users.get(i).getAsJsonObject();
            String sign = user.has("api_sign") ? user.get("api_sign").getAsString() : "";
            String reference = user.has("api_reference") ? user.get("api_reference").getAsString() : "";
            if (sign.length() >= 32 && reference.length() >= 16 && encrypted.length % 16 == 0) {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sign.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(reference.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
                String xml = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8).trim();
                if (xml.startsWith("<?xml") || xml.startsWith("<policy")) {
                    policy = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                }
            }
        }
        if (policy == null || !policy.getDocumentElement().getNodeName().equals("policy")) {
            return issuance("error", "E101", "Data could not be read", null);
        }
        JsonObject issued = new JsonObject();
        for (String field : POLICY_FIELDS) {
            String value = XPathFactory.newInstance().newXPath().evaluate("//" + field, policy).trim();
            if (value.isEmpty()) {
                return issuance("error", "E102", "Missing " + field, null);
            }
            issued.addProperty(field, value);
        }
        if (!issued.get("totalcharges").getAsString().matches("\\d+(\\.\\d+)?") || Double.parseDouble(issued.get("totalcharges").getAsString()) == 0) {
            return issuance("error", "E103", "Invalid totalcharges", null);
        }
        String reference = XPathFactory.newInstance().newXPath().evaluate("/policy/identity/reference", policy).trim();
        issued.addProperty("policy", String.format(Locale.US, "TRV%d%06d", LocalDate.now().getYear(), policies.size() + 1));
        issued.addProperty("reference", reference.isEmpty() ? form.get("Ref") : reference);
        issued.addProperty("ref", form.get("Ref"));
        issued.addProperty("document", origin() + "/policy_document_" + issued.get("policy").getAsString() + ".pdf");
        policies.add(issued);
        return issuance("ok", "0", "Policy issued", issued);
    }

    private static String issuance(String status, String errorCode, String message, JsonObject issued) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><data><status>")
                .append(status).append("</status>");
        if (issued != null) {
            xml.append("<policy>").append(issued.get("policy").getAsString()).append("</policy><document>")
                    .append(escape(issued.get("document").getAsString())).append("</document><reference>")
                    .append(escape(issued.get("reference").getAsString())).append("</reference><claimcode>CLM-")
                    .append(issued.get("policy").getAsString()).append("</claimcode>");
        }
        return xml.append("<errorcode>").append(errorCode).append("</errorcode><message>").append(escape(message))
                .append("</message></data></response>").toString();
    }

    /** Index page with the markers and offsets that the app's scraper reads after them. */
    private String marketPage(String index) {
        JsonObject market = data.getAsJsonObject("markets").getAsJsonObject(index);
        double points = market.get("points").getAsDouble();
        double previousClose = market.get("prev_close").getAsDouble();
        double change = points - previousClose;
        return "<html><body><div class=\"" + (change >= 0 ? "FL gr_35" : "FL r_35") + "\"><strong>"
                + String.format(Locale.US, "%,.2f", points) + "</strong></div>\n<div class=\"PT10 MT3\"><strong>"
                + String.format(Locale.US, "%.2f", change) + "</strong></div>\n<div class=\"gL_10_5 PT3\">"
                + market.get("updated").getAsString() + "<p></p></div>\n<table><tr><td><b>OPEN:</b><br>"
                + String.format(Locale.US, "%,.2f", market.get("open").getAsDouble()) + "</td><td><b>PREV CLOSE:</b><br>"
                + String.format(Locale.US, "%,.2f", previousClose) + "</td></tr></table></body></html>";
    }

    /** News list pages with the ids and classes that the app's parser selects. */
    private String newsPage(String path) {
        JsonObject news = data.getAsJsonObject("news");
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.equals("/news/industry")) {
            html.append("<div id=\"articles\">");
            for (JsonElement element : news.getAsJsonArray("industry")) {
                JsonObject item = element.getAsJsonObject();
                html.append("<div class=\"cf article-group\"><a class=\"art-head\" href=\"").append(origin()).append("/news/")
                        .append(item.get("slug").getAsString()).append("\">").append(escape(item.get("title").getAsString()))
                        .append("</a><div class=\"art-desc\">").append(escape(item.get("summary").getAsString()))
                        .append("<div class=\"art-info\">").append(item.get("date").getAsString()).append("</div></div></div>");
            }
        } else {
            boolean stories = path.equals("/Default.asp");
            html.append(stories ? "<div class=\"storysection\">" : "<div class=\"stories_main_div\">");
            for (JsonElement element : news.getAsJsonArray(stories ? "stories" : "archive")) {
                JsonObject item = element.getAsJsonObject();
                html.append(stories ? "<div class=\"story_col_right\"><h3 class=\"story_heading\">" : "<div class=\"maindiv\"><h3 class=\"storyhead\">")
                        .append("<a href=\"/story/").append(item.get("slug").getAsString()).append("/\">")
                        .append(escape(item.get("title").getAsString())).append("</a></h3><p class=\"")
                        .append(stories ? "story_intro" : "storysubhead").append("\">")
                        .append(escape(item.get("summary").getAsString())).append("</p></div>");
            }
        }
        return html.append("</div></body></html>").toString();
    }

    /** The story page that a news list links (/news/slug or /story/slug/), or null for any other path. */
    private String storyPage(String path) {
        for (String list : new String[]{"industry", "stories", "archive"}) {
            for (JsonElement element : data.getAsJsonObject("news").getAsJsonArray(list)) {
                JsonObject item = element.getAsJsonObject();
                if (path.equals(list.equals("industry") ? "/news/" + item.get("slug").getAsString() : "/story/" + item.get("slug").getAsString() + "/")) {
                    return "<html><body><h1>" + escape(item.get("title").getAsString()) + "</h1><p>"
                            + escape(item.get("summary").getAsString()) + "</p></body></html>";
                }
            }
        }
        return null;
    }

    /** Built databases and uploaded images, or an image or PDF made for a name the content database holds. */
    private byte[] file(String path) throws IOException {
        if (!files.containsKey(path) && path.startsWith("/policy_document_") && path.endsWith(".pdf")) {
            String number = path.substring("/policy_document_".length(), path.length() - ".pdf".length());
            for (JsonObject issued : policies) {
                if (issued.get("policy").getAsString().equals(number)) {
                    return pdf("Policy " + number + ": plan " + issued.get("plancode").getAsString() + ", insured "
                            + issued.get("name").getAsString() + ", total " + issued.get("totalcharges").getAsString());
                }
            }
            return number.equals("test") ? pdf("Policy document (sample)") : null;
        }
        if (!files.containsKey(path) && contentFiles.contains(path)) {
            files.put(path, path.endsWith(".pdf") ? pdf(path.substring(path.lastIndexOf('/') + 1)) : png(path));
        }
        return files.get(path);
    }

    private Path buildDatabase(Path sql, Path database) throws IOException, SQLException {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database)) {
            connection.unwrap(SQLiteConnection.class).getDatabase()._exec(Files.readString(sql));
        }
        database.toFile().deleteOnExit();
        files.put(CONTENT + database.getFileName(), Files.readAllBytes(database));
        return database;
    }

    /** Every value of a *_url column in the content database (videos aside) names a file served here. */
    private void collectContentFiles(Path database) throws SQLException {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
             Statement statement = connection.createStatement()) {
            List<String> tables = new ArrayList<>();
            try (ResultSet rows = statement.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'")) {
                while (rows.next()) {
                    tables.add(rows.getString(1));
                }
            }
            for (String table : tables) {
                List<String> columns = new ArrayList<>();
                try (ResultSet rows = statement.executeQuery("PRAGMA table_info(\"" + table + "\")")) {
                    while (rows.next()) {
                        String column = rows.getString("name");
                        if (column.endsWith("_url") && !column.equals("video_url")) {
                            columns.add(column);
                        }
                    }
                }
                for (String column : columns) {
                    try (ResultSet rows = statement.executeQuery("SELECT DISTINCT \"" + column + "\" FROM \"" + table + "\"")) {
                        while (rows.next()) {
                            String name = rows.getString(1);
                            if (name != null && !name.isEmpty()) {
                                contentFiles.add(name.startsWith("http") ? URI.create(name).getPath()
                                        : name.startsWith("/") ? name : CONTENT + name);
                            }
                        }
                    }
                }
            }
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.55f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF showing one line of text, with its cross-reference table counted by hand. */
    private static byte[] pdf(String line) {
        String text = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 14 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : PROFILE_STRINGS) {
            profile.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        for (String key : PROFILE_INTS) {
            profile.addProperty(key, user.has(key) ? user.get(key).getAsInt() : 0);
        }
        return profile;
    }

    private static JsonObject shares(JsonObject user) {
        if (!user.has("shares")) {
            user.add("shares", new JsonObject());
        }
        JsonObject shares = user.getAsJsonObject("shares");
        for (String counter : SHARES) {
            if (!shares.has(counter)) {
                shares.addProperty(counter, 0);
            }
        }
        return shares;
    }

    private static JsonArray array(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static String profileImagePath(JsonObject user) {
        return CONTENT + "profile_images/" + user.get("user_id").getAsInt() + ".jpg";
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject tokens(Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.accessToken);
        token.addProperty("refresh_token", session.refreshToken);
        return token;
    }

    private static JsonObject code(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply;
    }

    private static String field(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int separator = pair.indexOf('=');
            if (separator > 0) {
                form.put(URLDecoder.decode(pair.substring(0, separator), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Text parts decoded as UTF-8; a part with a filename keeps its bytes, one char per byte (ISO-8859-1). */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2);
            Matcher matcher = name.matcher(headers);
            if (matcher.find()) {
                form.put(matcher.group(1), headers.contains("filename=") ? content
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void html(HttpExchange exchange, String page) throws IOException {
        send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
