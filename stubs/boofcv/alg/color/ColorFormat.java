// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// the colour formats of multi-band images.
package boofcv.alg.color;

public enum ColorFormat {
    RGB, HSV, YUV, LAB, XYZ, GRAY
}
