package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 查询预约
 */
public interface GetReservationView<T> extends BaseView {

    /**
     * 查询预约回调
     *
     * @param date 回调
     */
    void getDate(T date);
}
