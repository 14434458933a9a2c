/*
 * Adds presenter wiring to SuperBaseActivity. SuperBaseActivity.onCreate calls attachPresenter
 * after initView and before doBusiness and initDate. attachPresenter takes the presenter from
 * initPresenter and attaches this activity as its view, and onDestroy detaches it.
 */
package com.syvavel.ningxia.base;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * MVP页面基类：initView之后取initPresenter并绑定当前页面为View，销毁时解绑
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends SuperBaseActivity {

    protected P mPresenter;

    public abstract P initPresenter();

    /** 子类在initView中创建Presenter，这里在第一次请求前绑定 */
    @Override
    @SuppressWarnings("unchecked")
    protected void attachPresenter() {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so the subclass has to implement V itself.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching runs before super.onDestroy; a null presenter is skipped in both places.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
