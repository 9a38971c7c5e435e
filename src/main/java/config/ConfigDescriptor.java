package config;

import java.util.ArrayList;
import java.util.List;

/**
 * The stabiliser's lens settings per camera model and video mode. A mode without an entry can't
 * be stabilised (StabRenderer.prepare reports 401).
 */
public class ConfigDescriptor {
    private static final ConfigDescriptor instance = new ConfigDescriptor();
    private final List<ConfigItem> items = new ArrayList<>();

    public static class ConfigItem {
        public String model;
        public int width;
        public int height;
        public int frameRate;
        public int videoType;
        public double fov;
        public double viewOffset;
        /**
         * The lens distortion resource handed to the stabiliser.
         */
        public String fname;
    }

    public static ConfigDescriptor getInstance() {
        return instance;
    }

    /**
     * The entry for this model and mode; a portrait video matches a landscape entry of the same
     * size. Null when there is none.
     */
    public ConfigItem findConfigItem(String model, int width, int height, int frameRate, int videoType) {
        for (ConfigItem item : items) {
            boolean size = (item.width == width && item.height == height) || (item.width == height && item.height == width);
            if (size && item.frameRate == frameRate && item.videoType == videoType
                    && (item.model == null || item.model.equals(model))) {
                return item;
            }
        }
        return null;
    }
}
