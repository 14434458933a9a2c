/*
 * A single typed callback, getDate, delivers the result of type T.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 生成预约
 */
public interface CreateReservationView<T> extends BaseView {

    void getDate(T date);
}
