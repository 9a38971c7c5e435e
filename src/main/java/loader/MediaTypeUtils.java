/*
 * Classifies a MIME type by its leading family, so "video/mp4" counts as a video; a null type
 * matches none of the tests, and only the exact type "image/gif" counts as a GIF.
 */
package loader;

/**
 * Tells a MIME type's kind, e.g. "video/mp4" is a video.
 */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    public static boolean isImage(String mimeType) {
        // A prefix test, so every subtype, including "image/gif", counts as an image.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isGif(String mimeType) {
        return "image/gif".equals(mimeType);
    }
}
