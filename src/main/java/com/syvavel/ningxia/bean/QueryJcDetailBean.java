/*
 * Holds one response: an int code, a message and a single nested data object whose fifteen fields
 * are all Strings, each reachable only through a plain getter and setter that store and return the
 * value unchanged. Neither class implements Serializable, so unlike QueryCFDetailBean an instance
 * cannot be written with Java object serialization as it stands.
 */
package com.syvavel.ningxia.bean;

public class QueryJcDetailBean {

    /**
     * Primitive, so it reads 0 until setRspCode is called.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * Null until setData runs, so getData() must be checked before its fields are read.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class with no reference to an outer QueryJcDetailBean; every field is null
     * until its setter runs, and no accessor trims, parses or replaces null with a default.
     */
    public static class DataBean {

        /**
         * Stored as text, so any numeric use needs a parse that copes with null or non-numeric
         * input.
         */
        private String age;
        private String depCode;
        private String patientFlow;
        private String jcysgh;
        private String patientName;
        private String sex;
        private String yxid;
        private String reportFlow;
        private String checkInfoFlow;
        private String jcrq;
        private String jcbgrq;
        private String depName;
        /**
         * Spelled hoscode, so its bean property is hoscode rather than the hosCode used in
         * QueryCFDetailBean.DataBean; copying between the two classes by property name does not
         * match them up.
         */
        private String hoscode;
        private String jcxm;
        private String jcbw;

        public String getJcbw() {
            return jcbw;
        }

        public void setJcbw(String jcbw) {
            this.jcbw = jcbw;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDepCode() {
            return depCode;
        }

        public void setDepCode(String depCode) {
            this.depCode = depCode;
        }

        public String getPatientFlow() {
            return patientFlow;
        }

        public void setPatientFlow(String patientFlow) {
            this.patientFlow = patientFlow;
        }

        public String getJcysgh() {
            return jcysgh;
        }

        public void setJcysgh(String jcysgh) {
            this.jcysgh = jcysgh;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getYxid() {
            return yxid;
        }

        public void setYxid(String yxid) {
            this.yxid = yxid;
        }

        public String getReportFlow() {
            return reportFlow;
        }

        public void setReportFlow(String reportFlow) {
            this.reportFlow = reportFlow;
        }

        public String getCheckInfoFlow() {
            return checkInfoFlow;
        }

        public void setCheckInfoFlow(String checkInfoFlow) {
            this.checkInfoFlow = checkInfoFlow;
        }

        public String getJcrq() {
            return jcrq;
        }

        public void setJcrq(String jcrq) {
            this.jcrq = jcrq;
        }

        public String getJcbgrq() {
            return jcbgrq;
        }

        public void setJcbgrq(String jcbgrq) {
            this.jcbgrq = jcbgrq;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getHoscode() {
            return hoscode;
        }

        public void setHoscode(String hoscode) {
            this.hoscode = hoscode;
        }

        public String getJcxm() {
            return jcxm;
        }

        public void setJcxm(String jcxm) {
            this.jcxm = jcxm;
        }
    }
}
