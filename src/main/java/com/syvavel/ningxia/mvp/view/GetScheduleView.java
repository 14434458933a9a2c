/*
 * One callback: getDate passes a value of type T to the view.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:获取排班信息
 */

public interface GetScheduleView<T> extends BaseView {
    void getDate(T scheduleBeen);
}
