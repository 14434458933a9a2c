// Stand-in hospital platform: medical guide (body parts, symptoms, departments), platform pages, health information,
// common questions and feedback, the knowledge base and the message center.
package server;

import static server.StandInServer.array;
import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class InformationArea implements Area {

    private final DataStore store;

    InformationArea(DataStore store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        switch (route) {
            case "medicalGuideWebservice/getBodyPartsList":
                return records(store.table("bodyParts"));
            case "medicalGuideWebservice/getSymptomListByBodyParts":
                return symptoms(p);
            case "medicalGuideWebservice/getDepListBySymptom":
                return depsOfSymptom(p);
            case "resource/resInfo":
                return page(p);
            case "api/getInformationInfo":
                return informationInfo(p);
            case "api/getToken":
                return token(p);
            case "api/getInfoTypeRecord":
                return records(store.table("infoTypes"));
            case "api/searchInfoTypeList":
                return infoTypeList();
            case "api/feedback":
                return feedback(p);
            case "knowledgeBase/getKnowledgeBaseType":
                return kbTypes();
            case "knowledgeBase/getKnowledgeBaseTypeByParentFlow":
                return records(children(need(p, "kbTypeFlow")));
            case "knowledgeBase/searchKnowledgeBaseByAreaList":
                return knowledgeList(p);
            case "knowledgeBase/getKnowledgeBase":
                return knowledge(p);
            case "push/getMessageGroup":
                return messageGroups(p);
            case "push/getMessageQueue":
                return messageQueue(p);
            case "push/checkMessage":
                return checkMessage(p);
            default:
                return null;
        }
    }

    private static JsonObject records(List<JsonObject> list) {
        JsonObject r = result(100, "成功");
        r.add("record", array(list));
        return r;
    }

    private static JsonObject data(JsonObject data) {
        JsonObject r = result(100, "成功");
        r.add("data", data);
        return r;
    }

    /** 部位下适合该人群（crowdCode：1 男，2 女）的症状 */
    private JsonObject symptoms(Map<String, String> p) {
        int part = Integer.parseInt(need(p, "bodyPartsFlow"));
        String crowd = need(p, "crowdCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.table("symptoms")) {
            String c = DataStore.str(s, "crowdCode");
            if (Integer.parseInt(DataStore.str(s, "bodyPartsFlow")) == part && (c.equals("0") || c.equals(crowd))) {
                JsonObject item = new JsonObject();
                item.addProperty("symptomFlow", DataStore.str(s, "symptomFlow"));
                item.addProperty("symptomName", DataStore.str(s, "symptomName"));
                out.add(item);
            }
        }
        return records(out);
    }

    /** 症状对应的标准科室及各医院开设的科室 */
    private JsonObject depsOfSymptom(Map<String, String> p) {
        JsonObject symptom = DataStore.find(store.table("symptoms"), "symptomFlow", need(p, "symptomFlow"));
        if (symptom == null) {
            return result(400, "症状不存在");
        }
        String std = DataStore.str(symptom, "stdDepId");
        JsonObject stdDep = DataStore.find(store.departments, "stdDepId", std);
        JsonObject d = new JsonObject();
        d.addProperty("stdDepName", stdDep == null ? "" : DataStore.str(stdDep, "stdDepName"));
        d.add("deps", array(depsOf(std)));
        return data(d);
    }

    /** 标准科室下的各医院科室，order 为其次序 */
    private List<JsonObject> depsOf(String stdDepId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dep : store.departments) {
            if (DataStore.str(dep, "stdDepId").equals(stdDepId)) {
                JsonObject hospital = DataStore.find(store.hospitals, "hosCode", DataStore.str(dep, "hosCode"));
                JsonObject item = new JsonObject();
                for (String key : new String[]{"depId", "depCode", "depName", "hosCode"}) {
                    item.addProperty(key, DataStore.str(dep, key));
                }
                item.addProperty("hosName", hospital == null ? "" : DataStore.str(hospital, "hosName"));
                item.addProperty("order", String.valueOf(out.size() + 1));
                out.add(item);
            }
        }
        return out;
    }

    /** 平台页面：按 infoType 取标题和内容拼成 HTML */
    private Object page(Map<String, String> p) {
        JsonObject info = DataStore.find(store.table("resInfo"), "infoType", need(p, "infoType"));
        if (info == null) {
            return result(400, "页面不存在");
        }
        return StandInServer.html(DataStore.str(info, "title"), "<h2>" + DataStore.str(info, "title") + "</h2>" + DataStore.str(info, "content"));
    }

    /** 资讯全文 */
    private JsonObject informationInfo(Map<String, String> p) {
        JsonObject a = DataStore.find(store.articles, "infoFlow", need(p, "infoFlow"));
        if (a == null) {
            return result(400, "资讯不存在");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"infoFlow", "infoTitle", "imgUrl", "infoContent"}) {
            d.addProperty(key, DataStore.str(a, key));
        }
        // 详情的发布时间为 yyyyMMddHHmmss
        d.addProperty("releaseTime", DataStore.str(a, "releaseTime").replaceAll("\\D", ""));
        return data(d);
    }

    /** api/getInformation 按 infoFlow：一篇资讯或常见问题，阅读数加一 */
    static JsonObject information(DataStore store, Map<String, String> p) {
        String flow = need(p, "infoFlow");
        JsonObject item = DataStore.find(store.articles, "infoFlow", flow);
        if (item == null) {
            item = DataStore.find(store.table("questions"), "infoFlow", flow);
        }
        if (item == null) {
            return result(400, "资讯不存在");
        }
        JsonObject d = new JsonObject();
        synchronized (store) {
            item.addProperty("readNumber", (item.has("readNumber") ? item.get("readNumber").getAsInt() : 0) + 1);
            for (String key : new String[]{"infoFlow", "infoTitle", "infoContent", "readNumber"}) {
                d.add(key, item.get(key));
            }
        }
        if ("0".equals(opt(p, "contentFormat"))) {
            d.addProperty("infoContent", DataStore.str(item, "infoContent").replaceAll("<[^>]*>", ""));
        }
        return data(d);
    }

    /** 健康资讯页的 token：发给该患者，记在 infoTokens 表 */
    private JsonObject token(Map<String, String> p) {
        String flow = need(p, "patientFlow");
        if (DataStore.find(store.table("users"), "patientFlow", flow) == null) {
            return result(400, "患者不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("patientFlow", flow);
        row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        synchronized (store) {
            store.table("infoTokens").add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("token", DataStore.str(row, "token"));
        return data(d);
    }

    /** 各类型及其下的常见问题 */
    private JsonObject infoTypeList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : store.table("infoTypes")) {
            JsonObject t = type.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject q : store.table("questions")) {
                if (DataStore.str(q, "infoTypeCode").equals(DataStore.str(type, "infoTypeCode"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("infoTitle", DataStore.str(q, "infoTitle"));
                    item.addProperty("infoFlow", DataStore.str(q, "infoFlow"));
                    list.add(item);
                }
            }
            t.add("list", list);
            out.add(t);
        }
        return records(out);
    }

    /** 意见反馈：存入 feedbacks 表 */
    private JsonObject feedback(Map<String, String> p) {
        String type = need(p, "infoTypeCode");
        if (DataStore.find(store.table("infoTypes"), "infoTypeCode", type) == null) {
            return result(400, "反馈类型不存在");
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"mobile", "idcardNumber", "content", "picture"}) {
            row.addProperty(key, key.equals("content") ? need(p, key) : opt(p, key));
        }
        row.addProperty("infoTypeCode", type);
        synchronized (store) {
            store.table("feedbacks").add(row);
        }
        return result(100, "提交成功");
    }

    private List<JsonObject> children(String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.table("kbTypes")) {
            if (DataStore.str(t, "parentFlow").equals(parent)) {
                JsonObject item = new JsonObject();
                item.addProperty("kbtFlow", DataStore.str(t, "kbtFlow"));
                item.addProperty("kbtName", DataStore.str(t, "kbtName"));
                out.add(item);
            }
        }
        return out;
    }

    /** 一级类型，各带其下级 */
    private JsonObject kbTypes() {
        List<JsonObject> out = children("");
        for (JsonObject t : out) {
            t.add("list", array(children(DataStore.str(t, "kbtFlow"))));
        }
        return records(out);
    }

    /** 类型（含下级；"0" 为全部）下的文章，新的在前，从第 size 条起取 length 条 */
    private JsonObject knowledgeList(Map<String, String> p) {
        String type = need(p, "kbTypeFlow");
        List<String> types = new ArrayList<>();
        types.add(type);
        for (JsonObject c : children(type)) {
            types.add(DataStore.str(c, "kbtFlow"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject kb : store.table("knowledgeBase")) {
            if (type.equals("0") || types.contains(DataStore.str(kb, "kbtFlow"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"kbFlow", "kbName", "releaseTime", "kbBrief"}) {
                    item.addProperty(key, DataStore.str(kb, key));
                }
                found.add(item);
            }
        }
        found.sort((a, b) -> DataStore.str(b, "releaseTime").compareTo(DataStore.str(a, "releaseTime")));
        int from = Math.min(found.size(), opt(p, "size").isEmpty() ? 0 : Integer.parseInt(opt(p, "size")));
        int length = opt(p, "length").isEmpty() ? found.size() : Integer.parseInt(opt(p, "length"));
        return records(found.subList(from, Math.min(found.size(), from + length)));
    }

    private JsonObject knowledge(Map<String, String> p) {
        JsonObject kb = DataStore.find(store.table("knowledgeBase"), "kbFlow", need(p, "kbFlow"));
        if (kb == null) {
            return result(400, "文章不存在");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"kbFlow", "kbName", "kbContent", "releaseTime"}) {
            d.addProperty(key, DataStore.str(kb, key));
        }
        return data(d);
    }

    private List<JsonObject> messagesOf(String patientFlow, String groupFlow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.table("messages")) {
            if (DataStore.str(m, "patientFlow").equals(patientFlow)
                    && (groupFlow == null || DataStore.str(m, "groupFlow").equals(groupFlow))) {
                out.add(m);
            }
        }
        return out;
    }

    /** 消息中心：各分组的未读数和最新一条 */
    private JsonObject messageGroups(Map<String, String> p) {
        String patient = need(p, "patientFlow");
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject g : store.table("messageGroups")) {
                JsonObject item = g.deepCopy();
                int unread = 0;
                JsonObject last = null;
                for (JsonObject m : messagesOf(patient, DataStore.str(g, "groupFlow"))) {
                    unread += "0".equals(DataStore.str(m, "readFlag")) ? 1 : 0;
                    if (last == null || DataStore.str(m, "sendTime").compareTo(DataStore.str(last, "sendTime")) > 0) {
                        last = m;
                    }
                }
                item.addProperty("unread", unread);
                item.addProperty("intro", last == null ? "" : DataStore.str(last, "title"));
                item.addProperty("sendTime", last == null ? "" : DataStore.str(last, "sendTime"));
                out.add(item);
            }
        }
        JsonObject r = records(out);
        r.addProperty("total", out.size());
        return r;
    }

    /** 一个分组里该患者的消息，新的在前 */
    private JsonObject messageQueue(Map<String, String> p) {
        String patient = need(p, "patientFlow");
        String group = need(p, "groupFlow");
        if (DataStore.find(store.table("messageGroups"), "groupFlow", group) == null) {
            return result(400, "消息分组不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject m : messagesOf(patient, group)) {
                out.add(m.deepCopy());
            }
        }
        out.sort((a, b) -> DataStore.str(b, "sendTime").compareTo(DataStore.str(a, "sendTime")));
        JsonObject r = records(out);
        r.addProperty("total", out.size());
        return r;
    }

    /** 查看一条消息：标为已读 */
    private JsonObject checkMessage(Map<String, String> p) {
        JsonObject m = DataStore.find(store.table("messages"), "messageFlow", need(p, "messageFlow"));
        if (m == null) {
            return result(400, "消息不存在");
        }
        synchronized (store) {
            m.addProperty("readFlag", "1");
            return data(m.deepCopy());
        }
    }
}
