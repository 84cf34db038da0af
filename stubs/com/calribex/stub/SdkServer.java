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
    private static final String JSON = "application/json; charset=utf-8";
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
        String amount, account;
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

    public synchronized boolean isPaid(String serial) {
        Order o = orders.get(serial);
        return o != null && o.paid;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object[] reply;
        try {
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, auth);
            }
        } catch (Exception e) {
            reply = error(500, "server_error", "服务器错误");
        }
        byte[] body = reply[2] instanceof byte[] ? (byte[]) reply[2]
                : ((String) reply[2]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        ex.sendResponseHeaders((Integer) reply[0], body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Answers one request: {status, content type, String or byte[] body}. */
    private Object[] route(String route, Map<String, String> p, String auth) throws Exception {
        String path = route.substring(route.indexOf(' ') + 1);
        Account me = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (B_ROUTES.contains(path) && me == null) {
            return error(401, "invalid_token", "登录已失效，请重新登录");
        }
        String mobile = p.getOrDefault("mobile", ""), password = p.getOrDefault("password", "");
        switch (route) {
            case "POST /oauth2/authorize": {
                Account a = find(p.get("account"));
                if (a == null || !a.password.equals(password)) {
                    return error(401, "invalid_grant", "账号或密码错误");
                }
                return json(new JSONObject().put("authorization_code", UUID.randomUUID().toString())
                        .put("token", issueToken(a.name)).put("id", a.id));
            }
            case "GET /v2/users/home":
                return json(new JSONObject().put("id", me.id).put("is_guest", me.guest ? "1" : "0")
                        .put("is_valid_mobile", me.mobile != null ? "1" : "0")
                        .put("mobile", me.mobile != null ? me.mobile : "").put("nickname", me.name)
                        .put("avatar", ahost() + "/avatar.png").put("coin", "0"));
            case "POST /v2/devices":
                devices.add(p);
                return json(new JSONObject());
            case "POST /v2/config": {
                JSONObject o = new JSONObject();
                for (Map.Entry<String, String> e : config.entrySet()) {
                    o.put(e.getKey(), e.getValue().startsWith("{") ? new JSONObject(e.getValue()) : e.getValue());
                }
                return json(o);
            }
            case "POST /v2/customer_service":
                return json(new JSONObject().put("qq", qq).put("bbs_link", bbsLink));
            case "POST /v2/users/register": {
                String name = p.getOrDefault("account", "");
                Object[] bad = name.isEmpty() ? error(400, "invalid_request", "账号不能为空")
                        : accounts.containsKey(name) ? error(400, "account_taken", "账号已存在") : badPassword(password);
                if (bad != null) {
                    return bad;
                }
                addAccount(name, password, null, false);
                return json(new JSONObject().put("username", name));
            }
            case "POST /v2/users/fast":
            case "POST /v2/users/onekey": {
                String name = newName("guest"), pwd = String.format("%08d", random.nextInt(100000000));
                addAccount(name, pwd, null, true);
                return json(new JSONObject().put("username", name).put("password", pwd));
            }
            case "POST /v2/sms/code":
                if (!mobile.matches("^1\\d{10}$")) {
                    return error(400, "invalid_mobile", "手机号格式错误");
                }
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return json(new JSONObject());
            case "POST /v2/users/mobile_register": {
                Object[] bad = !checkCode(mobile, p.get("code")) ? error(400, "invalid_code", "验证码错误")
                        : find(mobile) != null ? error(400, "mobile_taken", "手机号已注册") : badPassword(password);
                if (bad != null) {
                    return bad;
                }
                codes.remove(mobile);
                String name = newName("m");
                addAccount(name, password, mobile, false);
                return json(new JSONObject().put("username", name));
            }
            case "POST /v2/users/bind_mobile":
                if (!checkCode(mobile, p.get("code"))) {
                    return error(400, "invalid_code", "验证码错误");
                }
                if (find(mobile) != null) {
                    return error(400, "mobile_taken", "手机号已被绑定");
                }
                codes.remove(mobile);
                me.mobile = mobile;
                return json(new JSONObject().put("mobile", mobile));
            case "POST /v2/users/upgrade": {
                String name = p.getOrDefault("username", "");
                if (name.isEmpty() || password.isEmpty()) {
                    return error(400, "invalid_request", "账号和密码不能为空");
                }
                if (accounts.containsKey(name) && accounts.get(name) != me) {
                    return error(400, "account_taken", "账号已存在");
                }
                accounts.remove(me.name);
                me.name = name;
                me.password = password;
                me.guest = false;
                accounts.put(name, me);
                return json(new JSONObject().put("username", name));
            }
            case "GET /v2/pages/0":
                return html(200, "<h1>绑定手机</h1><p>绑定手机后可用手机号登录和找回密码。</p>");
            case "GET /v2/avatar.png":
                return new Object[] {200, "image/png", AVATAR};
            case "GET /v2/orders/androidPay": {
                String serial = p.getOrDefault("serial", "");
                if (serial.isEmpty()) {
                    return error(400, "invalid_request", "订单号不能为空");
                }
                Order o = orders.computeIfAbsent(serial, k -> new Order());
                o.amount = p.get("amount");
                o.account = p.get("account");
                String s = JSONObject.quote(serial);
                return html(200, "<h1>支付</h1><p id=\"info\"></p><button id=\"pay\" onclick=\"pay()\">确认支付</button>"
                        + "<script>var serial=" + s + ";document.getElementById('info').textContent='订单 '+serial+' 金额 '+"
                        + JSONObject.quote(String.valueOf(o.amount)) + "+' 元';function pay(){fetch('/v2/orders/pay',"
                        + "{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},"
                        + "body:'serial='+encodeURIComponent(serial)}).then(function(r){"
                        + "window.OnPayGo.payCallback(r.ok?serial:'');});}</script>");
            }
            case "POST /v2/orders/pay": {
                Order o = orders.get(p.get("serial"));
                if (o == null) {
                    return error(404, "not_found", "订单不存在");
                }
                o.paid = true;
                return json(new JSONObject());
            }
            case "POST /v2/orders/verify": {
                Order o = orders.get(p.get("serial"));
                if (o == null) {
                    return new Object[] {404, JSON, "{\"status\":\"fail\"}"};
                }
                return json(new JSONObject().put("status", o.paid ? "success" : "unpaid"));
            }
            default:
                return error(404, "not_found", "接口不存在");
        }
    }

    /** An account by name or bound mobile. */
    private Account find(String key) {
        return accounts.containsKey(key) ? accounts.get(key)
                : accounts.values().stream().filter(a -> key != null && key.equals(a.mobile)).findFirst().orElse(null);
    }

    private boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    private Object[] badPassword(String password) {
        return password.length() < 6 ? error(400, "invalid_password", "密码至少6位") : null;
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
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                String key = i < 0 ? pair : pair.substring(0, i), value = i < 0 ? "" : pair.substring(i + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Object[] json(JSONObject o) {
        return new Object[] {200, JSON, o.toString()};
    }

    private static Object[] error(int status, String error, String description) {
        return new Object[] {status, JSON,
                "{\"error\":" + JSONObject.quote(error) + ",\"error_description\":" + JSONObject.quote(description) + "}"};
    }

    private static Object[] html(int status, String body) {
        return new Object[] {status, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>"};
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
