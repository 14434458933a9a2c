/*
 * onSuccess carries a request tag string and the affected list position.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 删除家人
 */
public interface DeleteFamilyView extends BaseView {
    void onSuccess(String requestTag, int position);
}
