/*
 * The implementer receives one value of type T through getDate.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取本院特色科室
 */
public interface GetBestDepartmentView<T> extends BaseView {

    void getDate(T deps);
}
