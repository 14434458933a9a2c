/*
 * Callbacks for a typed result, a plain string success, and toast message text.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取注册验证码
 */
public interface GetRegisterCodeView<T> extends BaseView {
    void registerSuccess(T registerBean);

    void showToast(String string);

    /**
     * 获取成功回调
     */
    void success(String s);
}
