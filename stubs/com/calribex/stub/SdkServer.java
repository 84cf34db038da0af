// Stand-in for the SDK's server (not this project's code): used by the tests and the example.
package com.calribex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's server, used by tests and the example: an in-memory HTTP server on 127.0.0.1
 * with accounts, login tokens, SMS codes, config and orders.
 */
public class SdkServer {

    /** Routes that need a live token ("Authorization: Bearer <token>"). */
    private static final List<String> B_ROUTES = List.of("/v2/users/home", "/v2/devices", "/v2/config",
            "/v2/users/bind_mobile", "/v2/users/upgrade", "/v2/orders/verify");
    private static final byte[] AVATAR = png(16, 0x3388CC);

    /** Config answered by /v2/config; values starting with "{" go out as JSON objects. */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    public String qq = "800012345", bbsLink;
    /** Params of each posted device. */
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextId = 10001;

    private static class Account {
        String name, password, mobile;
        boolean guest;
        int id;
    }

    private static class Order {
        String amount;
        boolean paid;
    }

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        bbsLink = ohost() + "/bbs";
        String[] d = ("real_name_auth 0 force_real_name_auth 0 has_set_pay_password 0 required_pay_password 0 small_amount 100"
                + " buoy 0 changeuser 1 deny_xmbpay 0 weixin {\"payment\":\"weixin_new\"}").split(" ");
        for (int i = 0; i < d.length; i += 2) {
            config.put(d[i], d[i + 1]);
        }
    }

    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String ohost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String ahost() {
        return ohost() + "/v2";
    }

    public synchronized void addAccount(String name, String password, String mobile, boolean guest) {
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.mobile = mobile;
        a.guest = guest;
        a.id = nextId++;
        accounts.put(name, a);
    }

    public synchronized boolean hasAccount(String name) {
        return accounts.containsKey(name);
    }

    public synchronized String mobileOf(String name) {
        return accounts.get(name).mobile;
    }

    public synchronized boolean isGuest(String name) {
        return accounts.get(name).guest;
    }

    /** A token as a login would give. */
    public synchronized String issueToken(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, accounts.get(account));
        return token;
    }

    /** Last code sent to that phone, null if none. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            synchronized (this) {
                answer = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p,
                        tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : ""));
            }
        } catch (Exception e) {
            Fail f = e instanceof Fail ? (Fail) e : new Fail(500, "服务器错误");
            status = f.status;
            answer = f.getMessage() == null ? "{\"status\":\"fail\"}" : "{\"error\":\"" + (status == 401 ? "invalid_grant"
                    : status == 404 ? "not_found" : status == 500 ? "server_error" : "invalid_request")
                    + "\",\"error_description\":" + JSONObject.quote(f.getMessage()) + "}";
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
                : answer.toString().startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Answers with JSON, an HTML page or PNG bytes; refuses with a Fail (no reason: {"status":"fail"}). */
    private Object route(String route, Map<String, String> p, Account me) throws Exception {
        check(me != null || !B_ROUTES.contains(route.substring(route.indexOf(' ') + 1)), 401, "请重新登录");
        String mobile = p.getOrDefault("mobile", ""), password = p.getOrDefault("password", "");
        String name = p.getOrDefault(route.endsWith("upgrade") ? "username" : "account", "");
        Order order = orders.get(p.get("serial"));
        switch (route) {
            case "POST /oauth2/authorize": {
                Account a = find(name);
                check(a != null && a.password.equals(password), 401, "账号或密码错误");
                return new JSONObject().put("authorization_code", UUID.randomUUID().toString())
                        .put("token", issueToken(a.name)).put("id", a.id);
            }
            case "GET /v2/users/home":
                return new JSONObject().put("id", me.id).put("is_guest", me.guest ? "1" : "0")
                        .put("is_valid_mobile", me.mobile != null ? "1" : "0")
                        .put("mobile", me.mobile != null ? me.mobile : "").put("nickname", me.name)
                        .put("avatar", ahost() + "/avatar.png").put("coin", "0");
            case "POST /v2/devices":
                devices.add(p);
                return new JSONObject();
            case "POST /v2/config": {
                JSONObject o = new JSONObject();
                for (Map.Entry<String, String> e : config.entrySet()) {
                    o.put(e.getKey(), e.getValue().startsWith("{") ? new JSONObject(e.getValue()) : e.getValue());
                }
                return o;
            }
            case "POST /v2/customer_service":
                return new JSONObject().put("qq", qq).put("bbs_link", bbsLink);
            case "POST /v2/users/register":
                check(!name.isEmpty(), 400, "账号不能为空");
                check(!accounts.containsKey(name), 400, "账号已存在");
                check(password.length() >= 6, 400, "密码至少6位");
                addAccount(name, password, null, false);
                return new JSONObject().put("username", name);
            case "POST /v2/users/fast":
            case "POST /v2/users/onekey":
                name = newName("guest");
                password = String.format("%08d", random.nextInt(100000000));
                addAccount(name, password, null, true);
                return new JSONObject().put("username", name).put("password", password);
            case "POST /v2/sms/code":
                check(mobile.matches("^1\\d{10}$"), 400, "手机号格式错误");
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return new JSONObject();
            case "POST /v2/users/mobile_register":
                check(p.getOrDefault("code", "").equals(codes.get(mobile)), 400, "验证码错误");
                check(find(mobile) == null, 400, "手机号已注册");
                check(password.length() >= 6, 400, "密码至少6位");
                codes.remove(mobile);
                name = newName("m");
                addAccount(name, password, mobile, false);
                return new JSONObject().put("username", name);
            case "POST /v2/users/bind_mobile":
                check(p.getOrDefault("code", "").equals(codes.get(mobile)), 400, "验证码错误");
                check(find(mobile) == null, 400, "手机号已被绑定");
                codes.remove(mobile);
                me.mobile = mobile;
                return new JSONObject().put("mobile", mobile);
            case "POST /v2/users/upgrade":
                check(!name.isEmpty() && !password.isEmpty(), 400, "账号和密码不能为空");
                check(accounts.getOrDefault(name, me) == me, 400, "账号已存在");
                accounts.remove(me.name);
                me.name = name;
                me.password = password;
                me.guest = false;
                accounts.put(name, me);
                return new JSONObject().put("username", name);
            case "GET /v2/pages/0":
                return html("<h1>绑定手机</h1><p>绑定手机后可用手机号登录和找回密码。</p>");
            case "GET /v2/avatar.png":
                return AVATAR;
            case "GET /v2/orders/androidPay": {
                String serial = p.getOrDefault("serial", "");
                check(!serial.isEmpty(), 400, "订单号不能为空");
                Order o = orders.computeIfAbsent(serial, k -> new Order());
                o.amount = p.get("amount");
                return html("<h1>支付</h1><p id=\"info\"></p><button onclick=\"window.OnPayGo.payCallback(s)\">已完成支付"
                        + "</button><script>var s=" + JSONObject.quote(serial) + ";document.getElementById('info').textContent="
                        + "'订单 '+s+' 金额 '+" + JSONObject.quote(String.valueOf(o.amount)) + "+' 元'</script>");
            }
            case "POST /v2/orders/pay": // the payment itself: only a test's own call makes it
                check(order != null, 404, "订单不存在");
                order.paid = true;
                return new JSONObject();
            case "POST /v2/orders/verify":
                check(order != null, 404, null);
                return new JSONObject().put("status", order.paid ? "success" : "unpaid");
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    /** A refused request: its status and reason. */
    private static class Fail extends Exception {
        final int status;

        Fail(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    private static void check(boolean ok, int status, String reason) throws Fail {
        if (!ok) {
            throw new Fail(status, reason);
        }
    }

    /** An account by name or bound mobile. */
    private Account find(String key) {
        return accounts.containsKey(key) ? accounts.get(key)
                : accounts.values().stream().filter(a -> key.equals(a.mobile)).findFirst().orElse(null);
    }

    private String newName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                String key = i < 0 ? pair : pair.substring(0, i), value = i < 0 ? "" : pair.substring(i + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** A solid-colour PNG of the given size. */
    private static byte[] png(int size, int rgb) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < size * size; i++) {
            image.setRGB(i % size, i / size, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
