package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 排班中获取医生
 */
public interface GetDoctorView<T> extends BaseView {

    /**
     * 获取医生回调
     *
     * @param date 回调
     */
    void getDocDate(T date);
}
