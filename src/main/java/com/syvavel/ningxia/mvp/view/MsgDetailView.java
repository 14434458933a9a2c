package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:请求消息详情
 */

public interface MsgDetailView<T> extends BaseView {
    /**
     * 获取到消息详情
     */
    void requestMessageDetail(T messageDetail);
}
