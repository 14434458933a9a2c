/*
 * onSuccess hands one value of type T to the implementer.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 绑定实人信息
 */
public interface UpdateCertificationView<T> extends BaseView {
    void onSuccess(T message);
}
