/*
 * Carries one medicine entry of a prescription as five strings, and every getter returns "" rather
 * than null when its field is unset, so callers can compare or display values without null checks.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;

public class PrescriptionMedicineBean implements Serializable {

    private String drugName;
    private String recipeFlow;
    private String recipeMainFlow;
    private String auditState;
    private String jbzd;

    /**
     * The fallback lives only in the getter; the field keeps null, and a caller cannot tell a
     * value never sent from one sent as "".
     */
    public String getRecipeMainFlow() {
        if (recipeMainFlow == null) {
            return "";
        } else {
            return recipeMainFlow;
        }
    }

    public void setRecipeMainFlow(String recipeMainFlow) {
        this.recipeMainFlow = recipeMainFlow;
    }

    public String getAuditState() {
        if (auditState == null) {
            return "";
        } else {
            return auditState;
        }
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getJbzd() {
        if (jbzd == null) {
            return "";
        } else {
            return jbzd;
        }
    }

    public void setJbzd(String jbzd) {
        this.jbzd = jbzd;
    }

    /**
     * Because of the fallback, getDrugName().length() returns 0 instead of throwing when no name
     * was set.
     */
    public String getDrugName() {
        if (drugName == null) {
            return "";
        } else {
            return drugName;
        }
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getRecipeFlow() {
        if (recipeFlow == null) {
            return "";
        } else {
            return recipeFlow;
        }
    }

    public void setRecipeFlow(String recipeFlow) {
        this.recipeFlow = recipeFlow;
    }
}
