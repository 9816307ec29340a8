// Stands in for the app's API server (the Xhapi endpoints): accounts and SMS codes, goods, orders, authentication, bank cards, messages, travel cards, feedback.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import javax.imageio.ImageIO;

public class ApiServer {
    public static class User {
        public String uid, mobile, password, invite, device, name = "", idcard = "", bankMobile = "", email = "", livenessDelta;
        public boolean emailVerified;
        public int comes;
        public final int[] steps = new int[6]; // [1..5]: real name, basic info, photos, operator, credit; 1 = passed
        public final Map<String, String> photos = new HashMap<>(), info = new LinkedHashMap<>();
        public final List<Card> cards = new ArrayList<>();
        Pending bind;
    }
    public static class Card { public String bankcard, username, mobile, bank; }
    public static class Order { public String id, uid, goodsId; public int status; public long addtime; public boolean cardIssued; }
    public static class Message { public String id, uid, title, content; public long time; }
    public static class TravelCard { public String bid, uid, orderId, goodsId; public long addtime; public final List<String> codes = new ArrayList<>(); }
    public static class Feedback { public String uid, msg; public long time; }
    static class Pending { String code, orderId, bankcard; }
    static class Reply { final String msg; final Object data; Reply(String m, Object d) { msg = m; data = d; } }
    static class Refused extends RuntimeException { final int code; Refused(int c, String m) { super(m); code = c; } }

    private static final String[] LABELS = {"", "审核中", "审核通过等待签约", "放款中", "还款中", "已结清", "资料不清请重新上传图片",
            "审核未通过", "取消借款", "", "开户失败", "", "仲裁立案", "资金到账提现"};
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final JsonObject seed;
    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    /**
     * Accounts, codes, orders, messages, travel cards and feedback are kept only in memory, so
     * unlike a live server nothing outlasts stop(). Each start() begins with no users and only
     * what the seed file holds.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), emailCodes = new HashMap<>(), captchas = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<TravelCard> travelCards = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private int nextUid = 10001, nextOrder = 5001, nextMsg = 1, nextBid = 801, nextP4 = 1;

    public static ApiServer start(String seedPath) throws IOException {
        ApiServer s = new ApiServer(seedPath);
        s.http.start();
        return s;
    }

    private ApiServer(String seedPath) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        // Listens on the loopback address only, on a port the system picks, so only this machine
        // can reach it. Callers take the address from url() rather than from a fixed host.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        routes();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public void stop() { http.stop(0); }

    // ---- test / back-office API ----
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }
    public synchronized String emailCode(String email) { return emailCodes.get(email); }
    public synchronized String captcha(String token) { return captchas.get(token); }
    public synchronized String lastBindCardCode(String uid) { User u = users.get(uid); return u == null || u.bind == null ? null : u.bind.code; }
    public synchronized User user(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }
    public synchronized List<Order> orders(String uid) { return userOrders(uid); }
    public synchronized List<Message> messages(String uid) { return userMessages(uid); }
    public synchronized List<TravelCard> travelCards(String uid) { return userCards(uid); }
    public synchronized List<Feedback> feedback() { return new ArrayList<>(feedback); }
    /**
     * No route in this stub passes step 4 (operator) or step 5 (credit). Until a test calls this
     * for both, orderBuild keeps answering with the first open step instead of creating an order.
     */
    public synchronized void passAuthStep(String uid, int step) { users.get(uid).steps[step] = 1; }
    public synchronized void publishVersion(int version, String force) {
        seed.getAsJsonObject("version").addProperty("version", version);
        seed.getAsJsonObject("version").addProperty("force", force);
    }
    /**
     * Apart from this hook, status changes only through newOrder (status 1) and signTravel (from 2
     * to 3). A test therefore has to call this to take an order past status 1, and to reach 4
     * (which issues the travel card) or 5 (which againLoan requires).
     */
    public synchronized void setOrderStatus(String orderId, int status) {
        for (Order o : orders) if (o.id.equals(orderId)) { changeStatus(o, status); return; }
        throw new IllegalArgumentException("no order " + orderId);
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        byte[] out; String type = "application/json; charset=utf-8"; int status = 200;
        try {
            Function<Map<String, String>, Object> h = routes.get(ex.getRequestURI().getPath());
            Map<String, String> form = form(ex.getRequestBody());
            Object res;
            if (h == null) res = null;
            else synchronized (this) {
                try { res = h.apply(form); } catch (Refused r) { res = r; }
            }
            if (res == null) { status = 404; type = "text/plain"; out = "not found".getBytes(StandardCharsets.UTF_8); }
            else if (res instanceof byte[]) { type = "image/png"; out = (byte[]) res; }
            else {
                Map<String, Object> env = new LinkedHashMap<>();
                if (res instanceof Refused) { env.put("code", ((Refused) res).code); env.put("msg", ((Refused) res).getMessage()); env.put("data", null); }
                else { env.put("code", 200); env.put("msg", ((Reply) res).msg); env.put("data", ((Reply) res).data); }
                out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500; type = "text/plain"; out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(b.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return f;
    }

    private void on(String path, Function<Map<String, String>, Object> h) { routes.put(path, h); }
    private static Reply ok(String msg, Object data) { return new Reply(msg, data); }
    private static Refused no(int code, String msg) { return new Refused(code, msg); }
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    private static String v(Map<String, String> f, String k) { String s = f.get(k); return s == null ? "" : s.trim(); }
    private String s(String key) { return seed.get(key).getAsString(); }
    private String code() { return String.format("%06d", rnd.nextInt(1000000)); }
    private static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)); }

