/*
 * Holds the single string field pj_state without checks; it stays null until set.
 */
package com.syvavel.ningxia.bean;

public class InquiryFinishBean {

    private String pj_state;

    public String getPj_state() {
        return pj_state;
    }

    public void setPj_state(String pj_state) {
        this.pj_state = pj_state;
    }
}
