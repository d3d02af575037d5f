package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's server (the P2P lending backend behind the app), which can't be had
 * here: a small HTTP server on 127.0.0.1 that the tests and the start class run in-process. It answers
 * GET /app/services?OPT=... with JSON computed from an in-memory state (Model, seeded from
 * backend-seed.json), serves the static pages and images the app loads from the root URL, and plays
 * the payment platform's pages: account opening and card binding apply when their form is sent;
 * payments are billing, so they stay unpaid until a test calls markPaid(orderNo).
 */
public class Backend {
    /** one operation: answers the request, or throws fail(msg) */
    interface Op {
        JSONObject handle(Req req);
    }

    /** an error answered as {code: -1, msg}, plus any fields added with with() */
    static class Fail extends RuntimeException {
        final JSONObject reply = new JSONObject();

        Fail(String msg) {
            super(msg);
        }

        Fail with(String key, Object value) {
            reply.put(key, value);
            return this;
        }
    }

    /** a form of the payment platform: a billing order, or an action applied when it is sent */
    private static class PlatformForm {
        String title;
        String[][] inputs;
        Function<Map<String, String>, String> submit;
        Model.Order order;
    }

    /** the placeholder for an image that was not uploaded: 320x160 of one colour, its hue picked by the path */
    static byte[] placeholderPng(String path) throws IOException {
        double hue = (path.hashCode() * 0.618034) % 1;
        int[] pixels = new int[320 * 160];
        Arrays.fill(pixels, Color.HSBtoRGB((float) (hue < 0 ? hue + 1 : hue), 0.45f, 0.85f));
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 320, 160, pixels, 0, 320);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
    /** the update package served at /download/NAME.apk: a placeholder (an empty zip archive) */
    static final byte[] BLANK_APK = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public final Model model;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, PlatformForm> forms = new HashMap<>();
    private HttpServer server;

    private Backend(Model model) {
        this.model = model;
    }

