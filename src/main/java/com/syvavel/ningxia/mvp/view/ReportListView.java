/*
 * requestData delivers one value of type T to the implementing view.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

public interface ReportListView<T> extends BaseView {

    /**
     * 获取到报告列表
     */
    void requestData(T reportBeen);
}
