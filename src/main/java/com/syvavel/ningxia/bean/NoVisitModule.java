/*
 * Holds a result as plain mutable objects: the outer NoVisitModule carries a status code, a
 * message, a total and a list of RecordBean entries, and each RecordBean carries many String
 * fields plus three optional nested objects (ConditionReportBean, HistoryResBean,
 * VisitDetermineBean). Data goes in only through setters and comes out through getters, with no
 * constructor logic, validation or derived values; the one exception is getRecipeState, which
 * turns null into an empty string. Every class implements Serializable and the nested ones are
 * static, so the whole tree can go through Java serialization without needing an enclosing
 * instance.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Instances start with null Strings, a null list and zero ints, and no setter has to be called
 * before any getter. Under default Java serialization the field set is the stored form, so
 * renaming or removing a field here or in a nested class changes what previously serialized data
 * reads back into.
 */
public class NoVisitModule implements Serializable {
    /**
     * other is stored and returned unchanged; no code in this class reads or interprets it.
     */
    private String other;
    /**
     * As a primitive int, rspCode reads 0 both when it was never set and when 0 was set
     * explicitly, so callers cannot tell those two cases apart from this object.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * total is stored independently of record: nothing here keeps it equal to record.size(), so a
     * total of 25 alongside a list of 10 entries is a legal state.
     */
    private int total;
    /**
     * Stays null until setRecord is called with a list; unlike OfflineHosBean.getRecord, the
     * getter below does not substitute an empty list.
     */
    private List<RecordBean> record;


    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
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
     * Returns the stored list reference itself, or null, so callers must check for null before
     * iterating, and changes made through the returned list are seen through this object.
     */
    public List<RecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<RecordBean> record) {
        // Keeps the caller's list without copying it, so later changes the caller makes to that
        // list also show up here.
        this.record = record;
    }

    /**
     * One entry of record. Nearly every field is a String, including reservedDate, registerFee and
     * visitTimes, so no parsing or format check happens here and any conversion is left to the
     * code reading the values. Being static, it holds no reference to a NoVisitModule and can be
     * built or serialized on its own.
     */
    public static class RecordBean implements Serializable{

        /**
         * reservecode is spelled this way here and in ConditionReportBean, while
         * VisitDetermineBean uses reservcode and HistoryResBean uses patienReservcode, so the
         * accessor names differ between the classes and must be used exactly as they stand.
         */
        private String reservecode;
        private String state;
        private String cancelWithdrawNumberFlag;
        private String reservedDate;
        private String reservedTime;
        private String hoscode;
        private String latestTakeTime;
        private String adviseTime;
        private String registerFee;
        private String payState;
        private String amPmFlag;
        private String orderId;
        private String clinicTime;
        private String startTime;
        private String endTime;
        private String docId;
        private String depId;
        private String hosDistrictName;
        private String hosDistrictCode;
        private String stdDepId;
        private String stdDepName;
        private String frontResOrd;
        private String orderStreamNo;
        /**
         * conditionReport, historyRes and visitDetermine stay null unless set, so code that reads
         * a field through them, such as getConditionReport().getTelephone(), must check the nested
         * object for null first.
         */
        private ConditionReportBean conditionReport;
        private String visitState;
        private HistoryResBean historyRes;
        private VisitDetermineBean visitDetermine;
        private String schId;
        private String hosNo;
        private String hosName;
        private String depName;
        private String docName;
        private String verifyCode;
        /**
         * name, mobile and idnum are passed in and out exactly as given; no trimming, masking or
         * format check is applied.
         */
        private String name;
        private String mobile;
        private String idnum;
        private String docIdCard;
        private String currentVisitNo;
        private String isEvaluation;
        private String evaluationScore;
        private String photo;
        private String visitTimes;
        private String reservationType;
        private String recipeNumber;
        private String recipeState;
        private String printState;

        /**
         * Returns an empty string instead of null, so callers can compare or display it without a
         * null check: after setRecipeState(null) this returns "", after setRecipeState("1") it
         * returns "1". The field itself still holds null, and every other getter in this class
         * returns null unchanged.
         */
        public String getRecipeState() {
            return recipeState == null ? "" : recipeState;
        }

        public void setRecipeState(String recipeState) {
            this.recipeState = recipeState;
        }

        /**
         * reservationType, recipeNumber and printState, unlike recipeState, come back as null when
         * they were never set.
         */
        public String getReservationType() {
            return reservationType;
        }

        public void setReservationType(String reservationType) {
            this.reservationType = reservationType;
        }

        public String getRecipeNumber() {
            return recipeNumber;
        }

        public void setRecipeNumber(String recipeNumber) {
            this.recipeNumber = recipeNumber;
        }


        public String getPrintState() {
            return printState;
        }

        public void setPrintState(String printState) {
            this.printState = printState;
        }

        public String getCancelWithdrawNumberFlag() {
            return cancelWithdrawNumberFlag;
        }

        public void setCancelWithdrawNumberFlag(String cancelWithdrawNumberFlag) {
            this.cancelWithdrawNumberFlag = cancelWithdrawNumberFlag;
        }

        public VisitDetermineBean getVisitDetermine() {
            return visitDetermine;
        }

        public void setVisitDetermine(VisitDetermineBean visitDetermine) {
            this.visitDetermine = visitDetermine;
        }

        /**
         * visitTimes is held as text, so ordering or arithmetic on it needs the caller to parse
         * it, and a non-numeric value is accepted here without complaint.
         */
        public String getVisitTimes() {
            return visitTimes;
        }

        public void setVisitTimes(String visitTimes) {
            this.visitTimes = visitTimes;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public String getEvaluationScore() {
            return evaluationScore;
        }

        public void setEvaluationScore(String evaluationScore) {
            this.evaluationScore = evaluationScore;
        }

        public String getCurrentVisitNo() {
            return currentVisitNo;
        }

        public void setCurrentVisitNo(String currentVisitNo) {
            this.currentVisitNo = currentVisitNo;
        }

        public String getDocIdCard() {
            return docIdCard;
        }

        public void setDocIdCard(String docIdCard) {
            this.docIdCard = docIdCard;
        }

        public String getIdnum() {
            return idnum;
        }

        public void setIdnum(String idnum) {
            this.idnum = idnum;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSchId() {
            return schId;
        }

        public void setSchId(String schId) {
            this.schId = schId;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getHosNo() {
            return hosNo;
        }

        public void setHosNo(String hosNo) {
            this.hosNo = hosNo;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getReservecode() {
            return reservecode;
        }

        public void setReservecode(String reservecode) {
            this.reservecode = reservecode;
        }

        /**
         * state is independent of visitState, payState and VisitDetermineBean's own state; nothing
         * here links them or checks one against another.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getReservedDate() {
            return reservedDate;
        }

        public void setReservedDate(String reservedDate) {
            this.reservedDate = reservedDate;
        }

        public String getReservedTime() {
            return reservedTime;
        }

        public void setReservedTime(String reservedTime) {
            this.reservedTime = reservedTime;
        }

        public String getHoscode() {
            return hoscode;
        }

        public void setHoscode(String hoscode) {
            this.hoscode = hoscode;
        }

        public String getLatestTakeTime() {
            return latestTakeTime;
        }

        public void setLatestTakeTime(String latestTakeTime) {
            this.latestTakeTime = latestTakeTime;
        }

        public String getAdviseTime() {
            return adviseTime;
        }

        public void setAdviseTime(String adviseTime) {
            this.adviseTime = adviseTime;
        }

        /**
         * registerFee is held as text, so a value such as "12.50" stays exactly as given and any
         * arithmetic requires the caller to parse it and handle null.
         */
        public String getRegisterFee() {
            return registerFee;
        }

        public void setRegisterFee(String registerFee) {
            this.registerFee = registerFee;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getAmPmFlag() {
            return amPmFlag;
        }

        public void setAmPmFlag(String amPmFlag) {
            this.amPmFlag = amPmFlag;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getClinicTime() {
            return clinicTime;
        }

        public void setClinicTime(String clinicTime) {
            this.clinicTime = clinicTime;
        }

        /**
         * startTime and endTime are unrelated Strings here: nothing checks that one comes before
         * the other, and VisitDetermineBean has its own separate pair with the same names.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getDepId() {
            return depId;
        }

        public void setDepId(String depId) {
            this.depId = depId;
        }

        public String getHosDistrictName() {
            return hosDistrictName;
        }

        public void setHosDistrictName(String hosDistrictName) {
            this.hosDistrictName = hosDistrictName;
        }

        public String getHosDistrictCode() {
            return hosDistrictCode;
        }

        public void setHosDistrictCode(String hosDistrictCode) {
            this.hosDistrictCode = hosDistrictCode;
        }

        public String getStdDepId() {
            return stdDepId;
        }

        public void setStdDepId(String stdDepId) {
            this.stdDepId = stdDepId;
        }

        public String getStdDepName() {
            return stdDepName;
        }

        public void setStdDepName(String stdDepName) {
            this.stdDepName = stdDepName;
        }

        public String getFrontResOrd() {
            return frontResOrd;
        }

        public void setFrontResOrd(String frontResOrd) {
            this.frontResOrd = frontResOrd;
        }

        public String getOrderStreamNo() {
            return orderStreamNo;
        }

        public void setOrderStreamNo(String orderStreamNo) {
            this.orderStreamNo = orderStreamNo;
        }

        public ConditionReportBean getConditionReport() {
            return conditionReport;
        }

        public void setConditionReport(ConditionReportBean conditionReport) {
            this.conditionReport = conditionReport;
        }

        public String getVisitState() {
            return visitState;
        }

        public void setVisitState(String visitState) {
            this.visitState = visitState;
        }

        public void setHistoryRes(HistoryResBean historyRes) {
            this.historyRes = historyRes;
        }

        public HistoryResBean getHistoryRes() {
            return historyRes;
        }

        /**
         * Reached through RecordBean.historyRes, which holds at most one of these; it has no link
         * back to the RecordBean that owns it.
         */
        public static class HistoryResBean  implements Serializable{

            private String resRelationFlow;
            /**
             * The getter and setter names follow the field's spelling, so renaming the field also
             * renames the accessors every caller uses.
             */
            private String patienReservcode;
            private String relationType;
            private String visitTime;
            private String district;
            /**
             * docName here is separate from RecordBean's docName; setting one never changes the
             * other.
             */
            private String docName;

            public String getResRelationFlow() {
                return resRelationFlow;
            }

            public void setResRelationFlow(String resRelationFlow) {
                this.resRelationFlow = resRelationFlow;
            }

            public String getPatienReservcode() {
                return patienReservcode;
            }

            public void setPatienReservcode(String patienReservcode) {
                this.patienReservcode = patienReservcode;
            }

            public String getRelationType() {
                return relationType;
            }

            public void setRelationType(String relationType) {
                this.relationType = relationType;
            }

            public String getVisitTime() {
                return visitTime;
            }

            public void setVisitTime(String visitTime) {
                this.visitTime = visitTime;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getDocName() {
                return docName;
            }

            public void setDocName(String docName) {
                this.docName = docName;
            }
        }

        /**
         * Reached through RecordBean.visitDetermine; it only stores Strings, and nothing keeps its
         * reservcode equal to the owning RecordBean's reservecode, so whoever fills both must keep
         * them consistent.
         */
        public static class VisitDetermineBean  implements Serializable{

            private String determineFlow;
            private String reservcode;
            private String patientFlow;
            private String visitDate;
            private String startTime;
            private String endTime;
            /**
             * state here is a separate value from RecordBean.state and is not derived from it.
             */
            private String state;
            private String createUserFlow;
            private String createDateTime;

            public String getDetermineFlow() {
                return determineFlow;
            }

            public void setDetermineFlow(String determineFlow) {
                this.determineFlow = determineFlow;
            }

            public String getReservcode() {
                return reservcode;
            }

            public void setReservcode(String reservcode) {
                this.reservcode = reservcode;
            }

            public String getPatientFlow() {
                return patientFlow;
            }

            public void setPatientFlow(String patientFlow) {
                this.patientFlow = patientFlow;
            }

            public String getVisitDate() {
                return visitDate;
            }

            public void setVisitDate(String visitDate) {
                this.visitDate = visitDate;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCreateUserFlow() {
                return createUserFlow;
            }

            public void setCreateUserFlow(String createUserFlow) {
                this.createUserFlow = createUserFlow;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }
        }

        /**
         * Reached through RecordBean.conditionReport; it carries its own reservecode, and nothing
         * here checks that this matches the owning RecordBean's value.
         */
        public static class ConditionReportBean implements Serializable{

            private String complaintsFlow;
            private String reservecode;
            private String illnessDetails;
            private String illnessImagesUrl;
            /**
             * createDateTime and updateDateTime are free-form Strings; no order between them and
             * no date format is enforced.
             */
            private String createDateTime;
            private String updateDateTime;
            private String telephone;

            public String getComplaintsFlow() {
                return complaintsFlow;
            }

            public void setComplaintsFlow(String complaintsFlow) {
                this.complaintsFlow = complaintsFlow;
            }

            public String getReservecode() {
                return reservecode;
            }

            public void setReservecode(String reservecode) {
                this.reservecode = reservecode;
            }

            public String getIllnessDetails() {
                return illnessDetails;
            }

            public void setIllnessDetails(String illnessDetails) {
                this.illnessDetails = illnessDetails;
            }

            public String getIllnessImagesUrl() {
                return illnessImagesUrl;
            }

            public void setIllnessImagesUrl(String illnessImagesUrl) {
                this.illnessImagesUrl = illnessImagesUrl;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getUpdateDateTime() {
                return updateDateTime;
            }

            public void setUpdateDateTime(String updateDateTime) {
                this.updateDateTime = updateDateTime;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }
    }
}
