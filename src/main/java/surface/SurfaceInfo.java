package surface;

/**
 * The size of the surface a picture is loaded for (for an AE template, the slot of one image
 * layer); pictures larger than it are sampled down to it.
 */
public interface SurfaceInfo {
    int getWidth();

    int getHeight();
}
