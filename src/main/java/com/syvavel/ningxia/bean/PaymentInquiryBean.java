/*
 * Holds the result of a payment inquiry as plain data: a response code and message, a total count,
 * and a list of records. Each record carries a long set of string fields plus one nested
 * organization object. Nothing is computed here; every getter hands back what its setter stored,
 * except getHosAddress and getPayType on records, which turn null into an empty string. The outer
 * bean, RecordBean and TakeDrugsOrganBean all implement Serializable, so an instance can be
 * written out whole as long as the list it holds is itself a serializable implementation.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; adding,
 * removing or retyping a field changes it, and data serialized before such a change then fails to
 * deserialize with InvalidClassException.
 */
public class PaymentInquiryBean implements Serializable {

    /**
     * Primitive int, so an instance whose setRspCode was never called reports 0; a caller cannot
     * tell an unset code from an explicit 0 by this value alone.
     */
    private int rspCode;
    /**
     * There is no null fallback here, so getRspMsg returns null when no message was set.
     */
    private String rspMsg;
    /**
     * Also an int defaulting to 0, and stored independently of record, so nothing here keeps it
     * equal to record.size(); a caller sizing loops should use whichever value it actually needs.
     */
    private int total;

    /**
     * Null until setRecord is called, so callers iterating it must check for null first. For Java
     * serialization to succeed, the List implementation itself must be serializable, not just
     * RecordBean.
     */
    private List<RecordBean> record;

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
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's contents.
     */
    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * Keeps the reference that is passed in, so later changes the caller makes to that list show
     * through getRecord.
     */
    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    /**
     * One entry of the inquiry result. Every field is a String, including the ones holding fees,
     * ages, times and states, so any arithmetic, comparison or date handling needs parsing by the
     * caller; a fee such as "12.50" stays text here. Field declarations are spread between the
     * accessors, and their position has no effect on behaviour.
     */
    public static class RecordBean implements Serializable {

        /**
         * Fields are kept with the names they have; renaming one changes the property name that
         * any name-based mapping into this class would match.
         */
        private String grxjzfje;
        private String grzhzfje;

        /**
         * Null unless set, and its getter has no null-to-empty fallback, unlike those for
         * hosAddress and payType, so callers must check it before reading its fields.
         */
        private PaymentInquiryBean.RecordBean.TakeDrugsOrganBean takeDrugsOrgan;
        private String ledgerNo;
        private String ledgerName;
        /**
         * num is text, so sorting records by it orders them lexically: "10" sorts before "9"
         * unless the caller parses the value first.
         */
        private String num;
        private String yllb;

        public String getYllb() {
            return yllb;
        }

        public void setYllb(String yllb) {
            this.yllb = yllb;
        }

        public String getGrxjzfje() {
            return grxjzfje;
        }

        public void setGrxjzfje(String grxjzfje) {
            this.grxjzfje = grxjzfje;
        }

        public String getGrzhzfje() {
            return grzhzfje;
        }

        public void setGrzhzfje(String grzhzfje) {
            this.grzhzfje = grzhzfje;
        }

        /**
         * These stay null until their setters run, and their getters return null in that case.
         */
        private String dezfje;
        private String bzzfje;
        private String tczfje;
        private String ybzfje;
        private String address;
        private String applyMark;
        private String auditState;
        private String assaySample;
        private String hosCode;
        /**
         * canPay is a string rather than a boolean, so a caller must compare its text instead of
         * testing it directly.
         */
        private String canPay;
        private String deliveType;
        private String jzState;
        private String jzType;
        private String paymentType;
        private String age;
        private String sex;
        private String creeateTime;
        private String implDepName;
        private String implDepId;
        private String patientName;
        private String openDocName;
        private String openDocId;
        private String patientFlow;
        private String projectType;
        private String openDepName;
        private String openDepId;
        /**
         * payTime and creeateTime are strings with no format enforced here; comparing two of them
         * as strings only orders them correctly if both share the same fixed-width layout.
         */
        private String payTime;
        private String payState;
        /**
         * payFee is stored as given and is never checked or totalled here, so nothing ties it to
         * any other field.
         */
        private String payFee;
        private String hosArea;
        private String ybqfe;

