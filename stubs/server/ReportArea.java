// Stand-in hospital platform: reports, medical records, prescriptions, medicine pick-up, addresses and follow-up
// (diagnosisHealthManage) over the seed's "reports", "drugOrgans", "addresses", "medicalRecords" and "followUps" tables,
// the prescriptions (projectType cf) of the payment area's "payFees" table, and HIS visits ("hisRecords", "resRelations"); exam booking requests go to a "checkApplications" table.
package server;

import static server.StandInServer.array;
import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ReportArea implements Area {

    private final DataStore store;
    private int addressNo;

    ReportArea(DataStore store) {
        this.store = store;
        StandInServer.ENCRYPTED.add("mz/searchReportInfoList");
        // 报告日期在种子里写成距今的天数
        for (JsonObject r : store.table("reports")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -r.remove("daysAgo").getAsInt());
            String day = DataStore.day(c.getTime());
            r.addProperty("createDate", day + " 08:30:00");
            r.addProperty("reportDate", day + " 16:00:00");
        }
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        switch (route) {
            case "mz/searchReportInfoList":
                return reports(p, false);
            case "pay/searchReportInfoList":
                return reports(p, true);
            case "mz/getPatientAssayDetails":
                return assayDetails(p);
            case "mz/getElectronicMedicalRecord":
                return medicalRecord(p);
            case "mz/applyCheckReservation":
                return applyCheck(p);
            case "mz/delPatientRecipe":
                return deleteRecipe(p);
            case "mz/getPatientRecipeDetails":
                return recipeDetails(p);
            case "mz/getTakeDrugsOrganization":
                return organs(p);
            case "mz/chooseTakeDrugsOrganization":
                return chooseOrgan(p);
            case "mz/selfPurchaseDrugs":
                return selfPurchase(p);
            case "mz/getPatientAddress":
                return addresses(p);
            case "mz/savePatientAddress":
                return saveAddress(p);
            case "reservation/searchHistoryRes":
                return hisRecords(p);
            case "reservation/updateHistoryRes":
                return updateRelation(p);
            case "api/GetPatientFollowUpContent":
                return followUps(p);
            case "api/GetContentDetail":
                return followUpDetail(p);
            case "api/getFollowUpInfo":
                return page(p, "tables", "tableFlow", "tableName");
            case "api/viewPatEduInfo":
                return page(p, "health", "healthFlow", "healthName");
            default:
                return null;
        }
    }

    /** 报告列表：就诊人（patientFlow 或身份证号）、医院、建单日期在 [beginDate, endDate] 内；pay/ 的按申请单的字段答 */
    private JsonObject reports(Map<String, String> p, boolean applyShape) {
        String hosCode = need(p, "hosCode");
        String begin = need(p, "beginDate"), end = need(p, "endDate");
        String patientFlow = opt(p, "patientFlow"), idnum = opt(p, "idnum");
        if (patientFlow.isEmpty() && idnum.isEmpty()) {
            return result(400, "缺少就诊人信息");
        }
        JsonArray record = new JsonArray();
        synchronized (store) {
            for (JsonObject r : store.table("reports")) {
                String day = DataStore.str(r, "createDate").substring(0, 10);
                if (!DataStore.str(r, "hosCode").equals(hosCode) || day.compareTo(begin) < 0 || day.compareTo(end) > 0
                        || !(patientFlow.isEmpty() || patientFlow.equals(DataStore.str(r, "patientFlow")))
                        || !(idnum.isEmpty() || idnum.equals(DataStore.str(r, "idnum")))) {
                    continue;
                }
                JsonObject o = r.deepCopy();
                o.remove("assayResult");
                if (applyShape) {
                    o = new JsonObject();
                    o.addProperty("applyNo", DataStore.str(r, "itemNo"));
                    o.addProperty("reportId", DataStore.str(r, "itemNo"));
                    o.addProperty("description", DataStore.str(r, "itemName"));
                    o.addProperty("lisClass", DataStore.str(r, "reportType"));
                    o.addProperty("applyTime", DataStore.str(r, "createDate"));
                    o.addProperty("reportDate", DataStore.str(r, "reportDate"));
                    o.addProperty("execUnit", DataStore.str(r, "execDeptName"));
                    o.addProperty("patientName", DataStore.str(r, "patientName"));
                    o.addProperty("hosCode", hosCode);
                    o.addProperty("reportOperator", DataStore.str(r, "reportOperator"));
                    o.addProperty("checkOperator", DataStore.str(r, "checkOperator"));
                }
                record.add(o);
            }
        }
        JsonObject r = result(100, "成功");
        r.add("record", record);
        return r;
    }

    /** 检验详情：reportId 为检验单号，须是该就诊人的 */
    private JsonObject assayDetails(Map<String, String> p) {
        String reportId = need(p, "reportId");
        JsonObject r = DataStore.find(store.table("reports"), "itemNo", reportId);
        if (r == null || !"jy".equals(DataStore.str(r, "reportType"))
                || !DataStore.str(r, "patientFlow").equals(opt(p, "patientFlow"))
                || !DataStore.str(r, "idnum").equals(opt(p, "idnum"))) {
            return result(400, "未查到该检验报告");
        }
        JsonObject data = new JsonObject();
        data.addProperty("assayInfoFlow", reportId);
        data.addProperty("reportFlow", reportId);
        data.addProperty("jyxm", DataStore.str(r, "itemName"));
        data.addProperty("patientFlow", DataStore.str(r, "patientFlow"));
        data.addProperty("patientIdnum", DataStore.str(r, "idnum"));
        data.addProperty("patientName", DataStore.str(r, "patientName"));
        data.addProperty("hoscode", DataStore.str(r, "hosCode"));
        data.addProperty("sqrq", DataStore.str(r, "createDate"));
        data.addProperty("bgrq", DataStore.str(r, "reportDate"));
        data.add("assayResult", r.get("assayResult").deepCopy());
        JsonObject answer = result(100, "成功");
        answer.add("data", data);
        return answer;
    }

    /** 电子病历：就诊号 reservcode 的病历、处方、检验与检查申请 */
    private JsonObject medicalRecord(Map<String, String> p) {
        String idnum = need(p, "idnum");
        JsonObject m = DataStore.find(store.table("medicalRecords"), "reservcode", need(p, "reservcode"));
        if (m == null || !DataStore.str(m, "idnum").equals(idnum)) {
            return result(400, "未查到该次就诊的病历");
        }
        JsonObject data = m.deepCopy();
        data.remove("idnum");
        JsonObject r = result(100, "成功");
        r.add("data", data);
        return r;
    }

    /** 已缴费检查的预约申请：每张检查单一次，记在 checkApplications 表 */
    private JsonObject applyCheck(Map<String, String> p) {
        String orderNo = need(p, "orderNo"), patientFlow = need(p, "patientFlow");
        synchronized (store) {
            List<JsonObject> applications = store.table("checkApplications");
            if (DataStore.find(applications, "orderNo", orderNo) != null) {
                return result(400, "该检查已申请预约，请等待医院电话通知");
            }
            JsonObject a = new JsonObject();
            a.addProperty("orderNo", orderNo);
            a.addProperty("patientFlow", patientFlow);
            a.addProperty("applyTime", DataStore.day(new java.util.Date()));
            applications.add(a);
        }
        return result(100, "申请成功");
    }

    private JsonObject recipe(Map<String, String> p) {
        String idnum = need(p, "idnum");
        JsonObject recipe = recipe(need(p, "recipeFlow"));
        return recipe != null && DataStore.str(recipe, "idnum").equals(idnum) ? recipe : null;
    }

    /** 缴费项目里的处方（projectType cf） */
    private JsonObject recipe(String flow) {
        JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", flow);
        return fee != null && "cf".equals(DataStore.str(fee, "projectType")) ? fee : null;
    }

    private JsonObject deleteRecipe(Map<String, String> p) {
        synchronized (store) {
            JsonObject recipe = recipe(p);
            if (recipe == null) {
                return result(400, "处方不存在");
            }
            if (PaymentArea.DUE.equals(DataStore.str(recipe, "payState"))) {
                return result(400, "处方未缴费，不能删除");
            }
            store.table("payFees").remove(recipe);
        }
        return result(100, "删除成功");
    }

    /** 处方合计金额（两位小数） */
    private static String price(JsonObject recipe) {
        double sum = 0;
        for (JsonElement d : recipe.getAsJsonArray("drugs")) {
            sum += Double.parseDouble(DataStore.str(d.getAsJsonObject(), "price"));
        }
        return String.format("%.2f", sum);
    }

    /** 处方详情：药品明细、合计、取药机构（选过的）或配送地址 */
    private JsonObject recipeDetails(Map<String, String> p) {
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject r = recipe(p);
            if (r == null) {
                return result(400, "未查到该处方");
            }
            String flow = DataStore.str(r, "ledgerNo");
            data.addProperty("recipeFlow", flow);
            data.addProperty("patentName", DataStore.str(r, "patientName"));
            for (String key : new String[]{"hosCode", "auditState", "deliveType", "auditor", "dispenseStat", "diagnosisName",
                    "openDepName", "openDocName", "hosName", "hosAddress", "age", "sex", "address", "phone", "payTime"}) {
                data.addProperty(key, DataStore.str(r, key));
            }
            data.addProperty("createDateTime", DataStore.str(r, "creeateTime"));
            data.addProperty("state", DataStore.str(r, "payState"));
            data.addProperty("electronicSignature", "");
            data.addProperty("recipePrice", DataStore.str(r, "payFee"));
            JsonObject organ = r.has("takeDrugsOrgan") ? r.getAsJsonObject("takeDrugsOrgan") : null;
            if (organ != null && !"04".equals(DataStore.str(r, "deliveType"))) {
                data.addProperty("hosName", DataStore.str(organ, "hosName"));
                data.addProperty("address", DataStore.str(organ, "address"));
                data.addProperty("phone", DataStore.str(organ, "hosphone"));
            }
            JsonArray list = new JsonArray();
            int seq = 1;
            for (JsonElement e : r.getAsJsonArray("drugs")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("seq", seq);
                d.addProperty("recipeDetailsFlow", flow + "-" + seq++);
                d.addProperty("recipeFlow", flow);
                String place = organ != null ? DataStore.str(organ, "hosName") : DataStore.str(r, "address");
                d.addProperty("recipeName", DataStore.str(r, "recipeName") + (place.isEmpty() ? "" : "（" + place + "）"));
                list.add(d);
            }
            data.add("patientRecipeDetailExtList", list);
        }
        JsonObject answer = result(100, "成功");
        answer.add("data", data);
        return answer;
    }

    /** 取药机构：处方的药价按各处比例算；按价格（1）、距离（2）、月售（3）排序，orderByWay 2 为倒序 */
    private JsonObject organs(Map<String, String> p) {
        need(p, "hosCode");
        JsonArray record = new JsonArray();
        synchronized (store) {
            JsonObject recipe = recipe(need(p, "recipeFlow"));
            if (recipe == null) {
                return result(400, "未查到该处方");
            }
            double total = Double.parseDouble(price(recipe));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : store.table("drugOrgans")) {
                JsonObject organ = o.deepCopy();
                organ.addProperty("price", Math.round(total * organ.remove("priceRate").getAsDouble() * 100) / 100.0);
                list.add(organ);
            }
            String by = opt(p, "orderByType");
            Comparator<JsonObject> order = Comparator.comparingDouble(o -> o.get(
                    "1".equals(by) ? "price" : "3".equals(by) ? "monthlySale" : "distance").getAsDouble());
            list.sort("2".equals(opt(p, "orderByWay")) ? order.reversed() : order);
            for (JsonObject o : list) {
                record.add(o);
            }
        }
        JsonObject r = result(100, "成功");
        r.add("record", record);
        return r;
    }

    /** 为处方选取药机构（按机构编码与药房编码） */
    private JsonObject chooseOrgan(Map<String, String> p) {
        String hosCode = need(p, "hosCode");
        synchronized (store) {
            JsonObject recipe = recipe(need(p, "recipeFlow"));
            if (recipe == null) {
                return result(400, "未查到该处方");
            }
            for (JsonObject o : store.table("drugOrgans")) {
                if (DataStore.str(o, "hosCode").equals(hosCode) && StandInServer.matches(p, "drugRoomCode", o)) {
                    JsonObject organ = new JsonObject();
                    for (String key : new String[]{"hosCode", "hosName", "address", "deliverySelf", "deliveryExpress"}) {
                        organ.addProperty(key, DataStore.str(o, key));
                    }
                    organ.addProperty("hosphone", DataStore.str(o, "phone"));
                    organ.addProperty("drugRoomCode", DataStore.str(o, "drugRoomCode"));
                    recipe.add("takeDrugsOrgan", organ);
                    // 该处的药价即应缴金额
                    recipe.addProperty("payFee", String.format("%.2f", Math.round(Double.parseDouble(price(recipe)) * o.get("priceRate").getAsDouble() * 100) / 100.0));
                    return result(100, "成功");
                }
            }
        }
        return result(400, "取药机构不存在");
    }

    /** 自购药：处方转为自行购买（05），不再缴费 */
    private JsonObject selfPurchase(Map<String, String> p) {
        need(p, "hosCode");
        synchronized (store) {
            JsonObject recipe = recipe(p);
            if (recipe == null) {
                return result(400, "未查到该处方");
            }
            if (!PaymentArea.DUE.equals(DataStore.str(recipe, "payState"))) {
                return result(400, "该处方已处理");
            }
            recipe.addProperty("deliveType", "05");
            recipe.addProperty("payState", PaymentArea.PAID);
            recipe.addProperty("canPay", "N");
            recipe.addProperty("address", "");
        }
        return result(100, "提交成功");
    }

    /** 收货地址：该身份证号的，默认地址在前（缴费页只带身份证号） */
    private JsonObject addresses(Map<String, String> p) {
        String idnum = need(p, "idnum");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject a : store.table("addresses")) {
                if (DataStore.str(a, "idnum").equals(idnum)) {
                    JsonObject o = a.deepCopy();
                    o.remove("idnum");
                    list.add(o);
                }
            }
        }
        list.sort(Comparator.comparing(o -> "1".equals(DataStore.str(o, "defaultFlag")) ? 0 : 1));
        JsonObject r = result(100, "成功");
        r.add("record", array(list));
        return r;
    }

    /** 新增（addressFlow 空）或修改地址；设为默认时其余的取消默认 */
    private JsonObject saveAddress(Map<String, String> p) {
        String idnum = need(p, "idnum");
        need(p, "hosCode");
        String name = need(p, "patientName"), phone = need(p, "patientPhone"), address = need(p, "address");
        if (!phone.matches("1\\d{10}")) {
            return result(400, "手机号码格式不正确");
        }
        synchronized (store) {
            List<JsonObject> table = store.table("addresses");
            String flow = opt(p, "addressFlow");
            JsonObject a;
            if (flow.isEmpty()) {
                a = new JsonObject();
                a.addProperty("addressFlow", "addr-new-" + ++addressNo);
                a.addProperty("idnum", idnum);
                table.add(a);
            } else {
                a = DataStore.find(table, "addressFlow", flow);
                if (a == null || !DataStore.str(a, "idnum").equals(idnum)) {
                    return result(400, "地址不存在");
                }
            }
            String isDefault = "1".equals(opt(p, "defaultFlag")) ? "1" : "0";
            if ("1".equals(isDefault)) {
                for (JsonObject o : table) {
                    if (DataStore.str(o, "idnum").equals(idnum)) {
                        o.addProperty("defaultFlag", "0");
                    }
                }
            }
            a.addProperty("patientName", name);
            a.addProperty("patientPhone", phone);
            a.addProperty("area", opt(p, "area"));
            a.addProperty("address", address);
            a.addProperty("defaultFlag", isDefault);
        }
        return result(100, "保存成功");
    }

    /** 就诊人在该医院该科室的 HIS 历史就诊，新的在前 */
    private JsonObject hisRecords(Map<String, String> p) {
        String patientFlow = need(p, "patientFlow"), hosCode = need(p, "hosCode"), depId = need(p, "depId");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject h : store.table("hisRecords")) {
                if (DataStore.str(h, "patientFlow").equals(patientFlow) && DataStore.str(h, "hosCode").equals(hosCode)
                        && DataStore.str(h, "depId").equals(depId)) {
                    list.add(h.deepCopy());
                }
            }
        }
        list.sort(Comparator.comparing((JsonObject h) -> DataStore.str(h, "visitTime")).reversed());
        JsonObject r = result(100, "成功");
        r.add("record", array(list));
        return r;
    }

    /** 把预约关联的历史就诊改为另一条（须是同一就诊人的） */
    private JsonObject updateRelation(Map<String, String> p) {
        String patientFlow = need(p, "patientFlow"), resId = need(p, "patienReservcode");
        synchronized (store) {
            JsonObject relation = DataStore.find(store.table("resRelations"), "resRelationFlow", need(p, "resRelationFlow"));
            JsonObject his = DataStore.find(store.table("hisRecords"), "resId", resId);
            if (relation == null || !DataStore.str(relation, "patientFlow").equals(patientFlow)) {
                return result(400, "预约关联不存在");
            }
            if (his == null || !DataStore.str(his, "patientFlow").equals(patientFlow)) {
                return result(400, "该就诊记录不存在");
            }
            relation.addProperty("patienReservcode", resId);
            relation.addProperty("relationType", opt(p, "relationType"));
            relation.addProperty("visitTime", DataStore.str(his, "visitTime"));
        }
        return result(100, "修改成功");
    }

    /** 随访记录：该就诊人的，按月（yyyy-MM，新的在前）分组 */
    private JsonObject followUps(Map<String, String> p) {
        String patientFlow = need(p, "patientFlow");
        TreeMap<String, JsonArray> months = new TreeMap<>(Comparator.reverseOrder());
        synchronized (store) {
            for (JsonObject f : store.table("followUps")) {
                if (DataStore.str(f, "patientFlow").equals(patientFlow)) {
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"followType", "followDate", "followState", "followContentFlow"}) {
                        o.addProperty(key, DataStore.str(f, key));
                    }
                    months.computeIfAbsent(DataStore.str(f, "followDate").substring(0, 7), m -> new JsonArray()).add(o);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            JsonObject month = new JsonObject();
            month.addProperty("month", e.getKey());
            month.add("follow", e.getValue());
            data.add(month);
        }
        JsonObject r = result(100, "成功");
        r.add("data", data);
        return r;
    }

    /** 随访内容：随访表（data）与健康知识（data1） */
    private JsonObject followUpDetail(Map<String, String> p) {
        JsonObject f = DataStore.find(store.table("followUps"), "followContentFlow", need(p, "followContentFlow"));
        if (f == null) {
            return result(400, "随访内容不存在");
        }
        JsonObject r = result(100, "成功");
        r.add("data", strip(f.getAsJsonArray("tables")));
        r.add("data1", strip(f.getAsJsonArray("health")));
        return r;
    }

    private static JsonArray strip(JsonArray items) {
        JsonArray out = items.deepCopy();
        for (JsonElement e : out) {
            e.getAsJsonObject().remove("content");
        }
        return out;
    }

    /** 随访表或健康知识的页面（平台自己的页，纯 HTML） */
    private Object page(Map<String, String> p, String list, String key, String nameKey) {
        String flow = opt(p, key);
        for (JsonObject f : store.table("followUps")) {
            for (JsonElement e : f.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                if (DataStore.str(item, key).equals(flow)) {
                    return StandInServer.html(DataStore.str(item, nameKey),
                            "<h2>" + DataStore.str(item, nameKey) + "</h2><p>" + DataStore.str(item, "content") + "</p>");
                }
            }
        }
        return StandInServer.html("未找到", "<p>内容不存在</p>");
    }
}
