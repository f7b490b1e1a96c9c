// Stand-in for the vendor backend, which cannot be reached from here: a small HTTP server on
// 127.0.0.1 doing the real work in memory. It serves the config, keeps accounts (login, register,
// uid login) and their user data, redeems each held code once, checks text against a word list
// and records events. HttpClient reaches it through the "sdkproxy.backend" system property, which
// keeps each request's path and query; requests whose paths the project hides are recognized by
// what they carry (config: a POST body with "st"; redeem code: a GET with "excode" in the query;
// text check: a POST body that is exactly {"text": ...}). Anything else gets a 404.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendServer {

    private static final class Account {
        final String username;
        final String password;
        final String uid;
        final String openid;
        String userdata = "";

        Account(String username, String password, String uid, String openid) {
            this.username = username;
            this.password = password;
            this.uid = uid;
            this.openid = openid;
        }
    }

    private final HttpServer server;
    private final JSONObject config = new JSONObject();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, Account> byOpenid = new HashMap<>();
    private final Map<String, JSONObject> codes = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final List<String> words = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private int nextUid = 10001;

    private BackendServer() throws IOException {
        try {
            config.put("ad_state", new JSONObject().put("banner", 1).put("interstitial", 1)
                    .put("reward_video", 1).put("fullscreen", 1).put("splash", 1));
            config.put("delay", 0);
            config.put("interval", 30);
            config.put("debug", 0);
            config.put("qq", "123456789");
            config.put("tel", "010-12345678");
            config.put("mail", "support@example.com");
            config.put("ext", new JSONObject());
            codes.put("GIFT2024", new JSONObject().put("gold", 100));
            codes.put("WELCOME1", new JSONObject().put("diamond", 10));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        words.add("badword");
        words.add("cheat");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and returns the running server. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The config the fetch answers with; the live object, so a test may edit it. */
    public JSONObject config() {
        return config;
    }

    public synchronized void addCode(String code, JSONObject content) {
        codes.put(code, content);
        usedCodes.remove(code);
    }

    public synchronized void addWord(String word) {
        words.add(word);
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), body);
        } catch (JSONException e) {
            reply = null;
        }
        int status = reply != null ? 200 : 404;
        byte[] bytes = (reply != null ? reply : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply != null ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply body, or null for a request this server does not know (answered 404). */
    private synchronized String answer(String method, String path, String query, String body) throws JSONException {
        if ("GET".equals(method)) {
            String code = queryValue(query, "excode");
            return code != null ? redeem(code) : null;
        }
        if (!"POST".equals(method) || !body.trim().startsWith("{")) {
            return null;
        }
        JSONObject in = new JSONObject(body);
        if (path.endsWith("/user/login")) {
            Account account = byName.get(in.optString("username"));
            if (account == null || !account.password.equals(in.optString("password"))) {
                return error("1", "Wrong username or password.");
            }
            return loggedIn(account);
        }
        if (path.endsWith("/user/register")) {
            String username = in.optString("username");
            if (byName.containsKey(username)) {
                return error("2", "This username is already taken.");
            }
            Account account = new Account(username, in.optString("password"),
                    String.valueOf(nextUid++), UUID.randomUUID().toString().replace("-", ""));
            byName.put(account.username, account);
            byUid.put(account.uid, account);
            byOpenid.put(account.openid, account);
            return loggedIn(account);
        }
        if (path.endsWith("/user/uidlogin")) {
            Account account = byUid.get(in.optString("uid"));
            return account != null ? loggedIn(account) : error("3", "Unknown uid.");
        }
        if (path.endsWith("/user/getdata")) {
            Account account = byOpenid.get(in.optString("openid"));
            if (account == null) {
                return error("4", "Unknown openid.");
            }
            return new JSONObject().put("code", "0").put("openid", account.openid)
                    .put("userdata", account.userdata).toString();
        }
        if (path.endsWith("/user/setdata")) {
            Account account = byOpenid.get(in.optString("openid"));
            if (account == null) {
                return error("4", "Unknown openid.");
            }
            account.userdata = in.optString("userdata", "");
            return new JSONObject().put("code", "0").toString();
        }
        if (path.endsWith("/sdk/event")) {
            events.add(in);
            return new JSONObject().put("code", 0).toString();
        }
        if (in.has("st")) {
            String data = Base64.getEncoder().encodeToString(config.toString().getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("code", 0).put("data", data).toString();
        }
        if (in.length() == 1 && in.has("text")) {
            String text = in.optString("text").toLowerCase(Locale.ROOT);
            for (String word : words) {
                if (text.contains(word.toLowerCase(Locale.ROOT))) {
                    return new JSONObject().put("code", 87014).put("msg", "The text contains a blocked word.").toString();
                }
            }
            return new JSONObject().put("code", 0).toString();
        }
        return null;
    }

    private String redeem(String code) throws JSONException {
        JSONObject content = codes.get(code);
        if (content == null) {
            return new JSONObject().put("code", "404").put("msg", "Unknown code.").toString();
        }
        if (!usedCodes.add(code)) {
            return new JSONObject().put("code", "404").put("msg", "This code has already been used.").toString();
        }
        return new JSONObject().put("code", "200").put("content", content).toString();
    }

    private static String loggedIn(Account account) throws JSONException {
        JSONObject data = new JSONObject().put("uid", account.uid).put("openid", account.openid)
                .put("username", account.username);
        return new JSONObject().put("code", "0").put("data", data).toString();
    }

    private static String error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).toString();
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
