package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 交易状态回调
 */
public interface PayCallBackView extends BaseView {
    /**
     * 交易成功回调
     */
    void success(String result);
}
