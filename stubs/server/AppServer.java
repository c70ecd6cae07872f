/*
 * Stand-in for the app's own server (…/mobile/superadmin/mobile_app/<endpoint>), which can't be had.
 * A small working replacement on 127.0.0.1 at a free port, built on the JDK's HTTP server: it keeps
 * its data in memory, seeded from stubs/data.json, and computes each answer from that data and the
 * parameters sent (GET query or form-encoded POST). What the real server would send by SMS or mail
 * it prints on its console instead.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    public static final String PATH = "/mobile/superadmin/mobile_app/";
    private static final Gson GSON = new Gson();

    /** The tables: each a list of rows, each row a map of field to value. */
    public Map<String, List<Map<String, Object>>> data;
    private final HttpServer http;

    public AppServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /** Seeds the tables again from the data file, dropping every change made since. */
    public void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
        }
    }

    /** The base URL the app is to use, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public List<Map<String, Object>> table(String name) {
        return data.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Object reply;
        synchronized (this) {
            reply = answer(endpoint, params);
        }
        byte[] body = GSON.toJson(reply == null ? Map.of("status", "error") : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply to one call, or null for an endpoint this server does not have. */
    Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "get_footer_images":
                return table("footer_images");
            case "get_news":
                return sortedDesc(matching(table("news"), p.get("search"), "fld_news_title", "fld_description"), "fld_date");
            default:
                return null;
        }
    }

    /** The rows where any of the fields holds the search text (all rows for an empty search). */
    static List<Map<String, Object>> matching(List<Map<String, Object>> rows, String search, String... fields) {
        List<Map<String, Object>> found = new ArrayList<>();
        String text = search == null ? "" : search.trim().toLowerCase();
        for (Map<String, Object> row : rows) {
            for (String field : fields) {
                if (String.valueOf(row.get(field)).toLowerCase().contains(text)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    static List<Map<String, Object>> sortedDesc(List<Map<String, Object>> rows, String field) {
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get(field))).reversed());
        return rows;
    }
}
