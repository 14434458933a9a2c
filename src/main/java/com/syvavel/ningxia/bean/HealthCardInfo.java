/*
 * Wraps a response made of a status string, a message, a string payload and an untyped code. It
 * also declares two static nested value types, CancelInfo and Info, which the outer class never
 * uses in its own fields. The outer getters return fields exactly as set, null included, while
 * every getter in both nested types turns a null field into an empty string. Each nested toString
 * reads the raw fields instead, so an unset field prints as null there even though its getter
 * returns an empty string. All three classes implement Serializable.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;

public class HealthCardInfo implements Serializable {

    private String status;
    private String msg;
    /**
     * Typed as String, so nothing here turns it into a CancelInfo or Info; any parsing of this
     * payload happens outside this class.
     */
    private String data;
    /**
     * Declared as Object, so the getter gives back whatever was set, whether a number, a string or
     * null. Callers must check its type before casting.
     */
    private Object code;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    /**
     * Carries five fields that Info also declares under the same names. The two types share no
     * supertype, so values move between them only through each getter and setter.
     */
    public static class CancelInfo implements Serializable {

        @Override
        public String toString() {
            // Concatenates the fields directly, so an unset outSeqNo prints as outSeqNo='null'
            // rather than the empty string that getOutSeqNo returns.
            return "CancelInfo{" +
                    "channelId='" + channelId + '\'' +
                    ", ehealthCardId='" + ehealthCardId + '\'' +
                    ", outSeqNo='" + outSeqNo + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", mindexId='" + mindexId + '\'' +
                    '}';
        }

        public String getChannelId() {
            // Replaces null with an empty string, so callers can call String methods on the result
            // without a null check. An empty value set on purpose reads the same as one never set.
            return channelId == null ? "" : channelId;
        }

        /**
         * Stores the argument as given, null included; the swap from null to empty string happens
         * only on read.
         */
        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getEhealthCardId() {
            return ehealthCardId == null ? "" : ehealthCardId;
        }

        public void setEhealthCardId(String ehealthCardId) {
            this.ehealthCardId = ehealthCardId;
        }

        public String getOutSeqNo() {
            return outSeqNo == null ? "" : outSeqNo;
        }

        public void setOutSeqNo(String outSeqNo) {
            this.outSeqNo = outSeqNo;
        }

        public String getTimeStamp() {
            return timeStamp == null ? "" : timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getMindexId() {
            return mindexId == null ? "" : mindexId;
        }

        public void setMindexId(String mindexId) {
            this.mindexId = mindexId;
        }

        /**
         * Declared after the methods that use them, which Java allows for fields read inside
         * method bodies.
         */
        private String channelId;
        private String ehealthCardId;
        private String outSeqNo;
        private String timeStamp;
        private String mindexId;
    }

    /**
     * Holds sixteen string fields, each read through a getter that replaces null with an empty
     * string, so no getter here returns null.
     */
    public static class Info implements Serializable {
        @Override
        public String toString() {
            // Starts with a bare brace instead of the class name that CancelInfo.toString uses,
            // and like it prints unset fields as null.
            return "{" +
                    "address='" + address + '\'' +
                    ", birthDay='" + birthDay + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", districtName='" + districtName + '\'' +
                    ", ehealthCardId='" + ehealthCardId + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", idType='" + idType + '\'' +
                    ", mindexId='" + mindexId + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", outSeqNo='" + outSeqNo + '\'' +
                    ", photoFomat='" + photoFomat + '\'' +
                    ", photoInfo='" + photoInfo + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userSex='" + userSex + '\'' +
                    '}';
        }

        private String address;
        private String birthDay;
        private String cardNo;
        private String channelId;
        private String districtName;
        private String ehealthCardId;
        private String idCard;
        private String idType;
        private String mindexId;
        private String mobile;
        private String outSeqNo;
        private String photoFomat;
        private String photoInfo;
        private String timeStamp;
        private String userName;
        private String userSex;

        /**
         * Returns an empty string for a null field, as every Info getter does, so the result is
         * never null.
         */
        public String getAddress() {
            return address == null ? "" : address;
        }

        /**
         * Stores null as given; only the getter masks it.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public String getBirthDay() {
            return birthDay == null ? "" : birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getCardNo() {
            return cardNo == null ? "" : cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getChannelId() {
            return channelId == null ? "" : channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getDistrictName() {
            return districtName == null ? "" : districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getEhealthCardId() {
            return ehealthCardId == null ? "" : ehealthCardId;
        }

        public void setEhealthCardId(String ehealthCardId) {
            this.ehealthCardId = ehealthCardId;
        }

        public String getIdCard() {
            return idCard == null ? "" : idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdType() {
            return idType == null ? "" : idType;
        }

        public void setIdType(String idType) {
            this.idType = idType;
        }

        public String getMindexId() {
            return mindexId == null ? "" : mindexId;
        }

        public void setMindexId(String mindexId) {
            this.mindexId = mindexId;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOutSeqNo() {
            return outSeqNo == null ? "" : outSeqNo;
        }

        public void setOutSeqNo(String outSeqNo) {
            this.outSeqNo = outSeqNo;
        }

        public String getPhotoFomat() {
            return photoFomat == null ? "" : photoFomat;
        }

        public void setPhotoFomat(String photoFomat) {
            this.photoFomat = photoFomat;
        }

        public String getPhotoInfo() {
            return photoInfo == null ? "" : photoInfo;
        }

        public void setPhotoInfo(String photoInfo) {
            this.photoInfo = photoInfo;
        }

        public String getTimeStamp() {
            return timeStamp == null ? "" : timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserSex() {
            return userSex == null ? "" : userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }
    }
}
