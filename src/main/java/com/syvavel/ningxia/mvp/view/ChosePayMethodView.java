/*
 * Hands one value of type T to the view through getDate.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 支付方式
 */
public interface ChosePayMethodView<T> extends BaseView {

    void getDate(T date);
}