    /** Loads the seed, registers every area's operations and listens on a free loopback port. */
    public static Backend start() {
        Backend b = new Backend(Model.load());
        HomeLoginOps.register(b);
        InvestTransferOps.register(b);
        PaymentOps.register(b);
        AccountMallOps.register(b);
        WealthOps.register(b);
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** the last SMS code sent to the mobile, whatever the scene; null if none */
    public synchronized String lastSmsCode(String mobile) {
        Model.Sms last = null;
        for (Model.Sms s : model.sms.values()) {
            if (s.mobile.equals(mobile) && (last == null || s.time >= last.time)) {
                last = s;
            }
        }
        return last == null ? null : last.code;
    }

    public synchronized String lastSmsCode(String mobile, String scene) {
        Model.Sms s = model.sms.get(mobile + "|" + scene);
        return s == null ? null : s.code;
    }

    /** the user's latest payment order (recharge, withdrawal, repayment...), null if none */
    public synchronized String lastOrderNo(String mobile) {
        Model.User u = model.userByMobile(mobile);
        String last = null;
        for (Model.Order o : model.orders.values()) {
            if (u != null && o.userId == u.id) {
                last = o.orderNo;
            }
        }
        return last;
    }

    /** The payment platform reports the order paid: the backend applies it as the callback would. */
    public synchronized void markPaid(String orderNo) {
        Model.Order o = model.orders.get(orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        if (!o.paid) {
            o.paid = true;
            o.onPaid.run();
        }
    }

    /** the user registered with that mobile (its state, to look at), null if none */
    public synchronized Model.User user(String mobile) {
        return model.userByMobile(mobile);
    }

    // ---- for the operation classes

    void on(String opt, Op op) {
        if (ops.put(opt, op) != null) {
            throw new IllegalStateException("OPT " + opt + " registered twice");
        }
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }

    /** URL-safe Base64 without padding of "tag:id", as the app's EncryptUtil.addSign */
    static String sign(long id, String tag) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((tag + ":" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** the id of a sign of that tag, -1 if it isn't one */
    static long unsign(String sign, String tag) {
        try {
            String text = new String(Base64.getUrlDecoder().decode(sign.trim()), StandardCharsets.UTF_8);
            return text.startsWith(tag + ":") ? Long.parseLong(text.substring(tag.length() + 1)) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** {time: ms} as the app's OptTime/Time, null for 0 */
    static JSONObject time(long ms) {
        return ms == 0 ? null : obj("time", ms);
    }

    /** the requested page of a list (currPage from 1, pageSize) */
    static <T> List<T> page(List<T> all, Req r, int defaultSize) {
        int size = r.integer("pageSize", defaultSize);
        int from = Math.max(0, (r.integer("currPage", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** a new payment order of the user; onPaid is what the platform's callback applies */
    Model.Order newOrder(Model.User u, String prefix, String type, double amount, String status, Runnable onPaid) {
        Model.Order o = new Model.Order();
        o.orderNo = model.orderNo(prefix);
        o.type = type;
        o.userId = u.id;
        o.amount = Model.round(amount);
        o.status = status;
        o.time = System.currentTimeMillis();
        o.onPaid = onPaid;
        model.orders.put(o.orderNo, o);
        return o;
    }

    /**
     * The reply's html for a platform page: a form that sends itself to the platform, whose page asks for
     * the inputs ({name, label}) and, when sent, applies onSubmit (null = done, else the error shown).
     */
    String platformHtml(String title, String[][] inputs, Function<Map<String, String>, String> onSubmit) {
        PlatformForm f = new PlatformForm();
        f.title = title;
        f.inputs = inputs;
        f.submit = onSubmit;
        return redirectForm(f);
    }

    /** the reply's html for paying an order on the platform; it stays unpaid until markPaid */
    String billingHtml(Model.Order order, String title) {
        PlatformForm f = new PlatformForm();
        f.title = title;
        f.inputs = new String[0][];
        f.order = order;
        return redirectForm(f);
    }

    private String redirectForm(PlatformForm f) {
        String token = UUID.randomUUID().toString().replace("-", "");
        forms.put(token, f);
        return "<html><body onload=\"document.forms[0].submit()\"><form method=\"get\" action=\"" + rootUrl()
                + "/payplatform/page\"><input type=\"hidden\" name=\"token\" value=\"" + token + "\"/>"
                + "<noscript><input type=\"submit\" value=\"继续\"/></noscript></form></body></html>";
    }

    // ---- HTTP

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()) && !path.equals("/app/upload")) {
                params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.equals("/app/services")) {
                send(ex, 200, "application/json; charset=UTF-8", answer(params).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/public/reveal_wap_app/") && path.endsWith(".html")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
                String page = HomeLoginOps.infoPage(this, name);
                sendHtml(ex, page == null ? 404 : 200, page == null ? html("页面不存在", "") : page);
            } else if (path.equals("/app/upload")) {
                byte[] image = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JSONObject reply = answer(params, r -> WealthOps.upload(r, type, image));
                send(ex, 200, "application/json; charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/download/[^/]+\\.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", BLANK_APK);
            } else if (path.matches("(?i).+\\.(png|jpe?g|gif|webp)")) {
                send(ex, 200, "image/png", model.uploads.containsKey(path) ? model.uploads.get(path) : placeholderPng(path));
            } else if (path.equals("/payplatform/page")) {
                PlatformForm f = forms.get(params.getOrDefault("token", ""));
                sendHtml(ex, f == null ? 404 : 200, f == null ? html("页面已失效", "") : formPage(f, params.get("token")));
            } else if (path.equals("/payplatform/submit")) {
                submit(ex, params);
            } else if (path.equals("/payment/redirectapp")) {
                sendHtml(ex, 200, html("1".equals(params.get("result.code")) ? "操作成功" : "操作未完成",
                        esc(params.getOrDefault("result.msg", ""))));
            } else if (path.equals("/app/risk/questionnaire.html") || path.equals("/app/risk/submit")) {
                sendHtml(ex, 200, riskPage(path.endsWith("submit"), params));
            } else {
                sendHtml(ex, 404, html("页面不存在", esc(path)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendHtml(ex, 500, html("服务器错误", esc(String.valueOf(e))));
        }
    }

    private JSONObject answer(Map<String, String> params) {
        return answer(params, ops.get(params.getOrDefault("OPT", "")));
    }

    /** the reply of op (null: an unknown OPT) */
    private JSONObject answer(Map<String, String> params, Op op) {
        String opt = params.getOrDefault("OPT", "");
        JSONObject reply;
        try {
            if (op == null) {
                throw fail("不支持的操作：" + opt);
            }
            reply = op.handle(new Req(params));
            if (!reply.containsKey("code")) {
                reply.put("code", 1);
            }
        } catch (Fail f) {
            reply = f.reply;
            reply.put("code", -1);
            reply.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = obj("code", -2, "msg", "服务器繁忙，请稍后再试");
        }
        return reply;
    }

    private String formPage(PlatformForm f, String token) {
        StringBuilder b = new StringBuilder("<form method=\"get\" action=\"" + rootUrl() + "/payplatform/submit\">");
        b.append("<input type=\"hidden\" name=\"token\" value=\"").append(token).append("\"/>");
        if (f.order != null) {
            b.append("<p>订单号：").append(f.order.orderNo).append("</p><p>金额：")
                    .append(String.format("%.2f", f.order.amount)).append("元</p>");
        }
        for (String[] in : f.inputs) {
            b.append("<p><label>").append(esc(in[1])).append("<input name=\"").append(in[0]).append("\"/></label></p>");
        }
        b.append("<p><input type=\"submit\" value=\"").append(f.order != null ? "确认支付" : "提交").append("\"/></p></form>");
        return html(f.title, b.toString());
    }

    private void submit(HttpExchange ex, Map<String, String> params) throws IOException {
        String token = params.getOrDefault("token", "");
        PlatformForm f = forms.get(token);
        String error;
        if (f == null) {
            error = "页面已失效";
        } else if (f.order != null) {
            error = f.order.paid ? null : "支付未完成：支付平台未扣款";
        } else {
            error = f.submit.apply(params);
        }
        if (error == null) {
            forms.remove(token);
        }
        String msg = error == null ? (f.order != null ? "支付成功" : f.title + "成功") : error;
        ex.getResponseHeaders().set("Location", rootUrl() + "/payment/redirectapp?result.code=" + (error == null ? 1 : 0)
                + "&result.msg=" + URLEncoder.encode(msg, StandardCharsets.UTF_8) + "&token=" + token);
        send(ex, 302, "text/html; charset=UTF-8", new byte[0]);
    }

    /** the risk questionnaire (a web page, no OPT): its answer sets the user's risk level */
    private String riskPage(boolean submitted, Map<String, String> params) {
        Model.User u = model.users.get(parseLong(params.getOrDefault("idSign", "")));
        if (u == null) {
            return html("风险测评", "<p>用户不存在</p>");
        }
        String[] levels = {"保守型", "稳健型", "积极型"};
        if (submitted) {
            int answer = (int) parseLong(params.getOrDefault("answer", ""));
            if (answer < 1 || answer > levels.length) {
                return html("风险测评", "<p>请选择一项</p>");
            }
            u.riskLevel = levels[answer - 1];
            return html("风险测评", "<p>您的风险承受类型：" + u.riskLevel + "</p>"
                    + "<script>if(window.appObj){window.appObj.onJsResponse();}</script>");
        }
        StringBuilder b = new StringBuilder("<form method=\"get\" action=\"" + rootUrl() + "/app/risk/submit\">");
        b.append("<input type=\"hidden\" name=\"idSign\" value=\"").append(u.id).append("\"/><p>出现亏损时您会：</p>");
        String[] answers = {"无法接受任何亏损", "可以接受少量亏损", "可以接受较大波动"};
        for (int i = 0; i < answers.length; i++) {
            b.append("<p><label><input type=\"radio\" name=\"answer\" value=\"").append(i + 1).append("\"/>")
                    .append(answers[i]).append("</label></p>");
        }
        return html("风险测评", b.append("<p><input type=\"submit\" value=\"提交\"/></p></form>").toString());
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** the params of one request, read as the operations need them */
    class Req {
        final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        Backend backend() {
            return Backend.this;
        }

        Model model() {
            return model;
        }

        /** the param trimmed, "" when missing */
        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** the param, or fail(msg) when it is empty */
        String need(String key, String msg) {
            String v = str(key);
            if (v.isEmpty()) {
                throw fail(msg);
            }
            return v;
        }

        int integer(String key, int def) {
            long v = parseLong(str(key));
            return v < 0 ? def : (int) v;
        }

        /** a positive amount of money, else fail */
        double amount(String key) {
            try {
                double v = Double.parseDouble(str(key));
                if (v > 0 && !Double.isInfinite(v)) {
                    return Model.round(v);
                }
            } catch (NumberFormatException e) {
                // answered below
            }
            throw fail("请输入正确的金额");
        }

        /** the logged-in user of the userId param */
        Model.User user() {
            String id = str("userId");
            if (id.isEmpty() || id.equals("-1")) {
                throw fail("请先登录");
            }
            Model.User u = model.users.get(parseLong(id));
            if (u == null) {
                throw fail("用户不存在");
            }
            return u;
        }

        /** the user of the userId param, null when logged out */
        Model.User userOrNull() {
            return str("userId").isEmpty() || str("userId").equals("-1") ? null : user();
        }

        /** the id of a signed param (a plain number is taken as it is), else fail */
        long id(String key, String tag) {
            String v = str(key);
            long id = v.matches("\\d+") ? Long.parseLong(v) : unsign(v, tag);
            if (id < 0) {
                throw fail("参数错误");
            }
            return id;
        }
    }
}
