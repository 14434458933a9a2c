package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:住院详情
 */

public interface InHosDetailView<T> extends BaseView {
    /**
     * 请求住院详情数据
     */
    void requestInHosDetailData(T inHosDetailBeen);
}
