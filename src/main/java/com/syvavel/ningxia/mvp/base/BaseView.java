/*
 * Callbacks that presenters drive: start and end of loading, an empty reply and error text, plus
 * the view's Context.
 */
package com.syvavel.ningxia.mvp.base;

import android.content.Context;

/**
 * <p>Title:View基类 </p>
 * <p>Description: View基类</p>
 */

public interface BaseView {
    void onLoad();

    void onDisMiss();

    void onEmpty();

    Context getContext();

    void onError(String error);
}
