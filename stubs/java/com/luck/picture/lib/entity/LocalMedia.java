// Stand-in for PictureSelector 2's LocalMedia (com.luck.picture.lib.entity): one chosen file, its path and mime type
// (pictureType); the system picker neither crops nor compresses, so cut/compressed stay false.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String pictureType;
    private String cutPath;
    private String compressPath;
    private boolean cut;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /**
     * Always null here; the real class has a setter for it.
     */
    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
