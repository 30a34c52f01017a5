// Replacement of the app's own web server (which can't be had here): an in-memory HTTP server that
// answers every call of the app from the data that earlier calls stored. One store serves all
// three URL generations (/v1, /v2 and /api). Start it in-process with start(port) (0 = any free
// port), or standalone with main(port).
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreerideServer {

    /** One call: its path parts, its parameters (query and form) and the user of its token. */
    public static class Call {
        public final Matcher path;
        public final Map<String, String> params;
        public final Store.User user;

        Call(Matcher path, Map<String, String> params, Store.User user) {
            this.path = path;
            this.params = params;
            this.user = user;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public long id(int group) {
            return Long.parseLong(path.group(group));
        }
    }

    interface Handler {
        JSONObject handle(Call call);
    }

    private static class Route {
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String pattern, boolean open, Handler handler) {
            this.pattern = Pattern.compile(pattern);
            this.open = open;
            this.handler = handler;
        }
    }

    public final Store store = new Store();
    /** The path of every call answered, in order. */
    public final List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    private FreerideServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Api.register(this);
        http.start();
    }

    public static FreerideServer start(int port) throws IOException {
        return new FreerideServer(port);
    }

    public static void main(String[] args) throws IOException {
        FreerideServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8383);
        System.out.println("freeride server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A call that needs no login. */
    void open(String path, Handler handler) {
        routes.add(new Route(path, true, handler));
    }

    /** A call of a logged-in user: the Authorization header names the user. */
    void user(String path, Handler handler) {
        routes.add(new Route(path, false, handler));
    }

    static JSONObject ok() {
        JSONObject json = new JSONObject(true);
        json.put("code", 0);
        json.put("msg", "成功");
        return json;
    }

    private static final String TEXT = "\u0000text";

    /** An answer that is plain text, not JSON. */
    static JSONObject text(String body) {
        JSONObject json = new JSONObject();
        json.put(TEXT, body);
        return json;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        served.add(path);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String answer;
        int status = 200;
        synchronized (store) {
            Route route = null;
            Matcher matcher = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (m.matches()) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                answer = fail(404, "没有这个接口").toJSONString();
            } else {
                Store.User user = store.userOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
                if (!route.open && user == null) {
                    answer = fail(2, "请先登录").toJSONString();
                } else {
                    try {
                        JSONObject json = route.handler.handle(new Call(matcher, params, user));
                        answer = json.containsKey(TEXT) ? json.getString(TEXT) : JSON.toJSONString(json);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = fail(1, "参数错误").toJSONString();
                    }
                }
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
