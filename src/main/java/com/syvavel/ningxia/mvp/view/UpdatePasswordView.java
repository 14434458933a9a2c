/*
 * UpdatePassword passes the unparsed response body to success and its check messages to showToast.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 修改密码
 */
public interface UpdatePasswordView extends BaseView {
    void success(String s);

    void showToast(String msg);
}
