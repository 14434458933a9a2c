/*
 * A type and value pair held as strings, with both getters returning "" instead of null, so an
 * unset pair reads as two empty strings.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;

public class PrescriptionRejectBean implements Serializable{

    private String type;
    private String value;

    public String getValue() {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        if (type == null) {
            return "";
        } else {
            return type;
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
