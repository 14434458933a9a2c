package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 取消预约
 */
public interface CancelReservationView extends BaseView {

    /**
     * 取消预约回调
     *
     * @param string 回调
     */
    void cancelReservationSuccess(String string, int position);
}
