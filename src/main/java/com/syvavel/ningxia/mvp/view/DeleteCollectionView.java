/*
 * onSuccess carries a result string and the affected list position.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 删除收藏
 */
public interface DeleteCollectionView extends BaseView {

    void onSuccess(String str, int mPosition);
}
