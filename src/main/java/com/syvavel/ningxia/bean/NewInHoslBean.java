/*
 * Holds a bill summary made of a name and a fee string, together with a list of ItemBean line
 * entries. Each entry repeats those two fields and adds codes, price, amount, unit and
 * specification. Every value is a String and no method sums, parses or cross-checks anything, so
 * the outer chargeFee is whatever was set, not a total computed from the items. Neither class
 * implements Serializable.
 */
package com.syvavel.ningxia.bean;

import java.util.List;

public class NewInHoslBean {

    private String billItemName;
    /**
     * A String, so fees must be parsed before they are added. Concatenating "12.5" and "3" as text
     * gives "12.53" unless both are converted to numbers first.
     */
    private String chargeFee;
    private List<ItemBean> record;

    public String getBillItemName() {
        return billItemName;
    }

    public void setBillItemName(String billItemName) {
        this.billItemName = billItemName;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }

    /**
     * Returns the stored list by reference, and null until setRecord runs.
     */
    public List<ItemBean> getRecord() {
        return record;
    }

    public void setRecord(List<ItemBean> record) {
        this.record = record;
    }

    /**
     * One line item whose eleven fields are each set on their own. Setting chargePrice or
     * chargeAmount does not recompute chargeFee.
     */
    public static class ItemBean {

        private String billItemName;
        private String billItemCode;
        private String ybChargeType;
        private String specification;
        private String chargeUnit;
        private String ybChargeCode;
        private String chargeCode;
        private String chargePrice;
        private String chargeAmount;
        private String chargeName;
        private String chargeFee;

        public String getChargeFee() {
            return chargeFee;
        }

        public void setChargeFee(String chargeFee) {
            this.chargeFee = chargeFee;
        }

        public String getBillItemName() {
            return billItemName;
        }

        public void setBillItemName(String billItemName) {
            this.billItemName = billItemName;
        }

        public String getBillItemCode() {
            return billItemCode;
        }

        public void setBillItemCode(String billItemCode) {
            this.billItemCode = billItemCode;
        }

        public String getYbChargeType() {
            return ybChargeType;
        }

        public void setYbChargeType(String ybChargeType) {
            this.ybChargeType = ybChargeType;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getChargeUnit() {
            return chargeUnit;
        }

        public void setChargeUnit(String chargeUnit) {
            this.chargeUnit = chargeUnit;
        }

        public String getYbChargeCode() {
            return ybChargeCode;
        }

        public void setYbChargeCode(String ybChargeCode) {
            this.ybChargeCode = ybChargeCode;
        }

        public String getChargeCode() {
            return chargeCode;
        }

        public void setChargeCode(String chargeCode) {
            this.chargeCode = chargeCode;
        }

        public String getChargePrice() {
            return chargePrice;
        }

        public void setChargePrice(String chargePrice) {
            this.chargePrice = chargePrice;
        }

        public String getChargeAmount() {
            return chargeAmount;
        }

        public void setChargeAmount(String chargeAmount) {
            this.chargeAmount = chargeAmount;
        }

        public String getChargeName() {
            return chargeName;
        }

        public void setChargeName(String chargeName) {
            this.chargeName = chargeName;
        }
    }
}
