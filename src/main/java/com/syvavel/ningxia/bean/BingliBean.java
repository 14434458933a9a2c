/*
 * Holds one response as plain Serializable objects: an int rspCode, a String rspMsg and a DataBean
 * payload. The payload nests a PatientRecipeExtBean with its list of detail rows, a
 * PatientCaseBean with its list of diagnosis entries, and two lists of AssayInfoBean and
 * CheckInfoBean entries. None of these classes computes anything. Each getter returns the field as
 * it stands, and each setter overwrites it with no check, conversion or copy. Data enters only
 * through setters and leaves through getters, in any order. Fields never set keep Java defaults:
 * null for objects, 0 for int, 0.0f for float.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if everything reachable from it is Serializable.
 * Every nested class here declares it, but the lists must also be a serializable List type, such
 * as ArrayList, for writeObject to succeed. No serialVersionUID is declared, so the runtime
 * derives one from the class shape. Adding, removing or retyping a field therefore changes that
 * value, and bytes written before the change no longer read back.
 */
public class BingliBean implements Serializable {


    /**
     * A primitive int reads 0 on a new instance, so an unset code looks the same as a code of 0.
     * rspMsg and data, by contrast, stay null until assigned.
     */
    private int rspCode;
    /**
     * This class never relates rspMsg to rspCode. Nothing requires a message for any particular
     * code, or the other way round.
     */
    private String rspMsg;
    /**
     * Stays null until setData is called. Chained reads such as getData().getPatientCase() throw
     * NullPointerException on an instance whose payload was never set, so each level needs its own
     * null check.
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

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean show up
     * in this response too.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference outright. Passing null clears the payload. A previous DataBean is
     * dropped from this response but stays intact for any other object still holding it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups four independent parts, and any of them may be null. Nothing here checks that their
     * patientFlow or caseFlow values agree. No class in this tree overrides equals, hashCode or
     * toString. Equality is therefore identity, two lists holding field-for-field equal entries
     * are not equal, and printing any object shows only its class name and hash.
     */
    public static class DataBean implements Serializable {

        /**
         * Null until setPatientRecipeExt is called. The recipe's detail rows travel inside this
         * object, not as a separate list on DataBean.
         */
        private PatientRecipeExtBean patientRecipeExt;

        private PatientCaseBean patientCase;

        /**
         * Both lists keep whatever order and duplicates the stored List has. An empty list and
         * null are separate states that callers must handle on their own.
         */
        private List<AssayInfoBean> assayInfo;
        private List<CheckInfoBean> checkInfo;

        public PatientRecipeExtBean getPatientRecipeExt() {
            return patientRecipeExt;
        }

        public void setPatientRecipeExt(PatientRecipeExtBean patientRecipeExt) {
            this.patientRecipeExt = patientRecipeExt;
        }

        public PatientCaseBean getPatientCase() {
            return patientCase;
        }

        public void setPatientCase(PatientCaseBean patientCase) {
            this.patientCase = patientCase;
        }

        /**
         * Hands back the same list object that was stored. Adding to or removing from the result
         * changes this DataBean's contents directly.
         */
        public List<CheckInfoBean> getCheckInfo() {
            return checkInfo;
        }

        /**
         * The caller's list is kept without copying. Later changes the caller makes to it stay
         * visible through getCheckInfo.
         */
        public void setCheckInfo(List<CheckInfoBean> checkInfo) {
            this.checkInfo = checkInfo;
        }

        public List<AssayInfoBean> getAssayInfo() {
            return assayInfo;
        }

        /**
         * Like setCheckInfo, this keeps the given list itself. Two DataBeans given the same list
         * will share every later edit to it.
         */
        public void setAssayInfo(List<AssayInfoBean> assayInfo) {
            this.assayInfo = assayInfo;
        }

        /**
         * As a static nested class, it carries no hidden reference to an enclosing instance. It
         * can be built directly with new BingliBean.DataBean.PatientRecipeExtBean() and serialized
         * without a parent. Some fields are declared between accessors instead of at the top. For
         * instance fields, declaration position has no effect on how methods reach them.
         */
        public static class PatientRecipeExtBean implements Serializable{

            /**
             * Status-like values such as applyStat, deleteMark and state are Strings. Comparisons
             * need equals and must allow for null, and no fixed set of values is enforced.
             */
            private String applyStat;
            private String caseFlow;
            /**
             * Timestamps stay as raw Strings, with no parsing or format check on the way in or
             * out. Sorting them as text gives time order only when every value uses one
             * fixed-width pattern.
             */
            private String createDateTime;
            private String createUserFlow;
            private String deleteMark;
            /**
             * This diagnosisName is its own field. It is not filled from, or kept in step with,
             * the diagnosis entries under PatientCaseBean.
             */
            private String diagnosisName;
            private String name;
            private String patientFlow;
            private String recipeFlow;
            private String updateDateTime;
            private String diseaseType;
            /**
             * Unlike the float prices in AssayInfoBean and CheckInfoBean, this price is text.
             * Arithmetic must parse it first, and Float.parseFloat throws NullPointerException on
             * null and NumberFormatException on blank or non-numeric text.
             */
            private String recipePrice;
            private String reservcode;
            private String sex;

