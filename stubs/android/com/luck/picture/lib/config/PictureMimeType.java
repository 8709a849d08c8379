// Stand-in for the photo picker's PictureMimeType: media kinds and their MIME types.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** The media kind of a MIME type such as "image/jpeg"; images when unknown. */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** The MIME type pattern of a media kind, for Android's pick intents. */
    public static String patternOf(int type) {
        switch (type) {
            case PictureConfig.TYPE_IMAGE:
                return "image/*";
            case PictureConfig.TYPE_VIDEO:
                return "video/*";
            case PictureConfig.TYPE_AUDIO:
                return "audio/*";
            default:
                return "*/*";
        }
    }

    private PictureMimeType() {
    }
}
