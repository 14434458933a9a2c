/*
 * UploadAvatar calls onSuccess with the parsed HeadPhotoBean as T.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 上传头像
 */
public interface UploadAvatarView<T> extends BaseView {
    void onSuccess(T headPhoto);
}
