/*
 * Carries a list of Item entries, each with a code, a name and a selection flag, and its getters
 * hand back empty values in place of null.
 */
package com.syvavel.ningxia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfflineHosBean implements Serializable {

    private int rspCode;
    private int total;
    private List<Item> record;

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Item> getRecord() {
        // For a null record this returns a fresh empty ArrayList that is never stored, so
        // getRecord().add(item) on such a bean leaves record null; call setRecord to attach a
        // list.
        return record == null ? new ArrayList<>() : record;
    }

    public void setRecord(List<Item> record) {
        this.record = record;
    }

    public static class Item implements Serializable {

        private String hoscode;
        private String hosname;
        private boolean isSelected;

        /**
         * Both String getters of Item return "" for null.
         */
        public String getHosname() {
            return hosname == null ? "" : hosname;
        }

        public void setHosname(String hosname) {
            this.hosname = hosname;
        }

        public String getHoscode() {
            return hoscode == null ? "" : hoscode;
        }

        public void setHoscode(String hoscode) {
            this.hoscode = hoscode;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
