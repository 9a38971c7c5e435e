package loader;

/**
 * Which media a loader lists: all, images, videos or audio.
 */
public final class MediaChooseMode {
    private MediaChooseMode() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
