/*
 * Holds a list of consultation records as plain mutable data, behind the same envelope fields
 * DoctorListBean uses: rspCode, rspMsg, total and record. Each RecordBean stores patient, doctor
 * and chat details as strings set one by one, with no validation and no derived values. Unlike
 * DoctorListBean, neither class implements Serializable, so Java object serialization of these
 * instances throws NotSerializableException.
 */
package com.syvavel.ningxia.bean;

import java.util.List;

public class MyConsultRecordBean {

    private int rspCode;
    private String rspMsg;
    /**
     * Not tied to record.size(); nothing here keeps the reported total equal to the number of
     * records held.
     */
    private int total;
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
     * Returns the stored list itself, so changes made through the result reach this bean. It is
     * null until setRecord runs.
     */
    public List<RecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    /**
     * A separate type from DoctorListBean.RecordBean despite the shared simple name, so code that
     * imports one must qualify or pick the right enclosing class.
     */
    public static class RecordBean {

        private String consultFlow;
        private String patientFlow;
        private String patientName;
        private String patientMobile;
        private String patientIdnum;
        /**
         * Spelled docid in lowercase, matching EvaluationListBean rather than the docId field of
         * DoctorListBean.RecordBean.
         */
        private String docid;
        private String chatTime;
        /**
         * docReplyMark, finishChatMark and isEvaluation are Strings, not booleans. Testing them
         * means comparing text, and each is null while unset.
         */
        private String docReplyMark;
        private String finishChatMark;
        private String isEvaluation;
        private String principalship;
        private String complaintsFlow;
        private String illnessImagesUrl;
        private String illnessDetails;
        private String docname;
        private String depname;
        private String hosname;

        public String getDocname() {
            return docname;
        }

        public void setDocname(String docname) {
            this.docname = docname;
        }

        public String getPrincipalship() {
            return principalship;
        }

        public void setPrincipalship(String principalship) {
            this.principalship = principalship;
        }

        public String getDepname() {
            return depname;
        }

        public void setDepname(String depname) {
            this.depname = depname;
        }

        public String getHosname() {
            return hosname;
        }

        public void setHosname(String hosname) {
            this.hosname = hosname;
        }

        public String getConsultFlow() {
            return consultFlow;
        }

        public void setConsultFlow(String consultFlow) {
            this.consultFlow = consultFlow;
        }

        public String getPatientFlow() {
            return patientFlow;
        }

        public void setPatientFlow(String patientFlow) {
            this.patientFlow = patientFlow;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientMobile() {
            return patientMobile;
        }

        public void setPatientMobile(String patientMobile) {
            this.patientMobile = patientMobile;
        }

        public String getPatientIdnum() {
            return patientIdnum;
        }

        public void setPatientIdnum(String patientIdnum) {
            this.patientIdnum = patientIdnum;
        }

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getChatTime() {
            return chatTime;
        }

        public void setChatTime(String chatTime) {
            this.chatTime = chatTime;
        }

        public String getDocReplyMark() {
            return docReplyMark;
        }

        public void setDocReplyMark(String docReplyMark) {
            this.docReplyMark = docReplyMark;
        }

        public String getFinishChatMark() {
            return finishChatMark;
        }

        public void setFinishChatMark(String finishChatMark) {
            this.finishChatMark = finishChatMark;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public String getComplaintsFlow() {
            return complaintsFlow;
        }

        public void setComplaintsFlow(String complaintsFlow) {
            this.complaintsFlow = complaintsFlow;
        }

        public String getIllnessImagesUrl() {
            return illnessImagesUrl;
        }

        public void setIllnessImagesUrl(String illnessImagesUrl) {
            this.illnessImagesUrl = illnessImagesUrl;
        }

        public String getIllnessDetails() {
            return illnessDetails;
        }

        public void setIllnessDetails(String illnessDetails) {
            this.illnessDetails = illnessDetails;
        }
    }
}
