/*
 * Holds one response: an int code, a message and one Serializable data object of String fields.
 * Seven of the data getters (name, idnum, mobile, takePlace, registerFee, reservedDate,
 * hosDistrictName) turn a null field into an empty string, while the other ten return the field as
 * stored, which may be null. Setters store values unchanged, so the null-to-empty mapping happens
 * only on read and the fields themselves can still hold null.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;

public class ReservationBean implements Serializable {

    /**
     * Primitive, so it reads 0 until set.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * Null until setData runs; only DataBean's own getters guard against null, not this one.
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
     * Static nested and Serializable, with no serialVersionUID, so adding or removing a field
     * changes the derived stream identity and old serialized copies stop loading.
     */
    public static class DataBean implements Serializable {

        private String verifyCode;
        private String name;
        private String idnum;
        private String mobile;
        private String reservecode;
        private String takePlace;
        private String hosResCode;//医院预约号

        private String cardNo;//挂号卡号
        private String hosNo;//院内流水号
        private String fetchTime;//取号时间
        private String hosName;//医院名称
        private String depName;//科室名称
        private String docName;//医生名称
        private String principalship;
        private String registerFee;//就诊费用
        private String reservedDate;//就诊时间段
        private String hosDistrictName;//就诊地点
        /**
         * Returns the field as is, so unlike getName it can yield null; string concatenation then
         * produces the text "null".
         */
        public String getReservecode() {
            return reservecode;
        }

        public void setReservecode(String reservecode) {
            this.reservecode = reservecode;
        }


        public String getHosResCode() {
            return hosResCode;
        }

        public void setHosResCode(String hosResCode) {
            this.hosResCode = hosResCode;
        }


        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getHosNo() {
            return hosNo;
        }

        public void setHosNo(String hosNo) {
            this.hosNo = hosNo;
        }

        public String getFetchTime() {
            return fetchTime;
        }

        public void setFetchTime(String fetchTime) {
            this.fetchTime = fetchTime;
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

        public String getPrincipalship() {
            return principalship;
        }

        public void setPrincipalship(String principalship) {
            this.principalship = principalship;
        }

        /**
         * Because null reads back as "", a fee that was never set and one set to "" look the same
         * through this getter; the field still holds null, so Java serialization writes null, not
         * "".
         */
        public String getRegisterFee() {
            if (registerFee==null){
                return "";
            }
            return registerFee;
        }

        public void setRegisterFee(String registerFee) {
            this.registerFee = registerFee;
        }

        public String getReservedDate() {
            if (reservedDate==null){
                return "";
            }
            return reservedDate;
        }

        public void setReservedDate(String reservedDate) {
            this.reservedDate = reservedDate;
        }

        public String getHosDistrictName() {
            if (hosDistrictName==null){
                return "";
            }
            return hosDistrictName;
        }

        public void setHosDistrictName(String hosDistrictName) {
            this.hosDistrictName = hosDistrictName;
        }


        /**
         * For example, with no setIdnum call getIdnum() returns "" and getIdnum().length() is 0
         * rather than throwing NullPointerException.
         */
        public String getIdnum() {
            if (idnum==null){
                return "";
            }
            return idnum;
        }

        public void setIdnum(String idnum) {
            this.idnum = idnum;
        }

        public String getMobile() {
            if (mobile==null){
                return "";
            }
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Same mapping as the other guarded getters: setName(null) followed by getName() gives "",
         * so a caller cannot use the getter to learn whether a name was ever supplied.
         */
        public String getName() {
            if (name==null) {
                return "";
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getTakePlace() {
            if (takePlace==null){
                return "";
            }
            return takePlace;
        }

        public void setTakePlace(String takePlace) {
            this.takePlace = takePlace;
        }


    }
}
