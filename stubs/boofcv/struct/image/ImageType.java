// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// the type of image a processing step takes.
package boofcv.struct.image;

public class ImageType<T> {
}
