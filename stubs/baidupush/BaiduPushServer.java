// Stand-in for Baidu's push server (api.tuisong.baidu.com, REST 3.0 push/all and push/single_device) for the baidu-push-api SDK.
package baidupush;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers push/all and push/single_device only on the loopback address, for apps and bound devices
 * read from the seed file. Each accepted push is only recorded in memory for pushes() to return
 * and never reaches a device, unlike Baidu's push service, which delivers it.
 */
public class BaiduPushServer {

    public static final Path SEED = Paths.get("stubs", "baidupush", "seed.properties");

    /** 一条已受理的推送 */
    public static class Push {
        public final String apiKey, kind, msgId;
        public final long sendTime;
        public final Map<String, String> params;

        Push(String apiKey, String kind, String msgId, long sendTime, Map<String, String> params) {
            this.apiKey = apiKey;
            this.kind = kind;
            this.msgId = msgId;
            this.sendTime = sendTime;
            this.params = params;
        }
    }

    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final List<Push> pushes = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final HttpServer http;

    public BaiduPushServer(int port, Path seed) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        for (String k : p.stringPropertyNames()) {
            if (k.startsWith("app.")) apps.put(k.substring(4), p.getProperty(k));
            if (k.startsWith("device.")) devices.put(k.substring(7), p.getProperty(k));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/rest/3.0/push/", this::handle);
    }

    /** 在回环地址的端口上启动（0 取空闲端口） */
    public static BaiduPushServer start(int port) throws IOException {
        BaiduPushServer server = new BaiduPushServer(port, SEED);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BaiduPushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Baidu push stand-in at " + server.url() + " (set -DBAIDU_PUSH_HOST to it)");
    }

    /** http://127.0.0.1:port，作为 BAIDU_PUSH_HOST 使用 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized List<Push> pushes() {
        return new ArrayList<>(pushes);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        long requestId = ids.incrementAndGet();
        JsonObject out = new JsonObject();
        int status = 200;
        String kind = ex.getRequestURI().getPath().substring("/rest/3.0/push/".length());
        Map<String, String> params = new TreeMap<>();
        for (String pair : read(ex.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String apiKey = params.get("apikey");
        String secret = apiKey == null ? null : apps.get(apiKey);
        String channelId = params.get("channel_id");
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            error(out, 30601, "Method Not Allowed");
        } else if (secret == null || !sign(ex, params, secret).equalsIgnoreCase(params.get("sign"))) {
            status = 401;
            error(out, 30603, "Authentication Failed");
        } else if (!("all".equals(kind) || "single_device".equals(kind)) || params.get("msg") == null || params.get("timestamp") == null) {
            status = 400;
            error(out, 30602, "Request Params Not Valid");
        } else if ("single_device".equals(kind) && !apiKey.equals(devices.get(channelId))) {
            status = 404;
            error(out, 30608, "Bind Relation Not Found");
        } else {
            long now = System.currentTimeMillis() / 1000;
            long sendTime = params.get("send_time") == null ? now : Math.max(now, Long.parseLong(params.get("send_time")));
            Push push = new Push(apiKey, kind, String.valueOf(ids.incrementAndGet()), sendTime, params);
            synchronized (this) {
                pushes.add(push);
            }
            JsonObject result = new JsonObject();
            result.addProperty("msg_id", push.msgId);
            result.addProperty("send_time", sendTime);
            out.add("response_params", result);
        }
        out.addProperty("request_id", requestId);
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void error(JsonObject out, int code, String msg) {
        out.addProperty("error_code", code);
        out.addProperty("error_msg", msg);
    }

    /** SDK 的签名：md5(urlencode("POST" + url + 按键排序的 k=v（除 sign）+ secretKey)) */
    private static String sign(HttpExchange ex, Map<String, String> params, String secret) throws IOException {
        StringBuilder sb = new StringBuilder("POST").append("http://").append(ex.getRequestHeaders().getFirst("Host"))
                .append(ex.getRequestURI().getPath());
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    URLEncoder.encode(sb.toString(), "UTF-8").replace("*", "%2A").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
