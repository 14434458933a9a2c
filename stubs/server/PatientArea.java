// Stand-in hospital platform: patients (family members over the seed's "patients" table beside the "users"
// accounts), real-name certification, the face check of the medical-insurance card and its page (ec/index),
// and the OCR service (ida.webank.com/api/paas/ocrauth) that reads an ID card's fields.
package server;

import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PatientArea implements Area {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private final DataStore store;

    PatientArea(DataStore store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        switch (route) {
            case "api/searchFamilyList":
                return familyList(p);
            case "api/searchFamily":
                return searchFamily(p);
            case "api/addFamily":
                return addFamily(p);
            case "api/delFamily":
                return delFamily(p);
            case "certification/getToken":
                return token(p);
            case "certification/updateCertification":
                return updateCertification(p);
            case "paas/ocrauth":
                return ocr(p);
            case "ecard/faceDetect":
                return faceDetect(p);
            case "ec/index":
                return cardPage(p);
            default:
                return null;
        }
    }

    /** patientFlow 的就诊人：账号本人（users）或家人（patients），没有为 null */
    static JsonObject patient(DataStore store, String patientFlow) {
        JsonObject user = DataStore.find(store.table("users"), "patientFlow", patientFlow);
        return user != null ? user : DataStore.find(store.table("patients"), "patientFlow", patientFlow);
    }

    /** 账号的就诊人：isWithSelf 为 1 时本人在前，其后是家人 */
    private JsonObject familyList(Map<String, String> p) {
        JsonObject owner = owner(p);
        if (owner == null) {
            return result(400, "账号不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            if ("1".equals(opt(p, "isWithSelf"))) {
                list.add(entry(owner, "00"));
            }
            for (JsonObject f : members(DataStore.str(owner, "patientFlow"))) {
                list.add(entry(f, DataStore.str(f, "relation")));
            }
        }
        JsonObject r = result(100, "成功");
        r.addProperty("total", list.size());
        r.add("record", StandInServer.array(list));
        return r;
    }

    /** 按身份证号（与姓名）找账号下的家人 */
    private JsonObject searchFamily(Map<String, String> p) {
        JsonObject owner = owner(p);
        String id = need(p, "idcardNumber");
        for (JsonObject f : owner == null ? new ArrayList<JsonObject>() : members(DataStore.str(owner, "patientFlow"))) {
            if (DataStore.str(f, "idcardNumber").equalsIgnoreCase(id)
                    && (opt(p, "Name").isEmpty() || opt(p, "Name").equals(DataStore.str(f, "name")))) {
                JsonObject r = result(100, "成功");
                r.add("data", entry(f, DataStore.str(f, "relation")));
                return r;
            }
        }
        return result(400, "未找到该就诊人");
    }

    /** 添加家人：姓名、合法且账号下未有的身份证号、手机号；性别未给时按身份证号 */
    private JsonObject addFamily(Map<String, String> p) {
        JsonObject owner = owner(p);
        String name = need(p, "name");
        String id = need(p, "idcardNumber").toUpperCase();
        String mobile = opt(p, "mobile").isEmpty() ? need(p, "Mobile") : opt(p, "mobile");
        if (owner == null) {
            return result(400, "账号不存在");
        }
        if (!validId(id)) {
            return result(400, "身份证号不正确");
        }
        String ownerFlow = DataStore.str(owner, "patientFlow");
        synchronized (store) {
            if (DataStore.str(owner, "idcardNumber").equalsIgnoreCase(id)
                    || DataStore.find(members(ownerFlow), "idcardNumber", id) != null) {
                return result(400, "该身份证号的就诊人已存在");
            }
            String gender = opt(p, "gender");
            JsonObject f = new JsonObject();
            f.addProperty("patientFlow", "pf-" + UUID.randomUUID().toString().substring(0, 8));
            f.addProperty("patientId", "pid-" + UUID.randomUUID().toString().substring(0, 8));
            f.addProperty("ownerFlow", ownerFlow);
            f.addProperty("name", name);
            f.addProperty("idcardNumber", id);
            f.addProperty("idtype", "01");
            f.addProperty("mobile", mobile);
            f.addProperty("sex", gender.isEmpty() ? ((id.charAt(16) - '0') % 2 == 1 ? "1" : "2") : gender);
            f.addProperty("relation", opt(p, "relation").isEmpty() ? "99" : opt(p, "relation"));
            store.table("patients").add(f);
        }
        return result(100, "添加成功");
    }

    /** 删除账号下的一个家人（本人不可删） */
    private JsonObject delFamily(Map<String, String> p) {
        JsonObject owner = owner(p);
        String familyFlow = need(p, "familyFlow");
        synchronized (store) {
            JsonObject f = owner == null ? null : DataStore.find(members(DataStore.str(owner, "patientFlow")), "patientFlow", familyFlow);
            if (f == null) {
                return result(400, "就诊人不存在");
            }
            store.table("patients").remove(f);
        }
        return result(100, "删除成功");
    }

    /** 实名认证用的 token */
    private JsonObject token(Map<String, String> p) {
        JsonObject t = new JsonObject();
        t.addProperty("type", need(p, "type"));
        t.addProperty("token", UUID.randomUUID().toString());
        synchronized (store) {
            store.table("certTokens").add(t);
        }
        JsonObject r = result(100, "成功");
        r.add("data", t.deepCopy());
        return r;
    }

    /** 更新就诊人的实名信息：姓名、证件号（须合法）、证件类型、认证状态 */
    private JsonObject updateCertification(Map<String, String> p) {
        String flow = need(p, "patientFlow");
        String name = need(p, "name");
        String id = need(p, "idcardNumber").toUpperCase();
        if (!validId(id)) {
            return result(400, "身份证号不正确");
        }
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject patient = patient(store, flow);
            if (patient == null) {
                return result(400, "就诊人不存在");
            }
            patient.addProperty("name", name);
            patient.addProperty("idcardNumber", id);
            patient.addProperty("idtype", opt(p, "idcardType"));
            patient.addProperty("certification", opt(p, "certification"));
            data.addProperty("patientFlow", flow);
            data.addProperty("name", name);
            data.addProperty("userName", name);
            data.addProperty("sex", DataStore.str(patient, "sex"));
            data.addProperty("certification", opt(p, "certification"));
            data.addProperty("idnum", id);
            data.addProperty("idtype", opt(p, "idcardType"));
            data.addProperty("birthday", id.substring(6, 14));
        }
        JsonObject r = result(100, "操作成功");
        r.add("data", data);
        return r;
    }

    /** 身份证识别：读请求里身份证的姓名与号码，号码合法为 code 0 */
    private JsonObject ocr(Map<String, String> p) {
        JsonObject r = new JsonObject();
        // The name and ID number come straight from request parameters rather than being
        // recognised from a picture of the card, as an OCR service does, so whatever the caller
        // sends is echoed back when the number passes validId.
        String name = opt(p, "name"), id = opt(p, "idcardNumber").toUpperCase();
        if (name.isEmpty() || id.isEmpty()) {
            r.addProperty("code", "400");
            r.addProperty("msg", "缺少参数" + (name.isEmpty() ? "name" : "idcardNumber"));
        } else if (!validId(id)) {
            r.addProperty("code", "1");
            r.addProperty("msg", "身份证号不正确");
        } else {
            r.addProperty("code", "0");
            r.addProperty("msg", "请求成功");
            JsonObject result = new JsonObject();
            result.addProperty("name", name);
            result.addProperty("idcard", id);
            result.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            result.addProperty("birth", id.substring(6, 14));
            r.add("result", result);
        }
        return r;
    }

    /** 医保电子凭证的人脸认证：为就诊人开一次认证，回 certifyId 与认证地址 */
    private JsonObject faceDetect(Map<String, String> p) {
        String flow = need(p, "patientFlow");
        String bizCode = need(p, "bizCode");
        if (patient(store, flow) == null) {
            return result(400, "就诊人不存在");
        }
        JsonObject check = new JsonObject();
        check.addProperty("certifyId", UUID.randomUUID().toString().replace("-", ""));
        check.addProperty("patientFlow", flow);
        check.addProperty("bizCode", bizCode);
        check.addProperty("faceContrastPicture", opt(p, "faceContrastPicture"));
        check.addProperty("state", "INIT");
        synchronized (store) {
            store.table("faceChecks").add(check);
        }
        JsonObject data = new JsonObject();
        data.addProperty("certifyId", DataStore.str(check, "certifyId"));
        // The certification link is built on the reserved .example domain, so it never reaches a
        // real face certification service, and the stored check stays in state INIT because no
        // code here ever advances it.
        data.addProperty("url", "https://certify.alipay.example/verify?certifyId=" + DataStore.str(check, "certifyId"));
        JsonObject r = result(100, "成功");
        r.add("data", data);
        return r;
    }

    /** 医保电子凭证页：就诊人的姓名、证件号（打码）与实名状态；按钮经 NativeBridge 开始人脸认证 */
    private String cardPage(Map<String, String> p) {
        JsonObject patient = patient(store, need(p, "patientFlow"));
        if (patient == null) {
            return StandInServer.html("医保电子凭证", "<p>就诊人不存在</p>");
        }
        String id = DataStore.str(patient, "idcardNumber");
        return "<html><head><meta charset=\"utf-8\"><title>医保电子凭证</title><script>"
                + "window.JSSDK={receiveMessage:function(id,data){document.getElementById('state').innerText='认证中：'+data;}};"
                + "</script></head><body><h2>医保电子凭证</h2>"
                + "<p>" + DataStore.str(patient, "name") + "</p>"
                + "<p>" + (id.length() < 18 ? id : id.substring(0, 4) + "**********" + id.substring(14)) + "</p>"
                + "<p id=\"state\">" + ("1".equals(DataStore.str(patient, "certification")) ? "已实名" : "未实名") + "</p>"
                + "<button onclick=\"NativeBridge.openCameraOrAlbum(1)\">刷脸激活</button></body></html>";
    }

    /** 请求里 patientFlow 所指的账号（users） */
    private JsonObject owner(Map<String, String> p) {
        return DataStore.find(store.table("users"), "patientFlow", need(p, "patientFlow"));
    }

    private List<JsonObject> members(String ownerFlow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.table("patients")) {
            if (DataStore.str(f, "ownerFlow").equals(ownerFlow)) {
                out.add(f);
            }
        }
        return out;
    }

    /** 列表里的一项：familyFlow 即该就诊人的 patientFlow，年龄按身份证号的出生日期 */
    private static JsonObject entry(JsonObject patient, String relation) {
        JsonObject e = new JsonObject();
        for (String key : new String[]{"name", "sex", "idcardNumber", "mobile", "patientId", "idtype"}) {
            e.addProperty(key, DataStore.str(patient, key));
        }
        String id = DataStore.str(patient, "idcardNumber");
        e.addProperty("familyFlow", DataStore.str(patient, "patientFlow"));
        e.addProperty("relation", relation);
        e.addProperty("age", id.length() < 18 ? "" : String.valueOf(age(id.substring(6, 14))));
        return e;
    }

    private static int age(String birth) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        String today = String.format("%02d%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        return today.compareTo(birth.substring(4)) < 0 ? years - 1 : years;
    }

    /** 居民身份证号：18 位，出生日期可读，末位校验码正确 */
    static boolean validId(String id) {
        if (!id.matches("[1-9]\\d{5}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHT[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
