// Stand-in for PictureSelector v2 PictureConfig (com.luck.picture.lib.config): selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
