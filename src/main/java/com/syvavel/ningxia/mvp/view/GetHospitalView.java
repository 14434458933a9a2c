/*
 * getDate receives a List of T rather than a single value.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

import java.util.List;

/**
 * 获取医院列表
 */
public interface GetHospitalView<T> extends BaseView {

    void getDate(List<T> hospitalBean);
}
