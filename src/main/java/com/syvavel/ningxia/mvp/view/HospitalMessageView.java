/*
 * Delivers a value of type T through getDepDate.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取医院科室信息
 */
public interface HospitalMessageView<T> extends BaseView {
    void getDepDate(T department);
}
