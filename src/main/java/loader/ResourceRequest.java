package loader;

import com.airbnb.lottie.LottieImageAsset;

import surface.SurfaceInfo;

/**
 * A Lottie composition's request for one image asset: the layer id it stands for, its folder
 * (base name) and file name (suffix) inside the template, and the size of its slot.
 */
public class ResourceRequest implements SurfaceInfo {
    private final LottieImageAsset asset;

    public ResourceRequest(LottieImageAsset asset) {
        this.asset = asset;
    }

    public String getId() {
        return asset.getId();
    }

    public String getBaseName() {
        return asset.getDirName() == null ? "" : asset.getDirName();
    }

    public String getSuffix() {
        return asset.getFileName();
    }

    @Override
    public int getWidth() {
        return asset.getWidth();
    }

    @Override
    public int getHeight() {
        return asset.getHeight();
    }
}
