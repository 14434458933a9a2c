/*
 * Static wrappers around the PictureSelector builder for opening the gallery or the camera. Each
 * passes the caller's options through and starts the selector for a result under the given request
 * code.
 */
package com.syvavel.ningxia.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;

/**
 * 选图、拍照（结果在 onActivityResult 里用 PictureSelector.obtainMultipleResult 取）
 */
public class PictureSelectorUtils {

    /**
     * 从相册选图
     *
     * @param selectionMode     1 单选，2 多选
     * @param isCamera          相册里是否显示拍照入口
     * @param circleDimmedLayer 裁剪时是否圆形（头像）
     */
    public static void getPhoto(Activity activity, int mimeType, int maxSelectNum, int minSelectNum, int imageSpanCount,
                                int selectionMode, int requestCode, boolean enableCrop, boolean compress,
                                boolean isCamera, boolean circleDimmedLayer) {
        // Each option maps directly onto the builder call of the same name. mimeType picks the
        // kind of media the gallery shows.
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(minSelectNum)
                .imageSpanCount(imageSpanCount)
                .selectionMode(selectionMode)
                .isCamera(isCamera)
                .enableCrop(enableCrop)
                .compress(compress)
                .circleDimmedLayer(circleDimmedLayer)
                .forResult(requestCode);
    }

    /** 直接拍照 */
    public static void getCamera(Activity activity, int mimeType, int requestCode, boolean enableCrop, boolean compress,
                                 boolean circleDimmedLayer) {
        // Goes straight to the camera, so there are no count, grid or single/multi settings. Only
        // crop, compression and the circular crop layer apply.
        PictureSelector.create(activity)
                .openCamera(mimeType)
                .enableCrop(enableCrop)
                .compress(compress)
                .circleDimmedLayer(circleDimmedLayer)
                .forResult(requestCode);
    }
}
