/*
 * A single callback, getDate, receives a value of type T.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:获取一批资料
 */

public interface GetInformationView<T> extends BaseView {
    void getDate(T information);
}
