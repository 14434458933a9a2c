/*
 * View callbacks: a success signal with no arguments, plus showToast for message text.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 添加绑定家人
 */
public interface AddFamilyView extends BaseView {
    void onSuccess();

    void showToast(String msg);
}
