/*
 * Adds presenter wiring to SuperBaseFragment. The attachPresenter hook takes the presenter from
 * initPresenter and attaches this fragment as its view, and onDestroyView detaches it. The
 * presenter is thus bound to the fragment's view lifetime rather than to the fragment itself.
 */
package com.syvavel.ningxia.base;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * MVP Fragment基类：initView之后取initPresenter并绑定当前Fragment为View，销毁视图时解绑
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends BaseView> extends SuperBaseFragment {

    protected P mPresenter;

    public abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void attachPresenter() {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked; the subclass must implement V.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
