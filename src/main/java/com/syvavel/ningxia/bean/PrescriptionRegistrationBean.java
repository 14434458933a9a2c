/*
 * Wraps a registration response made of a code, a message and a nested DataBean with reservation
 * details, all strings apart from the code. None of its getters supplies a default, so rspMsg,
 * data and each DataBean field are null until set, and rspCode is 0.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;

public class PrescriptionRegistrationBean implements Serializable {

    /**
     * An int that defaults to 0 when it was never set.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * Null when absent; read getData() once and check it before calling its getters.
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
     * Reservation details kept as text; waitNumber and createDateTime are strings, so ordering or
     * counting by them needs parsing by the caller.
     */
    public static class DataBean {

        private String reservecode;

        private String createDateTime;
        private String patientName;
        private String deptLocation;
        private String waitNumber;

        public String getReservecode() {
            return reservecode;
        }

        public void setReservecode(String reservecode) {
            this.reservecode = reservecode;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getDeptLocation() {
            return deptLocation;
        }

        public void setDeptLocation(String deptLocation) {
            this.deptLocation = deptLocation;
        }

        public String getWaitNumber() {
            return waitNumber;
        }

        public void setWaitNumber(String waitNumber) {
            this.waitNumber = waitNumber;
        }
    }
}
