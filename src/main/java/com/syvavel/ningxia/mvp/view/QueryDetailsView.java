/*
 * requestReportData delivers a single value of type T to the view.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:查询报告详情
 */

public interface QueryDetailsView<T> extends BaseView {
    void requestReportData(T reportBeen);
}
