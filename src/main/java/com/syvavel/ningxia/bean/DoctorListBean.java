/*
 * Holds a paged doctor listing as plain mutable data: a response code and message, a total count
 * and a list of RecordBean entries. Each entry carries one doctor's hospital, department and
 * profile strings, plus a list of ScheduleListBean entries and a list of EvaluationListBean
 * entries. No method computes or checks anything; every getter returns the field as last set and
 * every setter overwrites it. All four classes implement Serializable, so a whole listing, nested
 * lists included, can be serialized when its List implementations are serializable. Until a setter
 * runs, the int fields read 0 and every reference field reads null.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field here changes that value, and instances serialized before the change fail to
 * deserialize after it.
 */
public class DoctorListBean implements Serializable {

    /**
     * Reads 0 until set, so a default-constructed bean cannot be told apart from one whose
     * response code really was 0.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * Set independently of record, and nothing keeps it equal to record.size(). It can hold a
     * count such as 42 while only 10 records are present.
     */
    private int total;
    /**
     * Null until setRecord is called, so callers that loop over getRecord() should check for null
     * first.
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
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getRecord.
     */
    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    /**
     * One entry of the listing. Every field is a String except isChecked and the two lists, so
     * numeric-looking values such as average, collectionNumber or averageWaitTime arrive unparsed
     * and must be converted by whoever reads them. Its own Serializable marker is required for the
     * outer bean to serialize, because the outer list holds instances of it and a non-serializable
     * element makes serialization throw.
     */
    public static class RecordBean implements Serializable {

        private String depId;
        private String docName;
        private String docId;
        private String hosName;
        private String hosType;
        private String hosFlag;
        private String depName;
        private String depCode;
        private String docCode;
        private String docIdCard;
        private String docIntro;
        private String principalship;
        private String specialty;
        private String photo;
        private String average;
        /**
         * stdDepId and stdDepName are stored apart from depId and depName, and no code here keeps
         * the two pairs in step.
         */
        private String stdDepId;
        private String stdDepName;
        /**
         * Null until set; like record, its getter hands back this same list instance.
         */
        private List<ScheduleListBean> scheduleList;
        private List<EvaluationListBean> evaluationList;
        private String hosCode;
        private String colFlow;
        private String collectionState;
        /**
         * The only boolean field. It defaults to false and, unlike the String fields, can never be
         * null.
         */
        private boolean isChecked;
        private String hosDistrictCode;
        private String hosDistrictName;
        private String isCan;
        private String collectionNumber;
        private String averageWaitTime;
        private String visitNumber;
        private String visitType;
        private String scheduleState;

        public String getScheduleState() {
            return scheduleState;
        }

        public void setScheduleState(String scheduleState) {
            this.scheduleState = scheduleState;
        }

        public String getVisitType() {
            return visitType;
        }

        public void setVisitType(String visitType) {
            this.visitType = visitType;
        }

        public String getVisitNumber() {
            return visitNumber;
        }

        public void setVisitNumber(String visitNumber) {
            this.visitNumber = visitNumber;
        }

        public String getAverageWaitTime() {
            return averageWaitTime;
        }

        public void setAverageWaitTime(String averageWaitTime) {
            this.averageWaitTime = averageWaitTime;
        }

        public String getCollectionNumber() {
            return collectionNumber;
        }

        public void setCollectionNumber(String collectionNumber) {
            this.collectionNumber = collectionNumber;
        }

        public String getIsCan() {
            return isCan;
        }

        public void setIsCan(String isCan) {
            this.isCan = isCan;
        }

        public String getHosDistrictName() {
            return hosDistrictName;
        }

        public void setHosDistrictName(String hosDistrictName) {
            this.hosDistrictName = hosDistrictName;
        }

