// Stand-in hospital platform: outpatient fees (table "payFees": exams, labs and prescriptions), pay sign and trades, confirm, refund, invoice, inpatient stays and hospital pay records.
package server;

import static server.StandInServer.array;
import static server.StandInServer.need;
import static server.StandInServer.opt;
import static server.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class PaymentArea implements Area {

    /** 缴费状态：1 待缴费，2 已缴费，0 线下缴费，3 退费中，4 已退费 */
    static final String DUE = "1", PAID = "2", OFFLINE = "0", REFUNDING = "3";
    /** 支付订单状态（pay/queryPayTrade 的 transStatus）：0 未支付，1 已支付 */
    static final String UNPAID = "0", TRADE_PAID = "1";

    private final DataStore store;
    private int tradeCount;

    PaymentArea(DataStore store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Map<String, String> p) {
        switch (route) {
            case "mz/getPayInfoListByPatient":
                return fees(p);
            case "pay/getPaySign":
                return paySign(p);
            case "pay/queryPayTrade":
                return queryTrade(p);
            case "mz/confirmPayFee":
            case "pay/confirmPayFee":
                return confirm(p);
            case "ec/getBizPayResult":
                return bizPayResult(p);
            case "ec/pay":
                return insurancePage(p);
            case "mz/refund":
                return refund(p);
            case "mz/cancelRefund":
                return cancelRefund(p);
            case "mz/delPayInfoByPatient":
                return delete(p);
            case "api/getElectronicReceipt":
                return receipt(p);
            case "pay/getMzZy":
                return list(store.table("inpatientStays"), "inpatientNo", need(p, "inpatientNo"), "没有该住院记录", p, "actFlag");
            case "pay/getMzZyDailyList":
                return dailyList(p);
            case "pay/getPayOrderList":
                return list(store.table("prepayOrders"), "idnum", need(p, "idnum"), null, p, "payType", "hosCode");
            case "pay/getHosPayRecordList":
                return list(store.table("hosPayRecords"), "patientFlow", need(p, "patientFlow"), null, p, "hosCode");
            case "pay/getHosPayDetail":
                return list(store.table("hosPayRecords"), "orderNo", need(p, "orderNo"), "没有该缴费记录", p,
                        "hosCode", "idnum", "times", "feeSource", "orderTypeId");
            default:
                return null;
        }
    }

    /** 患者的缴费项目：payState 1 为待缴费，2 为历史（已缴、线下、退费），空为全部；可按类别和单号筛选 */
    private JsonObject fees(Map<String, String> p) {
        String idnum = need(p, "idnum");
        String state = opt(p, "payState");
        JsonArray record = new JsonArray();
        synchronized (store) {
            for (JsonObject fee : store.table("payFees")) {
                String s = DataStore.str(fee, "payState");
                if (DataStore.str(fee, "idnum").equals(idnum) && !fee.has("deleted")
                        && StandInServer.matches(p, "hosCode", fee)
                        && (opt(p, "searchType").isEmpty() || opt(p, "searchType").equals(DataStore.str(fee, "projectType")))
                        && (opt(p, "orderId").isEmpty() || opt(p, "orderId").equals(DataStore.str(fee, "ledgerNo")))
                        && (state.isEmpty() || (DUE.equals(state) ? DUE.equals(s) : !DUE.equals(s)))) {
                    record.add(fee.deepCopy());
                }
            }
        }
        JsonObject r = result(100, "成功");
        r.addProperty("total", record.size());
        r.add("record", record);
        return r;
    }

    /** 下支付单：中行（13）、微信（03）、支付宝（02）；缴费（payReqType 3）须是待缴项目且金额相符 */
    private JsonObject paySign(Map<String, String> p) {
        String method = need(p, "payMethod");
        if (!method.equals("13") && !method.equals("03") && !method.equals("02")) {
            return result(400, "不支持的支付方式");
        }
        String reqType = need(p, "payReqType");
        BigDecimal price = amount(need(p, "price"));
        if (price == null || price.signum() <= 0) {
            return result(400, "支付金额不正确");
        }
        String feeNo = opt(p, "orderStreamNo");
        synchronized (store) {
            if ("3".equals(reqType) && !feeNo.isEmpty()) {
                JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", feeNo);
                if (fee == null || !DUE.equals(DataStore.str(fee, "payState"))) {
                    return result(400, "缴费项目不存在或已缴费");
                }
                if (amount(DataStore.str(fee, "payFee")).compareTo(price) != 0) {
                    return result(400, "支付金额与待缴费用不符");
                }
            }
            JsonObject trade = new JsonObject();
            String orderId = "PO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++tradeCount);
            trade.addProperty("orderId", orderId);
            trade.addProperty("payMethod", method);
            trade.addProperty("payReqType", reqType);
            trade.addProperty("price", price.toPlainString());
            for (String key : new String[]{"patientFlow", "idnum", "hosCode", "hosArea", "productId", "appid", "orderStreamNo", "schId", "segFlow"}) {
                trade.addProperty(key, opt(p, key));
            }
            trade.addProperty("transStatus", UNPAID);
            store.table("payTrades").add(trade);
            String nonce = sha(orderId).substring(0, 16), time = String.valueOf(System.currentTimeMillis() / 1000);
            String order = "orderNo=" + orderId + "&orderAmount=" + price.toPlainString() + "&appid=" + opt(p, "appid")
                    + "&payMethod=" + method + "&timestamp=" + time;
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            data.addProperty("sign", order + "&sign=" + sha(order));
            data.addProperty("partnerId", "1900000109");
            data.addProperty("prepayId", "wx" + sha(order).substring(0, 28));
            data.addProperty("nonceStr", nonce);
            data.addProperty("timeStamp", time);
            JsonObject r = result(100, "成功");
            r.add("data", data);
            return r;
        }
    }

    private JsonObject queryTrade(Map<String, String> p) {
        JsonObject trade = DataStore.find(store.table("payTrades"), "orderId", need(p, "orderStreamNo"));
        if (trade == null) {
            return result(400, "订单不存在");
        }
        boolean paid = TRADE_PAID.equals(DataStore.str(trade, "transStatus"));
        JsonObject r = result(100, paid ? "支付成功" : "订单未支付");
        JsonObject data = new JsonObject();
        data.addProperty("transStatus", DataStore.str(trade, "transStatus"));
        r.add("data", data);
        return r;
    }

    /**
     * 确认缴费：线下（payMode 01）记为线下缴费；线上须有已支付的订单，订单金额与各项合计、收费金额相符，
     * 各项转为已缴费
     */
    private JsonObject confirm(Map<String, String> p) {
        need(p, "idnum");
        JsonObject body = body(p);
        JsonArray orders = body.has("orders") && body.get("orders").isJsonArray() ? body.getAsJsonArray("orders") : new JsonArray();
        if (orders.size() == 0) {
            return result(400, "缺少参数orders");
        }
        BigDecimal charge = amount(need(p, "chargeAmount"));
        String mode = need(p, "payMode");
        synchronized (store) {
            List<JsonObject> fees = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : orders) {
                JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", DataStore.str(e.getAsJsonObject(), "orderNo"));
                if (fee == null || !DUE.equals(DataStore.str(fee, "payState")) || !DataStore.str(fee, "idnum").equals(opt(p, "idnum"))) {
                    return result(400, "缴费项目不存在或已缴费");
                }
                fees.add(fee);
                sum = sum.add(amount(DataStore.str(fee, "payFee")));
            }
            if (charge == null || sum.compareTo(charge) != 0) {
                return result(400, "收费金额与费用合计不符");
            }
            JsonObject trade = null;
            if (!"01".equals(mode)) {
                trade = DataStore.find(store.table("payTrades"), "orderId", need(p, "payOrderId"));
                if (trade == null || !TRADE_PAID.equals(DataStore.str(trade, "transStatus"))) {
                    return result(400, "订单未支付，缴费未完成");
                }
                if (amount(DataStore.str(trade, "price")).compareTo(sum) != 0) {
                    return result(400, "支付金额与费用合计不符");
                }
            }
            String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
            JsonArray record = new JsonArray();
            for (JsonObject fee : fees) {
                fee.addProperty("payState", trade == null ? OFFLINE : PAID);
                fee.addProperty("paymentType", trade == null ? "XXJF" : "XSZF");
                fee.addProperty("payTime", now);
                fee.addProperty("printState", "0");
                fee.addProperty("payOrderId", trade == null ? "" : DataStore.str(trade, "orderId"));
                fee.addProperty("deliveType", opt(p, "deliveType"));
                if (!opt(p, "address").isEmpty()) {
                    fee.addProperty("address", opt(p, "address"));
                }
                JsonObject receipt = new JsonObject();
                receipt.addProperty("patientFlow", DataStore.str(fee, "patientFlow"));
                receipt.addProperty("receiptSn", "RS" + DataStore.str(fee, "ledgerNo"));
                receipt.addProperty("receiptNo", "R" + now + DataStore.str(fee, "ledgerNo"));
                receipt.addProperty("orderName", DataStore.str(fee, "ledgerName"));
                receipt.addProperty("payMoney", DataStore.str(fee, "payFee"));
                receipt.addProperty("payMode", mode);
                receipt.addProperty("execDeptName", DataStore.str(fee, "implDepName"));
                receipt.addProperty("cashDate", now);
                receipt.addProperty("chargeStatus", trade == null ? OFFLINE : PAID);
                record.add(receipt);
            }
            JsonObject r = result(100, "缴费成功");
            r.addProperty("patientId", DataStore.str(fees.get(0), "patientId"));
            r.addProperty("total", record.size());
            r.add("record", record);
            return r;
        }
    }

    /** 医保支付结果：按业务单号（缴费单号）答复是否已缴（payState 1） */
    private JsonObject bizPayResult(Map<String, String> p) {
        need(p, "payBizType");
        JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", need(p, "bizFlow"));
        if (fee == null) {
            return result(400, "业务单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("payState", PAID.equals(DataStore.str(fee, "payState")) ? "1" : "0");
        JsonObject r = result(100, "成功");
        r.add("data", data);
        return r;
    }

    /** 平台的医保支付页：该缴费单的项目、金额和就诊人 */
    private String insurancePage(Map<String, String> p) {
        JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", opt(p, "bizFlow"));
        StringBuilder html = new StringBuilder("<h2>医保支付</h2>");
        if (fee == null || !DataStore.str(fee, "patientFlow").equals(opt(p, "patientFlow"))) {
            html.append("<p>没有该缴费单</p>");
        } else {
            html.append("<p>缴费单号：").append(DataStore.str(fee, "ledgerNo")).append("</p><p>")
                    .append(DataStore.str(fee, "ledgerName")).append(" ￥").append(DataStore.str(fee, "payFee"))
                    .append("</p><p>就诊人：").append(DataStore.str(fee, "patientName")).append("</p><p>")
                    .append(PAID.equals(DataStore.str(fee, "payState")) ? "已支付" : "待支付").append("</p>");
        }
        return StandInServer.html("医保支付", html.toString());
    }

    /** 申请退费：只有已缴费的项目可退，转为退费审核中 */
    private JsonObject refund(Map<String, String> p) {
        need(p, "operatorCode");
        synchronized (store) {
            JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", need(p, "recipeFlow"));
            if (fee == null) {
                return result(400, "缴费项目不存在");
            }
            if (!PAID.equals(DataStore.str(fee, "payState"))) {
                return result(400, "该项目未在线缴费，不能退费");
            }
            fee.addProperty("payState", REFUNDING);
            fee.addProperty("refundState", "1");
            return result(100, "退费申请已提交");
        }
    }

    /** 撤销退费：退费审核中的项目回到已缴费 */
    private JsonObject cancelRefund(Map<String, String> p) {
        need(p, "orderType");
        need(p, "operatorCode");
        synchronized (store) {
            JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", need(p, "orderNo"));
            if (fee == null || !REFUNDING.equals(DataStore.str(fee, "payState")) || !"1".equals(DataStore.str(fee, "refundState"))) {
                return result(400, "没有审核中的退费申请");
            }
            fee.addProperty("payState", PAID);
            fee.addProperty("refundState", "");
            return result(100, "已撤销退费申请");
        }
    }

    /** 删除缴费记录：本人的历史记录；待缴费的不能删 */
    private JsonObject delete(Map<String, String> p) {
        String idnum = need(p, "idnum");
        need(p, "orderTypeId");
        synchronized (store) {
            JsonObject fee = DataStore.find(store.table("payFees"), "ledgerNo", need(p, "orderId"));
            if (fee == null || fee.has("deleted") || !DataStore.str(fee, "idnum").equals(idnum)) {
                return result(400, "缴费记录不存在");
            }
            if (DUE.equals(DataStore.str(fee, "payState"))) {
                return result(400, "待缴费项目不能删除");
            }
            fee.addProperty("deleted", true);
            return result(100, "删除成功");
        }
    }

    /** 电子发票：就诊人某日某金额的已缴费项目 */
    private JsonObject receipt(Map<String, String> p) {
        String patient = need(p, "patientId");
        String date = need(p, "orderDate");
        BigDecimal amount = amount(need(p, "amount"));
        for (JsonObject fee : store.table("payFees")) {
            if (DataStore.str(fee, "patientFlow").equals(patient) && DataStore.str(fee, "payTime").equals(date)
                    && PAID.equals(DataStore.str(fee, "payState")) && amount != null
                    && amount.compareTo(amount(DataStore.str(fee, "payFee"))) == 0) {
                JsonObject data = new JsonObject();
                data.addProperty("receiptNo", "E" + DataStore.str(fee, "ledgerNo"));
                data.addProperty("orderName", DataStore.str(fee, "ledgerName"));
                data.addProperty("amount", DataStore.str(fee, "payFee"));
                data.addProperty("orderDate", date);
                data.addProperty("patientName", DataStore.str(fee, "patientName"));
                data.addProperty("hosName", DataStore.str(fee, "hosName"));
                JsonObject r = result(100, "成功");
                r.add("data", data);
                return r;
            }
        }
        return result(400, "没有该笔缴费的电子发票");
    }

    /** 住院每日清单：该次住院的费用分类及明细 */
    private JsonObject dailyList(Map<String, String> p) {
        need(p, "hosCode");
        String patient = need(p, "patientflow"), times = need(p, "admissTimes");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.table("inpatientDaily")) {
            if (DataStore.str(d, "patientFlow").equals(patient) && DataStore.str(d, "admissTimes").equals(times)) {
                out.add(d);
            }
        }
        if (out.isEmpty()) {
            return result(400, "没有该次住院的费用清单");
        }
        JsonObject r = result(100, "成功");
        r.add("record", array(out));
        return r;
    }

    /** 表里 key 为 value 的各条，且 keys 里给出的参数相符；都没有时答 missing（null 为空列表） */
    private JsonObject list(List<JsonObject> table, String key, String value, String missing, Map<String, String> p, String... keys) {
        for (String k : keys) {
            need(p, k);
        }
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : table) {
                boolean match = DataStore.str(o, key).equals(value);
                for (String k : keys) {
                    match &= !o.has(k) || StandInServer.matches(p, k, o);
                }
                if (match) {
                    out.add(o.deepCopy());
                }
            }
        }
        if (out.isEmpty() && missing != null) {
            return result(400, missing);
        }
        JsonObject r = result(100, "成功");
        r.addProperty("total", out.size());
        r.add("record", array(out));
        return r;
    }

    /** 请求的 requestStr（明文或 DES 密文）整体，含数组字段 */
    private static JsonObject body(Map<String, String> p) {
        String text = opt(p, "requestStr");
        if (!text.startsWith("{")) {
            text = StandInServer.decrypt(text);
        }
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException notNumber) {
            return null;
        }
    }

    private static String sha(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
