/*
 * Holds a user-info sync result: a numeric response code and message, two loosely typed top-level
 * values, and a DataBean with one person's details. Neither class does work of its own: each
 * getter returns the stored reference and each setter replaces it. Most DataBean fields are
 * declared as Object, so they accept any value, and a caller must check the runtime type before
 * casting. Only birthday, hisPatientId, idnum, idtype, mobile, name, patientFlow, sex and userName
 * are typed as String. Nothing is validated, and every field stays null, or 0 for rspCode, until
 * set.
 */
package com.syvavel.ningxia.bean;

public class SyncUserInfoBean {

    /**
     * An int, so it reads 0 when never set; 0 alone does not show whether a code arrived.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * type is an Object, so reading it as a number or string needs an instanceof check and a cast.
     */
    private Object type;
    /**
     * This top-level medicardid is a separate field from DataBean.medicardid; setting one leaves
     * the other untouched.
     */
    private Object medicardid;
    /**
     * data stays null until setData is called, so chaining getData().getName() throws
     * NullPointerException on a bean whose data was never set.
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

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getMedicardid() {
        return medicardid;
    }

    public void setMedicardid(Object medicardid) {
        this.medicardid = medicardid;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created and passed around without an outer
     * SyncUserInfoBean.
     */
    public static class DataBean {
        private Object answerContent;
        private Object answerPerson;
        /**
         * birthday is free text; no date format is checked or parsed here.
         */
        private String birthday;
        private Object carouselFlow;
        private Object createDateTime;
        private String hisPatientId;
        /**
         * idnum and idtype are stored independently, and nothing checks that a number fits its
         * stated type.
         */
        private String idnum;
        private String idtype;
        private Object imgHref;
        private Object imgIntro;
        private Object imgTitle;
        private Object infoContent;
        private Object infoFlow;
        private Object infoTitle;
        private Object infoTypeCode;
        private Object infoTypeName;
        /**
         * Despite its name, list is an Object rather than a java.util.List, so iterating it needs
         * a runtime type check and a cast first.
         */
        private Object list;
        private Object medicardid;
        private Object messageCode;
        /**
         * mobile is a plain String with no format check.
         */
        private String mobile;
        private String name;
        /**
         * Declared as Object like most fields; this class does nothing to it beyond storing and
         * returning it.
         */
        private Object password;
        private String patientFlow;
        private Object paymentType;
        private Object photo;
        private Object promptContent;
        private Object promptFlow;
        private Object promptTitle;
        private Object promptType;
        private Object readNumber;
        private Object registerType;
        private Object releaseTime;
        private Object reserve2;
        /**
         * sex is a raw String; unlike SexItem.getSex, getSex here returns null unchanged when
         * nothing was set.
         */
        private String sex;
        private Object state;
        private Object updateDateTime;
        /**
         * userName and name are two distinct fields with separate accessors; neither is filled
         * from the other.
         */
        private String userName;
        private Object verifyCode;
        private Object wxOpenid;

        /**
         * The accessors follow a different order from the alphabetical field list, so find a
         * property by its name, not by its position.
         */
        public Object getInfoTypeCode() {
            return infoTypeCode;
        }

        public void setInfoTypeCode(Object infoTypeCode) {
            this.infoTypeCode = infoTypeCode;
        }

        public Object getInfoTypeName() {
            return infoTypeName;
        }

        public void setInfoTypeName(Object infoTypeName) {
            this.infoTypeName = infoTypeName;
        }

        public Object getInfoFlow() {
            return infoFlow;
        }

        public void setInfoFlow(Object infoFlow) {
            this.infoFlow = infoFlow;
        }

        public Object getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(Object infoTitle) {
            this.infoTitle = infoTitle;
        }

        public Object getInfoContent() {
            return infoContent;
        }

        public void setInfoContent(Object infoContent) {
            this.infoContent = infoContent;
        }

