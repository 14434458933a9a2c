package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 查询收藏
 */
public interface GetCollectionView<T> extends BaseView {

    /**
     * 收藏回调
     *
     * @param date 回调
     */
    void getDate(T date);

}
