/*
 * queryAccessMoney hands one value of type T to the implementer.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取充值信息
 */
public interface QueryAccessMoneyView<T> extends BaseView {

    void queryAccessMoney(T date);
}
