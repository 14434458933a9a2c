package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:消息中心
 */

public interface MsgCenterView<T> extends BaseView {
    /**
     * 获取到消息分组
     */
    void requestMessageGroup(T messageGroups);
}