        public String getYbqfe() {
            return ybqfe;
        }

        public void setYbqfe(String ybqfe) {
            this.ybqfe = ybqfe;
        }

        public String getDezfje() {
            return dezfje;
        }

        public void setDezfje(String dezfje) {
            this.dezfje = dezfje;
        }

        public String getBzzfje() {
            return bzzfje;
        }

        public void setBzzfje(String bzzfje) {
            this.bzzfje = bzzfje;
        }

        public String getTczfje() {
            return tczfje;
        }

        public void setTczfje(String tczfje) {
            this.tczfje = tczfje;
        }

        public String getYbzfje() {
            return ybzfje;
        }

        public void setYbzfje(String ybzfje) {
            this.ybzfje = ybzfje;
        }

        public String getHosArea() {
            return hosArea;
        }

        public void setHosArea(String hosArea) {
            this.hosArea = hosArea;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getPayFee() {
            return payFee;
        }

        public void setPayFee(String payFee) {
            this.payFee = payFee;
        }

        private String refundState;
        private String payOrderId;
        private String printState;
        private String resMark;

        public String getRefundState() {
            return refundState;
        }

        public void setRefundState(String refundState) {
            this.refundState = refundState;
        }

        public String getPrintState() {
            return printState;
        }

        public void setPrintState(String printState) {
            this.printState = printState;
        }

        public String getResMark() {
            return resMark;
        }

        public void setResMark(String resMark) {
            this.resMark = resMark;
        }

        /**
         * Declared before the field it reads; Java lets a method refer to a field declared later
         * in the class body, so moving traceNo has no effect.
         */
        public String getTraceNo() {
            return traceNo;
        }

        public void setTraceNo(String traceNo) {
            this.traceNo = traceNo;
        }

        private String traceNo;

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getApplyMark() {
            return applyMark;
        }

        public void setApplyMark(String applyMark) {
            this.applyMark = applyMark;
        }

        private String hosName;
        private String electronicSignature;
        private String patientId;
        private String hosAddress;

        private String assayTarget;
        private String payType;
        private String checkTarget;
        private String description;
        private String medicalHistory;
        private String bodilySign;
        private String dispenseStat;

        public String getOpenDepId() {
            return openDepId;
        }

        public void setOpenDepId(String openDepId) {
            this.openDepId = openDepId;
        }

        public String getImplDepName() {
            return implDepName;
        }

        public void setImplDepName(String implDepName) {
            this.implDepName = implDepName;
        }

        public String getImplDepId() {
            return implDepId;
        }

        public void setImplDepId(String implDepId) {
            this.implDepId = implDepId;
        }

        public String getBodilySign() {
            return bodilySign;
        }

        public void setBodilySign(String bodilySign) {
            this.bodilySign = bodilySign;
        }

        public String getMedicalHistory() {
            return medicalHistory;
        }

        public void setMedicalHistory(String medicalHistory) {
            this.medicalHistory = medicalHistory;
        }

        public String getDispenseStat() {
            return dispenseStat;
        }

        public void setDispenseStat(String dispenseStat) {
            this.dispenseStat = dispenseStat;
        }

        /**
         * Returns the held nested object itself, so changes made through it alter this record.
         */
        public PaymentInquiryBean.RecordBean.TakeDrugsOrganBean getTakeDrugsOrgan() {
            return takeDrugsOrgan;
        }

        public void setTakeDrugsOrgan(PaymentInquiryBean.RecordBean.TakeDrugsOrganBean takeDrugsOrgan) {
            this.takeDrugsOrgan = takeDrugsOrgan;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public String getAuditState() {
            return auditState;
        }

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCheckTarget() {
            return checkTarget;
        }

        public void setCheckTarget(String checkTarget) {
            this.checkTarget = checkTarget;
        }

        public String getAssaySample() {
            return assaySample;
        }

        public void setAssaySample(String assaySample) {
            this.assaySample = assaySample;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAssayTarget() {
            return assayTarget;
        }

        public void setAssayTarget(String assayTarget) {
            this.assayTarget = assayTarget;
        }

        /**
         * Returns "" when hosAddress was never set or was set to null, so callers can display or
         * concatenate the result without a null check; for example, after setHosAddress(null),
         * getHosAddress() yields "", not null.
         */
        public String getHosAddress() {
            // Only the getter substitutes the empty string; the field itself still holds null, so
            // serialization writes null.
            if (hosAddress == null) {
                return "";
            } else {
                return hosAddress;
            }
        }

        public void setHosAddress(String hosAddress) {
            this.hosAddress = hosAddress;
        }

        /**
         * Uses the same null-to-empty rule as getHosAddress: an unset payType reads as "", so a
         * caller can call equals on the result directly. An empty string and a missing value look
         * the same through this getter.
         */
        public String getPayType() {
            if (payType == null) {
                return "";
            } else {
                return payType;
            }
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getElectronicSignature() {
            return electronicSignature;
        }

        public void setElectronicSignature(String electronicSignature) {
            this.electronicSignature = electronicSignature;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getHosCode() {
            return hosCode;
        }

        public void setHosCode(String hosCode) {
            this.hosCode = hosCode;
        }

        public String getCanPay() {
            return canPay;
        }

        public void setCanPay(String canPay) {
            this.canPay = canPay;
        }

        public String getDeliveType() {
            return deliveType;
        }

        public void setDeliveType(String deliveType) {
            this.deliveType = deliveType;
        }

        public String getJzState() {
            return jzState;
        }

        public void setJzState(String jzState) {
            this.jzState = jzState;
        }

        public String getJzType() {
            return jzType;
        }

        public void setJzType(String jzType) {
            this.jzType = jzType;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCreeateTime() {
            return creeateTime;
        }

        public void setCreeateTime(String creeateTime) {
            this.creeateTime = creeateTime;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getOpenDocName() {
            return openDocName;
        }

        public void setOpenDocName(String openDocName) {
            this.openDocName = openDocName;
        }

        public String getLedgerNo() {
            return ledgerNo;
        }

        public void setLedgerNo(String ledgerNo) {
            this.ledgerNo = ledgerNo;
        }

        public String getOpenDocId() {
            return openDocId;
        }

        public void setOpenDocId(String openDocId) {
            this.openDocId = openDocId;
        }

        public String getPatientFlow() {
            return patientFlow;
        }

        public void setPatientFlow(String patientFlow) {
            this.patientFlow = patientFlow;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public String getLedgerName() {
            return ledgerName;
        }

        public void setLedgerName(String ledgerName) {
            this.ledgerName = ledgerName;
        }

        public String getOpenDepName() {
            return openDepName;
        }

        public void setOpenDepName(String openDepName) {
            this.openDepName = openDepName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Details of an organization attached to a record, all kept as strings. price in
         * particular is text, so the caller parses it before any arithmetic. None of these getters
         * has a null fallback.
         */
        public static class TakeDrugsOrganBean implements Serializable {

            private String hosCode;
            private String hosName;
            private String address;
            private String hosphone;
            private String price;

            /**
             * deliverySelf and deliveryExpress are separate strings, so both, either or neither
             * may be set; nothing here makes them agree.
             */
            private String deliverySelf;
            private String deliveryExpress;

            public String getDeliverySelf() {
                return deliverySelf;
            }

            public void setDeliverySelf(String deliverySelf) {
                this.deliverySelf = deliverySelf;
            }

            public String getDeliveryExpress() {
                return deliveryExpress;
            }

            public void setDeliveryExpress(String deliveryExpress) {
                this.deliveryExpress = deliveryExpress;
            }

            public String getHosCode() {
                return hosCode;
            }

            public void setHosCode(String hosCode) {
                this.hosCode = hosCode;
            }

            public String getHosName() {
                return hosName;
            }

            public void setHosName(String hosName) {
                this.hosName = hosName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getHosphone() {
                return hosphone;
            }

            public void setHosphone(String hosphone) {
                this.hosphone = hosphone;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
