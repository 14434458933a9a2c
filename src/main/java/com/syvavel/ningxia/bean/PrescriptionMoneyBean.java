/*
 * Holds a response code, a message and two extra string values. The three string getters turn null
 * into "", while rspCode is a primitive that reads 0 when never set.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;

public class PrescriptionMoneyBean implements Serializable{

    private int rspCode;
    private String rspMsg;
    private String other;
    private String total;

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        if (rspMsg == null) {
            return "";
        } else {
            return rspMsg;
        }
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public String getOther() {
        if (other == null) {
            return "";
        } else {
            return other;
        }
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * total is text here, unlike the int total in PaymentInquiryBean, so an unset value reads as
     * "" and must be checked before being parsed as a number.
     */
    public String getTotal() {
        if (total == null) {
            return "";
        } else {
            return total;
        }
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
