package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description：首页图片
 */

public interface HomeView<R> extends BaseView {

    /**
     * 初始化Banner信息
     */
    void initBanners(R banner);
}
