// Stand-in for PictureSelector v2 LocalMedia (com.luck.picture.lib.entity): one picked file with its cut and compressed copies.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private String cutPath; // this stand-in hands picking to the system and does not crop, so this stays null
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }
}
