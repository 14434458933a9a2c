/*
 * Holds the one view a presenter reports to, from attachView until detachView sets it to null, so
 * subclasses can check isViewAttached and drop late results.
 */
package com.syvavel.ningxia.mvp.base;

/**
 * <p>Title:Presenter基类 </p>
 * <p>Description: Presenter基类</p>
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;

    public void attachView(V baseView) {
        this.baseView = baseView;
    }


    public void detachView() {
        baseView = null;
    }


    public boolean isViewAttached() {
        return baseView != null;
    }


    public V getView() {
        return baseView;
    }
}