        public Object getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(Object answerContent) {
            this.answerContent = answerContent;
        }

        public Object getAnswerPerson() {
            return answerPerson;
        }

        public void setAnswerPerson(Object answerPerson) {
            this.answerPerson = answerPerson;
        }

        public Object getReadNumber() {
            return readNumber;
        }

        public void setReadNumber(Object readNumber) {
            this.readNumber = readNumber;
        }

        public Object getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(Object releaseTime) {
            this.releaseTime = releaseTime;
        }

        public Object getPromptFlow() {
            return promptFlow;
        }

        public void setPromptFlow(Object promptFlow) {
            this.promptFlow = promptFlow;
        }

        public Object getPromptType() {
            return promptType;
        }

        public void setPromptType(Object promptType) {
            this.promptType = promptType;
        }

        public Object getPromptTitle() {
            return promptTitle;
        }

        public void setPromptTitle(Object promptTitle) {
            this.promptTitle = promptTitle;
        }

        public Object getPromptContent() {
            return promptContent;
        }

        public void setPromptContent(Object promptContent) {
            this.promptContent = promptContent;
        }

        public Object getCarouselFlow() {
            return carouselFlow;
        }

        public void setCarouselFlow(Object carouselFlow) {
            this.carouselFlow = carouselFlow;
        }

        public Object getImgTitle() {
            return imgTitle;
        }

        public void setImgTitle(Object imgTitle) {
            this.imgTitle = imgTitle;
        }

        public Object getImgIntro() {
            return imgIntro;
        }

        public void setImgIntro(Object imgIntro) {
            this.imgIntro = imgIntro;
        }

        public Object getImgHref() {
            return imgHref;
        }

        public void setImgHref(Object imgHref) {
            this.imgHref = imgHref;
        }

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public Object getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(Object createDateTime) {
            this.createDateTime = createDateTime;
        }

        public Object getUpdateDateTime() {
            return updateDateTime;
        }

        public void setUpdateDateTime(Object updateDateTime) {
            this.updateDateTime = updateDateTime;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        /**
         * patientFlow is one of the few String-typed fields, so it can be read without a cast.
         */
        public String getPatientFlow() {
            return patientFlow;
        }

        public void setPatientFlow(String patientFlow) {
            this.patientFlow = patientFlow;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIdnum() {
            return idnum;
        }

        public void setIdnum(String idnum) {
            this.idnum = idnum;
        }

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returns this DataBean's own medicardid, not the one on the outer bean.
         */
        public Object getMedicardid() {
            return medicardid;
        }

        public void setMedicardid(Object medicardid) {
            this.medicardid = medicardid;
        }

        public Object getPhoto() {
            return photo;
        }

        public void setPhoto(Object photo) {
            this.photo = photo;
        }

        public Object getWxOpenid() {
            return wxOpenid;
        }

        public void setWxOpenid(Object wxOpenid) {
            this.wxOpenid = wxOpenid;
        }

        public Object getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(Object verifyCode) {
            this.verifyCode = verifyCode;
        }

        public Object getMessageCode() {
            return messageCode;
        }

        public void setMessageCode(Object messageCode) {
            this.messageCode = messageCode;
        }

        public Object getRegisterType() {
            return registerType;
        }

        public void setRegisterType(Object registerType) {
            this.registerType = registerType;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public Object getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(Object paymentType) {
            this.paymentType = paymentType;
        }

        /**
         * hisPatientId is held separately from patientFlow; the two may hold different values.
         */
        public String getHisPatientId() {
            return hisPatientId;
        }

        public void setHisPatientId(String hisPatientId) {
            this.hisPatientId = hisPatientId;
        }

        /**
         * reserve2 is an Object like the other loosely typed fields, so it needs the same type
         * check before use.
         */
        public Object getReserve2() {
            return reserve2;
        }

        public void setReserve2(Object reserve2) {
            this.reserve2 = reserve2;
        }
    }
}
