/*
 * Success hands a single value of type T to the implementer.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取在费清单详情
 */
public interface GetHospayDetailView<T> extends BaseView {
    void Success(T chargeDetail);
}
