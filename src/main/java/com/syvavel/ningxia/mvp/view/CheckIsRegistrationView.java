package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 校验是否能挂号
 */
public interface CheckIsRegistrationView extends BaseView {

    /**
     * 校验成功
     */
    void canRegistration();
}
