// Stand-in for the hospital platform (internet_visualized, visualizedPlatform, cloudDoctor, portal): serves the app's endpoints from DataStore.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StandInServer {

    public static final Path SEED = Paths.get("stubs", "server", "seed.json");
    /** 应用里 tag("img") 的请求：NetInterceptor 解密其返回，这里就加密 */
    static final Set<String> ENCRYPTED = new HashSet<>(Arrays.asList("api/login", "api/register", "api/resetPassword",
            "sms/getSmsVerifyCode", "pay/searchReportInfoList", "api/getPatientInfoByMobile", "api/updatePassword"));

    /** 请求头 token 在参数里的键 */
    static final String HEADER_TOKEN = "header:token";
    /** 请求头 Host（host:port）在参数里的键 */
    static final String HEADER_HOST = "header:host";
    /** 表单里的文件：键为 "file:" + 字段名 + "#" + 序号，值为 "文件名:Base64 内容" */
    static final String FILE = "file:";
    /** 路径第一段（internet_visualized、visualizedPlatform…）在参数里的键 */
    static final String PLATFORM = "path:platform";

    final DataStore store;
    /** 各业务的接口，按顺序试：第一个不回 null 的作答 */
    final List<Area> areas = new ArrayList<>();
    /** 收到的请求（路径去掉第一段），按到达顺序 */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    /** 问诊聊天的 WebSocket（端口为 HTTP 端口 + 1，见 ServerSetting） */
    public ChatSocketServer chat;
    private final Gson gson = new Gson();

    public StandInServer(int port, Path seed) throws IOException {
        store = new DataStore(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        areas.add(new AccountArea(store));
        areas.add(new InformationArea(store));
        areas.add(new ReportArea(store));
        areas.add(new PaymentArea(store));
        areas.add(new ConsultArea(store));
        areas.add(new PatientArea(store));
        areas.add(new BookingArea(store));
    }

    /** 在回环地址的空闲端口上启动，返回 http://127.0.0.1:port */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port, SEED);
        server.chat = ChatSocketServer.start(server.store, server.http.getAddress().getPort() + 1);
        if (server.chat == null && port == 0) {
            server.http.stop(0);
            return start(0);
        }
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (chat != null) {
            chat.close();
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.url() + (server.chat == null ? "" : ", chat socket at ws://127.0.0.1:" + server.chat.getPort()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // 去掉第一段（internet_visualized、visualizedPlatform、cloudDoctor、portal）
        String route = path.replaceFirst("^/[^/]+/", "");
        Map<String, String> p = params(ex);
        p.put(PLATFORM, path.replaceFirst("^/([^/]*)/.*", "$1"));
        requests.add(route);
        Object answer;
        try {
            answer = dispatch(route, p);
        } catch (IllegalArgumentException e) {
            answer = result(400, e.getMessage());
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "no such endpoint: " + path);
        } else if (answer instanceof String) {
            send(ex, 200, "text/html;charset=utf-8", (String) answer);
        } else if (answer instanceof byte[]) {
            send(ex, 200, Multipart.type((byte[]) answer), (byte[]) answer);
        } else {
            String json = gson.toJson(answer);
            send(ex, 200, "application/json;charset=utf-8", ENCRYPTED.contains(route) ? encrypt(json) : json);
        }
    }

    private Object dispatch(String route, Map<String, String> p) {
        switch (route) {
            case "api/getColumn": {
                JsonObject r = result(100, "成功");
                r.add("record", array(store.columns));
                return r;
            }
            case "api/getInformation": {
                if (opt(p, "columnFlow").isEmpty() && !opt(p, "infoFlow").isEmpty()) {
                    return InformationArea.information(store, p);
                }
                String column = need(p, "columnFlow");
                if (DataStore.find(store.columns, "columnFlow", column) == null) {
                    return result(400, "栏目不存在");
                }
                JsonObject r = result(100, "成功");
                r.add("record", array(store.articlesOf(column)));
                return r;
            }
            case "api/getAppInfo": {
                JsonObject app = DataStore.find(store.appInfo, "appType", need(p, "appType"));
                if (app == null) {
                    return result(400, "没有该类型的应用");
                }
                JsonObject r = result(100, "成功");
                r.add("data", app);
                return r;
            }
            case "chat/initEasemob":
                store.addImUser(need(p, "userId"), need(p, "password"));
                return result(100, "成功");
            case "stayCommonList":
                return portal();
            default:
                for (Area area : areas) {
                    Object answer = area.handle(route, p);
                    if (answer != null) {
                        return answer;
                    }
                }
                return null;
        }
    }

    /** 健康资讯页：各栏目及其文章 */
    private String portal() {
        StringBuilder body = new StringBuilder();
        for (JsonObject column : store.columns) {
            body.append("<h2>").append(DataStore.str(column, "columnName")).append("</h2><ul>");
            for (JsonObject a : store.articlesOf(DataStore.str(column, "columnFlow"))) {
                body.append("<li>").append(DataStore.str(a, "infoTitle")).append("<br>")
                        .append(DataStore.str(a, "infoContentNoFormat")).append("</li>");
            }
            body.append("</ul>");
        }
        return html("健康资讯", body.toString());
    }

    /** 平台自己的页面：纯 HTML 的标题与正文 */
    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static boolean matches(Map<String, String> p, String key, JsonObject o) {
        String want = opt(p, key);
        return want.isEmpty() || want.equals(DataStore.str(o, key));
    }

    static String need(Map<String, String> p, String key) {
        String value = opt(p, key);
        if (value.isEmpty()) {
            throw new IllegalArgumentException("缺少参数" + key);
        }
        return value;
    }

    static String opt(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("rspCode", code);
        r.addProperty("rspMsg", msg);
        return r;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** 查询串和表单字段；其中是 JSON（明文或 DES 密文）的字段展开成各自的键 */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        form(ex.getRequestURI().getRawQuery(), p);
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) {
            p.put(HEADER_TOKEN, token);
        }
        p.put(HEADER_HOST, String.valueOf(ex.getRequestHeaders().getFirst("Host")));
        if (body.trim().startsWith("{")) {
            json(body, p);
        } else if (!type.startsWith("multipart")) {
            form(body, p);
        } else {
            Multipart.parse(raw, type, p);
        }
        for (Map.Entry<String, String> e : new HashMap<>(p).entrySet()) {
            String v = e.getValue().trim();
            if (!v.startsWith("{")) {
                v = decrypt(v);
            }
            if (v != null && v.startsWith("{")) {
                json(v, p);
            }
        }
        return p;
    }

    private static void form(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void json(String text, Map<String, String> p) {
        try {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey().trim(), e.getValue().getAsString());
                }
            }
        } catch (RuntimeException notJson) {
            // 不是 JSON 对象的字段照原样保留
        }
    }

    private static Cipher des(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] key = com.syvavel.ningxia.api.Constant.DES_DEFAULT_KEY.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(com.syvavel.ningxia.api.Constant.DES_DEFAULT_IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) {
        try {
            return new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception notCipherText) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
