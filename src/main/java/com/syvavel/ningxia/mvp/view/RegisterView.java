/*
 * Delivers a typed result through success and message text through showToast.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 注册接口
 */
public interface RegisterView<T> extends BaseView {
    /**
     * 注册成功
     */
    void success(T done);

    void showToast(String msg);
}
