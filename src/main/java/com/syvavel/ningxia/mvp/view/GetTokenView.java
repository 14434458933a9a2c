package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:获取token
 */

public interface GetTokenView<T> extends BaseView {
    /**
     * 获取成功回调
     *
     * @param t date
     */
    void onSuccess(T t);

    /**
     * 关闭当前页面
     */
    void onFinish();

}
