/*
 * getDate delivers one value of type T to the view.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 条件筛选查询知识库
 */
public interface GetKnowledgeBaseView<T> extends BaseView {

    void getDate(T knowledgeBase);
}
