/*
 * Holds one response as three nested levels: an outer object with an int code, a message string
 * and a data object; the data object with many String fields and a list; and the list's element
 * type with its own fields. Every member is a private field with a plain getter and setter that do
 * no checking, defaulting or conversion, so a getter returns exactly what its setter last stored,
 * or null (0 for int fields) before any set. All three classes implement Serializable, so a filled
 * instance, list included, can pass through Java serialization when the stored List is itself
 * serializable. No state is shared between instances and no call order is required.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared in this class or its nested classes, so the runtime derives one
 * from each class's shape; adding, removing or retyping a field changes that value, and bytes
 * written before such a change fail to deserialize afterwards.
 */
public class QueryCFDetailBean implements Serializable {

    /**
     * A primitive int, so a bean whose setter was never called reports 0, and a stored 0 looks the
     * same as a missing value.
     */
    private int rspCode;
    private String rspMsg;
    /**
     * Null until setData runs; a chained call such as getData().getHosName() throws
     * NullPointerException in that case, so check it first.
     */
    private DataBean data;

    /**
     * Nothing in these classes interprets the code; success or failure has to be judged by the
     * caller, together with rspMsg.
     */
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
     * Static nested class: it can be built without an outer QueryCFDetailBean, holds no reference
     * to one, and so serializing a DataBean on its own does not drag an outer object along.
     */
    public static class DataBean implements Serializable{

        /**
         * Every field from here down except the list is a String, so fields like age, payTime and
         * recipePrice are stored as text and never parsed or validated by this class.
         */
        private String recipeFlow;
        private String hosCode;
        private String patentName;
        /**
         * Kept as text, so any arithmetic or comparison needs a parse step that also handles null
         * or non-numeric input; "12.50" and "12.5" compare unequal as strings even though they
         * parse to the same value.
         */
        private String recipePrice;
        private String payTime;
        private String auditState;
        private String deliveType;
        private String createDateTime;
        private String auditor;
        private String electronicSignature;
        private String dispenseStat;
        private String phone;
        private String diagnosisName;
        private String address;
        private String openDepName;
        private String roomName;
        private String hosName;
        private String hosAddress;
        private String hosArea;
        private String age;
        private String sex;
        private String openDocName;
        private String state;
        /**
         * The list setter and getter store and hand back the caller's own List reference, not a
         * copy, so adding or removing elements through any holder of that reference changes this
         * bean; when never set, the field stays null rather than empty, so loops need a null
         * check.
         */
        private List<PatientRecipeDetailExtListBean> patientRecipeDetailExtList;

        /**
         * Accessor order below does not follow field order; each accessor pair is tied to its
         * field by name only, so getDispenseStat reads dispenseStat and so on.
         */
        public String getDispenseStat() {
            return dispenseStat;
        }

