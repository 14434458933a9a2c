/*
 * Holds a schedule result as plain mutable data: a message, a numeric response code with its text,
 * a total count and a list of records, each record carrying one schedule entry with its own list
 * of sections. None of the three classes does work beyond storing and returning values. Every
 * setter keeps exactly the reference it is given and every getter hands it back, so a list
 * obtained from getRecord or getSection is the list the bean holds, and changes to it show
 * through. Nothing is validated or defaulted: strings and lists stay null until set, and int
 * fields start at 0.
 */
package com.syvavel.ningxia.bean;

import java.util.List;

/**
 * total is set only through setTotal and is never derived from record.size(), so the count and the
 * list can disagree; trust the list when iterating.
 */
public class ScheduleBean {

    /**
     * msg and rspMsg are two separate String fields; setting one leaves the other unchanged.
     */
    private String msg;
    /**
     * As an int, rspCode reads 0 when it was never set, so a 0 alone cannot tell an unset code
     * from a real one.
     */
    private int rspCode;
    private String rspMsg;
    private int total;
    /**
     * record can be null rather than empty when never set, so check for null before iterating.
     */
    private List<RecordBean> record;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public List<RecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    /**
     * Static nested, so a RecordBean can be built and used without any outer ScheduleBean
     * instance. Almost every value, including ids, dates, fees and flags, is a String.
     */
    public static class RecordBean {

        private String depId;
        private String docId;
        private String schcode;
        private String scheduleType;
        /**
         * schId and scheduleid below are distinct fields that differ in case and spelling; each
         * has its own accessors and nothing keeps them in step.
         */
        private String schId;
        private String hosName;
        private String hosCode;
        private String hosFlag;
        private String scheduleDate;
        private String amPmFlag;
        private String schState;
        private String deptname;
        /**
         * start and end are the only int fields of a record and default to 0; the class imposes no
         * relation between them, such as start not exceeding end.
         */
        private int start;
        private int end;
        private String docName;
        private String principalship;
        /**
         * registerFee is a String, so any arithmetic needs parsing by the caller, and that parse
         * fails on null or non-numeric text.
         */
        private String registerFee;
        private String stopMark;
        private String regTypeId;
        private String scheduleid;
        private String hosDistrictCode;
        private String hosDistrictName;
        /**
         * isMedicalCard, like isTimeshare, stopMark and hosFlag, is a String rather than a
         * boolean, and the class gives its values no meaning, so compare against whatever text was
         * stored.
         */
        private String isMedicalCard;
        private String isTimeshare;
        private String depCode;
        private String docCode;
        private String sittingPlace;
        /**
         * section is held by reference like record and may be null when unset.
         */
        private List<SectionBean> section;
        private String selfCharge; //是否自费挂号
        private String docIdCard; //医生证件号

        public String getSelfCharge() {
            return selfCharge;
        }

        public void setSelfCharge(String selfCharge) {
            this.selfCharge = selfCharge;
        }

        /**
         * Named getIsTimeshare rather than isTimeshare because the field is a String; JavaBeans
         * naming reserves the is prefix for boolean getters, so the property is seen as
         * isTimeshare.
         */
        public String getIsTimeshare() {
            return isTimeshare;
        }

        public void setIsTimeshare(String isTimeshare) {
            this.isTimeshare = isTimeshare;
        }

        public String getSittingPlace() {
            return sittingPlace;
        }

        public void setSittingPlace(String sittingPlace) {
            this.sittingPlace = sittingPlace;
        }

        public String getDocIdCard() {
            return docIdCard;
        }

        public void setDocIdCard(String docIdCard) {
            this.docIdCard = docIdCard;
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

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getSchcode() {
            return schcode;
        }

        public void setSchcode(String schcode) {
            this.schcode = schcode;
        }

        public String getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(String scheduleType) {
            this.scheduleType = scheduleType;
        }

        public String getSchId() {
            return schId;
        }

        public void setSchId(String schId) {
            this.schId = schId;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getHosFlag() {
            return hosFlag;
        }

        public void setHosFlag(String hosFlag) {
            this.hosFlag = hosFlag;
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

        public String getSchState() {
            return schState;
        }

        public void setSchState(String schState) {
            this.schState = schState;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        /**
         * Returns 0 when start was never set, the same value an explicit zero would give.
         */
        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getPrincipalship() {
            return principalship;
        }

        public void setPrincipalship(String principalship) {
            this.principalship = principalship;
        }

        public String getRegisterFee() {
            return registerFee;
        }

        public void setRegisterFee(String registerFee) {
            this.registerFee = registerFee;
        }

        public String getStopMark() {
            return stopMark;
        }

        public void setStopMark(String stopMark) {
            this.stopMark = stopMark;
        }

        public String getRegTypeId() {
            return regTypeId;
        }

        public void setRegTypeId(String regTypeId) {
            this.regTypeId = regTypeId;
        }

        public String getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(String scheduleid) {
            this.scheduleid = scheduleid;
        }

        public String getHosDistrictCode() {
            return hosDistrictCode;
        }

        public void setHosDistrictCode(String hosDistrictCode) {
            this.hosDistrictCode = hosDistrictCode;
        }

        public String getHosDistrictName() {
            return hosDistrictName;
        }

        public void setHosDistrictName(String hosDistrictName) {
            this.hosDistrictName = hosDistrictName;
        }

        public String getIsMedicalCard() {
            return isMedicalCard;
        }

        public void setIsMedicalCard(String isMedicalCard) {
            this.isMedicalCard = isMedicalCard;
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

        /**
         * Returns the stored list itself, so adding or removing sections through it changes this
         * record.
         */
        public List<SectionBean> getSection() {
            return section;
        }

        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        /**
         * Every field of a section, including startTime and endTime, is a String; ordering or
         * comparing sections by time means parsing these values first.
         */
        public static class SectionBean {

            private String segFlow;
            private String startTime;
            private String endTime;
            private String segState;
            private String takeTime;
            private String secCode;

            public String getSegFlow() {
                return segFlow;
            }

            public void setSegFlow(String segFlow) {
                this.segFlow = segFlow;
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

            public String getSegState() {
                return segState;
            }

            public void setSegState(String segState) {
                this.segState = segState;
            }

            public String getTakeTime() {
                return takeTime;
            }

            public void setTakeTime(String takeTime) {
                this.takeTime = takeTime;
            }

            /**
             * secCode is a plain String with no check on its value.
             */
            public String getSecCode() {
                return secCode;
            }

            public void setSecCode(String secCode) {
                this.secCode = secCode;
            }
        }
    }
}