    private User user(String uid, boolean must) {
        User u = users.get(uid);
        if (u == null && must) throw no(404, "用户不存在");
        return u;
    }
    private User user(Map<String, String> f) { return user(v(f, "uid"), true); }
    private JsonObject goods(String id) {
        for (JsonElement g : seed.getAsJsonArray("goods")) if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
        throw no(404, "商品不存在");
    }
    private int firstOpenStep(User u) { for (int i = 1; i <= 5; i++) if (u.steps[i] != 1) return i; return 0; }
    private List<Order> userOrders(String uid) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.uid.equals(uid)) l.add(o);
        return l;
    }
    private List<Message> userMessages(String uid) {
        List<Message> l = new ArrayList<>();
        for (Message x : messages) if (x.uid.equals(uid)) l.add(x);
        return l;
    }
    private List<TravelCard> userCards(String uid) {
        List<TravelCard> l = new ArrayList<>();
        for (TravelCard c : travelCards) if (c.uid.equals(uid)) l.add(c);
        return l;
    }
    private Order order(User u, String id) {
        for (Order o : orders) if (o.id.equals(id) && o.uid.equals(u.uid)) return o;
        throw no(404, "订单不存在");
    }

    private Map<String, Object> userInfo(User u) {
        int newpay = 0, step = 0;
        for (Order o : userOrders(u.uid)) if (o.status == 4) newpay = 1;
        while (step < 5 && u.steps[step + 1] == 1) step++;
        return m("uid", u.uid, "mobile", u.mobile, "comes", u.comes, "linkus", s("hotline"), "name", u.name,
                "isTCode", userCards(u.uid).isEmpty() ? 0 : 1, "newpay", newpay, "step", step);
    }

    private Order newOrder(User u, String goodsId) {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++); o.uid = u.uid; o.goodsId = goodsId; o.addtime = System.currentTimeMillis();
        orders.add(o);
        changeStatus(o, 1);
        return o;
    }

    private void changeStatus(Order o, int status) {
        o.status = status;
        JsonObject g = goods(o.goodsId);
        Message x = new Message();
        x.id = String.valueOf(nextMsg++); x.uid = o.uid; x.time = System.currentTimeMillis();
        x.title = "订单" + o.id + "：" + (status < LABELS.length ? LABELS[status] : "状态" + status);
        x.content = "您申请的" + g.get("title").getAsString() + "订单（" + o.id + "）状态已更新为：" + (status < LABELS.length ? LABELS[status] : status);
        messages.add(x);
        if (status == 4 && !o.cardIssued) {
            o.cardIssued = true;
            TravelCard c = new TravelCard();
            c.bid = String.valueOf(nextBid++); c.uid = o.uid; c.orderId = o.id; c.goodsId = o.goodsId; c.addtime = System.currentTimeMillis();
            String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            for (int i = 0; i < g.get("tcount").getAsInt(); i++) {
                StringBuilder b = new StringBuilder("XH");
                for (int k = 0; k < 8; k++) b.append(abc.charAt(rnd.nextInt(abc.length())));
                c.codes.add(b.toString());
            }
            travelCards.add(c);
        }
    }

    private Pending checkBind(User u, Map<String, String> f) {
        Pending p = u.bind;
        if (p == null || !p.code.equals(v(f, "code"))) throw no(400, "验证码错误");
        if (!p.orderId.equals(v(f, "order_id"))) throw no(400, "订单号不匹配，请重新获取验证码");
        if (!p.bankcard.equals(v(f, "bankcard"))) throw no(400, "银行卡号与获取验证码时不一致");
        u.bind = null;
        return p;
    }
    private String bank(String card) {
        JsonObject banks = seed.getAsJsonObject("banks");
        return card.length() >= 6 && banks.has(card.substring(0, 6)) ? banks.get(card.substring(0, 6)).getAsString() : "其他银行";
    }
    private Card addCard(User u, Map<String, String> f) {
        Card c = new Card();
        c.bankcard = v(f, "bankcard"); c.username = v(f, "username"); c.mobile = v(f, "mobile"); c.bank = bank(c.bankcard);
        u.cards.add(c);
        return c;
    }
    private Map<String, Object> cardBean(Card c) { return m("bankcard", c.bankcard, "username", c.username, "bankId", c.bank); }
    private String photoUrl(String key) { return key == null ? "" : key; }
    private Map<String, Object> msgBean(String id, String title, String content, String time) {
        return m("id", id, "title", title, "content", content, "create_time", time);
    }
    private Map<String, Object> msgBean(Message x) { return msgBean(x.id, x.title, x.content, String.valueOf(x.time / 1000)); }
    private List<Map<String, Object>> notices() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            l.add(0, msgBean(n.get("id").getAsString(), n.get("title").getAsString(), n.get("content").getAsString(), n.get("create_time").getAsString()));
        }
        return l;
    }

    private byte[] captchaImage(String text) {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] r = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF4FF)); g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1F4E9E));
        for (int i = 0; i < text.length(); i++)
            for (int k = 0; k < 7; k++)
                if ((seg[text.charAt(i) - '0'] >> k & 1) == 1) g.fillRect(10 + i * 22 + r[k][0], 7 + r[k][1], r[k][2], r[k][3]);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", b); } catch (IOException e) { throw new RuntimeException(e); }
        return b.toByteArray();
    }

    private void routes() {
        // ---- accounts and SMS ----
        on("/Xhapi//User/verify", f -> {
            // The four-digit answer is stored under the client's token, where captcha() lets a
            // test read it back; the image is drawn locally from those digits.
            String c = String.format("%04d", rnd.nextInt(10000));
            captchas.put(v(f, "token"), c);
            return captchaImage(c);
        });
        on("/Xhapi/User/get_mobile_ver", f -> {
            String mobile = v(f, "mobile");
            if (mobile.isEmpty()) throw no(400, "请输入正确的手机号");
            if (user(mobile) != null) throw no(400, "该手机号已注册");
            String c = code(); smsCodes.put(mobile, c);
            // Where a live service would send a text message, this stub only prints the code and
            // keeps it in smsCodes for smsCode(). The reply still says the code was sent.
            System.out.println("SMS to " + mobile + ": " + c);
            return ok("验证码已发送", "验证码已发送");
        });
        on("/Xhapi/User/get_fmobile_ver", f -> {
            String mobile = v(f, "mobile");
            if (user(mobile) == null) throw no(404, "该手机号未注册");
            String c = code(); smsCodes.put(mobile, c);
            System.out.println("SMS to " + mobile + ": " + c);
            return ok("验证码已发送", "验证码已发送");
        });
        on("/Xhapi/User/reg", f -> {
            String mobile = v(f, "mobile"), pw = v(f, "password");
            if (mobile.isEmpty()) throw no(400, "请输入正确的手机号");
            if (user(mobile) != null) throw no(400, "该手机号已注册");
            if (!v(f, "code").equals(smsCodes.get(mobile))) throw no(400, "短信验证码错误");
            if (pw.isEmpty()) throw no(400, "请输入密码");
            if (!pw.equals(v(f, "repassword"))) throw no(400, "两次密码不一致");
            User u = new User();
            u.uid = String.valueOf(nextUid++); u.mobile = mobile; u.password = pw; u.invite = v(f, "invite_mobile");
            u.comes = seed.get("default_comes").getAsInt();
            users.put(u.uid, u);
            smsCodes.remove(mobile);
            return ok("注册成功", "注册成功");
        });
        on("/Xhapi/User/login", f -> {
            User u = user(v(f, "mobile"));
            if (u == null) throw no(404, "该手机号未注册");
            if (!u.password.equals(v(f, "password"))) throw no(400, "账号或密码错误");
            u.device = v(f, "mobileSeq");
            return ok("登录成功", userInfo(u));
        });
        on("/Xhapi/User/forget", f -> {
            String mobile = v(f, "mobile"), pw = v(f, "password");
            User u = user(mobile);
            if (u == null) throw no(404, "该手机号未注册");
            if (!v(f, "code").equals(smsCodes.get(mobile))) throw no(400, "验证码错误");
            if (pw.isEmpty()) throw no(400, "请输入密码");
            if (!pw.equals(v(f, "repassword"))) throw no(400, "两次密码不一致");
            u.password = pw;
            smsCodes.remove(mobile);
            return ok("密码重置成功", "密码重置成功");
        });
        on("/Xhapi/Message/updatePass", f -> {
            User u = user(f);
            String pw = v(f, "newpass");
            if (!u.password.equals(v(f, "oldpass"))) throw no(400, "原密码错误");
            if (pw.isEmpty()) throw no(400, "请输入新密码");
            if (!pw.equals(v(f, "renewpass"))) throw no(400, "两次密码不一致");
            u.password = pw;
            return ok("密码修改成功", null);
        });
        on("/Xhapi/Travel/getUserInfo", f -> ok("获取成功", userInfo(user(f))));

        // ---- goods and orders ----
        on("/Xhapi/Index/getGoodsList", f -> {
            int comes;
            try { comes = Integer.parseInt(v(f, "comes")); } catch (NumberFormatException e) { throw no(400, "参数错误"); }
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                for (JsonElement c : g.getAsJsonArray("comes"))
                    if (c.getAsInt() == comes) l.add(m("id", g.get("id").getAsString(), "detail", g.get("detail").getAsString(),
                            "money", g.get("money").getAsString(), "img_url", g.get("img_url").getAsString()));
            }
            if (l.isEmpty()) throw no(404, "暂无旅游产品");
            return ok("获取成功", l);
        });
        on("/Xhapi/Index/getGoodsInfo", f -> {
            JsonObject g = goods(v(f, "goods_id"));
            return ok("获取成功", m("details", g.get("details"), "repayList", g.get("repayList")));
        });
        on("/Xhapi/Index/getIndexBanner", f -> ok("获取成功", seed.getAsJsonArray("banners")));
        on("/Xhapi/Order/orderBuild", f -> {
            JsonObject g = goods(v(f, "goods_id"));
            User u = user(f);
            int open = firstOpenStep(u);
            if (open != 0) return ok("请先完成认证", m("status", open));
            newOrder(u, g.get("id").getAsString());
            return ok("订单生成成功", m("status", 200));
        });
        on("/Xhapi/Order/orderList", f -> {
            List<Order> os = userOrders(user(f).uid);
            if (os.isEmpty()) throw no(404, "暂无订单");
            Collections.reverse(os);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Order o : os) {
                JsonObject g = goods(o.goodsId);
                l.add(m("id", o.id, "imgurl", g.get("img_url").getAsString(), "detail", g.get("title").getAsString(),
                        "addtime", time(o.addtime), "order_status", o.status));
            }
            return ok("获取成功", l);
        });
        on("/Xhapi/Order/orderDetail", f -> {
            Order o = order(user(f), v(f, "order_id"));
            JsonObject g = goods(o.goodsId), d = g.getAsJsonObject("details");
            return ok("获取成功", m("details", m("acount", g.get("money").getAsString(), "tcount", g.get("tcount").getAsInt(),
                    "duration", d.get("duration").getAsString() + "个月",
                    "rep_type_exp", "1".equals(d.get("rep_type").getAsString()) ? "等额本息" : "先息后本",
                    "descr", g.get("detail").getAsString(), "title", g.get("title").getAsString(), "goods_id", o.goodsId,
                    "set_order_status", o.status, "sign_notice", s("sign_notice"), "notice", s("notice"), "callus", s("callus"))));
        });
        on("/Xhapi/Order/signTravel", f -> {
            User u = user(f);
            Order o = order(u, v(f, "oid"));
            if (o.status != 2) throw no(400, "当前订单不可签约");
            if (!u.emailVerified) throw no(205, "请先完成邮箱认证");
            changeStatus(o, 3);
            return ok("签约成功", "签约成功");
        });
        on("/Xhapi/Order/againLoan", f -> {
            Order old = null;
            for (Order o : orders) if (o.id.equals(v(f, "oid"))) old = o;
            if (old == null || (!v(f, "uid").isEmpty() && !old.uid.equals(v(f, "uid")))) throw no(404, "订单不存在");
            User u = user(old.uid, true);
            if (old.status != 5) throw no(400, "该订单尚未结清");
            if (firstOpenStep(u) != 0) throw no(400, "请先完成认证");
            for (Order o : userOrders(u.uid))
                if (o.status <= 4 || o.status == 6 || o.status == 12 || o.status == 13) return ok("您还有未完成的订单", m("status", 100));
            newOrder(u, old.goodsId);
            return ok("申请成功", m("status", 200));
        });

        // ---- authentication ----
        on("/Xhapi/Auth/getAuthStatus", f -> {
            User u = user(f);
            return ok("获取成功", m("real_name_status", u.steps[1], "info_status", u.steps[2], "img_status", u.steps[3],
                    "operator_status", u.steps[4], "sesame_status", u.steps[5]));
        });
        on("/Xhapi/Travel/bindCardSendSms", f -> {
            User u = user(f);
            String card = v(f, "bankcard");
            if (!card.matches("\\d{16,19}")) { u.bind = null; return ok("该银行卡暂不支持", m("status", 201)); }
            Pending p = new Pending();
            p.code = code(); p.orderId = "P4" + String.format("%08d", nextP4++); p.bankcard = card;
            u.bind = p;
            // Nothing reaches the card's phone either: the code is printed, and lastBindCardCode()
            // returns it until checkBind() clears the pending binding.
            System.out.println("SMS to " + v(f, "mobile") + ": " + p.code);
            return ok("验证码已发送", m("status", 200, "P4_orderId", p.orderId));
        });
        on("/Xhapi/Travel/realNameAuth", f -> {
            User u = user(f);
            checkBind(u, f);
            addCard(u, f);
            u.name = v(f, "username"); u.idcard = v(f, "idcard"); u.bankMobile = v(f, "mobile"); u.steps[1] = 1;
            return ok("实名认证成功", m("status", 200));
        });
        on("/Xhapi/Travel/addHlbBankCard", f -> {
            User u = user(f);
            for (Card c : u.cards) if (c.bankcard.equals(v(f, "bankcard"))) throw no(400, "该银行卡已绑定");
            checkBind(u, f);
            addCard(u, f);
            return ok("银行卡添加成功", m("status", 200));
        });
        on("/Xhapi/Travel/getRealNameInfo", f -> {
            User u = user(f);
            if (u.steps[1] != 1) throw no(404, "您还未实名认证");
            return ok("获取成功", m("username", u.name, "idcard", u.idcard, "bank_mobile", u.bankMobile));
        });
        on("/Xhapi/Travel/getHlbBankCard", f -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Card c : user(f).cards) l.add(cardBean(c));
            return ok(l.isEmpty() ? "您还暂未绑定银行卡" : "获取成功", l);
        });
        on("/Xhapi/Travel/getBankCard", f -> {
            List<Card> cs = user(f).cards;
            if (cs.isEmpty()) throw no(404, "您还暂未绑定银行卡");
            return ok("获取成功", cardBean(cs.get(cs.size() - 1)));
        });
        on("/Xhapi/Travel/bankCodeQuery", f -> {
            String card = v(f, "bankcard");
            if (!card.matches("\\d{16,19}")) return ok("该银行卡暂不支持", m("status", 201));
            return ok(bank(card), m("status", 200));
        });
        on("/Xhapi/Auth/saveUserInfo", f -> {
            User u = user(f);
            if (u.steps[1] != 1) return ok("请先完成实名认证", m("status", 1));
            for (String k : new String[]{"username", "idcard", "mobile", "email", "address", "province", "city", "district",
                    "occupation", "company", "education", "marital", "contact_name", "contact_mobile", "remark"}) u.info.put(k, v(f, k));
            u.steps[2] = 1;
            return ok("基本信息认证成功", m("status", 200));
        });
        on("/Xhapi/Auth/uploadPhotoUrl", f -> {
            User u = user(f);
            String type = v(f, "type"), key = v(f, "url");
            if (!type.matches("[234]") || key.isEmpty()) throw no(400, "上传参数错误");
            u.photos.put(type, key);
            String msg = type.equals("2") ? "身份证正面上传成功" : type.equals("3") ? "身份证反面上传成功" : "人脸识别认证成功";
            return ok(msg, msg);
        });
        on("/Xhapi/Auth/uploadLivenessDelta", f -> {
            User u = user(f);
            if (v(f, "delta").isEmpty()) throw no(400, "活体数据为空");
            u.livenessDelta = v(f, "delta");
            return ok("活体数据上传成功", "活体数据上传成功");
        });
        on("/Xhapi/Auth/getUserPhoto", f -> {
            User u = user(f);
            return ok("获取成功", m("img2", photoUrl(u.photos.get("2")), "img3", photoUrl(u.photos.get("3")), "img4", photoUrl(u.photos.get("4"))));
        });
        on("/Xhapi/Auth/photoVerify", f -> {
            User u = user(f);
            if (!u.photos.containsKey("2") || !u.photos.containsKey("3") || !u.photos.containsKey("4"))
                return ok("请先上传身份证正反面及人脸照片", m("status", 3));
            u.steps[3] = 1;
            return ok("附件上传认证成功", m("status", 200));
        });
        on("/Xhapi/Auth/sendEmailCode", f -> {
            user(f);
            String email = v(f, "email");
            if (!email.contains("@")) throw no(400, "请输入正确的邮箱地址");
            String c = code(); emailCodes.put(email, c);
            // No mail is sent. The code is printed and emailCode() returns it until emailVerify
            // succeeds for that address.
            System.out.println("Email to " + email + ": " + c);
            return ok("验证码已发送至邮箱", "验证码已发送至邮箱");
        });
        on("/Xhapi/Auth/emailVerify", f -> {
            User u = user(f);
            String email = v(f, "email");
            if (!v(f, "code").equals(emailCodes.get(email))) throw no(400, "邮箱验证码错误");
            u.email = email; u.emailVerified = true;
            emailCodes.remove(email);
            return ok("邮箱认证成功", "邮箱认证成功");
        });

        // ---- My tab and services ----
        on("/Xhapi/User/androidversion", f -> {
            JsonObject ver = seed.getAsJsonObject("version").deepCopy();
            String url = ver.get("url").getAsString();
            // A relative url in the seed is made absolute against this server's own address, so an
            // update download is also served from here.
            if (url.startsWith("/")) ver.addProperty("url", url() + url);
            return ok("获取成功", ver);
        });
        on("/Xhapi/Message/showPushMsgCenter", f -> {
            List<Message> mine = userMessages(user(f).uid);
            List<Map<String, Object>> l = new ArrayList<>();
            l.add(notices().get(0));
            l.add(mine.isEmpty() ? msgBean("0", "暂无消息", "", null) : msgBean(mine.get(mine.size() - 1)));
            return ok("获取成功", l);
        });
        on("/Xhapi/Message/showMsgList", f -> {
            User u = user(f);
            String type = v(f, "type");
            if (type.equals("1")) return ok("获取成功", notices());
            if (!type.equals("2") && !type.isEmpty()) throw no(400, "消息类型错误");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Message x : userMessages(u.uid)) l.add(0, msgBean(x));
            if (type.isEmpty()) l.addAll(notices()); // no type (the older untyped list): the user's messages, then the notices
            return ok(l.isEmpty() ? "暂无消息" : "获取成功", l);
        });
        on("/Xhapi/Travel/travelList", f -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (TravelCard c : userCards(user(f).uid)) {
                JsonObject g = goods(c.goodsId);
                List<Map<String, Object>> codes = new ArrayList<>();
                for (String code : c.codes) codes.add(m("travel_code", code, "tel", s("travel_tel"), "msg", cardMsg(g)));
                l.add(0, m("bid", c.bid, "title", g.get("title").getAsString(), "detail", g.get("detail").getAsString(),
                        "addtime", time(c.addtime), "imgurl", g.get("img_url").getAsString(), "traveldetails", codes));
            }
            return ok(l.isEmpty() ? "暂无旅行卡" : "获取成功", l);
        });
        on("/Xhapi/Travel/travelListNew", f -> {
            User u = user(f);
            for (TravelCard c : userCards(u.uid)) {
                if (!c.bid.equals(v(f, "bid"))) continue;
                JsonObject g = goods(c.goodsId);
                List<Map<String, Object>> codes = new ArrayList<>();
                for (String code : c.codes) codes.add(m("travel_code", code));
                return ok("获取成功", m("imgurl", g.get("img_url").getAsString(), "title", g.get("title").getAsString(),
                        "msg", cardMsg(g), "addtime", time(c.addtime), "tel", s("travel_tel"), "travel", codes));
            }
            throw no(404, "旅行卡不存在");
        });
        on("/Xhapi/Msg/addMsg", f -> {
            User u = user(f);
            if (v(f, "msg").isEmpty()) throw no(400, "反馈的内容不能为空");
            Feedback b = new Feedback();
            b.uid = u.uid; b.msg = v(f, "msg"); b.time = System.currentTimeMillis();
            feedback.add(b);
            return ok("提交成功", "提交成功");
        });
    }

    private String cardMsg(JsonObject g) {
        return "凭旅行码致电预约出行。" + g.getAsJsonObject("details").get("notice").getAsString();
    }
}
