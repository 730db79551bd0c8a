package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for EasyBuy's REST backend and for mmzlibrary's template and price server (the real
 * ones cannot be had). A small server on this machine that answers every path of the app's
 * RequestApi over HTTP, and mmzlibrary's mmztemplate/index and mmzsearch/searchPriceByUrl over
 * HTTPS (with the key of stub.p12, whose certificate is the app's asset minotor.cer), from the goods
 * catalogue in stubs/backend/catalogue.json. Each answer is computed from the request: lists page
 * by st (the last id seen) and num, search pages by page_no and page_size, past the last page it
 * answers the "no more data" error 30001, and an unknown goods gives an error. It also serves a
 * plain placeholder PNG for every picture URL of the catalogue and answers the coupon click URLs
 * as redirects. "{base}" in the catalogue stands for the app API's base URL.
 *
 * Start alone: see README ("The stub backend"); the app finds it through the JVM system
 * properties easybuy.api.base and mmz.api.base.
 */
public class StubBackend {
    public static final String API_PATH = "/api/open/pricelive/";
    public static final String MMZ_PATH = "/api/v2/";
    public static final String CLOUD_PATH = "/api/cloud/";
    static final int RC_OK = 1;
    static final int ERROR_NO_MORE_DATA = 30001;
    static final int ERROR_NOT_FOUND = 30002;
    static final int ERROR_BAD_REQUEST = 30003;
    private static final char[] KEY_PASSWORD = "stubpass".toCharArray();

    private final HttpServer server;
    private final HttpsServer mmzServer;
    private final JsonObject catalogue;
    private final List<JsonObject> goods = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubBackend(HttpServer server, HttpsServer mmzServer, JsonObject catalogue) {
        this.server = server;
        this.mmzServer = mmzServer;
        this.catalogue = catalogue;
        for (JsonElement e : catalogue.getAsJsonArray("goods")) {
            goods.add(e.getAsJsonObject());
        }
        // lists show the newest goods (highest id) first
        goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("id").getAsLong()).reversed());
    }

    /**
     * Starts the app API on 127.0.0.1 at port and the HTTPS mmz API at mmzPort (0 takes a free
     * one); the key store stub.p12 lies beside the catalogue.
     */
    public static StubBackend start(int port, int mmzPort, Path cataloguePath) throws Exception {
        JsonObject catalogue = JsonParser.parseString(
                new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpsServer mmzServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mmzPort), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(cataloguePath.resolveSibling("stub.p12"))) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mmzServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        StubBackend backend = new StubBackend(server, mmzServer, catalogue);
        server.createContext("/", backend::handle);
        mmzServer.createContext("/", backend::handle);
        server.start();
        mmzServer.start();
        return backend;
    }

    /** The value for the app's easybuy.api.base setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    /** The value for the app's easybuy.cloud.base setting. */
    public String cloudBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CLOUD_PATH;
    }

    /** The value for mmzlibrary's mmz.api.base setting. */
    public String mmzBaseUrl() {
        return "https://127.0.0.1:" + mmzServer.getAddress().getPort() + MMZ_PATH.substring(0, MMZ_PATH.length() - 1);
    }

    public void stop() {
        server.stop(0);
        mmzServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        int mmzPort = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/backend/catalogue.json");
        StubBackend backend = start(port, mmzPort, data);
        System.out.println("Stub backend at " + backend.baseUrl() + " and " + backend.mmzBaseUrl()
                + "  (start the app with -Deasybuy.api.base=" + backend.baseUrl()
                + " -Dmmz.api.base=" + backend.mmzBaseUrl() + " -Deasybuy.cloud.base=" + backend.cloudBaseUrl() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            JsonObject answer;
            if (path.startsWith(MMZ_PATH)) {
                answer = mmzAnswer(path.substring(MMZ_PATH.length()), q);
            } else if (path.equals(CLOUD_PATH + "EasyBuy/1.0.0/config")) {
                answer = operationConfig(q.get("apis"));
            } else if (path.startsWith(API_PATH)) {
                String name = path.substring(API_PATH.length());
                if (name.startsWith("img/")) {
                    send(exchange, 200, "image/png", placeholder(name));
                    return;
                }
                answer = answer(name, q);
            } else {
                answer = null;
            }
            String text = gson.toJson(answer).replace("{base}", baseUrl());
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 200, "application/json; charset=utf-8",
                    gson.toJson(error(ERROR_BAD_REQUEST, String.valueOf(e.getMessage())))
                            .getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String name, Map<String, String> q) {
        switch (name) {
            case "categoryList": {
                JsonObject data = new JsonObject();
                JsonArray cates = new JsonArray();
                for (JsonElement c : catalogue.getAsJsonArray("categories")) {
                    cates.add(c);
                }
                data.add("cates", cates);
                return ok(data);
            }
            case "highQualityList":
                return page(g -> true, q, ERROR_NO_MORE_DATA);
            case "categoryGoodsList": {
                long cateId = num(q, "cate_id");
                return page(g -> g.get("cate_id").getAsLong() == cateId, q, ERROR_NO_MORE_DATA);
            }
            case "discountList":
                return page(g -> g.has("grab"), q, ERROR_NO_MORE_DATA);
            case "searchDiscountList":
                return search(q);
            case "hotGoods":
                return hotGoods((int) num(q, "num"));
            case "hotSearch": {
                JsonArray words = new JsonArray();
                for (JsonElement w : catalogue.getAsJsonArray("hot_words")) {
                    JsonObject item = new JsonObject();
                    item.add("query", w);
                    words.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("query_list", words);
                return ok(data);
            }
            case "goodsInfo":
            case "couponInfo":
            case "similarDiscount":
            case "redirect":
                return goodsAnswer(name, q);
            case "batchGoods":
                return batch(q.get("ids"));
            default:
                return null;
        }
    }

    /**
     * The operation config (home banners, grid, shopping guide, gift box, upgrade, remote
     * switches), one entry per api named in apis (all when none is named).
     */
    public JsonObject operationConfig(String apis) {
        JsonObject all = catalogue.getAsJsonObject("operation");
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            if (apis == null || Arrays.asList(apis.split(",")).contains(e.getKey())) {
                answer.add(e.getKey(), e.getValue());
            }
        }
        return answer;
    }

    private JsonObject mmzAnswer(String name, Map<String, String> q) {
        switch (name) {
            case "mmztemplate/index":
                return template();
            case "mmzsearch/searchPriceByUrl":
                return searchPrice(q.get("goods_url"));
            default:
                return null;
        }
    }

    /**
     * The page templates: for each shop site of the catalogue its goods-page URL rule, price rule
     * and ad rules, with the black and white URL lists and an md5 over the site templates.
     */
    private JsonObject template() {
        JsonObject tpl = catalogue.getAsJsonObject("template");
        JsonObject regs = new JsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            JsonArray rule = new JsonArray();
            rule.add(site.get("goods_rule"));
            JsonArray rules = new JsonArray();
            rules.add(rule);
            JsonObject pageReg = new JsonObject();
            pageReg.add("rule", rules);
            JsonObject page = new JsonObject();
            page.add("reg", pageReg);
            JsonObject url = new JsonObject();
            url.add("page", page);
            JsonObject price = new JsonObject();
            price.add("selector", site.get("price_selector"));
            JsonObject reg = new JsonObject();
            reg.add("url", url);
            reg.add("price", price);
            JsonObject item = new JsonObject();
            item.add("reg", reg);
            item.add("ad", tpl.get("ad"));
            item.add("ad_rule", tpl.get("ad_rule"));
            JsonArray regarray = new JsonArray();
            regarray.add(item);
            JsonObject shop = new JsonObject();
            shop.add("regarray", regarray);
            regs.add(site.get("key").getAsString(), shop);
        }
        JsonObject template = new JsonObject();
        template.addProperty("allmd5", md5(gson.toJson(regs)));
        template.add("regs", regs);
        JsonObject lists = new JsonObject();
        lists.add("whitelist", tpl.get("whitelist"));
        lists.add("blacklist", tpl.get("blacklist"));
        JsonObject data = new JsonObject();
        data.addProperty("stoplist", "");
        data.add("black_white_list", lists);
        data.add("template", template);
        return ok(data);
    }

    /** The price history and coupon of the catalogue goods whose page is goodsUrl. */
    private JsonObject searchPrice(String goodsUrl) {
        if (goodsUrl == null) {
            return error(ERROR_BAD_REQUEST, "no goods_url");
        }
        for (JsonObject g : goods) {
            String url = g.get("url").getAsString();
            if (goodsUrl.equals(url) || (goodsUrl.startsWith(url)
                    && !Character.isDigit(goodsUrl.charAt(url.length())))) {
                JsonObject data = new JsonObject();
                JsonObject coupon = g.getAsJsonObject("coupon");
                if (coupon != null && coupon.get("is_live").getAsBoolean()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("time", coupon.get("start_time").getAsString() + "~" + coupon.get("end_time").getAsString());
                    c.add("coupon_money", coupon.get("coupon_money"));
                    c.addProperty("click_url", url + (url.contains("?") ? "&" : "?") + "coupon=" + coupon.get("coupon_money").getAsString());
                    data.add("coupon", c);
                }
                data.add("pcinfo", priceHistory(g));
                data.add("zan_goods", new JsonObject());
                data.add("brand_info", new JsonObject());
                data.addProperty("shop_count", 1);
                data.addProperty("is_collect", false);
                data.add("channels", new JsonArray());
                return ok(data);
            }
        }
        return error(ERROR_NOT_FOUND, "no price history for " + goodsUrl);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list page of the goods that pass the filter: the num goods after the one with id st. */
    private JsonObject page(Predicate<JsonObject> filter, Map<String, String> q, int emptyError) {
        long st = num(q, "st");
        int count = (int) num(q, "num");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            if (filter.test(g) && (st <= 0 || g.get("id").getAsLong() < st) && list.size() < count) {
                list.add(g);
            }
        }
        return list.isEmpty() ? error(emptyError, "no more data") : listAnswer(list, -1);
    }

    private JsonObject search(Map<String, String> q) {
        String key = q.get("q");
        if (key == null || key.trim().isEmpty()) {
            return error(ERROR_BAD_REQUEST, "empty keyword");
        }
        String word = key.trim().toLowerCase(Locale.ROOT);
        int pageNo = (int) num(q, "page_no");
        int pageSize = (int) num(q, "page_size");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : goods) {
            if (g.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                hits.add(g);
            }
        }
        int from = Math.max(pageNo - 1, 0) * pageSize;
        if (pageSize <= 0 || from >= hits.size()) {
            return error(ERROR_NO_MORE_DATA, "no more data");
        }
        return listAnswer(hits.subList(from, Math.min(from + pageSize, hits.size())), -1);
    }

    private JsonObject hotGoods(int count) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject g : goods) {
            if (g.get("hot_rank").getAsInt() > 0) {
                hot.add(g);
            }
        }
        hot.sort(Comparator.comparingInt(g -> g.get("hot_rank").getAsInt()));
        return hot.isEmpty() ? error(ERROR_NO_MORE_DATA, "no more data")
                : listAnswer(hot.subList(0, Math.min(Math.max(count, 0), hot.size())), -1);
    }

    /** goodsInfo, couponInfo and similarDiscount take id and type; redirect (a coupon click) takes id. */
    private JsonObject goodsAnswer(String name, Map<String, String> q) {
        long id = num(q, "id");
        String type = q.get("type");
        JsonObject g = null;
        for (JsonObject each : goods) {
            if (each.get("id").getAsLong() == id
                    && ("redirect".equals(name) || each.get("data_type").getAsString().equals(type))) {
                g = each;
            }
        }
        boolean knownType = goods.stream().anyMatch(each -> each.get("data_type").getAsString().equals(type));
        if (g == null) {
            // goods no longer listed, of a shop the catalogue has, still get similar goods
            return "similarDiscount".equals(name) && knownType ? similar(null)
                    : error(ERROR_NOT_FOUND, "unknown goods " + id + " of type " + type);
        }
        JsonObject data = new JsonObject();
        switch (name) {
            case "goodsInfo": {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"multi_pic", "trend", "price", "shop_name", "url",
                        "discounted_price", "description"}) {
                    info.add(key, g.get(key));
                }
                info.add("name", g.get("title"));
                info.add("pcinfo", priceHistory(g));
                data.add("goods_info", info);
                return ok(data);
            }
            case "couponInfo":
                data.add("coupon", g.get("coupon"));
                return ok(data);
            case "similarDiscount":
                return similar(g);
            default: {
                JsonObject coupon = g.getAsJsonObject("coupon");
                if (coupon == null || !coupon.get("is_live").getAsBoolean()) {
                    return error(ERROR_NOT_FOUND, "no live coupon for goods " + id);
                }
                data.addProperty("redirect", g.get("url").getAsString());
                return ok(data);
            }
        }
    }

    private JsonObject priceHistory(JsonObject g) {
        JsonArray points = new JsonArray();
        float high = Float.NEGATIVE_INFINITY;
        float low = Float.POSITIVE_INFINITY;
        for (JsonElement e : g.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject point = new JsonObject();
            point.add("dt", h.get("dt"));
            point.add("pr", h.get("pr"));
            if (h.has("desc")) {
                JsonObject extra = new JsonObject();
                extra.add("desc", h.get("desc"));
                point.add("info", extra);
            }
            points.add(point);
            high = Math.max(high, h.get("pr").getAsFloat());
            low = Math.min(low, h.get("pr").getAsFloat());
        }
        JsonObject pc = new JsonObject();
        pc.add("info", points);
        pc.addProperty("hpr", high);
        pc.addProperty("lpr", low);
        pc.add("trend", g.get("trend"));
        return pc;
    }

    /**
     * Similar goods: the others of the same category with a live coupon (type 1); where there are
     * none, or the goods is unknown (null), the goods with a live coupon from any category (type 2).
     */
    private JsonObject similar(JsonObject g) {
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> latest = new ArrayList<>();
        for (JsonObject other : goods) {
            JsonObject coupon = other.getAsJsonObject("coupon");
            if (other == g || coupon == null || !coupon.get("is_live").getAsBoolean()) {
                continue;
            }
            if (g != null && other.get("cate_id").equals(g.get("cate_id")) && same.size() < 6) {
                same.add(other);
            } else if (latest.size() < 6) {
                latest.add(other);
            }
        }
        return same.isEmpty() ? listAnswer(latest, 2) : listAnswer(same, 1);
    }

    private JsonObject batch(String ids) {
        if (ids == null || ids.isEmpty()) {
            return error(ERROR_BAD_REQUEST, "no ids");
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonObject g : goods) {
                if (g.get("id").getAsString().equals(id.trim())) {
                    list.add(g);
                }
            }
        }
        return list.isEmpty() ? error(ERROR_NOT_FOUND, "unknown ids " + ids) : listAnswer(list, -1);
    }

    /** A list answer: each goods with the keys the app's list models read; type when >= 0. */
    private JsonObject listAnswer(List<JsonObject> list, int type) {
        JsonArray items = new JsonArray();
        for (JsonObject g : list) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "pic", "price_status", "price", "shop_name",
                    "data_type", "discounted_price", "update_time", "url"}) {
                item.add(key, g.get(key));
            }
            JsonObject coupon = g.getAsJsonObject("coupon");
            if (coupon != null) {
                for (Map.Entry<String, JsonElement> e : coupon.entrySet()) {
                    item.add(e.getKey(), e.getValue());
                }
            }
            JsonObject grab = g.getAsJsonObject("grab");
            if (grab != null) {
                for (Map.Entry<String, JsonElement> e : grab.entrySet()) {
                    item.add(e.getKey(), e.getValue());
                }
            }
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", items);
        if (type >= 0) {
            data.addProperty("type", type);
        }
        return ok(data);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("RC", RC_OK);
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RC", 0);
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o;
    }

    private static long num(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return Long.parseLong(v.trim());
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                            URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A plain 120x120 PNG in one colour per picture name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
