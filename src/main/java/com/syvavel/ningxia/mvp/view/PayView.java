/*
 * Delivers a typed value through getPaySing and a trade number string through success.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 支付宝支付
 */
public interface PayView<T> extends BaseView {
    void getPaySing(T paySing);

    /**
     * 生成订单成功回调
     */
    void success(String tradeNo);
}
