// Stand-in for the app's server: one small HTTP program on this machine that answers every
// address the app calls, in the JSON shapes the app's entity classes parse. Its data comes from
// stubs/server/seed/*.json (one file an area, their top-level keys merged); what the app changes (users, collections, cart, orders...) it keeps in
// memory. Each area of the app registers its addresses in a class of its own (HomeRoutes, ...).
// Run: the tests start it in their JVM (StubServer.start()); README's start command too.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final int PORT = Integer.getInteger("ibook.server.port", 8686);
    private static StubServer running;

    /** What an address answers: a JSON object or array, a String, or bytes. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: the path after the registered prefix split at "/", the query and form values. */
    public static class Call {
        public String method, path, body;
        public List<String> rest = new ArrayList<>();
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public String contentType = "application/json; charset=utf-8";

        public String param(String key) {
            return params.get(key);
        }

        public String rest(int i) {
            return i < rest.size() ? rest.get(i) : null;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final String base;
    public JSONObject seed;
    /** Every request received, as "METHOD path?query", for tests and the start command. */
    public final List<String> log = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port + "/";
        reset();
        HomeRoutes.register(this);
        PayRoutes.register(this);
        CollectRoutes.register(this);
        AccountRoutes.register(this);
        SearchRoutes.register(this);
        ShelfRoutes.register(this);
        BookShopRoutes.register(this);
        ShoppingRoutes.register(this);
        UserRoutes.register(this);
        NingXiaRoutes.register(this);
        VideoRoutes.register(this);
        ListenRoutes.register(this);
        ShopTvRoutes.register(this);
        MoreScreenRoutes.register(this);
        DownloadRoutes.register(this);
        FirstRoutes.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once per JVM on PORT and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(PORT);
        }
        return running;
    }

    /** Throws away what the app changed and reads the seed data again. */
    public synchronized void reset() throws IOException {
        seed = new JSONObject();
        File[] files = new File("stubs/server/seed").listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            seed.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
        synchronized (log) {
            log.clear();
        }
    }

    public void on(String prefix, Route route) {
        routes.put(prefix, route);
    }

    /** An absolute address on this server for a relative path from the seed data. */
    public String url(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getRawPath().substring(1);
        call.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        String type = call.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(call.body, call.params);
        }
        synchronized (log) {
            log.add(call.method + " " + exchange.getRequestURI());
        }
        byte[] out;
        int status = 200;
        try {
            Object answer = dispatch(call);
            if (answer == null) {
                status = 404;
                out = "{\"code\":\"404\",\"msg\":\"no such address\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                // a file: the part a Range header asks for (206), so a download can go on later
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
                java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                        .matcher(String.valueOf(call.headers.get("range")));
                if (range.matches()) {
                    long from = Long.parseLong(range.group(1));
                    long to = range.group(2).isEmpty() ? out.length - 1 : Math.min(Long.parseLong(range.group(2)), out.length - 1);
                    status = from <= to ? 206 : 416;
                    exchange.getResponseHeaders().set("Content-Range", status == 206
                            ? "bytes " + from + "-" + to + "/" + out.length : "bytes */" + out.length);
                    out = status == 206 ? java.util.Arrays.copyOfRange(out, (int) from, (int) to + 1) : new byte[0];
                }
            } else {
                out = (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"code\":\"500\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", call.contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Call call) throws Exception {
        String best = null;
        for (String prefix : routes.keySet()) {
            if ((call.path.equals(prefix) || call.path.startsWith(prefix.endsWith("/") ? prefix : prefix + "/"))
                    && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return null;
        }
        for (String part : call.path.substring(best.length()).split("/")) {
            if (!part.isEmpty()) {
                call.rest.add(URLDecoder.decode(part, "UTF-8"));
            }
        }
        synchronized (this) {
            return routes.get(best).answer(call);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stub server on " + server.base);
        Thread.currentThread().join();
    }
}
