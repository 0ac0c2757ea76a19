// Stand-in for the app's backend: config and block list, block status and reports, plus the pairing routes.
package server;

import app.ads.nativead.AesStringCodec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;

/** HTTP backend on 127.0.0.1: routes by the URL's path, request values in lower-cased headers, JSON answers. */
public class Backend {

    public interface Route {
        String answer(Map<String, String> headers) throws Exception;
    }

    static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    static final Map<String, List<String>> REPORTS = new ConcurrentHashMap<>();
    static final Properties SETTINGS = new Properties();
    static HttpServer server;

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try (InputStream in = Backend.class.getResourceAsStream("/backend.properties")) {
            SETTINGS.load(in);
        }
        try {
            route(new URL(AesStringCodec.decrypt(CipherClient.adtype())).getPath(), Backend::config);
        } catch (Exception e) {
            throw new IOException(e);
        }
        route("/" + CipherClient.iub2(), h -> new JSONObject().put("error", blocked(h.get("uuid"))).toString());
        route("/" + CipherClient.ru2(), Backend::report);
        CallPairing.register();
        ChatPairing.register();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", Backend::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start(18080);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Route route = ROUTES.get(exchange.getRequestURI().getPath());
        int status = 200;
        String body;
        if (route == null) {
            status = 404;
            body = "{}";
        } else {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            try {
                body = route.answer(headers);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                body = "{\"error\":\"server\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Both splash requests: header "key" names the block list, or else asks for the configuration. */
    static String config(Map<String, String> headers) throws Exception {
        JSONObject value = new JSONObject();
        if (CipherClient.userblocktext().equals(headers.get("key"))) {
            value.put(CipherClient.userblocktext(), list("blocklist"));
        } else {
            value.put(CipherClient.info_chat(), list("chat_servers"));
            value.put(CipherClient.info_rtc(), list("rtc_servers"));
            JSONArray upInfo = new JSONArray();
            for (String n : SETTINGS.getProperty("up_info").split(",")) {
                upInfo.put(Integer.parseInt(n.trim()));
            }
            value.put(CipherClient.up_info(), upInfo);
            value.put(CipherClient.mediation_platform(), placements("mediation"));
            value.put(CipherClient.fan_platform(), placements("fan"));
            value.put(CipherClient.adx_platform(), placements("adx").put(CipherClient.placement_open(), SETTINGS.getProperty("adx.open")));
            value.put(CipherClient.res_click(), Integer.parseInt(SETTINGS.getProperty("res_click")));
            JSONArray adsType = new JSONArray();
            for (String n : SETTINGS.getProperty("ads_type").split(",")) {
                adsType.put(Integer.parseInt(n.trim()));
            }
            value.put(CipherClient.ads_type(), adsType);
            value.put("is_key", SETTINGS.getProperty("is_key"));
        }
        return new JSONArray().put(new JSONObject().put("value", AesStringCodec.encrypt(value.toString()))).toString();
    }

    static JSONArray list(String key) {
        JSONArray array = new JSONArray();
        for (String item : SETTINGS.getProperty(key, "").split(",")) {
            if (!item.trim().isEmpty()) {
                array.put(item.trim());
            }
        }
        return array;
    }

    static JSONObject placements(String platform) throws Exception {
        return new JSONObject()
                .put(CipherClient.placement_full(), SETTINGS.getProperty(platform + ".full"))
                .put(CipherClient.placement_banner(), SETTINGS.getProperty(platform + ".banner"))
                .put(CipherClient.placement_native(), SETTINGS.getProperty(platform + ".native"));
    }

    /** A user is blocked once as many reports as reports_to_block name it. */
    static boolean blocked(String uuid) {
        List<String> reports = uuid == null ? null : REPORTS.get(uuid);
        return reports != null && reports.size() >= Integer.parseInt(SETTINGS.getProperty("reports_to_block"));
    }

    static String report(Map<String, String> headers) throws Exception {
        String uuid = headers.get("uuid");
        if (uuid == null) {
            return new JSONObject().put("error", true).toString();
        }
        REPORTS.computeIfAbsent(uuid, k -> new ArrayList<>()).add(headers.get("type"));
        return new JSONObject().put("error", false).toString();
    }
}