        public void setDispenseStat(String dispenseStat) {
            this.dispenseStat = dispenseStat;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAuditState() {
            return auditState;
        }

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public String getDeliveType() {
            return deliveType;
        }

        public void setDeliveType(String deliveType) {
            this.deliveType = deliveType;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getElectronicSignature() {
            return electronicSignature;
        }

        public void setElectronicSignature(String electronicSignature) {
            this.electronicSignature = electronicSignature;
        }

        public String getOpenDocName() {
            return openDocName;
        }

        public void setOpenDocName(String openDocName) {
            this.openDocName = openDocName;
        }

        public String getHosCode() {
            return hosCode;
        }

        public void setHosCode(String hosCode) {
            this.hosCode = hosCode;
        }

        public String getHosArea() {
            return hosArea;
        }

        public void setHosArea(String hosArea) {
            this.hosArea = hosArea;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getHosAddress() {
            return hosAddress;
        }

        public void setHosAddress(String hosAddress) {
            this.hosAddress = hosAddress;
        }

        public String getRecipePrice() {
            return recipePrice;
        }

        public void setRecipePrice(String recipePrice) {
            this.recipePrice = recipePrice;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDiagnosisName() {
            return diagnosisName;
        }

        public void setDiagnosisName(String diagnosisName) {
            this.diagnosisName = diagnosisName;
        }

        public String getRecipeFlow() {
            return recipeFlow;
        }

        public void setRecipeFlow(String recipeFlow) {
            this.recipeFlow = recipeFlow;
        }


        /**
         * These accessors expose a bean property named patentName; renaming the field or these
         * methods changes that property name for anything that binds by JavaBean naming.
         */
        public String getPatentName() {
            return patentName;
        }

        public void setPatentName(String patentName) {
            this.patentName = patentName;
        }


        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getOpenDepName() {
            return openDepName;
        }

        public void setOpenDepName(String openDepName) {
            this.openDepName = openDepName;
        }


        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public List<PatientRecipeDetailExtListBean> getPatientRecipeDetailExtList() {
            return patientRecipeDetailExtList;
        }

        public void setPatientRecipeDetailExtList(List<PatientRecipeDetailExtListBean> patientRecipeDetailExtList) {
            this.patientRecipeDetailExtList = patientRecipeDetailExtList;
        }

        /**
         * Element type of patientRecipeDetailExtList; it must stay Serializable along with every
         * field type it uses, because Java serialization of the outer bean walks into each list
         * element and fails with NotSerializableException on any element that is not.
         */
        public static class PatientRecipeDetailExtListBean implements Serializable{

            private String usage;
            /**
             * One of only two int fields in this class, with seq; both read as 0 until set, while
             * every other field here is a String that reads as null.
             */
            private int drugNumber;
            /**
             * A separate field from DataBean.recipeFlow; nothing here copies one into the other or
             * checks that they match, so each list element can carry its own value or none.
             */
            private String recipeFlow;
            private String orderDosage;
            private String reservcode;
            private String packUnit;
            private int seq;
            private String specification;
            /**
             * Also separate from DataBean.createDateTime, with no link kept between the two.
             */
            private String createDateTime;
            private String recipeDetailsFlow;
            /**
             * price and unitPrice are both text, and nothing here derives one from the other using
             * drugNumber; a caller wanting a line total must parse unitPrice, multiply by
             * drugNumber and decide what to do when either is missing.
             */
            private String price;
            private String unitPrice;
            private String drugUsergeName;
            private String drugItemFlow;
            private String dosage;
            private String drugName;
            private String dosageUnit;
            private String useCount;
            private String frequence;
            private String dosageName;
            private String frequencyName;
            private String createUserFlow;
            private String patientFlow;
            private String caseFlow;
            private String deleteMark;
            private String doctorAdvice;
            private String recipeName;
            private String ybType;

            public String getYbType() {
                return ybType;
            }

            public void setYbType(String ybType) {
                this.ybType = ybType;
            }

            public String getRecipeName() {
                return recipeName;
            }

            public void setRecipeName(String recipeName) {
                this.recipeName = recipeName;
            }


            public String getDeleteMark() {
                return deleteMark;
            }

            public void setDeleteMark(String deleteMark) {
                this.deleteMark = deleteMark;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }


            public String getDoctorAdvice() {
                return doctorAdvice;
            }

            public void setDoctorAdvice(String doctorAdvice) {
                this.doctorAdvice = doctorAdvice;
            }

            public String getReservcode() {
                return reservcode;
            }

            public void setReservcode(String reservcode) {
                this.reservcode = reservcode;
            }

            /**
             * Returns the stored int as is; the list is not sorted by this value anywhere in these
             * classes, so element order is whatever order the list was built in.
             */
            public int getSeq() {
                return seq;
            }

            public void setSeq(int seq) {
                this.seq = seq;
            }

            public String getPatientFlow() {
                return patientFlow;
            }

            public void setPatientFlow(String patientFlow) {
                this.patientFlow = patientFlow;
            }

            public String getCaseFlow() {
                return caseFlow;
            }

            public void setCaseFlow(String caseFlow) {
                this.caseFlow = caseFlow;
            }

            public String getRecipeDetailsFlow() {
                return recipeDetailsFlow;
            }

            public void setRecipeDetailsFlow(String recipeDetailsFlow) {
                this.recipeDetailsFlow = recipeDetailsFlow;
            }

            public String getDrugItemFlow() {
                return drugItemFlow;
            }

            public void setDrugItemFlow(String drugItemFlow) {
                this.drugItemFlow = drugItemFlow;
            }

            public String getOrderDosage() {
                return orderDosage;
            }

            public void setOrderDosage(String orderDosage) {
                this.orderDosage = orderDosage;
            }

            public String getPackUnit() {
                return packUnit;
            }

            public void setPackUnit(String packUnit) {
                this.packUnit = packUnit;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getDrugName() {
                return drugName;
            }

            public void setDrugName(String drugName) {
                this.drugName = drugName;
            }

            public String getCreateUserFlow() {
                return createUserFlow;
            }

            public void setCreateUserFlow(String createUserFlow) {
                this.createUserFlow = createUserFlow;
            }

            public String getUsage() {
                return usage;
            }

            public void setUsage(String usage) {
                this.usage = usage;
            }

            public String getDosageName() {
                return dosageName;
            }

            public void setDosageName(String dosageName) {
                this.dosageName = dosageName;
            }

            public String getFrequencyName() {
                return frequencyName;
            }

            public void setFrequencyName(String frequencyName) {
                this.frequencyName = frequencyName;
            }

            public int getDrugNumber() {
                return drugNumber;
            }

            public void setDrugNumber(int drugNumber) {
                this.drugNumber = drugNumber;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            public String getDrugUsergeName() {
                return drugUsergeName;
            }

            public void setDrugUsergeName(String drugUsergeName) {
                this.drugUsergeName = drugUsergeName;
            }

            public String getFrequence() {
                return frequence;
            }

            public void setFrequence(String frequence) {
                this.frequence = frequence;
            }

            public String getRecipeFlow() {
                return recipeFlow;
            }

            public void setRecipeFlow(String recipeFlow) {
                this.recipeFlow = recipeFlow;
            }


            public String getDosageUnit() {
                return dosageUnit;
            }

            public void setDosageUnit(String dosageUnit) {
                this.dosageUnit = dosageUnit;
            }

            public String getUseCount() {
                return useCount;
            }

            public void setUseCount(String useCount) {
                this.useCount = useCount;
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
