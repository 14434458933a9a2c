/*
 * Flattens one schedule record and one of its sections into a single mutable row, adding a select
 * flag and a free-form time string. It repeats the record fields of ScheduleBean.RecordBean except
 * isTimeshare and docIdCard, then the six section fields, so a record with several sections needs
 * one row per section. ScheduleNewComparator orders rows by the hour in startTime and
 * ScheduleNewDateComparator by scheduleDate, so both fields must be filled in the shape those
 * comparators parse. Apart from select, every field is null or 0 until set.
 */
package com.syvavel.ningxia.bean;

public class ScheduleNewBean {

    /**
     * select is the only field given an explicit initial value, so a new row starts unselected
     * until setSelect(true) is called.
     */
    private boolean select = false;

    private String selfCharge; //是否自费挂号

    private String sittingPlace;//地点

    /**
     * time is set on its own and is not derived from scheduleDate or startTime; nothing here keeps
     * the three consistent.
     */
    private String time;//开始时间 选择日期

    private String depId;
    private String docId;
    /**
     * schcode, schId and scheduleid are three separate fields with their own accessors; none is
     * copied into another.
     */
    private String schcode;
    private String scheduleType;
    private String schId;
    private String hosName;
    private String hosCode;
    private String hosFlag;
    /**
     * ScheduleNewDateComparator strips every '-' and parses what is left as a long, so this must
     * hold only digits and dashes. For example "1-2" becomes 12. A null value makes that
     * comparator throw NullPointerException, and other characters make it throw
     * NumberFormatException.
     */
    private String scheduleDate;
    private String amPmFlag;
    private String schState;
    private String deptname;
    /**
     * start and end are ints that default to 0, unlike the String time fields further down.
     */
    private int start;
    private int end;
    private String docName;
    private String principalship;
    /**
     * registerFee is text, so any fee arithmetic needs the caller to parse it.
     */
    private String registerFee;
    private String stopMark;
    private String regTypeId;
    private String scheduleid;
    private String hosDistrictCode;
    private String hosDistrictName;
    private String isMedicalCard;
    private String depCode;
    private String docCode;
    private String segFlow;//分时段标识
    /**
     * ScheduleNewComparator reads the text before the first ':' as an int hour, so "09:00:00"
     * gives 9. A null or empty value, or one without a colon, sorts after every row that has one.
     * Text such as "ab:00" throws NumberFormatException.
     */
    private String startTime;//开始时间 ex 09:00:00
    private String endTime;//结束时间 ex 09:00:00
    private String segState;//分时段使用情况
    private String takeTime;//取号时间
    private String secCode;//时段（上午下午或晚上）
    public String getSelfCharge() {
        return selfCharge;
    }

    public void setSelfCharge(String selfCharge) {
        this.selfCharge = selfCharge;
    }

    public String getSittingPlace() {
        return sittingPlace;
    }

    public void setSittingPlace(String sittingPlace) {
        this.sittingPlace = sittingPlace;
    }

    /**
     * The boolean getter uses the is prefix, so the bean property is named select.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    /**
     * amPmFlag and secCode both describe the part of the day, but they are filled separately;
     * nothing ties one to the other.
     */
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
     * secCode is kept exactly as set, with no check against startTime.
     */
    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }
}
