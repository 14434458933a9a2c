// Stand-in hospital platform: booking (departments, doctors, schedules and their slots, reservations and
// registrations with the online visits, collections, evaluations, hospitals, search, the yygh page, prompts) over the seed's tables.
package server;

import static server.StandInServer.array;
import static server.StandInServer.matches;
import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class BookingArea implements Area {

    private final DataStore store;
    private final AtomicInteger serial = new AtomicInteger(100);

    BookingArea(DataStore store) {
        this.store = store;
        // 种子里的就诊日期写成距今天的天数
        for (JsonObject r : store.table("reservations")) {
            if (r.has("day")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, r.remove("day").getAsInt());
                String date = DataStore.day(c.getTime());
                r.addProperty("clinicTime", date);
                r.addProperty("reservedDate", date);
                r.addProperty("reservedTime", date + " " + str(r, "startTime"));
            }
        }
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        synchronized (store) {
            switch (route) {
                case "reservation/getDepartment":
                    return departments(p);
                case "reservation/getDoctor":
                    return doctors(p);
                case "reservation/getSchedule":
                    return schedules(p);
                case "reservation/checkIsRegistration":
                    return check(p);
                case "reservation/createReservation":
                    return book(p, "1");
                case "reservation/createRegistration":
                    return book(p, "6");
                case "reservation/confirmReservation":
                    return confirm(p);
                case "reservation/getReservation":
                    return reservations(p);
                case "reservation/cancelReservation":
                    return cancel(p, "1");
                case "reservation/cancelRegistration":
                    return cancel(p, "6");
                case "reservation/cancelWithdrawNumber":
                    return restore(p);
                case "reservation/delReservation":
                    return delete(p);
                case "reservation/addEvaluation":
                    return evaluate(p);
                case "reservation/createCollection":
                    return collect(p);
                case "reservation/deleteCollection":
                    return uncollect(p);
                case "reservation/getCollection":
                    return collections(p);
                case "reservation/getHospital":
                    return hospitals(p);
                case "reservation/getBestDepartment":
                    return bestDepartments(p);
                case "api/queryPrompt":
                    return prompts(p);
                case "app_chose":
                    return "yygh".equals(opt(p, "operate")) ? yygh(p) : null;
                default:
                    return null;
            }
        }
    }

    // ---- 科室、医生、排班 ----

    /** 一级（STD、CONSULT：标准科室）或二级（DEP，或不带 deptType 如医院平台的调用：各医院的科室）；isWithSchedule 1 只要有排班的 */
    private JsonObject departments(Map<String, String> p) {
        String deptType = opt(p, "deptType");
        boolean dep = "DEP".equals(deptType) || deptType.isEmpty();
        String type = opt(p, "scheduleType");
        JsonArray record = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject d : store.departments) {
            if (!matches(p, "hosCode", d) || !matches(p, "depId", d)
                    || (!opt(p, "stdDeptId").isEmpty() && !opt(p, "stdDeptId").equals(str(d, "stdDepId")))
                    || !str(d, "depName").contains(opt(p, "depName"))
                    || ("1".equals(opt(p, "isWithSchedule")) && !hasSchedule(d, type))) {
                continue;
            }
            JsonObject item = new JsonObject();
            if (dep) {
                item = d.deepCopy();
                JsonObject hos = DataStore.find(store.hospitals, "hosCode", str(d, "hosCode"));
                for (String key : new String[]{"hosName", "hosFlag", "hosDistrictCode", "hosDistrictName"}) {
                    item.addProperty(key, hos == null ? "" : str(hos, key));
                }
            } else if (seen.add(str(d, "stdDepId"))) {
                item.addProperty("depId", str(d, "stdDepId"));
                item.addProperty("depName", str(d, "stdDepName"));
            } else {
                continue;
            }
            record.add(item);
        }
        JsonObject r = result(100, "成功");
        r.addProperty("total", record.size());
        r.add("record", record);
        return r;
    }

    private boolean hasSchedule(JsonObject dep, String type) {
        for (JsonObject d : store.doctors) {
            if (str(d, "depId").equals(str(dep, "depId"))
                    && !store.schedulesOf(str(d, "docId"), today(), "", type).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** 医生列表：按医院、科室、类型、日期、姓名筛选，带排班、评价和该就诊人的收藏 */
    private JsonObject doctors(Map<String, String> p) {
        String hosCode = opt(p, "hosCode");
        JsonObject hospital = DataStore.find(store.hospitals, "hosCode", hosCode);
        if (!hosCode.isEmpty() && hospital == null) {
            return result(400, "医院不存在");
        }
        String from = opt(p, "startDate"), to = opt(p, "endDate");
        String type = opt(p, "scheduleType");
        JsonArray record = new JsonArray();
        for (JsonObject d : store.doctors) {
            if (!matches(p, "hosCode", d) || !matches(p, "depId", d) || !matches(p, "docType", d) || !matches(p, "docId", d)
                    || !str(d, "docName").contains(opt(p, "docName"))) {
                continue;
            }
            String docId = str(d, "docId");
            List<JsonObject> schedules = store.schedulesOf(docId, from.isEmpty() ? today() : from, to, type);
            if ("1".equals(opt(p, "isScheduleDoctor")) && schedules.isEmpty()) {
                continue;
            }
            JsonObject dep = DataStore.find(store.departments, "depId", str(d, "depId"));
            if (!opt(p, "stdDepId").isEmpty() && !opt(p, "stdDepId").equals(str(dep, "stdDepId"))) {
                continue;
            }
            JsonObject doc = d.deepCopy();
            for (String key : new String[]{"depCode", "depName", "stdDepId", "stdDepName"}) {
                doc.addProperty(key, dep == null ? "" : str(dep, key));
            }
            JsonObject hos = DataStore.find(store.hospitals, "hosCode", str(d, "hosCode"));
            for (String key : new String[]{"hosName", "hosType", "hosFlag", "hosDistrictCode", "hosDistrictName"}) {
                doc.addProperty(key, hos == null ? "" : str(hos, key));
            }
            doc.addProperty("scheduleState", schedules.isEmpty() ? "0" : "1");
            if ("1".equals(opt(p, "isWithSchedule"))) {
                doc.add("scheduleList", array(schedules));
            }
            List<JsonObject> evaluations = where(store.table("evaluations"), "docid", docId);
            if ("1".equals(opt(p, "isWithEvaluation"))) {
                doc.add("evaluationList", array(evaluations));
            }
            if (!evaluations.isEmpty()) {
                double sum = 0;
                for (JsonObject e : evaluations) {
                    sum += Double.parseDouble(str(e, "evaluationScore"));
                }
                doc.addProperty("average", String.format("%.1f", sum / evaluations.size()));
            }
            int visits = 0;
            for (JsonObject r : where(store.table("reservations"), "docId", docId)) {
                visits += "4".equals(str(r, "visitState")) ? 1 : 0;
            }
            doc.addProperty("visitNumber", String.valueOf(visits));
            List<JsonObject> collected = where(where(store.table("collections"), "collcType", "3"), "collcCode", docId);
            doc.addProperty("collectionNumber", String.valueOf(collected.size()));
            // 不带 patientFlow 的（首页在线专家、其医生主页）按请求头 token 的用户
            String patientFlow = opt(p, "patientFlow").isEmpty() ? str(AccountArea.user(store, p), "patientFlow") : opt(p, "patientFlow");
            JsonObject mine = patientFlow.isEmpty() ? null : DataStore.find(collected, "patientFlow", patientFlow);
            doc.addProperty("collectionState", mine == null ? "0" : "1");
            doc.addProperty("colFlow", mine == null ? "" : str(mine, "colFlow"));
            record.add(doc);
        }
        JsonObject r = result(100, "成功");
        r.addProperty("total", record.size());
        r.add("record", record);
        return r;
    }

    /** 医生的排班（今天起，或 startDate 至 endDate），每个排班带其时段与余号 */
    private JsonObject schedules(Map<String, String> p) {
        String docId = need(p, "docId");
        JsonObject doc = DataStore.find(store.doctors, "docId", docId);
        if (doc == null) {
            return result(400, "医生不存在");
        }
        String from = opt(p, "startDate");
        JsonArray record = new JsonArray();
        Set<String> dates = new LinkedHashSet<>();
        for (JsonObject s : store.schedulesOf(docId, from.isEmpty() ? today() : from, opt(p, "endDate"), opt(p, "scheduleType"))) {
            record.add(schedule(s, doc, "1".equals(opt(p, "isWithSection"))));
            dates.add(str(s, "scheduleDate"));
        }
        JsonObject r = result(100, "成功");
        r.addProperty("msg", String.join("、", dates));
        r.addProperty("total", record.size());
        r.add("record", record);
        return r;
    }

    private JsonObject schedule(JsonObject s, JsonObject doc, boolean withSection) {
        JsonObject out = s.deepCopy();
        JsonObject dep = DataStore.find(store.departments, "depId", str(doc, "depId"));
        JsonObject hos = DataStore.find(store.hospitals, "hosCode", str(doc, "hosCode"));
        for (String key : new String[]{"depId", "docName", "principalship", "docCode", "hosCode"}) {
            out.addProperty(key, str(doc, key));
        }
        out.addProperty("depCode", str(dep, "depCode"));
        out.addProperty("deptname", str(dep, "depName"));
        for (String key : new String[]{"hosName", "hosFlag", "hosDistrictCode", "hosDistrictName"}) {
            out.addProperty(key, str(hos, key));
        }
        out.addProperty("schcode", str(s, "schId"));
        if ("101".equals(str(s, "scheduleType"))) {
            out.addProperty("selfCharge", "[{\"clinicType\":\"2\",\"charge\":" + str(s, "registerFee") + "}]");
        }
        if (withSection) {
            JsonArray sections = new JsonArray();
            for (JsonObject sec : where(store.table("sections"), "schId", str(s, "schId"))) {
                JsonObject o = sec.deepCopy();
                o.addProperty("segState", sec.get("count").getAsInt() > 0 ? "0" : "1");
                o.addProperty("secCode", str(sec, "segFlow"));
                o.addProperty("segCode", str(sec, "segFlow"));
                sections.add(o);
            }
            out.add("section", sections);
        }
        return out;
    }

    // ---- 预约、挂号 ----

    /** 号源与重复检查：null 为可约 */
    private JsonObject refusal(Map<String, String> p, JsonObject[] slot) {
        String schId = need(p, "schId");
        String idnum = need(p, "idnum");
        JsonObject s = DataStore.find(store.schedules, "schId", schId);
        if (s == null) {
            return result(400, "排班不存在");
        }
        // 不分时段的（segFlow 为空）取该排班第一个有号的时段
        JsonObject sec = null;
        for (JsonObject o : where(store.table("sections"), "schId", schId)) {
            if (opt(p, "segFlow").isEmpty() ? sec == null && o.get("count").getAsInt() > 0 : str(o, "segFlow").equals(opt(p, "segFlow"))) {
                sec = o;
            }
        }
        if (sec == null) {
            return result(400, opt(p, "segFlow").isEmpty() ? "该排班号源已约满" : "请选择就诊时段");
        }
        for (JsonObject r : where(store.table("reservations"), "idnum", idnum)) {
            if (str(r, "schId").equals(schId) && active(r)) {
                return result(400, "该就诊人已预约此医生当日号源，请勿重复预约");
            }
        }
        if (sec.get("count").getAsInt() <= 0) {
            return result(400, "该时段号源已约满");
        }
        slot[0] = s;
        slot[1] = sec;
        return null;
    }

    private JsonObject check(Map<String, String> p) {
        JsonObject refused = refusal(p, new JsonObject[2]);
        return refused != null ? refused : result(100, "可以预约");
    }

    /** state 1 预约、6 挂号：占一个号，记下预约 */
    private JsonObject book(Map<String, String> p, String state) {
        JsonObject[] slot = new JsonObject[2];
        JsonObject refused = refusal(p, slot);
        if (refused != null) {
            return refused;
        }
        // 带支付订单号的（付费号）：订单须存在且已付（payTrades 的 transStatus 1，PaymentArea 写）
        String order = opt(p, "orderStreamNo");
        JsonObject trade = order.isEmpty() ? null : DataStore.find(store.table("payTrades"), "orderId", order);
        if (!order.isEmpty() && (trade == null || !PaymentArea.TRADE_PAID.equals(str(trade, "transStatus")))) {
            return result(400, "订单未支付，挂号未完成");
        }
        JsonObject s = slot[0], sec = slot[1];
        JsonObject doc = DataStore.find(store.doctors, "docId", str(s, "docId"));
        JsonObject full = schedule(s, doc, false);
        sec.addProperty("count", sec.get("count").getAsInt() - 1);
        JsonObject user = DataStore.find(store.table("users"), "idcardNumber", need(p, "idnum"));
        JsonObject r = new JsonObject();
        String code = "R" + serial.incrementAndGet();
        r.addProperty("reservecode", code);
        r.addProperty("platform", opt(p, StandInServer.PLATFORM));
        r.addProperty("hosNo", "H" + code);
        r.addProperty("verifyCode", code.substring(1));
        r.addProperty("patientFlow", opt(p, "patientFlow").isEmpty() && user != null ? str(user, "patientFlow") : opt(p, "patientFlow"));
        r.addProperty("name", need(p, "name"));
        r.addProperty("idnum", need(p, "idnum"));
        r.addProperty("mobile", opt(p, "mobile"));
        r.addProperty("createId", opt(p, "createId"));
        r.addProperty("hoscode", str(full, "hosCode"));
        r.addProperty("hosName", str(full, "hosName"));
        r.addProperty("hosDistrictName", str(full, "hosDistrictName"));
        r.addProperty("depId", str(full, "depId"));
        r.addProperty("depName", str(full, "deptname"));
        r.addProperty("docId", str(full, "docId"));
        r.addProperty("docName", str(full, "docName"));
        r.addProperty("principalship", str(full, "principalship"));
        r.addProperty("schId", str(s, "schId"));
        r.addProperty("segFlow", str(sec, "segFlow"));
        r.addProperty("scheduleType", str(s, "scheduleType"));
        r.addProperty("clinicTime", str(s, "scheduleDate"));
        r.addProperty("reservedDate", str(s, "scheduleDate"));
        r.addProperty("amPmFlag", str(s, "amPmFlag"));
        r.addProperty("startTime", str(sec, "startTime"));
        r.addProperty("reservedTime", str(s, "scheduleDate") + " " + str(sec, "startTime"));
        r.addProperty("endTime", str(sec, "endTime"));
        r.addProperty("registerFee", str(s, "registerFee"));
        r.addProperty("orderStreamNo", order);
        r.addProperty("takePlace", str(s, "sittingPlace"));
        r.addProperty("state", state);
        r.addProperty("printState", "0");
        r.addProperty("visitState", "1");
        r.addProperty("visitTimes", "1");
        r.addProperty("isEvaluation", "N");
        r.addProperty("createDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.table("reservations").add(r);
        JsonObject answer = result(100, "1".equals(state) ? "预约成功" : "挂号成功");
        answer.add("data", r);
        return answer;
    }

    /** 医院的取号：已付的预约（state 1）转为挂号（6） */
    private JsonObject confirm(Map<String, String> p) {
        JsonObject r = DataStore.find(store.table("reservations"), "reservecode", need(p, "reservecode"));
        if (r == null || !"1".equals(str(r, "state")) || !active(r)) {
            return result(400, "该预约不能取号");
        }
        r.addProperty("state", "6");
        r.addProperty("orderStreamNo", opt(p, "orderStreamNo"));
        r.addProperty("payModeCode", opt(p, "payModeCode"));
        JsonObject answer = result(100, "取号成功");
        answer.add("data", r);
        return answer;
    }

    /** 未取消、未就诊完、未过期 */
    private static boolean active(JsonObject r) {
        String state = str(r, "state");
        return ("1".equals(state) || "6".equals(state)) && !"4".equals(str(r, "visitState"))
                && str(r, "clinicTime").compareTo(today()) >= 0;
    }

    /**
     * 医院（visualizedPlatform）的 stateFlag 为预约状态的列表（如 "1"、"0,2,3,4,5,6"）；互联网医院的为：
     * 1 待就诊（未问诊页的在线问诊）、2 已结诊或已退（已接问诊）、3 未到就诊日（含已退）、4 已就诊或已过就诊日、
     * 5 全部（reservationType 如处方续方 CFYX 可筛）。各平台只列自己的预约
     */
    private JsonObject reservations(Map<String, String> p) {
        String idnum = opt(p, "idnum"), patientFlow = opt(p, "patientFlow");
        if (idnum.isEmpty() && patientFlow.isEmpty()) {
            return result(400, "缺少参数idnum");
        }
        String platform = opt(p, StandInServer.PLATFORM), flag = need(p, "stateFlag");
        boolean hospital = "visualizedPlatform".equals(platform);
        JsonArray record = new JsonArray();
        for (JsonObject r : store.table("reservations")) {
            if ((!idnum.isEmpty() && !idnum.equals(str(r, "idnum")))
                    || (!patientFlow.isEmpty() && !patientFlow.equals(str(r, "patientFlow")))
                    || r.has("deleted") || !platform.equals(str(r, "platform")) || !matches(p, "reservationType", r)
                    || (!opt(p, "clinicDate").isEmpty() && !opt(p, "clinicDate").equals(str(r, "clinicTime")))
                    || !(hospital ? java.util.Arrays.asList(flag.split(",")).contains(str(r, "state")) : inFlag(r, flag))) {
                continue;
            }
            r.addProperty("cancelWithdrawNumberFlag", retakable(r) ? "Y" : "N");
            record.add(r);
        }
        JsonObject answer = result(100, "成功");
        answer.addProperty("total", record.size());
        answer.add("record", record);
        return answer;
    }

    private static boolean inFlag(JsonObject r, String flag) {
        boolean visited = "4".equals(str(r, "visitState"));
        boolean coming = str(r, "clinicTime").compareTo(today()) >= 0;
        switch (flag) {
            case "1":
                return active(r);
            case "2":
                return visited || "0".equals(str(r, "state"));
            case "3":
                return coming && !visited;
            case "4":
                return visited || !coming;
            case "5":
                return true;
            default:
                return false;
        }
    }

    private JsonObject mine(Map<String, String> p) {
        JsonObject r = DataStore.find(store.table("reservations"), "reservecode", need(p, "reservecode"));
        return r != null && str(r, "idnum").equals(need(p, "idnum")) && !r.has("deleted") ? r : null;
    }

    /** 退约（state 1）或退号（state 6）：变为已退（0），号源还回 */
    private JsonObject cancel(Map<String, String> p, String state) {
        JsonObject r = mine(p);
        if (r == null) {
            return result(400, "预约不存在");
        }
        if (!state.equals(str(r, "state")) || !active(r)) {
            return result(400, "该记录不能取消");
        }
        r.addProperty("withdrawnState", state);
        r.addProperty("state", "0");
        JsonObject sec = section(r);
        if (sec != null) {
            sec.addProperty("count", sec.get("count").getAsInt() + 1);
        }
        return result(100, "1".equals(state) ? "取消预约成功" : "取消挂号成功");
    }

    /** 预约所占的时段（号源），没有为 null */
    private JsonObject section(JsonObject r) {
        return DataStore.find(store.table("sections"), "segFlow", str(r, "segFlow"));
    }

    /** 撤销退号：就诊人退掉的、就诊日未过且原时段还有余号的，可以撤销 */
    private boolean retakable(JsonObject r) {
        JsonObject sec = section(r);
        return r.has("withdrawnState") && str(r, "clinicTime").compareTo(today()) >= 0 && sec != null && sec.get("count").getAsInt() > 0;
    }

    /** 撤销退号：回到退前的状态（1 预约、6 挂号），重新占原时段的号 */
    private JsonObject restore(Map<String, String> p) {
        JsonObject r = mine(p);
        if (r == null) {
            return result(400, "预约不存在");
        }
        if (!retakable(r)) {
            return result(400, "原时段号源已约满或就诊日已过，不能撤销退号");
        }
        r.addProperty("state", str(r, "withdrawnState"));
        r.remove("withdrawnState");
        JsonObject sec = section(r);
        sec.addProperty("count", sec.get("count").getAsInt() - 1);
        return result(100, "取消退号成功");
    }

    private JsonObject delete(Map<String, String> p) {
        JsonObject r = mine(p);
        if (r == null) {
            return result(400, "预约不存在");
        }
        if (active(r)) {
            return result(400, "待就诊的记录不能删除");
        }
        r.addProperty("deleted", true);
        return result(100, "删除成功");
    }

    /** 就诊评价：已结诊的记录，一次 */
    private JsonObject evaluate(Map<String, String> p) {
        JsonObject r = mine(p);
        if (r == null) {
            return result(400, "预约不存在");
        }
        String score = need(p, "evaluationScore");
        if (!"4".equals(str(r, "visitState")) || "Y".equals(str(r, "isEvaluation"))) {
            return result(400, "该记录不能评价");
        }
        JsonObject e = new JsonObject();
        e.addProperty("evaluationFlow", "E" + serial.incrementAndGet());
        e.addProperty("reservcode", str(r, "reservecode"));
        e.addProperty("patientFlow", str(r, "patientFlow"));
        e.addProperty("patientName", str(r, "name"));
        e.addProperty("docid", str(r, "docId"));
        e.addProperty("docname", str(r, "docName"));
        e.addProperty("evaluationScore", score);
        e.addProperty("evaluationComment", opt(p, "comment"));
        e.addProperty("createDateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        store.table("evaluations").add(e);
        r.addProperty("isEvaluation", "Y");
        return result(100, "评价成功");
    }

    // ---- 收藏 ----

    /** collcType 3 医生、1 医院 */
    private JsonObject collect(Map<String, String> p) {
        String type = need(p, "collcType"), code = need(p, "collcCode"), patientFlow = need(p, "patientFlow");
        boolean doctor = "3".equals(type);
        if (DataStore.find(doctor ? store.doctors : store.hospitals, doctor ? "docId" : "hosCode", code) == null) {
            return result(400, doctor ? "医生不存在" : "医院不存在");
        }
        for (JsonObject c : where(store.table("collections"), "patientFlow", patientFlow)) {
            if (str(c, "collcType").equals(type) && str(c, "collcCode").equals(code)) {
                return result(400, "已收藏");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("colFlow", "C" + serial.incrementAndGet());
        c.addProperty("patientFlow", patientFlow);
        c.addProperty("collcType", type);
        c.addProperty("collcCode", code);
        c.addProperty("collcName", opt(p, "collcName"));
        c.addProperty("createDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.table("collections").add(c);
        JsonObject data = new JsonObject();
        data.addProperty("colFlow", str(c, "colFlow"));
        JsonObject r = result(100, "收藏成功");
        r.add("data", data);
        return r;
    }

    private JsonObject uncollect(Map<String, String> p) {
        JsonObject c = DataStore.find(store.table("collections"), "colFlow", need(p, "colFlow"));
        if (c == null) {
            return result(400, "收藏不存在");
        }
        store.table("collections").remove(c);
        return result(100, "取消收藏成功");
    }

    private JsonObject collections(Map<String, String> p) {
        String type = need(p, "collcType");
        JsonArray record = new JsonArray();
        for (JsonObject c : where(store.table("collections"), "patientFlow", need(p, "patientFlow"))) {
            if (!str(c, "collcType").equals(type)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("colFlow", str(c, "colFlow"));
            o.addProperty("createDateTime", str(c, "createDateTime"));
            JsonObject hos;
            if ("3".equals(type)) {
                JsonObject d = DataStore.find(store.doctors, "docId", str(c, "collcCode"));
                for (String key : new String[]{"docName", "docId", "principalship", "hosCode", "docCode", "depId", "docIntro", "specialty"}) {
                    o.addProperty(key, str(d, key));
                }
                JsonObject dep = DataStore.find(store.departments, "depId", str(d, "depId"));
                o.addProperty("depName", str(dep, "depName"));
                o.addProperty("depCode", str(dep, "depCode"));
                hos = DataStore.find(store.hospitals, "hosCode", str(d, "hosCode"));
            } else {
                hos = DataStore.find(store.hospitals, "hosCode", str(c, "collcCode"));
                o.addProperty("hosCode", str(hos, "hosCode"));
            }
            o.addProperty("hosName", str(hos, "hosName"));
            record.add(o);
        }
        JsonObject r = result(100, "成功");
        r.add("record", record);
        return r;
    }

    // ---- 医院、院区、推荐科室、提示、预约挂号页 ----

    /** 医院及其院区：按医院编号、名称（医院或院区名含之）筛选 */
    private JsonObject hospitals(Map<String, String> p) {
        String name = opt(p, "hosName");
        JsonArray record = new JsonArray();
        for (JsonObject h : store.hospitals) {
            List<JsonObject> districts = where(store.table("districts"), "hoscode", str(h, "hosCode"));
            boolean named = str(h, "hosName").contains(name);
            for (JsonObject dis : districts) {
                named |= str(dis, "hosDistrictName").contains(name);
            }
            if (!matches(p, "hosCode", h) || !named) {
                continue;
            }
            JsonObject o = h.deepCopy();
            o.add("hospitalDistrict", array(districts));
            boolean today = false;
            for (JsonObject d : where(store.doctors, "hosCode", str(h, "hosCode"))) {
                today |= !store.schedulesOf(str(d, "docId"), today(), today(), "").isEmpty();
            }
            o.addProperty("hasTodaySchedule", today ? "Y" : "N");
            record.add(o);
        }
        JsonObject r = result(100, "成功");
        r.addProperty("total", record.size());
        r.add("record", record);
        return r;
    }

    /** 按标准科室分组的科室，组内按预约人次排序（order 为名次）；num 大于 0 时每组只取前 num 个 */
    private JsonObject bestDepartments(Map<String, String> p) {
        int num = opt(p, "num").isEmpty() ? 0 : Integer.parseInt(opt(p, "num"));
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        List<JsonObject> deps = new ArrayList<>(store.departments);
        deps.sort((a, b) -> where(store.table("reservations"), "depId", str(b, "depId")).size()
                - where(store.table("reservations"), "depId", str(a, "depId")).size());
        for (JsonObject d : deps) {
            JsonObject g = groups.computeIfAbsent(str(d, "stdDepId"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("stdDepId", k);
                o.addProperty("stdDepName", str(d, "stdDepName"));
                o.add("deps", new JsonArray());
                return o;
            });
            JsonArray list = g.getAsJsonArray("deps");
            if (num > 0 && list.size() >= num) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String key : new String[]{"hosCode", "depName", "depId", "depCode"}) {
                o.addProperty(key, str(d, key));
            }
            o.addProperty("hosName", str(DataStore.find(store.hospitals, "hosCode", str(d, "hosCode")), "hosName"));
            o.addProperty("order", String.valueOf(list.size() + 1));
            list.add(o);
        }
        JsonObject r = result(100, "成功");
        r.add("record", array(new ArrayList<>(groups.values())));
        return r;
    }

    private JsonObject prompts(Map<String, String> p) {
        JsonObject r = result(100, "成功");
        r.add("record", array(where(store.table("prompts"), "promptType", need(p, "promptType"))));
        return r;
    }

    /** 平台的预约挂号页：就诊人、各科室有号的医生及余号；depId 只看一个科室 */
    private String yygh(Map<String, String> p) {
        String name = opt(p, "name");
        StringBuilder html = new StringBuilder("<h1>预约挂号</h1>");
        if (name.isEmpty()) {
            return StandInServer.html("预约挂号", html.append("<p>请先登录</p>").toString());
        }
        html.append("<p>就诊人：").append(name).append("</p>");
        String query = "app_chose?operate=yygh&name=" + java.net.URLEncoder.encode(name) + "&idnum=" + opt(p, "idnum");
        for (JsonObject dep : store.departments) {
            if (!matches(p, "depId", dep) || !hasSchedule(dep, "")) {
                continue;
            }
            html.append("<h2><a href=\"").append(query).append("&depId=").append(str(dep, "depId")).append("\">")
                    .append(str(dep, "depName")).append("</a></h2><ul>");
            for (JsonObject d : where(store.doctors, "depId", str(dep, "depId"))) {
                for (JsonObject s : store.schedulesOf(str(d, "docId"), today(), "", "")) {
                    int left = 0;
                    for (JsonObject sec : where(store.table("sections"), "schId", str(s, "schId"))) {
                        left += sec.get("count").getAsInt();
                    }
                    html.append("<li>").append(str(d, "docName")).append(" ").append(str(s, "scheduleDate"))
                            .append(" ￥").append(str(s, "registerFee")).append(" 余号").append(left).append("</li>");
                }
            }
            html.append("</ul>");
        }
        return StandInServer.html("预约挂号", html.append("<p><a href=\"tel:12320\">客服电话</a></p>").toString());
    }

    // ----

    private static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o == null ? "" : DataStore.str(o, key);
    }

    private static String today() {
        return DataStore.day(new Date());
    }
}
