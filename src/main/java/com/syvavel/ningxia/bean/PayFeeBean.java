/*
 * Holds a result made of a patientId, a status code, a message, a total and a list of RecordBean
 * entries, each entry a flat set of String fields with no nested objects. Values go in through
 * setters and come out unchanged through getters; unlike OfflineHosBean, no getter here
 * substitutes a default for null, so record and every String may be null. All classes are
 * Serializable and RecordBean is static, so entries can be serialized on their own.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.List;

public class PayFeeBean implements Serializable {
    private String patientId;
    /**
     * As a primitive int, rspCode reads 0 both when never set and when set to 0.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * total is not tied to record: nothing here keeps it equal to the list's size.
     */
    private int total;
    private List<RecordBean> record;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored reference, which is null until setRecord is called, so check it before
     * iterating.
     */
    public List<RecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    /**
     * A separate class from NoVisitModule.RecordBean despite the same simple name; code that uses
     * both must qualify at least one of them.
     */
    public static class RecordBean implements Serializable {

        private String patientFlow;
        private String receiptNo;
        private String receiptSn;
        private String orderName;
        private String name;
        /**
         * payMoney, receiptFee, ybHosPay, ybZhPay, ybTcPay and ybOtherPay are all Strings, so no
         * sum or cross-check between them is computed here; a caller adding, say, "10.00" and
         * "5.50" must parse each value and handle null itself.
         */
        private String payMoney;
        /**
         * birthday and cashDate are kept as given, with no date parsing or format check.
         */
        private String birthday;
        private String payMode;
        private String operatorCode;
        private String operatorName;
        private String execLocation;
        private String execDeptName;
        private String ybTradeNo;
        private String ybHosPay;
        private String ybZhPay;
        private String ybTcPay;
        private String ybOtherPay;
        private String cashDate;
        private String ybResponseType;
        private String receiptFee;
        private String sex;
        /**
         * chargeStatus is stored as given; nothing here ties it to payMode or the amounts.
         */
        private String chargeStatus;
        /**
         * Unlike NoVisitModule, where other sits on the outer object, other here belongs to each
         * entry; it is stored and returned without being read.
         */
        private String other;

        public String getYbTradeNo() {
            return ybTradeNo;
        }

        public void setYbTradeNo(String ybTradeNo) {
            this.ybTradeNo = ybTradeNo;
        }

        public String getYbOtherPay() {
            return ybOtherPay;
        }

        public void setYbOtherPay(String ybOtherPay) {
            this.ybOtherPay = ybOtherPay;
        }

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public String getOperatorCode() {
            return operatorCode;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }

        public String getYbResponseType() {
            return ybResponseType;
        }

        public void setYbResponseType(String ybResponseType) {
            this.ybResponseType = ybResponseType;
        }

        public String getChargeStatus() {
            return chargeStatus;
        }

        public void setChargeStatus(String chargeStatus) {
            this.chargeStatus = chargeStatus;
        }

        public String getExecLocation() {
            return execLocation;
        }

        public void setExecLocation(String execLocation) {
            this.execLocation = execLocation;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getReceiptFee() {
            return receiptFee;
        }

        public void setReceiptFee(String receiptFee) {
            this.receiptFee = receiptFee;
        }

        public String getYbHosPay() {
            return ybHosPay;
        }

        public void setYbHosPay(String ybHosPay) {
            this.ybHosPay = ybHosPay;
        }

        public String getYbZhPay() {
            return ybZhPay;
        }

        public void setYbZhPay(String ybZhPay) {
            this.ybZhPay = ybZhPay;
        }

        public String getExecDeptName() {
            return execDeptName;
        }

        public void setExecDeptName(String execDeptName) {
            this.execDeptName = execDeptName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPatientFlow() {
            return patientFlow;
        }

        public void setPatientFlow(String patientFlow) {
            this.patientFlow = patientFlow;
        }

        public String getReceiptSn() {
            return receiptSn;
        }

        public void setReceiptSn(String receiptSn) {
            this.receiptSn = receiptSn;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getCashDate() {
            return cashDate;
        }

        public void setCashDate(String cashDate) {
            this.cashDate = cashDate;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getYbTcPay() {
            return ybTcPay;
        }

        public void setYbTcPay(String ybTcPay) {
            this.ybTcPay = ybTcPay;
        }
    }
}
