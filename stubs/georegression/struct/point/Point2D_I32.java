// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// a 2D point of ints.
package georegression.struct.point;

public class Point2D_I32 {
    public int x;
    public int y;

    public Point2D_I32 setTo(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public String toString() {
        return "Point2D_I32{" + x + ", " + y + "}";
    }
}
