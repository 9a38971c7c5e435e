// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// a single-band image of width x height pixels.
package boofcv.struct.image;

public abstract class ImageGray<T extends ImageGray<T>> {
    public int width;
    public int height;

    protected ImageGray(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
