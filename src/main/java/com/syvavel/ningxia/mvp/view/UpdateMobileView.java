/*
 * Three string callbacks: a success result, a verification code, and toast text.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 修改手机号
 */
public interface UpdateMobileView extends BaseView {
    void onSuccess(String string);

    void onVerifyCode(String code);

    void showToast(String string);
}
