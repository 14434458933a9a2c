/*
 * getDate passes one value of type T to the implementer.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 查询提示接口
 */
public interface QueryPromptView<T> extends BaseView {
    void getDate(T visitConf);
}
