/*
 * Two separately typed callbacks: getDate receives a T value and getNews a V value.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取知识库科室分类
 */
public interface GetKnowledgeBaseTypeByParentFlowView<T, V> extends BaseView {
    void getDate(T knowledgeBaseType);

    /**
     * 获取新闻
     */
    void getNews(V news);
}
