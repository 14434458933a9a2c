// Stand-in hospital platform: online consultation (online visits, prescription renewal after its paid fee, illness details, chat history and files, visit state, my consultations) over the seed's "reservations" (listed and cancelled by BookingArea), "chatMessages", "consultations", "visitFees" and "seriousDiseases".
package server;

import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ConsultArea implements Area {

    private final DataStore store;

    ConsultArea(DataStore store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        synchronized (store) {
            switch (route) {
                case "reservation/agreeDoctorVisit":
                    return agree(p);
                case "reservation/report":
                    return report(p);
                case "reservation/conditionReport":
                    return conditionReport(p);
                case "reservation/getPayContinuationRegistrationMoney": {
                    JsonObject fee = DataStore.find(store.table("visitFees"), "reservationType", "CFYX");
                    JsonObject r = result(100, "成功");
                    r.addProperty("other", DataStore.str(fee, "fee"));
                    return r;
                }
                case "reservation/recipeContinuationCreateRegistration":
                    return renewal(p);
                case "reservation/getSeriousDiseases": {
                    JsonObject r = result(100, "成功");
                    r.add("record", StandInServer.array(store.table("seriousDiseases")));
                    return r;
                }
                case "reservation/searchHosDistrict": {
                    JsonArray record = new JsonArray();
                    for (JsonObject h : store.hospitals) {
                        JsonObject item = new JsonObject();
                        item.addProperty("hoscode", DataStore.str(h, "hosCode"));
                        item.addProperty("hosname", DataStore.str(h, "hosName"));
                        record.add(item);
                    }
                    JsonObject r = result(100, "成功");
                    r.addProperty("total", record.size());
                    r.add("record", record);
                    return r;
                }
                case "api/getVisitState":
                    return visitState(p);
                case "api/uploadChatFile":
                    return upload(p);
                case "chat/getChatHistoryMessage":
                    return history(p);
                case "consultation/getOnlineConsultDocList":
                    return consultDoctors(p);
                case "consultation/submitConsultation":
                    return submit(p);
                case "consultation/getConsultationList":
                    return consultations(p);
                case "consultation/evaluatConsultation":
                    return evaluate(p);
                case "consultation/delConsultation":
                    return deleteConsultation(p);
                default:
                    if (route.startsWith("chatFile/")) {
                        JsonObject file = DataStore.find(store.table("chatFiles"), "id", route.substring("chatFile/".length()));
                        return file == null ? null : Base64.getDecoder().decode(DataStore.str(file, "bytes"));
                    }
                    if (route.startsWith("static/images/chat/")) {
                        // 聊天的默认头像（Urls.DOCTOR_AVATAR、PATIENT_AVATAR）：stubs/server/static 下的占位图
                        try {
                            return java.nio.file.Files.readAllBytes(StandInServer.SEED.resolveSibling(route));
                        } catch (java.io.IOException e) {
                            return null;
                        }
                    }
                    return null;
            }
        }
    }

    /** 本人的一次在线问诊，没有为 null */
    private JsonObject visit(Map<String, String> p) {
        JsonObject v = DataStore.find(store.table("reservations"), "reservecode", need(p, "reservecode"));
        if (v != null && !DataStore.str(v, "idnum").equals(need(p, "idnum"))) {
            throw new IllegalArgumentException("预约信息与就诊人不符");
        }
        return v;
    }

    /** 医生改定的就诊时间（visitState 5）：同意则待就诊，不同意则退号 */
    private JsonObject agree(Map<String, String> p) {
        JsonObject v = visit(p);
        String flag = need(p, "agreeFlag");
        if (v == null || !DataStore.str(v, "visitState").equals("5") || v.get("visitDetermine") == null) {
            return result(400, "没有待确认的就诊时间");
        }
        if (flag.equals("Y")) {
            JsonObject determine = v.getAsJsonObject("visitDetermine");
            v.addProperty("startTime", DataStore.str(determine, "startTime"));
            v.addProperty("endTime", DataStore.str(determine, "endTime"));
            v.addProperty("visitState", "1");
        } else if (flag.equals("N")) {
            v.addProperty("state", "0");
        } else {
            return result(400, "agreeFlag 应为 Y 或 N");
        }
        return result(100, "成功");
    }

    /** 报到：reqType 01 待接诊（visitState 0）到待就诊；02 已结诊（4）再次问诊，复诊待诊、就诊次数加一 */
    private JsonObject report(Map<String, String> p) {
        JsonObject v = DataStore.find(store.table("reservations"), "reservecode", need(p, "reservecode"));
        String type = need(p, "reqType");
        String state = v == null ? "" : DataStore.str(v, "visitState");
        if (type.equals("01") && state.equals("0")) {
            v.addProperty("visitState", "1");
        } else if (type.equals("02") && state.equals("4")) {
            v.addProperty("visitState", "2");
            v.addProperty("visitTimes", String.valueOf(Integer.parseInt(DataStore.str(v, "visitTimes")) + 1));
        } else {
            return result(400, "该问诊不能报到");
        }
        JsonObject data = new JsonObject();
        data.addProperty("visitTimes", DataStore.str(v, "visitTimes"));
        JsonObject r = result(100, "报到成功");
        r.add("data", data);
        // 本轮问诊的 id（就诊号与次数）：AlreadySeeDoctorAdapter 取最后一个 "-" 之后的部分作续方卡片的 id
        String code = DataStore.str(v, "reservecode");
        r.addProperty("other", code + "-" + code.replace("-", "") + "_" + DataStore.str(v, "visitTimes"));
        return r;
    }

    /** 处方续方挂号：须有已支付、金额为续方挂号费的订单（orderStreamNo）；记为待接诊的 CFYX 在线问诊 */
    private JsonObject renewal(Map<String, String> p) {
        String patientFlow = need(p, "patientFlow"), illness = need(p, "illnessDetails");
        JsonObject trade = DataStore.find(store.table("payTrades"), "orderId", need(p, "orderStreamNo"));
        if (trade == null || !PaymentArea.TRADE_PAID.equals(DataStore.str(trade, "transStatus")) || !patientFlow.equals(DataStore.str(trade, "patientFlow"))) {
            return result(400, "订单未支付，挂号未完成");
        }
        String fee = DataStore.str(DataStore.find(store.table("visitFees"), "reservationType", "CFYX"), "fee");
        if (new java.math.BigDecimal(DataStore.str(trade, "price")).compareTo(new java.math.BigDecimal(fee)) != 0) {
            return result(400, "支付金额与挂号费不符");
        }
        JsonObject person = PatientArea.patient(store, patientFlow);
        JsonObject hos = DataStore.find(store.hospitals, "hosCode", need(p, "hosDistrictCode"));
        if (person == null || hos == null) {
            return result(400, person == null ? "就诊人不存在" : "院区不存在");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject v = new JsonObject();
        v.addProperty("platform", "internet_visualized");
        v.addProperty("reservecode", "ol-cf-" + UUID.randomUUID().toString().substring(0, 8));
        v.addProperty("patientFlow", patientFlow);
        v.addProperty("idnum", DataStore.str(person, "idcardNumber"));
        v.addProperty("name", DataStore.str(person, "name"));
        v.addProperty("mobile", opt(p, "telephone"));
        v.addProperty("hoscode", DataStore.str(hos, "hosCode"));
        v.addProperty("hosName", DataStore.str(hos, "hosName"));
        v.addProperty("clinicTime", now.substring(0, 10));
        v.addProperty("reservedDate", now.substring(0, 10));
        v.addProperty("reservedTime", now.substring(0, 16));
        v.addProperty("startTime", now.substring(11, 16));
        v.addProperty("endTime", "23:59");
        v.addProperty("state", "6");
        v.addProperty("visitState", "0");
        v.addProperty("reservationType", "CFYX");
        v.addProperty("recipeState", "0");
        v.addProperty("registerFee", fee);
        v.addProperty("payOrderId", DataStore.str(trade, "orderId"));
        v.addProperty("isEvaluation", "N");
        JsonObject report = new JsonObject();
        report.addProperty("reservecode", DataStore.str(v, "reservecode"));
        report.addProperty("illnessDetails", illness);
        report.addProperty("telephone", opt(p, "telephone"));
        v.add("conditionReport", report);
        store.table("reservations").add(0, v);
        JsonObject data = new JsonObject();
        data.addProperty("reservecode", DataStore.str(v, "reservecode"));
        data.addProperty("createDateTime", now);
        data.addProperty("patientName", DataStore.str(v, "name"));
        data.addProperty("deptLocation", DataStore.str(hos, "hosName"));
        JsonObject r = result(100, "挂号成功");
        r.add("data", data);
        return r;
    }

    /** 病情主诉：doType 01 新填，02 修改（complaintsFlow 为原主诉）；图片存为文件 */
    private JsonObject conditionReport(Map<String, String> p) {
        JsonObject v = DataStore.find(store.table("reservations"), "reservecode", need(p, "reservecode"));
        String doType = need(p, "doType");
        String details = need(p, "illnessDetails");
        JsonObject consult = DataStore.find(store.table("consultations"), "consultFlow", opt(p, "reservecode"));
        if (v == null && consult != null) { // 咨询的病情：只有描述
            consult.addProperty("illnessDetails", details);
            return result(100, "提交成功");
        }
        if (v == null) {
            return result(400, "预约不存在");
        }
        JsonObject report = v.has("conditionReport") && v.get("conditionReport").isJsonObject() ? v.getAsJsonObject("conditionReport") : null;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (doType.equals("01")) {
            if (report != null) {
                return result(400, "病情已填写，请修改");
            }
            report = new JsonObject();
            report.addProperty("complaintsFlow", "cr-" + UUID.randomUUID());
            report.addProperty("reservecode", DataStore.str(v, "reservecode"));
            report.addProperty("createDateTime", now);
        } else if (!doType.equals("02") || report == null || !DataStore.str(report, "complaintsFlow").equals(opt(p, "complaintsFlow"))) {
            return result(400, "病情主诉不存在");
        }
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith(StandInServer.FILE + "files#")) {
                urls.add(save(p, e.getValue()));
            }
        }
        report.addProperty("illnessDetails", details);
        report.addProperty("illnessImagesUrl", String.join(",", urls));
        report.addProperty("telephone", opt(p, "telephone"));
        report.addProperty("updateDateTime", now);
        v.add("conditionReport", report);
        return result(100, "提交成功");
    }

    /** 存一个上传的文件（"文件名:Base64"），返回它在本服务器上的地址 */
    private String save(Map<String, String> p, String file) {
        int colon = file.indexOf(':');
        JsonObject f = new JsonObject();
        f.addProperty("id", UUID.randomUUID() + "-" + file.substring(0, colon));
        f.addProperty("bytes", file.substring(colon + 1));
        store.table("chatFiles").add(f);
        return "http://" + opt(p, StandInServer.HEADER_HOST) + "/cloudDoctor/chatFile/" + DataStore.str(f, "id");
    }

    /** 就诊状态：1 未接诊，2 接诊中，4 已结束（结诊或退号） */
    private JsonObject visitState(Map<String, String> p) {
        JsonObject v = DataStore.find(store.table("reservations"), "reservecode", need(p, "reservcode"));
        if (v == null) {
            return cloud(400, "业务号不存在");
        }
        String state = DataStore.str(v, "visitState");
        JsonObject r = cloud(100, "成功");
        r.addProperty("data", state.equals("4") || DataStore.str(v, "state").equals("0") ? "4"
                : state.equals("0") || state.equals("5") ? "1" : "2");
        return r;
    }

    /** 聊天图片、语音：存下文件，答地址和消息号 */
    private JsonObject upload(Map<String, String> p) {
        String type = need(p, "fileType");
        need(p, "userFlow");
        String file = p.get(StandInServer.FILE + "file#0");
        if (file == null || !(type.equals("img") || type.equals("audio"))) {
            return cloud(400, "上传失败：没有文件");
        }
        JsonObject data = new JsonObject();
        data.addProperty("src", save(p, file));
        data.addProperty("messageId", UUID.randomUUID().toString());
        JsonObject r = cloud(100, "上传成功");
        r.add("data", data);
        return r;
    }

    private JsonObject history(Map<String, String> p) {
        String flow = need(p, "businessFlow");
        if (DataStore.find(store.table("reservations"), "reservecode", flow) == null
                && DataStore.find(store.table("consultations"), "consultFlow", flow) == null) {
            return cloud(400, "没有该会话");
        }
        JsonObject r = cloud(100, "成功");
        r.add("data", ChatSocketServer.history(store, flow));
        return r;
    }

    /** 云医生接口的应答：code、msg */
    private static JsonObject cloud(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /** 我的咨询：本人的，新的在前 */
    private JsonObject consultations(Map<String, String> p) {
        String idnum = need(p, "idnum");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.table("consultations")) {
            if (DataStore.str(c, "patientIdnum").equals(idnum)) {
                list.add(c.deepCopy());
            }
        }
        list.sort((a, b) -> DataStore.str(b, "chatTime").compareTo(DataStore.str(a, "chatTime")));
        JsonObject r = result(100, "成功");
        r.addProperty("total", list.size());
        r.add("record", StandInServer.array(list));
        return r;
    }

    private JsonObject consultation(Map<String, String> p) {
        String idnum = need(p, "idnum");
        JsonObject c = DataStore.find(store.table("consultations"), "consultFlow", need(p, "consultFlow"));
        if (c == null || !DataStore.str(c, "patientIdnum").equals(idnum)) {
            throw new IllegalArgumentException("咨询记录不存在");
        }
        return c;
    }

    /** 可在线咨询的医生（互联网医院的 docType 1 医生），按科室、姓名筛选 */
    private JsonObject consultDoctors(Map<String, String> p) {
        JsonArray record = new JsonArray();
        for (JsonObject d : store.doctors) {
            JsonObject dep = DataStore.find(store.departments, "depId", DataStore.str(d, "depId"));
            JsonObject hos = DataStore.find(store.hospitals, "hosCode", DataStore.str(d, "hosCode"));
            if (!DataStore.str(d, "docType").equals("1") || !DataStore.str(hos, "hosFlag").equals("1")
                    || !(opt(p, "depid").isEmpty() || opt(p, "depid").equals(DataStore.str(d, "depId")))
                    || !DataStore.str(d, "docName").contains(opt(p, "docname"))) {
                continue;
            }
            JsonObject doc = new JsonObject();
            doc.addProperty("docid", DataStore.str(d, "docId"));
            doc.addProperty("docname", DataStore.str(d, "docName"));
            doc.addProperty("principalship", DataStore.str(d, "principalship"));
            doc.addProperty("hoscode", DataStore.str(hos, "hosCode"));
            doc.addProperty("hosname", DataStore.str(hos, "hosName"));
            doc.addProperty("depid", DataStore.str(d, "depId"));
            doc.addProperty("depname", DataStore.str(dep, "depName"));
            record.add(doc);
        }
        JsonObject r = result(100, "成功");
        r.add("record", record);
        return r;
    }

    /** 发起咨询：本人向一位医生，新记录进我的咨询 */
    private JsonObject submit(Map<String, String> p) {
        JsonObject user = DataStore.find(store.table("users"), "idcardNumber", need(p, "idnum"));
        JsonObject d = DataStore.find(store.doctors, "docId", need(p, "docid"));
        if (user == null || d == null) {
            return result(400, user == null ? "就诊人不存在" : "医生不存在");
        }
        JsonObject dep = DataStore.find(store.departments, "depId", DataStore.str(d, "depId"));
        JsonObject hos = DataStore.find(store.hospitals, "hosCode", DataStore.str(d, "hosCode"));
        JsonObject c = new JsonObject();
        c.addProperty("consultFlow", "zx-" + UUID.randomUUID());
        c.addProperty("patientFlow", DataStore.str(user, "patientFlow"));
        c.addProperty("patientName", DataStore.str(user, "name"));
        c.addProperty("patientMobile", DataStore.str(user, "mobile"));
        c.addProperty("patientIdnum", DataStore.str(user, "idcardNumber"));
        c.addProperty("docid", DataStore.str(d, "docId"));
        c.addProperty("docname", DataStore.str(d, "docName"));
        c.addProperty("principalship", DataStore.str(d, "principalship"));
        c.addProperty("depname", DataStore.str(dep, "depName"));
        c.addProperty("hosname", DataStore.str(hos, "hosName"));
        c.addProperty("chatTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        c.addProperty("docReplyMark", "N");
        c.addProperty("finishChatMark", "N");
        c.addProperty("isEvaluation", "N");
        store.table("consultations").add(c);
        JsonObject r = result(100, "提交成功");
        r.add("data", c.deepCopy());
        return r;
    }

    /** 评价：1 到 5 分，只评一次 */
    private JsonObject evaluate(Map<String, String> p) {
        JsonObject c = consultation(p);
        String score = need(p, "evaluationScore");
        if (!score.matches("[1-5]")) {
            return result(400, "评价分数应为1到5");
        }
        if (DataStore.str(c, "isEvaluation").equals("Y")) {
            return result(400, "您已完成评价");
        }
        c.addProperty("isEvaluation", "Y");
        c.addProperty("evaluationScore", score);
        return result(100, "评价成功");
    }

    private JsonObject deleteConsultation(Map<String, String> p) {
        store.table("consultations").remove(consultation(p));
        return result(100, "删除成功");
    }
}
