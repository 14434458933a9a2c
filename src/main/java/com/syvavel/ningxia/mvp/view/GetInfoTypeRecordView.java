/*
 * Declares three hooks: getDate for data of type T, plus onSuccess and onErrors, which each take a
 * string.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 查询近期资讯浏览历史
 */
public interface GetInfoTypeRecordView<T> extends BaseView {
    void getDate(T info);

    /**
     * 查询成功无数据
     */
    void onSuccess(String string);

    /**
     * 登录失效
     */
    void onErrors(String error);
}
