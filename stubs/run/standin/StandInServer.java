// Stand-in for the three outside servers the app talks to: the platform's SDK API (sdk-api.example), the
// channel's login check (api-c.example / portal-a.example) and the channel's order server (channel-order.example).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One loopback HTTP server that the app reaches as its HTTP proxy, and the same server over TLS that it
 * reaches through a CONNECT tunnel as its HTTPS proxy (a certificate for the https hosts, made by the
 * JDK's keytool at start and trusted by this JVM). The Host header (or the absolute
 * request URI) chooses which of the three servers answers. All state is in memory; every reply is
 * computed from the request and what earlier requests stored.
 */
public class StandInServer {

    /** Parsed settings (stubs/server.json); tests may change values at run time. */
    public volatile JsonObject settings;
    /** When true the channel login check answers code 4003. */
    public volatile boolean refuseChannelLogin;

    /** Devices by the device_id the app sends; each record holds the server's own device_id. */
    public final Map<String, Map<String, Object>> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Users by user_id. */
    public final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Live platform access tokens -> user_id. */
    public final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Platform orders by game_order_id. */
    public final Map<String, Map<String, Object>> transactions = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Roles by user_id. */
    public final Map<String, List<Map<String, Object>>> roles = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Names of the events posted to /events, in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** Hosts that requests reached over plain HTTP. */
    public final Set<String> cleartextHosts = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Channel order server's orders by sdk_order_id. */
    public final Map<String, Map<String, Object>> channelOrders = Collections.synchronizedMap(new LinkedHashMap<>());

    private interface Handler {
        Object handle(Map<String, String> f, String id);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private final ExecutorService pool;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private int userCounter = 100000;
    private int deviceCounter = 0;
    private int orderCounter = 0;

    public static StandInServer start(int port) {
        return start(port, Path.of("stubs", "server.json"));
    }

