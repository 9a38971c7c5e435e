// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// a 2D point of doubles.
package georegression.struct.point;

public class Point2D_F64 {
    public double x;
    public double y;

    public Point2D_F64 setTo(double x, double y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public String toString() {
        return "Point2D_F64{" + x + ", " + y + "}";
    }
}
