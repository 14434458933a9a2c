package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 创建收藏
 */
public interface CreateCollectionView<T> extends BaseView {

    /**
     * 创建收藏回调
     *
     * @param date 回调
     */
    void createCollection(T date, String flow, int type);

}