    public static StandInServer start(int port, Path settings) {
        try {
            return new StandInServer(port, settings);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(int port, Path settingsFile) throws IOException {
        settings = JsonParser.parseString(Files.readString(settingsFile)).getAsJsonObject();
        routes.put("POST devices", (f, id) -> devices(f));
        routes.put("POST auth/guest-login", (f, id) -> guestLogin(f));
        routes.put("POST auth/login", (f, id) -> login(f));
        routes.put("POST auth/refresh-token", (f, id) -> refreshToken(f));
        routes.put("POST auth/login-3rd", (f, id) -> login3rd(f));
        routes.put("POST auth/forgot-password", (f, id) -> forgotPassword(f));
        routes.put("POST users", (f, id) -> register(f));
        routes.put("GET users/me", (f, id) -> me(f));
        routes.put("DELETE users/me", (f, id) -> deleteMe(f));
        routes.put("POST users/me", (f, id) -> updateMe(f));
        routes.put("POST users/me/password", (f, id) -> password(f));
        routes.put("POST users/me/link", (f, id) -> link(f));
        routes.put("POST users/me/link-official", (f, id) -> linkOfficial(f));
        routes.put("POST roles", (f, id) -> role(f, f.get("role_id")));
        routes.put("POST roles/{id}", (f, id) -> role(f, id));
        routes.put("POST transactions", (f, id) -> createOrder(f));
        routes.put("POST transactions/{id}", (f, id) -> notifyOrder(f, id));
        routes.put("POST events", (f, id) -> event(f));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-worker");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(pool);
        server.start();
        tls = tlsContext();
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", this::exchange);
        tlsServer.setExecutor(pool);
        tlsServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP and HTTPS proxy settings at the stand-in and trusts its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** A key pair and self-signed certificate for the https hosts, as server key and client trust. */
    private static SSLContext tlsContext() throws IOException {
        Path store = Files.createTempDirectory("standin").resolve("tls.p12");
        try {
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=standin", "-validity", "3650", "-storetype", "PKCS12",
                    "-ext", "SAN=dns:sdk-api.example,dns:api-c.example,dns:portal-a.example,dns:portal-b.example",
                    "-keystore", store.toString(), "-storepass", "standin")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, "standin".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.deleteIfExists(store.getParent());
        }
    }

    /** The HTTPS proxy: answers each CONNECT and relays its bytes to the TLS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            String head = "";
            // The request head is read only up to its blank line and then thrown away, so every
            // tunnel goes to the local TLS server whatever host and port the CONNECT line names. A
            // real HTTPS proxy instead opens a connection to the target named in that line.
            while (!head.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head += (char) b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    target.getInputStream().transferTo(client.getOutputStream());
                    client.close();
                } catch (IOException ignored) {
                }
            });
            in.transferTo(target.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable task) {
        Thread t = new Thread(task, "standin-tunnel");
        t.setDaemon(true);
        t.start();
    }

    /** The user whose name or username is the given one, or null. */
    public Map<String, Object> userByName(String name) {
        synchronized (users) {
            for (Map<String, Object> u : users.values()) {
                if (name.equals(u.get("name")) || name.equals(u.get("username"))) return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = uri.getHost() == null ? "" : uri.getHost();
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            if (!(ex instanceof HttpsExchange)) cleartextHosts.add(host);
            String path = uri.getPath() == null ? "/" : uri.getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = "POST".equals(method) ? parse(body) : parse(uri.getRawQuery());
            Object reply;
            try {
                synchronized (this) {
                    if (host.equals("api-c.example") || host.startsWith("portal-") || path.equals("/api.php")) {
                        reply = channelLogin(form);
                    } else if (host.equals("channel-order.example") || path.startsWith("/order/")) {
                        reply = orderServer(path, form);
                    } else {
                        reply = platform(method, path.replaceFirst("^/+", ""), form);
                    }
                }
            } catch (RuntimeException e) {
                send(ex, 500, "application/json", gson.toJson(fail("server error: " + e)));
                return;
            }
            if (Boolean.getBoolean("standin.verbose")) {
                Map<String, String> fields = new LinkedHashMap<>(form);
                fields.remove("sign");
                System.out.println("server: " + method + " " + host + path + " " + cut(gson.toJson(fields))
                        + " -> " + cut(gson.toJson(reply)));
            }
            if (reply == null) {
                send(ex, 404, "application/json", gson.toJson(fail("not found")));
            } else {
                send(ex, 200, "application/json", gson.toJson(reply));
            }
        } finally {
            ex.close();
        }
    }

    private static String cut(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        if (s.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** `k1=v1&k2=v2&...&key=<key>` over the fields sorted by key, skipping the given ones; MD5, lowercase hex. */
    static String sign(Map<String, String> fields, String key, String... skip) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (List.of(skip).contains(e.getKey())) continue;
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String str(String name) {
        return settings.get(name).getAsString();
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> code(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    // ---------------------------------------------------------------- platform API

    private Object platform(String method, String path, Map<String, String> f) {
        String[] seg = path.split("/");
        String id = null;
        String route = method + " " + path;
        if (seg.length == 2 && (seg[0].equals("roles") || seg[0].equals("transactions")) && !seg[1].isEmpty()) {
            id = seg[1];
            route = method + " " + seg[0] + "/{id}";
        }
        Handler h = routes.get(route);
        if (h == null) return null;
        if (!str("app_key").equals(f.get("app_key"))) return fail("invalid app_key");
        if (!sign(f, str("secret_key"), "sign").equals(f.get("sign"))) return fail("invalid sign");
        return h.handle(f, id);
    }

    private Map<String, Object> session(Map<String, Object> u, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.get("user_id"));
        d.put("access_token", token);
        d.put("name", u.get("name"));
        d.put("username", u.get("username"));
        d.put("email", u.get("email"));
        return d;
    }

    private String issue(Map<String, Object> u) {
        String t = newToken();
        tokens.put(t, (String) u.get("user_id"));
        return t;
    }

    private Map<String, Object> userOf(String token) {
        if (empty(token)) return null;
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private Map<String, Object> newUser(String name, String username, String email, String password, int playnow) {
        Map<String, Object> u = new LinkedHashMap<>();
        String id = String.valueOf(++userCounter);
        u.put("user_id", id);
        u.put("name", name == null ? "" : name);
        u.put("username", username == null ? "" : username);
        u.put("email", email == null ? "" : email);
        u.put("password", password == null ? "" : password);
        u.put("is_playnow", playnow);
        u.put("guest_device", "");
        u.put("provider", "");
        u.put("open_id", "");
        users.put(id, u);
        return u;
    }

    /** A name is taken when another user has it as name or username (case ignored). */
    private boolean taken(String name, Object exceptId) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("user_id").equals(exceptId)) continue;
            if (name.equalsIgnoreCase((String) u.get("name")) || name.equalsIgnoreCase((String) u.get("username"))) return true;
        }
        return false;
    }

    private Object devices(Map<String, String> f) {
        String appId = f.getOrDefault("device_id", "");
        Map<String, Object> d = devices.get(appId);
        if (d == null) {
            d = new LinkedHashMap<>();
            d.put("device_id", "dev_" + (++deviceCounter));
            d.put("app_device_id", appId);
            d.put("guest_user_id", "");
            devices.put(appId, d);
        }
        for (String k : List.of("mmp_id", "advertise_id", "device_brand", "device_model", "os_version", "install_referrer", "fcm_token")) {
            String v = f.get(k);
            // a missing value ("" or "null") does not overwrite a known one
            if (v != null && (!d.containsKey(k) || !(v.isEmpty() || v.equals("null")))) d.put(k, v);
        }
        JsonObject game = settings.getAsJsonObject("game");
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("default_login_playnow", game.get("default_login_playnow").getAsInt());
        g.put("eula_url", game.get("eula_url").getAsString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("device_id", d.get("device_id"));
        data.put("game", g);
        data.put("in_app_events", game.get("in_app_events").deepCopy());
        return ok("ok", data);
    }

    private Map<String, Object> deviceByServerId(String id) {
        for (Map<String, Object> d : devices.values()) {
            if (d.get("device_id").equals(id)) return d;
        }
        return null;
    }

    private Object guestLogin(Map<String, String> f) {
        Map<String, Object> d = deviceByServerId(f.get("device_id"));
        if (d == null) return fail("unknown device");
        Map<String, Object> u = users.get((String) d.get("guest_user_id"));
        if (u == null) {
            u = newUser(null, null, null, null, 1);
            u.put("name", "guest" + u.get("user_id"));
            u.put("guest_device", d.get("device_id"));
            d.put("guest_user_id", u.get("user_id"));
        }
        return ok("login success", session(u, issue(u)));
    }

    private Object login(Map<String, String> f) {
        String name = f.get("name"), pw = f.get("password");
        if (empty(name) || empty(pw)) return fail("account and password are required");
        for (Map<String, Object> u : users.values()) {
            boolean match = name.equals(u.get("name")) || name.equals(u.get("username")) || name.equals(u.get("email"));
            if (match && pw.equals(u.get("password"))) return ok("login success", session(u, issue(u)));
        }
        return fail("wrong account or password");
    }

    private Object register(Map<String, String> f) {
        String name = f.get("name"), email = f.get("email"), pw = f.get("password");
        if (empty(name) || empty(email) || empty(pw)) return fail("name, email and password are required");
        if (taken(name, null)) return fail("the name is already taken");
        Map<String, Object> u = newUser(name, name, email, pw, 0);
        return ok("register success", session(u, issue(u)));
    }

    private Object refreshToken(Map<String, String> f) {
        String old = f.get("access_token");
        Map<String, Object> u = userOf(old);
        if (u == null) return fail("token expired, please log in again");
        tokens.remove(old);
        return ok("login success", session(u, issue(u)));
    }

    private Object login3rd(Map<String, String> f) {
        String provider = f.get("provider"), openId = f.get("open_id");
        if (empty(provider) || empty(openId)) return fail("provider and open_id are required");
        Map<String, Object> found = null;
        for (Map<String, Object> u : users.values()) {
            if (provider.equals(u.get("provider")) && openId.equals(u.get("open_id"))) found = u;
            else if (found == null && openId.equals(u.get("linked_open_id"))) found = u;
        }
        if (found == null) {
            found = newUser(null, null, null, null, 0);
            found.put("name", provider + "_" + found.get("user_id"));
            found.put("provider", provider);
            found.put("open_id", openId);
        }
        return ok("login success", session(found, issue(found)));
    }

    private Object forgotPassword(Map<String, String> f) {
        String email = f.get("email");
        if (!empty(email)) {
            for (Map<String, Object> u : users.values()) {
                if (email.equalsIgnoreCase((String) u.get("email"))) return ok("a reset mail was sent to " + email, null);
            }
        }
        return fail("no account with this email");
    }

    private Object me(Map<String, String> f) {
        Map<String, Object> u = userOf(f.get("access_token"));
        if (u == null) return fail("not logged in");
        Map<String, Object> user = new LinkedHashMap<>();
        for (String k : List.of("user_id", "name", "username", "email", "is_playnow")) user.put(k, u.get(k));
        return ok("ok", Map.of("user", user));
    }

    private Object deleteMe(Map<String, String> f) {
        Map<String, Object> u = userOf(f.get("access_token"));
        if (u == null) return fail("not logged in");
        String id = (String) u.get("user_id");
        users.remove(id);
        roles.remove(id);
        tokens.values().removeIf(id::equals);
        return ok("account deleted", null);
    }

    private Object updateMe(Map<String, String> f) {
        String token = f.get("access_token");
        Map<String, Object> u = userOf(token);
        if (u == null) return fail("not logged in");
        String name = f.get("name"), email = f.get("email");
        if (empty(name)) return fail("name is required");
        if (taken(name, u.get("user_id"))) return fail("the name is already taken");
        u.put("name", name);
        if (email != null) u.put("email", email);
        return ok("profile updated", session(u, token));
    }

    private Object password(Map<String, String> f) {
        String token = f.get("access_token");
        Map<String, Object> u = userOf(token);
        if (u == null) return fail("not logged in");
        String current = f.get("current_password"), pw = f.get("password");
        if (empty((String) u.get("password")) || !u.get("password").equals(current)) return fail("current password is wrong");
        if (empty(pw)) return fail("new password is required");
        u.put("password", pw);
        return ok("password changed", session(u, token));
    }

    private Object link(Map<String, String> f) {
        String token = f.get("access_token");
        Map<String, Object> u = userOf(token);
        if (u == null) return fail("not logged in");
        String openId = f.get("open_id"), email = f.get("email");
        if (empty(openId) && empty(email)) return fail("open_id or email is required");
        if (!empty(openId)) {
            for (Map<String, Object> o : users.values()) {
                if (o != u && (openId.equals(o.get("linked_open_id")) || openId.equals(o.get("open_id")))) {
                    return fail("this account is already linked to another user");
                }
            }
            u.put("linked_open_id", openId);
        }
        if (!empty(email)) u.put("email", email);
        u.put("is_playnow", 0);
        return ok("account linked", session(u, token));
    }

    private Object linkOfficial(Map<String, String> f) {
        String token = f.get("access_token");
        Map<String, Object> u = userOf(token);
        if (u == null) return fail("not logged in");
        String username = f.get("username"), pw = f.get("password");
        if (empty(username) || empty(pw)) return fail("account and password are required");
        if (taken(username, u.get("user_id"))) return fail("the name is already taken");
        u.put("username", username);
        u.put("password", pw);
        u.put("is_playnow", 0);
        return ok("account bound", session(u, token));
    }

    private Object role(Map<String, String> f, String roleId) {
        String userId = f.get("user_id");
        if (empty(userId) || !users.containsKey(userId)) return fail("unknown user");
        if (empty(roleId)) return fail("role_id is required");
        List<Map<String, Object>> list = roles.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
        Map<String, Object> r = null;
        for (Map<String, Object> x : list) {
            if (roleId.equals(x.get("role_id"))) r = x;
        }
        if (r == null) {
            r = new LinkedHashMap<>();
            r.put("role_id", roleId);
            list.add(r);
        }
        for (String k : List.of("role_name", "level", "server_id", "server_name", "device_id")) {
            if (f.containsKey(k)) r.put(k, f.get(k));
        }
        return ok("ok", new LinkedHashMap<>(r));
    }

    private Object createOrder(Map<String, String> f) {
        String userId = f.get("user_id"), productId = f.get("product_id");
        if (empty(userId) || !users.containsKey(userId)) return fail("unknown user");
        JsonObject product = empty(productId) ? null : settings.getAsJsonObject("products").getAsJsonObject(productId);
        if (product == null) return fail("unknown product");
        String orderId = f.get("game_order_id");
        if (empty(orderId)) orderId = "GO" + System.currentTimeMillis() + (++orderCounter);
        Map<String, Object> t = transactions.get(orderId);
        if (t != null && !userId.equals(t.get("user_id"))) return fail("the order id is already used");
        if (t == null) {
            t = new LinkedHashMap<>();
            t.put("game_order_id", orderId);
            for (String k : List.of("user_id", "device_id", "server_id", "customer_id", "customer_name", "extra_param", "product_id")) {
                t.put(k, f.getOrDefault(k, ""));
            }
            t.put("feedback_url", product.get("feedback_url").getAsString());
            t.put("feedback_type", product.get("feedback_type").getAsInt());
            t.put("status", "0");
            t.put("history", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            transactions.put(orderId, t);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("game_order_id", orderId);
        data.put("feedback_url", t.get("feedback_url"));
        data.put("feedback_type", t.get("feedback_type"));
        return ok("order created", data);
    }

    @SuppressWarnings("unchecked")
    private Object notifyOrder(Map<String, String> f, String orderId) {
        Map<String, Object> t = transactions.get(orderId);
        if (t == null) return fail("order not found");
        if (empty(f.get("status"))) return fail("status is required");
        Map<String, Object> entry = new LinkedHashMap<>();
        for (String k : List.of("status", "order_id", "amount", "currency", "purchase_token")) {
            entry.put(k, f.getOrDefault(k, ""));
            t.put(k, f.getOrDefault(k, ""));
        }
        ((List<Map<String, Object>>) t.get("history")).add(entry);
        return ok("4".equals(f.get("status")) ? "order cancelled" : "order updated", null);
    }

    private Object event(Map<String, String> f) {
        String name = f.get("name");
        if (empty(name)) return fail("name is required");
        events.add(name);
        Map<String, Object> d = devices.get(f.getOrDefault("device_id", ""));
        if (d != null) d.put("last_event", name);
        return ok("ok", null);
    }

    // ---------------------------------------------------------------- channel login check

    private Object channelLogin(Map<String, String> f) {
        if (refuseChannelLogin) return code(4003, "login refused");
        if (!sign(f, str("login_sign_key"), "sig", "ext").equals(f.get("sig"))) return code(4001, "bad sig");
        String userId = null;
        try {
            userId = JsonParser.parseString(f.getOrDefault("ext", "{}")).getAsJsonObject().get("userId").getAsString();
        } catch (RuntimeException ignored) {
        }
        String token = f.get("token");
        Map<String, Object> u = userId == null ? null : users.get(userId);
        if (u == null || empty(token) || !userId.equals(tokens.get(token))) return code(4002, "token is not valid");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mid", "M" + userId);
        data.put("token", newToken());
        data.put("cname", u.get("name"));
        data.put("chead", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 2000);
        m.put("data", data);
        return m;
    }

    // ---------------------------------------------------------------- channel order server

    @SuppressWarnings("unchecked")
    private Object orderServer(String path, Map<String, String> f) {
        if (!path.equals("/order/event")) return null;
        String id = f.get("sdk_order_id"), status = f.get("status");
        if (empty(id) || empty(status)) return code(4000, "sdk_order_id and status are required");
        if (!List.of("0", "1", "2").contains(status)) return code(4000, "unknown status " + status);
        Map<String, Object> o = channelOrders.computeIfAbsent(id, k -> {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("history", Collections.synchronizedList(new ArrayList<String>()));
            return n;
        });
        for (Map.Entry<String, String> e : f.entrySet()) o.put(e.getKey(), e.getValue());
        ((List<String>) o.get("history")).add(status);
        return code(2000, "ok");
    }
}
