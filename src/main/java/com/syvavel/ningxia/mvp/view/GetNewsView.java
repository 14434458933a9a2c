/*
 * The result arrives as type T through getNews, not getDate.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取新闻
 */
public interface GetNewsView<T> extends BaseView {


    void getNews(T news);
}
