/*
 * Delivers a typed result through getDate and message text through showToast.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 登录回调
 */
public interface LoginView<T> extends BaseView {
    void getDate(T loginBean);

    void showToast(String msg);
}
