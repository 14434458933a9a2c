// Stand-in for PictureSelector v2 PictureMimeType (com.luck.picture.lib.config): the media kind a picker opens.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