        /**
         * Under JavaBeans naming this getter and setChecked form a property called checked, not
         * isChecked.
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Assigns the field without this. because the parameter is named checked and so does not
         * shadow isChecked.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getHosDistrictCode() {
            return hosDistrictCode;
        }

        public void setHosDistrictCode(String hosDistrictCode) {
            this.hosDistrictCode = hosDistrictCode;
        }

        public String getCollectionState() {
            return collectionState;
        }

        public void setCollectionState(String collectionState) {
            this.collectionState = collectionState;
        }

        public String getColFlow() {
            return colFlow;
        }

        public void setColFlow(String colFlow) {
            this.colFlow = colFlow;
        }

        public String getHosCode() {
            return hosCode;
        }

        public void setHosCode(String hosCode) {
            this.hosCode = hosCode;
        }

        public String getDepId() {
            return depId;
        }

        public void setDepId(String depId) {
            this.depId = depId;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getHosType() {
            return hosType;
        }

        public void setHosType(String hosType) {
            this.hosType = hosType;
        }

        public String getHosFlag() {
            return hosFlag;
        }

        public void setHosFlag(String hosFlag) {
            this.hosFlag = hosFlag;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getDepCode() {
            return depCode;
        }

        public void setDepCode(String depCode) {
            this.depCode = depCode;
        }

        public String getDocCode() {
            return docCode;
        }

        public void setDocCode(String docCode) {
            this.docCode = docCode;
        }

        public String getDocIdCard() {
            return docIdCard;
        }

        public void setDocIdCard(String docIdCard) {
            this.docIdCard = docIdCard;
        }

        public String getDocIntro() {
            return docIntro;
        }

        public void setDocIntro(String docIntro) {
            this.docIntro = docIntro;
        }

        public String getPrincipalship() {
            return principalship;
        }

        public void setPrincipalship(String principalship) {
            this.principalship = principalship;
        }

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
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

        public String getAverage() {
            return average;
        }

        public void setAverage(String average) {
            this.average = average;
        }

        /**
         * Returns the stored schedule list by reference, so callers that sort or filter it in
         * place alter this record.
         */
        public List<ScheduleListBean> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(List<ScheduleListBean> scheduleList) {
            this.scheduleList = scheduleList;
        }

        /**
         * Like getScheduleList, returns the stored list itself, so in-place edits reach this
         * record.
         */
        public List<EvaluationListBean> getEvaluationList() {
            return evaluationList;
        }

        public void setEvaluationList(List<EvaluationListBean> evaluationList) {
            this.evaluationList = evaluationList;
        }

        /**
         * One scheduled slot of the enclosing doctor. All eight fields are Strings, so registerFee
         * needs parsing before any arithmetic and scheduleDate before any date comparison, and
         * nothing here checks their format. As a static nested class it holds no reference to the
         * RecordBean that lists it, so it can be built and serialized on its own.
         */
        public static class ScheduleListBean implements Serializable {

            private String schId;
            private String scheduleDate;
            private String amPmFlag;
            private String registerFee;
            private String schState;
            private String stopMark;
            private String scheduleType;
            private String sittingPlace;

            public String getStopMark() {
                return stopMark;
            }

            public void setStopMark(String stopMark) {
                this.stopMark = stopMark;
            }

            public String getSchId() {
                return schId;
            }

            public void setSchId(String schId) {
                this.schId = schId;
            }

            public String getScheduleDate() {
                return scheduleDate;
            }

            public void setScheduleDate(String scheduleDate) {
                this.scheduleDate = scheduleDate;
            }

            public String getAmPmFlag() {
                return amPmFlag;
            }

            public void setAmPmFlag(String amPmFlag) {
                this.amPmFlag = amPmFlag;
            }

            public String getRegisterFee() {
                return registerFee;
            }

            public void setRegisterFee(String registerFee) {
                this.registerFee = registerFee;
            }

            public String getSchState() {
                return schState;
            }

            public void setSchState(String schState) {
                this.schState = schState;
            }

            public String getScheduleType() {
                return scheduleType;
            }

            public void setScheduleType(String scheduleType) {
                this.scheduleType = scheduleType;
            }

            public String getSittingPlace() {
                return sittingPlace;
            }

            public void setSittingPlace(String sittingPlace) {
                this.sittingPlace = sittingPlace;
            }
        }

        /**
         * One evaluation attached to the enclosing doctor. Every field is a String, including
         * evaluationScore and createDateTime, so comparing them without parsing compares text. As
         * text, "9" sorts after "10".
         */
        public static class EvaluationListBean implements Serializable {

            private String reservcode;
            private String patientFlow;
            private String patientName;
            /**
             * docid and docname repeat values the enclosing RecordBean holds as docId and docName.
             * Nothing copies or compares them, so the two sets of values can differ.
             */
            private String docid;
            private String docname;
            private String evaluationComment;
            private String evaluationScore;
            private String createDateTime;
            private String evaluationFlow;

            public String getEvaluationFlow() {
                return evaluationFlow;
            }

            public void setEvaluationFlow(String evaluationFlow) {
                this.evaluationFlow = evaluationFlow;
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

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getDocid() {
                return docid;
            }

            public void setDocid(String docid) {
                this.docid = docid;
            }

            public String getDocname() {
                return docname;
            }

            public void setDocname(String docname) {
                this.docname = docname;
            }

            public String getEvaluationComment() {
                return evaluationComment;
            }

            public void setEvaluationComment(String evaluationComment) {
                this.evaluationComment = evaluationComment;
            }

            public String getEvaluationScore() {
                return evaluationScore;
            }

            public void setEvaluationScore(String evaluationScore) {
                this.evaluationScore = evaluationScore;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }
        }
    }
}
