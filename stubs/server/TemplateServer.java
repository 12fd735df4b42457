/*
 * Stand-in for the app's template server, which cannot be had here: the addresses behind
 * LogoApplication.getNative0() to getNative6(). It answers, from the data folder given to it:
 *   POST /stickers     sticker categories and their stickers (StickerList)       getNative0
 *   POST /backgrounds  background categories and their backgrounds ({"data": [MainBG]})  getNative1
 *   POST /posters      template categories and their posters (PosterWithList), by cat_id and
 *                      ratio ("0" or none: all)                                    getNative2
 *   POST /poster       one poster's details (PosterInfo), by post_id (and cat_id, "0": any) getNative3
 *   GET  /img/...      the images: img/pst/ (poster stickers, getNative4), img/bg/ (getNative5),
 *                      img/sticker/ (getNative6), img/thumb/ and img/back/ (whole addresses in answers)
 * Data folder: posters.json (categories, each poster with its ratio, text_info and sticker_info,
 * positions in percent of the canvas), stickers.json and backgrounds.json (category ids and
 * names); the images under img/: thumb/<post_id>.png, back/<post_id>.png, pst/<name>.png,
 * sticker/<id>/<name>.png and bg/<id>/<name>.png with a smaller copy in <id>/thumb/.
 * Addresses are built from the request's Host header. Parameters come as a form body or a query.
 *
 * Start: java stubs/server/TemplateServer.java [port, default 8080] [data folder, default
 * stubs/server/data]. Tests: TemplateServer.start(0, dataDir) picks a free port; getPort(), stop().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TemplateServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;

    private TemplateServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "template-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static TemplateServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        TemplateServer templateServer = new TemplateServer(http, dataDir);
        http.start();
        return templateServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        TemplateServer templateServer = start(port, data);
        System.out.println("Template server on http://127.0.0.1:" + templateServer.getPort() + "/ with " + data.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            String base = "http://" + host + "/";
            Map<String, String> params = readParams(exchange);
            Object answer;
            switch (path) {
                case "/posters":
                    answer = posters(base, params.getOrDefault("cat_id", "0"), params.getOrDefault("ratio", "0"));
                    break;
                case "/poster":
                    answer = poster(base, params.getOrDefault("cat_id", "0"), params.getOrDefault("post_id", ""));
                    break;
                case "/stickers":
                    answer = map("thumbnailStiker", categories("stickers.json", "sticker", "categoryName", "categoryList"));
                    break;
                case "/backgrounds":
                    answer = map("data", categories("backgrounds.json", "bg", "category_name", "category_list"));
                    break;
                default:
                    if (path.startsWith("/img/") && !path.contains("..")) {
                        File file = new File(dataDir, path.substring(1));
                        if (file.isFile()) {
                            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                            return;
                        }
                    }
                    send(exchange, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json", toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The categories matching cat_id, each with its posters of the given ratio; empty ones left out. */
    private Object posters(String base, String catId, String ratio) throws IOException {
        List<Object> data = new ArrayList<>();
        for (Object c : (List<?>) readJson("posters.json")) {
            Map<?, ?> category = (Map<?, ?>) c;
            if (!isAll(catId) && !catId.equals(text(category.get("cat_id")))) continue;
            List<Object> posterList = new ArrayList<>();
            for (Object p : (List<?>) category.get("posters")) {
                Map<?, ?> poster = (Map<?, ?>) p;
                if (!isAll(ratio) && !ratio.equals(poster.get("ratio"))) continue;
                posterList.add(map("post_id", poster.get("post_id"),
                        "post_thumb", base + "img/thumb/" + text(poster.get("post_id")) + ".png"));
            }
            if (!posterList.isEmpty()) {
                data.add(map("cat_id", text(category.get("cat_id")), "cat_name", category.get("cat_name"),
                        "poster_list", posterList));
            }
        }
        return map("data", data);
    }

    /** The poster with post_id in the category cat_id ("0": any), or an empty data list. */
    private Object poster(String base, String catId, String postId) throws IOException {
        List<Object> data = new ArrayList<>();
        for (Object c : (List<?>) readJson("posters.json")) {
            Map<?, ?> category = (Map<?, ?>) c;
            if (!isAll(catId) && !catId.equals(text(category.get("cat_id")))) continue;
            for (Object p : (List<?>) category.get("posters")) {
                Map<?, ?> poster = (Map<?, ?>) p;
                if (postId.equals(text(poster.get("post_id")))) {
                    data.add(map("post_id", postId,
                            "back_image", base + "img/back/" + postId + ".png",
                            "ratio", poster.get("ratio"),
                            "text_info", poster.get("text_info"),
                            "sticker_info", poster.get("sticker_info")));
                }
            }
        }
        return map("data", data);
    }

    /**
     * The categories named in the index file, each with the PNGs of its folder under img/, as
     * paths relative to that folder (the app puts its image address in front).
     */
    private List<Object> categories(String indexFile, String folder, String nameKey, String listKey) throws IOException {
        List<Object> categories = new ArrayList<>();
        for (Object c : (List<?>) readJson(indexFile)) {
            Map<?, ?> category = (Map<?, ?>) c;
            String id = text(category.get("id"));
            String[] names = new File(dataDir, "img/" + folder + "/" + id).list((dir, name) -> name.endsWith(".png"));
            if (names == null) names = new String[0];
            Arrays.sort(names);
            List<Object> items = new ArrayList<>();
            for (String name : names) {
                items.add(map("id", id, "stikerThumb", id + "/thumb/" + name, "stikerImage", id + "/" + name));
            }
            categories.add(map(nameKey, category.get("name"), listKey, items));
        }
        return categories;
    }

    private static boolean isAll(String value) {
        return value.isEmpty() || value.equals("0");
    }

    private static String text(Object value) {
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object readJson(String name) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return new JsonReader(json).value();
    }

    static String toJson(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) {
            return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        }
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) sb.append(',');
                sb.append(toJson(item));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    /** Reads JSON into maps, lists, strings, BigDecimal numbers, booleans and null. */
    static class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            skipSpace();
            char ch = s.charAt(i);
            if (ch == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skipSpace();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw error();
                return map;
            }
            if (ch == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skipSpace();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skipSpace();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw error();
                return list;
            }
            if (ch == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error();
            return new BigDecimal(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (s.charAt(i) != '"') {
                char ch = s.charAt(i++);
                if (ch == '\\') {
                    char esc = s.charAt(i++);
                    switch (esc) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(esc);
                    }
                } else {
                    sb.append(ch);
                }
            }
            i++;
            return sb.toString();
        }

        private void expect(char ch) {
            if (s.charAt(i++) != ch) throw error();
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + i);
        }
    }
}