            /**
             * recipeId, validDays, lastHisOrderNo, isSend and visitTimes are primitive ints. Each
             * reads 0 until set, cannot hold null, and tops out at 2147483647. A count computed
             * past that wraps to a negative number before it ever reaches the setter.
             */
            private int recipeId;
            private int validDays;
            /**
             * state and age are both Strings, so an age of "7" sorts after "65" as text. Any
             * numeric use needs Integer.parseInt and handling for bad input.
             */
            private String state;
            private String age;
            private String docName;
            /**
             * Stored and returned unchanged. Nothing here increments it or compares it with any
             * order number held elsewhere.
             */
            private int lastHisOrderNo;
            private int isSend;
            private int visitTimes;
            private String openDepCode;
            private String jzType;

            /**
             * Under JavaBeans naming, this accessor pair exposes a property named hosname with a
             * lowercase n. AssayInfoBean and CheckInfoBean use hosName, so copying between them
             * needs an explicit mapping, because the case-sensitive names differ.
             */
            public String getHosname() {
                return hosname;
            }

            public void setHosname(String hosname) {
                this.hosname = hosname;
            }

            private String hosname;

            /**
             * The accessor names fix the property name exactly as spelled. Renaming the private
             * field alone changes no property name, while renaming the getter or setter does.
             */
            public String getBqwdxcqfybz() {
                return bqwdxcqfybz;
            }

            public void setBqwdxcqfybz(String bqwdxcqfybz) {
                this.bqwdxcqfybz = bqwdxcqfybz;
            }

            /**
             * docName here, docname on PatientCaseBean and doctorName on the assay and check
             * entries are three separately named properties. No code links them.
             */
            public String getDocName() {
                return docName;
            }

            public void setDocName(String docName) {
                this.docName = docName;
            }

            private String bqwdxcqfybz;

            public int getVisitTimes() {
                return visitTimes;
            }

            public void setVisitTimes(int visitTimes) {
                this.visitTimes = visitTimes;
            }

            /**
             * openDepCode and openDepName are set independently. Nothing derives the name from the
             * code or checks that they match.
             */
            public String getOpenDepCode() {
                return openDepCode;
            }

            public void setOpenDepCode(String openDepCode) {
                this.openDepCode = openDepCode;
            }

            public String getRecipeFlow() {
                return recipeFlow;
            }

            public void setRecipeFlow(String recipeFlow) {
                this.recipeFlow = recipeFlow;
            }

            /**
             * jzType also appears on PatientCaseBean, AssayInfoBean and CheckInfoBean. Each copy
             * is separate, and setting one leaves the others as they were.
             */
            public String getJzType() {
                return jzType;
            }

            public void setJzType(String jzType) {
                this.jzType = jzType;
            }

            /**
             * Only stored. Nothing here adds validDays to createDateTime or checks expiry, and
             * negative or zero values are accepted as given.
             */
            public int getValidDays() {
                return validDays;
            }

            public void setValidDays(int validDays) {
                this.validDays = validDays;
            }

            /**
             * recipeId is an int and recipeFlow a String. The class keeps both side by side
             * without relating one to the other.
             */
            public int getRecipeId() {
                return recipeId;
            }

            public void setRecipeId(int recipeId) {
                this.recipeId = recipeId;
            }

            public String getUpdateDateTime() {
                return updateDateTime;
            }

            public void setUpdateDateTime(String updateDateTime) {
                this.updateDateTime = updateDateTime;
            }

            public String getApplyStat() {
                return applyStat;
            }

            public void setApplyStat(String applyStat) {
                this.applyStat = applyStat;
            }

            public String getCreateUserFlow() {
                return createUserFlow;
            }

