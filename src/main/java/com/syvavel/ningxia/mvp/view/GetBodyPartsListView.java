/*
 * One typed callback: getDate delivers a value of type T.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 根据科室编码获取人体部位
 */
public interface GetBodyPartsListView<T> extends BaseView {
    void getDate(T bodyParts);
}
