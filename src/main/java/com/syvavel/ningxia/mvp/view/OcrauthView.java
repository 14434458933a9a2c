/*
 * OcrauthSuccess signals success with no data; everything else comes from BaseView.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 扫描认证
 */
public interface OcrauthView extends BaseView {

    void OcrauthSuccess();
}
