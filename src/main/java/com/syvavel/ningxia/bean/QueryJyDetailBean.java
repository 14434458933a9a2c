/*
 * Holds one response: an int code, a message and one data object, which carries String fields and
 * a list of result entries, each entry made of six String fields. Every member is a plain field
 * with a getter and setter that store and return values unchanged, with no checks or defaults.
 * None of the three classes implements Serializable.
 */
package com.syvavel.ningxia.bean;

import java.util.List;

public class QueryJyDetailBean {

    /**
     * Reads 0 until set, the same as an explicit zero.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * Null until setData runs; check it before reading any nested field.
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
     * Static nested class, so it can be made and filled on its own without an outer
     * QueryJyDetailBean.
     */
    public static class DataBean {

        private String assayInfoFlow;
        private String jyxm;
        private String patientFlow;
        private String jzlsh;
        private String patientIdnum;
        private String sqrq;
        /**
         * Named hoscode, matching QueryJcDetailBean.DataBean but not the hosCode of
         * QueryCFDetailBean.DataBean, so copying by bean property name links only the first pair.
         */
        private String hoscode;
        private String bgrq;
        private String reportFlow;
        private String patientName;
        /**
         * Holds the caller's list reference itself; it is null, not empty, until setAssayResult
         * runs.
         */
        private List<AssayResultBean> assayResult;

        public String getAssayInfoFlow() {
            return assayInfoFlow;
        }

        public void setAssayInfoFlow(String assayInfoFlow) {
            this.assayInfoFlow = assayInfoFlow;
        }

        public String getJyxm() {
            return jyxm;
        }

        public void setJyxm(String jyxm) {
            this.jyxm = jyxm;
        }

        public String getPatientFlow() {
            return patientFlow;
        }

        public void setPatientFlow(String patientFlow) {
            this.patientFlow = patientFlow;
        }

        public String getJzlsh() {
            return jzlsh;
        }

        public void setJzlsh(String jzlsh) {
            this.jzlsh = jzlsh;
        }

        public String getPatientIdnum() {
            return patientIdnum;
        }

        public void setPatientIdnum(String patientIdnum) {
            this.patientIdnum = patientIdnum;
        }

        public String getSqrq() {
            return sqrq;
        }

        public void setSqrq(String sqrq) {
            this.sqrq = sqrq;
        }

        public String getHoscode() {
            return hoscode;
        }

        public void setHoscode(String hoscode) {
            this.hoscode = hoscode;
        }

        public String getBgrq() {
            return bgrq;
        }

        public void setBgrq(String bgrq) {
            this.bgrq = bgrq;
        }

        public String getReportFlow() {
            return reportFlow;
        }

        public void setReportFlow(String reportFlow) {
            this.reportFlow = reportFlow;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        /**
         * Returns the stored list, not a copy, so changes made through the result alter this bean
         * and any other holder of the same list.
         */
        public List<AssayResultBean> getAssayResult() {
            return assayResult;
        }

        public void setAssayResult(List<AssayResultBean> assayResult) {
            this.assayResult = assayResult;
        }

        /**
         * Element type of assayResult; it has no reference back to its DataBean, so the link
         * between an entry and its parent exists only through the list.
         */
        public static class AssayResultBean {

            private String downUpCode;
            private String jybgjg;
            private String yjxmmc;
            private String resultFlow;
            /**
             * Independent of DataBean.reportFlow; nothing here copies one into the other or checks
             * that they are equal, so an entry can hold a different value or null.
             */
            private String reportFlow;
            private String ckz;

            public String getDownUpCode() {
                return downUpCode;
            }

            public void setDownUpCode(String downUpCode) {
                this.downUpCode = downUpCode;
            }

            public String getJybgjg() {
                return jybgjg;
            }

            public void setJybgjg(String jybgjg) {
                this.jybgjg = jybgjg;
            }

            public String getYjxmmc() {
                return yjxmmc;
            }

            public void setYjxmmc(String yjxmmc) {
                this.yjxmmc = yjxmmc;
            }

            public String getResultFlow() {
                return resultFlow;
            }

            public void setResultFlow(String resultFlow) {
                this.resultFlow = resultFlow;
            }

            public String getReportFlow() {
                return reportFlow;
            }

            public void setReportFlow(String reportFlow) {
                this.reportFlow = reportFlow;
            }

            public String getCkz() {
                return ckz;
            }

            public void setCkz(String ckz) {
                this.ckz = ckz;
            }
        }
    }
}
