/*
 * getDate hands the implementer one value of type T.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * description:得到一批知识库
 */

public interface KonwledgeView<T> extends BaseView {
    void getDate(T knowledgeBaseType);
}
