/*
 * Declares a typed getDate callback and an onSuccess callback that takes two strings.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 根据人体部位获取症状信息
 */
public interface GetSymptomListByBodyPartsView<T> extends BaseView {
    /**
     * 获取成功回调
     */
    void onSuccess(String str1, String str2);

    void getDate(T SymptomList);
}
