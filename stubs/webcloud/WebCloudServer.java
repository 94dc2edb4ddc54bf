// Stand-in for the app's web API server (/xly/webcloud/*), which can't be had here.
// It speaks the same JSON protocol; all data lives in memory and is lost on stop.
package webcloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class WebCloudServer {
    private static final String PREFIX = "/xly/webcloud/";
    private static final List<String> OPEN = Arrays.asList("user/register", "user/login", "deviceuser/newuser");
    private static final long DAY = 86400000L;
    private static final int PAGE = 200;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static class User {
        final String name, password;
        final Map<String, Long> features = new LinkedHashMap<>(); // feature -> validEnd
        final Map<String, String> friends = new LinkedHashMap<>(); // friend -> remark
        JsonObject location; // newest only

        User(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    private static class Request {
        final long id;
        final String from, to, remark;

        Request(long id, String from, String to, String remark) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.remark = remark;
        }
    }

    private static class Order {
        final String no, user;
        final JsonObject product;
        boolean paid;

        Order(String no, String user, JsonObject product) {
            this.no = no;
            this.user = user;
            this.product = product;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> userName
    private final Map<Long, Request> requests = new LinkedHashMap<>(); // pending only, oldest first
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<String, BiFunction<User, JsonObject, JsonObject>> api = new HashMap<>();
    private long seq;
    private HttpServer server;
    private ExecutorService executor;

    public static WebCloudServer start(int port) {
        WebCloudServer s = new WebCloudServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s::handle);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("WebCloudServer listening on 127.0.0.1:" + port);
    }

    /** What the payment side would do: the order becomes PAID and its owner's LOCATION feature is extended. */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("unknown order " + orderNo);
        if (o.paid) return;
        o.paid = true;
        Map<String, Long> f = users.get(o.user).features;
        long end = Math.max(System.currentTimeMillis(), f.getOrDefault("LOCATION", 0L));
        f.put("LOCATION", end + o.product.get("days").getAsLong() * DAY);
    }

    public synchronized List<JsonObject> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized JsonObject newestLocation(String userName) {
        User u = users.get(userName);
        return u == null || u.location == null ? null : u.location.deepCopy();
    }

    private WebCloudServer() {
        product(1, "月卡", "手机定位服务30天", 30.0, 30);
        product(2, "季卡", "手机定位服务90天", 68.0, 90);
        product(3, "年卡", "手机定位服务365天", 198.0, 365);

        api.put("user/register", (me, b) -> {
            String name = str(b, "userName"), password = str(b, "password");
            if (users.containsKey(name)) return fail(1, "该用户已注册");
            users.put(name, new User(name, password));
            return ok(null);
        });
        api.put("user/login", (me, b) -> {
            User u = users.get(str(b, "userName"));
            if (u == null || !u.password.equals(str(b, "password"))) return fail(1, "用户名或密码错误");
            String token = UUID.randomUUID().toString();
            tokens.put(token, u.name);
            return ok(obj("token", token, "userName", u.name, "config", new JsonObject(), "userFeatures", features(u)));
        });
        api.put("deviceuser/newuser", (me, b) -> {
            devices.add(b);
            return ok(null);
        });
        api.put("user/user_features", (me, b) -> ok(features(me)));
        api.put("product/list", (me, b) -> ok(products.values()));
        api.put("order/confirm_order", (me, b) -> {
            JsonObject p = products.get(num(b, "productId"));
            if (p == null) return fail(1, "商品不存在");
            String no = String.format("%d%05d", System.currentTimeMillis(), ++seq);
            orders.put(no, new Order(no, me.name, p));
            String payInfo = "out_trade_no=" + no + "&total_amount=" + p.get("price").getAsString()
                    + "&subject=" + p.get("name").getAsString();
            return ok(obj("orderNo", no, "payInfo", payInfo));
        });
        api.put("order/order_status", (me, b) -> {
            Order o = orders.get(str(b, "orderNo"));
            if (o == null || !o.user.equals(me.name)) return fail(1, "订单不存在");
            return ok(obj("orderNo", o.no, "payStatus", o.paid ? "PAID" : "PENDING"));
        });
        api.put("location/add_location", (me, b) -> {
            me.location = obj("latitude", dbl(b, "latituide"), "longitude", dbl(b, "logituide"),
                    "address", str(b, "address"), "netName", str(b, "netName"), "time", System.currentTimeMillis());
            return ok(null);
        });
        api.put("location/last_location", (me, b) -> {
            User other = users.get(str(b, "userName"));
            if (other == null) return fail(101, "对方尚未注册");
            if (!me.friends.containsKey(other.name)) return fail(1, "对方不是您的好友");
            if (other.location == null) return fail(1, "暂无对方的位置信息");
            return ok(other.location);
        });
        api.put("location/update_location_time", (me, b) -> {
            if (me.location != null) me.location.addProperty("time", System.currentTimeMillis());
            return ok(null);
        });
        api.put("friend/request_friend", (me, b) -> {
            User other = users.get(str(b, "otherUserName"));
            if (other == null) return fail(101, "对方尚未注册");
            if (other == me) return fail(1, "不能添加自己为好友");
            if (me.friends.containsKey(other.name)) return fail(1, "对方已经是您的好友");
            long id = ++seq;
            requests.put(id, new Request(id, me.name, other.name, str(b, "friendRemark")));
            return ok(null);
        });
        api.put("friend/is_not_friend", (me, b) -> {
            User other = users.get(str(b, "otherUserName"));
            if (other == null) return fail(101, "对方尚未注册");
            return me.friends.containsKey(other.name) ? fail(102, "已经是好友") : ok(null);
        });
        api.put("friend/friend_list", (me, b) -> {
            JsonArray list = new JsonArray();
            me.friends.forEach((name, remark) -> list.add(obj("userName", name, "remark", remark)));
            return ok(page(list, (int) num(b, "pageIndex")));
        });
        api.put("friend/request_list", (me, b) -> {
            JsonArray list = new JsonArray();
            for (Request r : requests.values()) {
                if (r.to.equals(me.name)) list.add(obj("id", r.id, "userName", r.from));
            }
            return ok(page(list, (int) num(b, "pageIndex")));
        });
        api.put("friend/process_request", (me, b) -> {
            Request r = requests.get(num(b, "requestId"));
            if (r == null || !r.to.equals(me.name)) return fail(1, "好友请求不存在或已处理");
            requests.values().removeIf(q -> q.from.equals(r.from) && q.to.equals(r.to));
            if (bool(b, "accept")) {
                users.get(r.from).friends.put(me.name, r.remark == null ? "" : r.remark);
                me.friends.putIfAbsent(r.from, "");
            }
            return ok(null);
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject res;
        try {
            JsonObject b = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String path = ex.getRequestURI().getPath();
            String token = ex.getRequestHeaders().getFirst("token");
            synchronized (this) {
                res = call(path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path, token,
                        b == null ? new JsonObject() : b);
            }
        } catch (RuntimeException e) {
            res = fail(1, "请求参数错误");
        }
        byte[] out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject call(String endpoint, String token, JsonObject body) {
        BiFunction<User, JsonObject, JsonObject> f = api.get(endpoint);
        if (f == null) return fail(404, "接口不存在");
        User me = token == null ? null : users.get(tokens.get(token));
        if (me == null && !OPEN.contains(endpoint)) return fail(900, "登录失效，请重新登录");
        return f.apply(me, body);
    }

    private void product(long id, String name, String description, double price, int days) {
        products.put(id, obj("id", id, "name", name, "description", description, "price", price, "days", days));
    }

    private static JsonArray features(User u) {
        JsonArray a = new JsonArray();
        u.features.forEach((feature, end) -> a.add(obj("feature", feature, "validEnd", end)));
        return a;
    }

    private static JsonObject page(JsonArray all, int index) {
        JsonArray list = new JsonArray();
        for (int i = index * PAGE; i >= 0 && i < all.size() && i < (index + 1) * PAGE; i++) list.add(all.get(i));
        return obj("pageIndex", index, "total", all.size(), "list", list);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(Object data) {
        JsonObject r = fail(0, "成功");
        if (data != null) r.add("data", GSON.toJsonTree(data));
        return r;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static JsonElement get(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = get(b, key);
        return e == null ? null : e.getAsString();
    }

    private static long num(JsonObject b, String key) {
        JsonElement e = get(b, key);
        return e == null ? 0 : e.getAsLong();
    }

    private static double dbl(JsonObject b, String key) {
        JsonElement e = get(b, key);
        return e == null ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject b, String key) {
        JsonElement e = get(b, key);
        return e != null && e.getAsBoolean();
    }
}
