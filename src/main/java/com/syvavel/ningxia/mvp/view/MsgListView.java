/*
 * requestMessageList passes one value of type T to the view.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:获取消息列表
 */

public interface MsgListView<T> extends BaseView {
    void requestMessageList(T messageList);
}
