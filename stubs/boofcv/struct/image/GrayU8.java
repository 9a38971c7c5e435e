// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// an 8-bit gray image, row after row in data.
package boofcv.struct.image;

public class GrayU8 extends ImageGray<GrayU8> {
    public byte[] data;

    public GrayU8(int width, int height) {
        super(width, height);
        data = new byte[width * height];
    }
}
