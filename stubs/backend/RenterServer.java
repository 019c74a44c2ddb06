/*
 * Stub backend: a small working replacement of the renter API, which cannot be had here. It serves
 * every path the app calls (AJService, the image upload, the upgrade download) on 127.0.0.1 with
 * the JDK's HttpServer, wraps answers in the {code, message, data} envelope (0 success, 1001 not
 * logged in, 2000/2001 refused with a Chinese message), keeps the session in a cookie set at login,
 * and serves the images and pages it names. Payments are recorded only when the payment provider
 * posts /pay/notify with a signature made from a key known in-process only (notifyPaid, for tests).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RenterServer {

    /** A refused request: its code and readable message go into the envelope. */
    static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }

        Refused(String message) {
            this(2000, message);
        }
    }

    interface Route {
        Object handle(Req r) throws Refused;
    }

    /** One request: its parameters (query, form or JSON body merged), account and cookie to set. */
    static final class Req {
        final JsonObject p;
        final Store.Account acct;
        final String base;
        String setCookie;

        Req(JsonObject p, Store.Account acct, String base) {
            this.p = p;
            this.acct = acct;
            this.base = base;
        }

        String s(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String k) throws Refused {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Refused(2001, "缺少参数" + k);
            return v.trim();
        }

        double d(String k) {
            try {
                String v = s(k);
                return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long l(String k) {
            return (long) d(k);
        }

        int i(String k) {
            return (int) d(k);
        }

        int page() {
            return Math.max(1, i("page"));
        }

        int size(int dflt) {
            int n = i("page_size");
            return n > 0 ? Math.min(n, 100) : dflt;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final String providerKey = UUID.randomUUID().toString();
    final Store store;
    private final String base;

    private RenterServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base);
        CatalogueApi.register(this);
        AccountApi.register(this);
        HouseApi.register(this);
        ContractApi.register(this);
        BillApi.register(this);
        ServiceApi.register(this);
        store.seedAccounts();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static RenterServer start(int port) {
        try {
            RenterServer s = new RenterServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** e.g. http://127.0.0.1:8765, for UrlConst.setBaseUrl. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS login code sent to the mobile, or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            String[] c = store.loginCodes.get(mobile);
            return c == null ? null : c[0];
        }
    }

    /** The door password set last on the house's locks (sent to the tenant by SMS), or null. */
    public String doorPassword(String houseCode) {
        synchronized (store) {
            return store.doorPasswords.get(houseCode);
        }
    }

    /** The id of the payment order created last (bill or electricity), 0 when none. */
    public long lastPaymentId() {
        synchronized (store) {
            return store.lastPaymentId;
        }
    }

    /**
     * Plays the payment provider: posts the signed notify for the order, as WeChat Pay or Alipay
     * would after the user paid (success) or failed. Returns true when the server accepted it.
     */
    public boolean notifyPaid(long paymentId, boolean success) {
        String status = success ? "SUCCESS" : "FAIL";
        String body = "{\"payment_id\":" + paymentId + ",\"trade_status\":\"" + status + "\",\"sign\":\""
                + sign(paymentId + "|" + status) + "\"}";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/pay/notify").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            String answer = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            return answer.contains("\"code\":0");
        } catch (IOException e) {
            return false;
        }
    }

    /** Sets the release the upgrade check offers (level 1/2 prompt, 3 forced). */
    public void setLatestVersion(String version, int level) {
        synchronized (store) {
            Store.put(store.upgrade, "version", version);
            Store.put(store.upgrade, "level", level);
        }
    }

    /** Withdraws the finance products, as when their provider stops offering them: none is listed after. */
    public void withdrawFinance() {
        synchronized (store) {
            store.seed.add("finance", new JsonArray());
        }
    }

    /** Ends the account's sessions, as when they expire: its next call answers 1001. */
    public void endSessions(String mobile) {
        synchronized (store) {
            long id = store.account(mobile).id;
            store.sessions.values().removeIf(a -> a == id);
        }
    }

    /** The feedback the account sent (conf/complain), as JSON. */
    public String complaints(String mobile) {
        synchronized (store) {
            return Store.GSON.toJson(store.account(mobile).complaints);
        }
    }

    public static void main(String[] args) {
        RenterServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub backend at " + s.baseUrl() + " (login codes are printed here)");
    }

    void route(String path, boolean needLogin, Route r) {
        routes.put(path, r);
        if (!needLogin) open.add(path);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(providerKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5).replace(".png", "")));
            } else if (path.startsWith("/upload/")) {
                byte[][] f;
                synchronized (store) {
                    f = store.uploads.get(path.substring(8));
                }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, new String(f[0], StandardCharsets.UTF_8), f[1]);
            } else if (path.startsWith("/download/")) {
                // The download answers with a short UTF-8 text naming the requested file, not an
                // Android package, though it is labelled with the package content type; a real
                // upgrade download would deliver the app's package bytes, so anything that parses
                // or installs this body will fail.
                send(ex, 200, "application/vnd.android.package-archive",
                        ("renter app package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/")) {
                String html;
                synchronized (store) {
                    html = CatalogueApi.html(store, path.substring(6));
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/image/upload")) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject model;
                synchronized (store) {
                    model = store.upload(ct, body);
                }
                if (model == null) send(ex, 400, "text/plain", "no file part".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", model.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        JsonObject p = new JsonObject();
        form(p, ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct != null && ct.contains("x-www-form-urlencoded")) {
            form(p, text);
        } else if (!text.isEmpty()) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    p.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException e) {
                p.addProperty("_bad_body", true);
            }
        }
        JsonObject env = new JsonObject();
        Req req = null;
        Route route = routes.get(path);
        if (path.equals("/pay/notify")) {
            route = r -> {
                if (!sign(r.s("payment_id") + "|" + r.s("trade_status")).equals(r.s("sign"))) {
                    throw new Refused("签名错误");
                }
                return BillApi.providerNotify(store, r.l("payment_id"), "SUCCESS".equals(r.s("trade_status")));
            };
        }
        if (route == null) {
            env.addProperty("code", 404);
            env.addProperty("message", "接口不存在");
            send(ex, 404, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (store) {
            store.tick();
            Store.Account acct = store.sessionAccount(cookie(ex, "SESSION"));
            req = new Req(p, acct, base);
            try {
                if (acct == null && !open.contains(path) && !path.equals("/pay/notify")) {
                    throw new Refused(1001, "请先登录");
                }
                if (p.has("_bad_body")) throw new Refused(2001, "请求格式错误");
                Object data = route.handle(req);
                env.addProperty("code", 0);
                env.addProperty("message", "成功");
                if (data != null) env.add("data", Store.GSON.toJsonTree(data));
            } catch (Refused e) {
                env.addProperty("code", e.code);
                env.addProperty("message", e.getMessage());
            }
        }
        if (req.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
        send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void form(JsonObject p, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
            for (String c : header.split(";")) {
                String t = c.trim();
                if (t.startsWith(name + "=")) return t.substring(name.length() + 1);
                if (t.startsWith("X-Auth-Token=")) return t.substring(13);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A solid 96x64 placeholder whose colour follows from the image name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