            public void setCreateUserFlow(String createUserFlow) {
                this.createUserFlow = createUserFlow;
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

            public int getLastHisOrderNo() {
                return lastHisOrderNo;
            }

            public void setLastHisOrderNo(int lastHisOrderNo) {
                this.lastHisOrderNo = lastHisOrderNo;
            }

            public String getRecipePrice() {
                return recipePrice;
            }

            public void setRecipePrice(String recipePrice) {
                this.recipePrice = recipePrice;
            }

            public String getDiagnosisName() {
                return diagnosisName;
            }

            public void setDiagnosisName(String diagnosisName) {
                this.diagnosisName = diagnosisName;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getReservcode() {
                return reservcode;
            }

            public void setReservcode(String reservcode) {
                this.reservcode = reservcode;
            }

            public String getDiseaseType() {
                return diseaseType;
            }

            public void setDiseaseType(String diseaseType) {
                this.diseaseType = diseaseType;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * The getter returns int, not boolean, so JavaBeans naming yields a property called
             * isSend, not send. Any int is accepted, not only 0 and 1.
             */
            public int getIsSend() {
                return isSend;
            }

            public void setIsSend(int isSend) {
                this.isSend = isSend;
            }

            /**
             * Detail rows for this recipe, null until set. This class never sorts rows by their
             * seq values, so list order is the only order they have here.
             */
            private List<PatientRecipeDetailsExtListBean> patientRecipeDetailsExtList;

            public String getOpenDepName() {
                return openDepName;
            }

            public void setOpenDepName(String openDepName) {
                this.openDepName = openDepName;
            }

            private String openDepName;

            /**
             * xdbbbz and bxlx pass through unchanged, like every other String field here. bxlx
             * also exists separately on PatientCaseBean, AssayInfoBean and CheckInfoBean.
             */
            private String xdbbbz;

            public String getXdbbbz() {
                return xdbbbz;
            }

            public void setXdbbbz(String xdbbbz) {
                this.xdbbbz = xdbbbz;
            }

            public String getBxlx() {
                return bxlx;
            }

            public void setBxlx(String bxlx) {
                this.bxlx = bxlx;
            }

            private String bxlx;

            public String getPatientFlow() {
                return patientFlow;
            }

            public void setPatientFlow(String patientFlow) {
                this.patientFlow = patientFlow;
            }

            /**
             * Kept as one opaque String. This class neither builds it from the other fields nor
             * parses it, so editing other fields leaves it stale unless the caller resets it.
             */
            public String getToHisData() {
                return toHisData;
            }

            public void setToHisData(String toHisData) {
                this.toHisData = toHisData;
            }
            private String toHisData;


            /**
             * Spelled hoscode, matching PatientCaseBean. The assay and check entries use hosCode
             * instead, which is a different property name.
             */
            private String hoscode;

            public String getDeleteMark() {
                return deleteMark;
            }

            public void setDeleteMark(String deleteMark) {
                this.deleteMark = deleteMark;
            }

            public String getHoscode() {
                return hoscode;
            }

            public void setHoscode(String hoscode) {
                this.hoscode = hoscode;
            }

            public String getCaseFlow() {
                return caseFlow;
            }

            public void setCaseFlow(String caseFlow) {
                this.caseFlow = caseFlow;
            }

            /**
             * Returns the live list, so callers that append rows change this recipe directly. It
             * returns null when never set, so loops over it need a null guard.
             */
            public List<PatientRecipeDetailsExtListBean> getPatientRecipeDetailsExtList() {
                return patientRecipeDetailsExtList;
            }

            /**
             * Stores the given list by reference. An empty list stays empty, and duplicates stay
             * in it.
             */
            public void setPatientRecipeDetailsExtList(List<PatientRecipeDetailsExtListBean> patientRecipeDetailsExtList) {
                this.patientRecipeDetailsExtList = patientRecipeDetailsExtList;
            }

            /**
             * One detail row. It repeats caseFlow, patientFlow, recipeFlow and reservcode from the
             * parent recipe as independent fields. Setting them on the parent updates no row, so
             * keeping them equal is up to whoever fills these objects.
             */
            public static class PatientRecipeDetailsExtListBean implements Serializable{

                private String caseFlow;
                private String createDateTime;
                private String createUserFlow;
                /**
                 * days is a String here, while validDays on the parent is an int. Comparing the
                 * two needs parsing, and a blank or non-numeric days value makes Integer.parseInt
                 * throw.
                 */
                private String days;
                private String deleteMark;
                private String doctorAdvice;
                /**
                 * dosage, dosageName and orderDosage are three unrelated Strings. None is derived
                 * from another, and each may be null independently.
                 */
                private String dosage;
                private String dosageName;
                private String drugCode;
                private String drugItemFlow;
                private String drugName;
                /**
                 * drugNumber is the only count in this row kept as an int. days and useCount are
                 * Strings. Integer.parseInt("3") * getDrugNumber() with drugNumber 2 gives 6, but
                 * parseInt("3.5") throws NumberFormatException.
                 */
                private int drugNumber;
                private String frequence;
                private String frequencyName;

                private String patientFlow;
                private String packUnit;
                /**
                 * price and unitPrice are separate Strings. Nothing derives one from the other or
                 * from drugNumber, so a row with unitPrice "2.50" and drugNumber 4 keeps whatever
                 * price was set rather than 10.00.
                 */
                private String price;
                private String recipeCode;
                private String recipeFlow;
                private String reservcode;
                private String recipeName;
                /**
                 * recipeName here and the parent's name field are stored separately and never
                 * compared.
                 */
                public String getRecipeName() {
                    return recipeName;
                }

                public void setRecipeName(String recipeName) {
                    this.recipeName = recipeName;
                }

                public String getDosageName() {
                    return dosageName;
                }

                public void setDosageName(String dosageName) {
                    this.dosageName = dosageName;
                }

                public String getPatientFlow() {
                    return patientFlow;
                }

                public void setPatientFlow(String patientFlow) {
                    this.patientFlow = patientFlow;
                }

                public String getDosage() {
                    return dosage;
                }

                public void setDosage(String dosage) {
                    this.dosage = dosage;
                }

                /**
                 * specification is declared after its accessors. That placement has no effect on
                 * how they read or write it.
                 */
                public String getSpecification() {
                    return specification;
                }

                public void setSpecification(String specification) {
                    this.specification = specification;
                }

                private String specification;
                /**
                 * frequence and frequencyName are two independent values, with no lookup from one
                 * to the other in this class.
                 */
                public String getFrequencyName() {
                    return frequencyName;
                }

                public void setFrequencyName(String frequencyName) {
                    this.frequencyName = frequencyName;
                }
                private String orderDosage;
                /**
                 * Defaults to 0. Rows that never had it set all share that value, so sorting by
                 * seq keeps them in list order only with a stable sort such as List.sort.
                 */
                private int seq;

                /**
                 * The property name comes from these accessors exactly as spelled, drugUsergeName.
                 * Any rename must change both accessors and every caller.
                 */
                public String getDrugUsergeName() {
                    return drugUsergeName;
                }

                public void setDrugUsergeName(String drugUsergeName) {
                    this.drugUsergeName = drugUsergeName;
                }

                private String drugUsergeName;

                /**
                 * useCount is text, not a number. Parse it before doing arithmetic with drugNumber
                 * or days, and handle null.
                 */
                public String getUseCount() {
                    return useCount;
                }

                public void setUseCount(String useCount) {
                    this.useCount = useCount;
                }

                private String useCount;

                public String getUnitPrice() {
                    return unitPrice;
                }

                public void setUnitPrice(String unitPrice) {
                    this.unitPrice = unitPrice;
                }

                private String unitPrice;



                public String getCreateUserFlow() {
                    return createUserFlow;
                }

                public void setCreateUserFlow(String createUserFlow) {
                    this.createUserFlow = createUserFlow;
                }

                public String getFrequence() {
                    return frequence;
                }

                public void setFrequence(String frequence) {
                    this.frequence = frequence;
                }


                /**
                 * usage and drugUsergeName are separate fields, each with its own accessor pair.
                 * Neither is filled from the other.
                 */
                private String usage;

                public String getDeleteMark() {
                    return deleteMark;
                }

                public void setDeleteMark(String deleteMark) {
                    this.deleteMark = deleteMark;
                }

                public String getRecipeFlow() {
                    return recipeFlow;
                }

                public void setRecipeFlow(String recipeFlow) {
                    this.recipeFlow = recipeFlow;
                }

                public String getRecipeCode() {
                    return recipeCode;
                }

                public void setRecipeCode(String recipeCode) {
                    this.recipeCode = recipeCode;
                }

                /**
                 * Returns 0 for a row whose count was never set. That is indistinguishable from a
                 * row set to 0.
                 */
                public int getDrugNumber() {
                    return drugNumber;
                }

                public void setDrugNumber(int drugNumber) {
                    this.drugNumber = drugNumber;
                }

                public int getSeq() {
                    return seq;
                }

                public void setSeq(int seq) {
                    this.seq = seq;
                }

                public String getCreateDateTime() {
                    return createDateTime;
                }

                public void setCreateDateTime(String createDateTime) {
                    this.createDateTime = createDateTime;
                }

                public String getDrugName() {
                    return drugName;
                }

                public void setDrugName(String drugName) {
                    this.drugName = drugName;
                }

                public String getDrugCode() {
                    return drugCode;
                }

                public void setDrugCode(String drugCode) {
                    this.drugCode = drugCode;
                }

                public String getDays() {
                    return days;
                }

                public void setDays(String days) {
                    this.days = days;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getDrugItemFlow() {
                    return drugItemFlow;
                }

                public void setDrugItemFlow(String drugItemFlow) {
                    this.drugItemFlow = drugItemFlow;
                }

                public String getDoctorAdvice() {
                    return doctorAdvice;
                }

                public void setDoctorAdvice(String doctorAdvice) {
                    this.doctorAdvice = doctorAdvice;
                }

                public String getPackUnit() {
                    return packUnit;
                }

                public void setPackUnit(String packUnit) {
                    this.packUnit = packUnit;
                }

                public String getOrderDosage() {
                    return orderDosage;
                }

                public void setOrderDosage(String orderDosage) {
                    this.orderDosage = orderDosage;
                }

                public String getCaseFlow() {
                    return caseFlow;
                }

                public void setCaseFlow(String caseFlow) {
                    this.caseFlow = caseFlow;
                }

                public String getReservcode() {
                    return reservcode;
                }

                public void setReservcode(String reservcode) {
                    this.reservcode = reservcode;
                }

                /**
                 * recipeDetailsFlow is set only through this setter. No code assigns it from
                 * recipeFlow or any other value.
                 */
                public String getRecipeDetailsFlow() {
                    return recipeDetailsFlow;
                }

                public void setRecipeDetailsFlow(String recipeDetailsFlow) {
                    this.recipeDetailsFlow = recipeDetailsFlow;
                }

                private String recipeDetailsFlow;

                public String getUsage() {
                    return usage;
                }

                public void setUsage(String usage) {
                    this.usage = usage;
                }
            }
        }

        /**
         * All scalar fields here are Strings, including age and the timestamps. Numeric or date
         * order needs parsing, and as text "9" sorts after "10". Diagnosis entries live in
         * patientDiagnosisList, which stays null until set.
         */
        public static class PatientCaseBean implements Serializable{

            private String address;
            private String age;
            private String bxlx;
            private String caseFlow;
            private String createDateTime;
            private String createUserFlow;
            private String deleteMark;
            /**
             * depid, depname, docid and docname use lowercase suffixes. The matching properties on
             * the assay and check entries are depCode, depName, doctorCode and doctorName, so
             * field-by-field copies between them need explicit mapping.
             */
            private String depid;
            private String depname;
            private String docid;
            private String docname;
            /**
             * Held as an opaque String. Nothing in this class decodes, checks or transforms it.
             */
            private String electronicSignature;
            private String hosDistrictCode;
            private String hoscode;
            private String hosname;
            /**
             * jws, xbs and zs are plain Strings passed through unchanged. No method reads or
             * combines them.
             */
            private String jws;
            private String jzType;
            private String name;
            private String patientFlow;
            private String reservcode;
            private String sex;
            private String updateDateTime;
            private String updateUserFlow;
            private String xbs;
            private String zs;
            /**
             * Null until set. When present, its order is whatever the caller supplied.
             */
            private List<PatientDiagnosisListBean> patientDiagnosisList;

            /**
             * No toString override exists anywhere in this tree. Printing a PatientCaseBean
             * therefore shows only the class name and hash, and field values come out only through
             * the getters.
             */
            public String getElectronicSignature() {
                return electronicSignature;
            }

            public void setElectronicSignature(String electronicSignature) {
                this.electronicSignature = electronicSignature;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDeleteMark() {
                return deleteMark;
            }

            public void setDeleteMark(String deleteMark) {
                this.deleteMark = deleteMark;
            }

            public String getHosname() {
                return hosname;
            }

            public void setHosname(String hosname) {
                this.hosname = hosname;
            }

            public String getUpdateUserFlow() {
                return updateUserFlow;
            }

            public void setUpdateUserFlow(String updateUserFlow) {
                this.updateUserFlow = updateUserFlow;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getDepname() {
                return depname;
            }

            public void setDepname(String depname) {
                this.depname = depname;
            }

            public String getDocname() {
                return docname;
            }

            public void setDocname(String docname) {
                this.docname = docname;
            }

            public String getCaseFlow() {
                return caseFlow;
            }

            public void setCaseFlow(String caseFlow) {
                this.caseFlow = caseFlow;
            }
            public String getHosDistrictCode() {
                return hosDistrictCode;
            }

            public void setHosDistrictCode(String hosDistrictCode) {
                this.hosDistrictCode = hosDistrictCode;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getBxlx() {
                return bxlx;
            }

            public void setBxlx(String bxlx) {
                this.bxlx = bxlx;
            }

            public String getUpdateDateTime() {
                return updateDateTime;
            }

            public void setUpdateDateTime(String updateDateTime) {
                this.updateDateTime = updateDateTime;
            }

            public String getZs() {
                return zs;
            }

            public void setZs(String zs) {
                this.zs = zs;
            }

            public String getXbs() {
                return xbs;
            }

            public void setXbs(String xbs) {
                this.xbs = xbs;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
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

            public String getDocid() {
                return docid;
            }

            public void setDocid(String docid) {
                this.docid = docid;
            }

            public String getHoscode() {
                return hoscode;
            }

            public void setHoscode(String hoscode) {
                this.hoscode = hoscode;
            }

            public String getJzType() {
                return jzType;
            }

            public void setJzType(String jzType) {
                this.jzType = jzType;
            }

            public String getJws() {
                return jws;
            }

            public void setJws(String jws) {
                this.jws = jws;
            }

            public String getDepid() {
                return depid;
            }

            public void setDepid(String depid) {
                this.depid = depid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCreateUserFlow() {
                return createUserFlow;
            }

            public void setCreateUserFlow(String createUserFlow) {
                this.createUserFlow = createUserFlow;
            }

            /**
             * Returns the live list. Removing an entry from the result removes it from this case.
             */
            public List<PatientDiagnosisListBean> getPatientDiagnosisList() {
                return patientDiagnosisList;
            }

            public void setPatientDiagnosisList(List<PatientDiagnosisListBean> patientDiagnosisList) {
                this.patientDiagnosisList = patientDiagnosisList;
            }

            /**
             * One diagnosis entry. diagnosisMark, diagnosisCode and diagnosisName are independent
             * Strings, and no lookup from code to name happens here. seq is an int that reads 0
             * until set.
             */
            public static class PatientDiagnosisListBean implements Serializable{
                private String diagnosisMark;
                private String caseFlow;
                private String createDateTime;
                private String createUserFlow;
                private String deleteMark;
                private String diagnosisCode;
                private String diagnosisFlow;
                private String patientFlow;
                private String reservcode;
                private String diagnosisName;
                /**
                 * As with the recipe detail rows, nothing sorts by seq here. Entries keep their
                 * list order unless a caller sorts them.
                 */
                private int seq;

                /**
                 * The accessors are interleaved out of field order. That has no effect on
                 * behaviour, since each method reaches its field by name.
                 */
                public String getDiagnosisName() {
                    return diagnosisName;
                }

                public String getDiagnosisMark() {
                    return diagnosisMark;
                }

                public void setDiagnosisMark(String diagnosisMark) {
                    this.diagnosisMark = diagnosisMark;
                }

                public void setDiagnosisName(String diagnosisName) {
                    this.diagnosisName = diagnosisName;
                }

                public int getSeq() {
                    return seq;
                }

                public void setSeq(int seq) {
                    this.seq = seq;
                }

                public String getReservcode() {
                    return reservcode;
                }

                public void setReservcode(String reservcode) {
                    this.reservcode = reservcode;
                }

                public String getCaseFlow() {
                    return caseFlow;
                }

                public void setCaseFlow(String caseFlow) {
                    this.caseFlow = caseFlow;
                }

                public String getDeleteMark() {
                    return deleteMark;
                }

                public void setDeleteMark(String deleteMark) {
                    this.deleteMark = deleteMark;
                }

                public String getDiagnosisCode() {
                    return diagnosisCode;
                }

                public void setDiagnosisCode(String diagnosisCode) {
                    this.diagnosisCode = diagnosisCode;
                }

                public String getDiagnosisFlow() {
                    return diagnosisFlow;
                }

                public void setDiagnosisFlow(String diagnosisFlow) {
                    this.diagnosisFlow = diagnosisFlow;
                }

                public String getCreateUserFlow() {
                    return createUserFlow;
                }

                public void setCreateUserFlow(String createUserFlow) {
                    this.createUserFlow = createUserFlow;
                }

                public String getPatientFlow() {
                    return patientFlow;
                }

                public void setPatientFlow(String patientFlow) {
                    this.patientFlow = patientFlow;
                }

                public String getCreateDateTime() {
                    return createDateTime;
                }

                public void setCreateDateTime(String createDateTime) {
                    this.createDateTime = createDateTime;
                }
            }
        }

        /**
         * One assay entry. It repeats patient details such as name, sex, age, birthday, mobile and
         * address that also sit on PatientCaseBean. Each copy is independent, and changing one
         * leaves the others as they were.
         */
        public static class AssayInfoBean implements Serializable{

            private String address;
            private String age;
            /**
             * applicationDate and createDateTime are separate Strings. Nothing orders them or
             * checks that one comes before the other.
             */
            private String applicationDate;
            private String applicationNum;
            private String assayProCode;
            private String assayProName;
            private String assayProFlow;
            private String assayInfoFlow;
            private String reportState;
            private String createDateTime;
            private String createUserFlow;
            private String deleteMark;
            private String depCode;
            private String depName;
            private String description;
            private String doctorCode;
            private String doctorName;
            /**
             * hisPatientId, patientFlow and patientIdnum are three separate Strings. This class
             * never checks that they agree, or that they agree with PatientCaseBean.
             */
            private String hisPatientId;
            private String hosCode;
            private String hosDistrictCode;
            private String hosName;
            /**
             * isPay and payState are both Strings set independently. An entry can hold any
             * combination of the two, since nothing keeps them consistent.
             */
            private String isPay;
            /**
             * isUrgent is a String, not a boolean. Under JavaBeans naming, getIsUrgent exposes a
             * property named isUrgent, and any text is accepted.
             */
            private String isUrgent;
            private String jzType;
            private String num;
            private String patientFlow;
            private String patientIdnum;
            private String patientMobile;
            private String patientName;
            private String payState;
            private String reservcode;
            private String sex;
            private String useMark;
            private String visitNo;
            private String bxlx;
            /**
             * chargePrice and price are floats and read 0.0f when unset, so a missing price looks
             * like zero. A float keeps about seven significant digits. 16777217 cannot be stored
             * and becomes 16777216, and 0.1 is held as the nearest binary value, so sums can
             * differ slightly from decimal arithmetic.
             */
            private float chargePrice;
            private float price;
            /**
             * birthday and age are both stored as given. Nothing computes age from birthday, so
             * the two can disagree.
             */
            private String birthday;
            private String assayTypeFlow;
            private String assayTarget;
            private String assaySample;


            /**
             * assayTypeCode, assayTypeName and assayTypeFlow are set separately. No lookup ties
             * the name to the code.
             */
            private String assayTypeCode;
            private String assayTypeName;


            public String getPayState() {
                return payState;
            }

            public void setPayState(String payState) {
                this.payState = payState;
            }

            public String getHosName() {
                return hosName;
            }

            public void setHosName(String hosName) {
                this.hosName = hosName;
            }

            public String getHisPatientId() {
                return hisPatientId;
            }

            public void setHisPatientId(String hisPatientId) {
                this.hisPatientId = hisPatientId;
            }

            public String getAssaySample() {
                return assaySample;
            }

            public void setAssaySample(String assaySample) {
                this.assaySample = assaySample;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getAssayTarget() {
                return assayTarget;
            }

            public void setAssayTarget(String assayTarget) {
                this.assayTarget = assayTarget;
            }

            public String getDepName() {
                return depName;
            }

            public void setDepName(String depName) {
                this.depName = depName;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getVisitNo() {
                return visitNo;
            }

            public void setVisitNo(String visitNo) {
                this.visitNo = visitNo;
            }

            public String getCreateUserFlow() {
                return createUserFlow;
            }

            public void setCreateUserFlow(String createUserFlow) {
                this.createUserFlow = createUserFlow;
            }

            /**
             * Returns the float as stored, with no rounding. Formatting it with two decimals, as
             * in String.format("%.2f", 12.5f), gives 12.50.
             */
            public float getChargePrice() {
                return chargePrice;
            }

            public void setChargePrice(float chargePrice) {
                this.chargePrice = chargePrice;
            }

            public String getAssayTypeName() {
                return assayTypeName;
            }

            public void setAssayTypeName(String assayTypeName) {
                this.assayTypeName = assayTypeName;
            }

            /**
             * resMark is declared after its accessors. It starts as null until setResMark is
             * called.
             */
            public String getResMark() {
                return resMark;
            }

            public void setResMark(String resMark) {
                this.resMark = resMark;
            }

            private String resMark;

            public String getIsUrgent() {
                return isUrgent;
            }

            public void setIsUrgent(String isUrgent) {
                this.isUrgent = isUrgent;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getReservcode() {
                return reservcode;
            }

            public void setReservcode(String reservcode) {
                this.reservcode = reservcode;
            }

            public String getPatientIdnum() {
                return patientIdnum;
            }

            public void setPatientIdnum(String patientIdnum) {
                this.patientIdnum = patientIdnum;
            }

            public String getHosCode() {
                return hosCode;
            }

            public void setHosCode(String hosCode) {
                this.hosCode = hosCode;
            }

            public String getAssayInfoFlow() {
                return assayInfoFlow;
            }

            public void setAssayInfoFlow(String assayInfoFlow) {
                this.assayInfoFlow = assayInfoFlow;
            }

            /**
             * reportState is free text. Nothing here limits it to a set of values or ties it to
             * resMark.
             */
            public String getReportState() {
                return reportState;
            }

            public void setReportState(String reportState) {
                this.reportState = reportState;
            }

            public String getBxlx() {
                return bxlx;
            }

            public void setBxlx(String bxlx) {
                this.bxlx = bxlx;
            }

            public String getAssayProName() {
                return assayProName;
            }

            public void setAssayProName(String assayProName) {
                this.assayProName = assayProName;
            }

            public String getJzType() {
                return jzType;
            }

            public void setJzType(String jzType) {
                this.jzType = jzType;
            }

            public String getDoctorCode() {
                return doctorCode;
            }

            public void setDoctorCode(String doctorCode) {
                this.doctorCode = doctorCode;
            }


            public String getPatientFlow() {
                return patientFlow;
            }

            public void setPatientFlow(String patientFlow) {
                this.patientFlow = patientFlow;
            }

            public String getIsPay() {
                return isPay;
            }

            public void setIsPay(String isPay) {
                this.isPay = isPay;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            /**
             * patientMobile and patientIdnum go in and out unchanged. No format check or
             * normalisation is applied.
             */
            public String getPatientMobile() {
                return patientMobile;
            }

            public void setPatientMobile(String patientMobile) {
                this.patientMobile = patientMobile;
            }

            public String getAssayTypeFlow() {
                return assayTypeFlow;
            }

            public void setAssayTypeFlow(String assayTypeFlow) {
                this.assayTypeFlow = assayTypeFlow;
            }

            public String getUseMark() {
                return useMark;
            }

            public void setUseMark(String useMark) {
                this.useMark = useMark;
            }

            public String getAssayProFlow() {
                return assayProFlow;
            }

            public void setAssayProFlow(String assayProFlow) {
                this.assayProFlow = assayProFlow;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getDepCode() {
                return depCode;
            }

            public void setDepCode(String depCode) {
                this.depCode = depCode;
            }

            public String getAssayProCode() {
                return assayProCode;
            }

            public void setAssayProCode(String assayProCode) {
                this.assayProCode = assayProCode;
            }

            public String getApplicationNum() {
                return applicationNum;
            }

            public void setApplicationNum(String applicationNum) {
                this.applicationNum = applicationNum;
            }

            public String getAssayTypeCode() {
                return assayTypeCode;
            }

            public void setAssayTypeCode(String assayTypeCode) {
                this.assayTypeCode = assayTypeCode;
            }

            public String getDeleteMark() {
                return deleteMark;
            }

            public void setDeleteMark(String deleteMark) {
                this.deleteMark = deleteMark;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getApplicationDate() {
                return applicationDate;
            }

            public void setApplicationDate(String applicationDate) {
                this.applicationDate = applicationDate;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
            public String getHosDistrictCode() {
                return hosDistrictCode;
            }

            public void setHosDistrictCode(String hosDistrictCode) {
                this.hosDistrictCode = hosDistrictCode;
            }
        }

        /**
         * Built like AssayInfoBean with check-prefixed names, plus bodilySign, medicalHistory,
         * frontResId, updateDateTime and updateUserFlow. There is no visitNo field. The two
         * classes share no supertype beyond Serializable, so code handling both must treat each
         * type separately or copy fields by name.
         */
        public static class CheckInfoBean implements Serializable{

            private String address;
            private String age;
            private String applicationDate;
            private String applicationNum;
            private String birthday;
            /**
             * bodilySign and medicalHistory are free-text Strings stored as given.
             * PatientCaseBean's own String fields are separate and never filled from these.
             */
            private String bodilySign;
            private String bxlx;
            private String checkInfoFlow;
            private String checkProCode;
            private String checkProFlow;
            private String checkProName;
            private String checkTarget;
            private String checkTypeCode;
            private String checkTypeFlow;
            private String checkTypeName;
            private String createDateTime;
            private String createUserFlow;
            private String deleteMark;
            private String depCode;
            private String depName;
            private String description;
            private String doctorCode;
            private String doctorName;
            /**
             * frontResId is only stored. This class never resolves or loads anything from it.
             */
            private String frontResId;
            private String hisPatientId;
            private String hosCode;
            private String hosDistrictCode;
            private String hosName;
            private String isPay;
            private String isUrgent;
            private String jzType;
            private String medicalHistory;
            private String num;
            private String patientFlow;
            private String patientIdnum;
            private String patientMobile;
            private String patientName;
            private String reservcode;
            private String sex;
            private String updateDateTime;
            private String updateUserFlow;
            /**
             * price and chargePrice are floats, as on AssayInfoBean. Both read 0.0f when unset and
             * carry float rounding, so comparing them with == can fail for values that print the
             * same.
             */
            private float price;
            private float chargePrice;
            /**
             * payState sits beside isPay with no link between them. Either may be null while the
             * other is set.
             */
            private String payState;


            public String getPayState() {
                return payState;
            }

            public void setPayState(String payState) {
                this.payState = payState;
            }

            public String getBodilySign() {
                return bodilySign;
            }

            public void setBodilySign(String bodilySign) {
                this.bodilySign = bodilySign;
            }

            public String getMedicalHistory() {
                return medicalHistory;
            }

            public void setMedicalHistory(String medicalHistory) {
                this.medicalHistory = medicalHistory;
            }

            public String getHosName() {
                return hosName;
            }

            public void setHosName(String hosName) {
                this.hosName = hosName;
            }

            public String getHisPatientId() {
                return hisPatientId;
            }

            public void setHisPatientId(String hisPatientId) {
                this.hisPatientId = hisPatientId;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCheckTarget() {
                return checkTarget;
            }

            public void setCheckTarget(String checkTarget) {
                this.checkTarget = checkTarget;
            }

            public String getDepName() {
                return depName;
            }

            public void setDepName(String depName) {
                this.depName = depName;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getFrontResId() {
                return frontResId;
            }

            public void setFrontResId(String frontResId) {
                this.frontResId = frontResId;
            }

            public String getCheckProCode() {
                return checkProCode;
            }

            public void setCheckProCode(String checkProCode) {
                this.checkProCode = checkProCode;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getCheckTypeFlow() {
                return checkTypeFlow;
            }

            public void setCheckTypeFlow(String checkTypeFlow) {
                this.checkTypeFlow = checkTypeFlow;
            }

            public String getPatientIdnum() {
                return patientIdnum;
            }

            public void setPatientIdnum(String patientIdnum) {
                this.patientIdnum = patientIdnum;
            }

            public String getCheckInfoFlow() {
                return checkInfoFlow;
            }

            public void setCheckInfoFlow(String checkInfoFlow) {
                this.checkInfoFlow = checkInfoFlow;
            }

            public String getCheckTypeName() {
                return checkTypeName;
            }

            public void setCheckTypeName(String checkTypeName) {
                this.checkTypeName = checkTypeName;
            }

            public String getDoctorCode() {
                return doctorCode;
            }

            public void setDoctorCode(String doctorCode) {
                this.doctorCode = doctorCode;
            }

            public String getCheckProFlow() {
                return checkProFlow;
            }

            public void setCheckProFlow(String checkProFlow) {
                this.checkProFlow = checkProFlow;
            }

            public String getCheckProName() {
                return checkProName;
            }

            public void setCheckProName(String checkProName) {
                this.checkProName = checkProName;
            }

            /**
             * Returns the stored float directly. Adding several entries' prices in float can drift
             * from the decimal total of their printed values.
             */
            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public String getUpdateDateTime() {
                return updateDateTime;
            }

            public void setUpdateDateTime(String updateDateTime) {
                this.updateDateTime = updateDateTime;
            }

            public String getUseMark() {
                return useMark;
            }

            public void setUseMark(String useMark) {
                this.useMark = useMark;
            }

            public String getDeleteMark() {
                return deleteMark;
            }

            public void setDeleteMark(String deleteMark) {
                this.deleteMark = deleteMark;
            }

            /**
             * useMark is declared late in the class. Its accessors above work the same as if it
             * were listed with the other fields.
             */
            private String useMark;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getHosCode() {
                return hosCode;
            }

            public void setHosCode(String hosCode) {
                this.hosCode = hosCode;
            }

            public String getApplicationNum() {
                return applicationNum;
            }

            public void setApplicationNum(String applicationNum) {
                this.applicationNum = applicationNum;
            }

            public String getDepCode() {
                return depCode;
            }

            public void setDepCode(String depCode) {
                this.depCode = depCode;
            }
            /**
             * patientFlow here is independent of the patientFlow on PatientCaseBean and on the
             * recipe, and nothing checks that they match.
             */
            public String getPatientFlow() {
                return patientFlow;
            }

            public void setPatientFlow(String patientFlow) {
                this.patientFlow = patientFlow;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getPatientMobile() {
                return patientMobile;
            }

            public void setPatientMobile(String patientMobile) {
                this.patientMobile = patientMobile;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getBxlx() {
                return bxlx;
            }

            public void setBxlx(String bxlx) {
                this.bxlx = bxlx;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getReportState() {
                return reportState;
            }

            public void setReportState(String reportState) {
                this.reportState = reportState;
            }

            /**
             * reportState and resMark are declared after their accessors, like useMark. Both start
             * as null.
             */
            private String reportState;

            public String getResMark() {
                return resMark;
            }

            public void setResMark(String resMark) {
                this.resMark = resMark;
            }

            private String resMark;
            public String getIsPay() {
                return isPay;
            }

            public void setIsPay(String isPay) {
                this.isPay = isPay;
            }

            public String getCheckTypeCode() {
                return checkTypeCode;
            }

            public void setCheckTypeCode(String checkTypeCode) {
                this.checkTypeCode = checkTypeCode;
            }

            public String getApplicationDate() {
                return applicationDate;
            }

            public void setApplicationDate(String applicationDate) {
                this.applicationDate = applicationDate;
            }

            public String getReservcode() {
                return reservcode;
            }

            public void setReservcode(String reservcode) {
                this.reservcode = reservcode;
            }

            public String getHosDistrictCode() {
                return hosDistrictCode;
            }

            public void setHosDistrictCode(String hosDistrictCode) {
                this.hosDistrictCode = hosDistrictCode;
            }

            public String getJzType() {
                return jzType;
            }

            public void setJzType(String jzType) {
                this.jzType = jzType;
            }

            /**
             * updateUserFlow and updateDateTime exist here and on PatientCaseBean but not on
             * AssayInfoBean. Shared handling code must not assume them on both entry types.
             */
            public String getUpdateUserFlow() {
                return updateUserFlow;
            }

            public void setUpdateUserFlow(String updateUserFlow) {
                this.updateUserFlow = updateUserFlow;
            }

            public String getIsUrgent() {
                return isUrgent;
            }

            public void setIsUrgent(String isUrgent) {
                this.isUrgent = isUrgent;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getCreateUserFlow() {
                return createUserFlow;
            }

            public void setCreateUserFlow(String createUserFlow) {
                this.createUserFlow = createUserFlow;
            }

            /**
             * chargePrice and price are independent. Nothing computes one from the other, so
             * whatever difference was set carries through exactly.
             */
            public float getChargePrice() {
                return chargePrice;
            }

            public void setChargePrice(float chargePrice) {
                this.chargePrice = chargePrice;
            }


        }
    }
}
