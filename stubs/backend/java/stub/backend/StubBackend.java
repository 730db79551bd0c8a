package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for EasyBuy's REST backend (the real one cannot be had). A small HTTP server on this
 * machine that answers every path of the app's RequestApi from the goods catalogue in
 * stubs/backend/catalogue.json, computing each answer from the request: lists page by st (the
 * last id seen) and num, search pages by page_no and page_size, past the last page it answers the
 * "no more data" error 30001, and an unknown goods gives an error. It also serves a plain
 * placeholder PNG for every picture URL of the catalogue and answers the coupon click URLs as
 * redirects. "{base}" in the catalogue stands for this server's base URL.
 *
 * Start alone: see README ("The stub backend"); the app finds it through the JVM system property
 * easybuy.api.base.
 */
public class StubBackend {
    public static final String API_PATH = "/api/open/pricelive/";
    static final int RC_OK = 1;
    static final int ERROR_NO_MORE_DATA = 30001;
    static final int ERROR_NOT_FOUND = 30002;
    static final int ERROR_BAD_REQUEST = 30003;

    private final HttpServer server;
    private final JsonObject catalogue;
    private final List<JsonObject> goods = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubBackend(HttpServer server, JsonObject catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        for (JsonElement e : catalogue.getAsJsonArray("goods")) {
            goods.add(e.getAsJsonObject());
        }
        // lists show the newest goods (highest id) first
        goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("id").getAsLong()).reversed());
    }

    /** Starts the server on 127.0.0.1 at port (0 takes a free one). */
    public static StubBackend start(int port, Path cataloguePath) throws IOException {
        JsonObject catalogue = JsonParser.parseString(
                new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubBackend backend = new StubBackend(server, catalogue);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    /** The value for the app's easybuy.api.base setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/catalogue.json");
        StubBackend backend = start(port, data);
        System.out.println("Stub backend at " + backend.baseUrl()
                + "  (start the app with -Deasybuy.api.base=" + backend.baseUrl() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (!path.startsWith(API_PATH)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(API_PATH.length());
            if (name.startsWith("img/")) {
                send(exchange, 200, "image/png", placeholder(name));
                return;
            }
            JsonObject answer = answer(name, q);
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
        if (g == null) {
            return error(ERROR_NOT_FOUND, "unknown goods " + id + " of type " + type);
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
     * none, the newest goods with a live coupon from any category (type 2).
     */
    private JsonObject similar(JsonObject g) {
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> latest = new ArrayList<>();
        for (JsonObject other : goods) {
            JsonObject coupon = other.getAsJsonObject("coupon");
            if (other == g || coupon == null || !coupon.get("is_live").getAsBoolean()) {
                continue;
            }
            if (other.get("cate_id").equals(g.get("cate_id")) && same.size() < 6) {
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
