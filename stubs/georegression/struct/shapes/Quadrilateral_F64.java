// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// a quadrilateral as its four corners a, b, c, d.
package georegression.struct.shapes;

import georegression.struct.point.Point2D_F64;

public class Quadrilateral_F64 {
    public Point2D_F64 a = new Point2D_F64();
    public Point2D_F64 b = new Point2D_F64();
    public Point2D_F64 c = new Point2D_F64();
    public Point2D_F64 d = new Point2D_F64();

    public Quadrilateral_F64 setTo(Quadrilateral_F64 src) {
        a.setTo(src.a.x, src.a.y);
        b.setTo(src.b.x, src.b.y);
        c.setTo(src.c.x, src.c.y);
        d.setTo(src.d.x, src.d.y);
        return this;
    }

    @Override
    public String toString() {
        return "Quadrilateral_F64{" + a + ", " + b + ", " + c + ", " + d + "}";
    }
}
