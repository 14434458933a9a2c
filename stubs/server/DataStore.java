// Stand-in for the hospital platform's database: the seed file's data held in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataStore {

    final List<JsonObject> hospitals, departments, doctors, schedules, columns, articles, appInfo;
    /** 环信账号：userId -> password */
    final Map<String, String> imUsers = new LinkedHashMap<>();
    /** 种子里的其余各表，按名取 */
    private final JsonObject root;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    public DataStore(Path seed) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
        hospitals = list(root, "hospitals");
        departments = list(root, "departments");
        doctors = list(root, "doctors");
        schedules = list(root, "schedules");
        columns = list(root, "columns");
        articles = list(root, "articles");
        appInfo = list(root, "appInfo");
        // 排班日期在种子里写成距今天的天数
        for (JsonObject s : schedules) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, s.remove("day").getAsInt());
            s.addProperty("scheduleDate", day(c.getTime()));
        }
    }

    private static List<JsonObject> list(JsonObject root, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    synchronized List<JsonObject> articlesOf(String columnFlow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles) {
            if (str(a, "columnFlow").equals(columnFlow)) {
                JsonObject copy = a.deepCopy();
                copy.addProperty("infoContentNoFormat", str(a, "infoContent").replaceAll("<[^>]*>", ""));
                out.add(copy);
            }
        }
        return out;
    }

    /** 医生的排班：日期在 [from, to] 之内（空为不限），类型为 type（空为不限） */
    synchronized List<JsonObject> schedulesOf(String docId, String from, String to, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : schedules) {
            String date = str(s, "scheduleDate");
            if (str(s, "docId").equals(docId)
                    && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.compareTo(to) <= 0)
                    && (type.isEmpty() || str(s, "scheduleType").equals(type))) {
                out.add(s.deepCopy());
            }
        }
        return out;
    }

    /** 种子里名为 name 的表（没有则为空表）；各业务在其上增删 */
    synchronized List<JsonObject> table(String name) {
        // Rows that callers add to or remove from these lists stay only in memory, and nothing is
        // ever written back to the seed file, so every change is lost when the process restarts,
        // whereas a database would keep it.
        return tables.computeIfAbsent(name, n -> list(root, n));
    }

    synchronized void addImUser(String userId, String password) {
        imUsers.put(userId, password);
    }
}
