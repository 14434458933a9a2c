package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description：住院列表页面
 */

public interface InHosView<T> extends BaseView {

    /**
     * 跳转到住院详情信息
     */
    void requestInHosDetail(T inHosBeen);

}
