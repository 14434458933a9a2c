/*
 * Holds a charge amount as a double, which is 0.0 until set, alongside a free-text clinic type;
 * the class is not Serializable.
 */
package com.syvavel.ningxia.bean;

public class ExpertChargeBean {

    private double charge;
    private String clinicType;

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }
}
