/*
 * Wraps one sex label for a picker. getSex turns null into "", while getPickerViewText returns the
 * stored value, null included.
 */
package com.syvavel.ningxia.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class SexItem implements IPickerViewData {

    private String sex;


    public SexItem(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String getPickerViewText() {
        return sex;
    }
}
