// Stand-in for PictureSelector 2's PictureMimeType (com.luck.picture.lib.config): the media kinds and pictureToVideo,
// which sorts a mime type ("image/jpeg", "video/mp4", ...) into 1 image, 2 video, 3 audio.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
