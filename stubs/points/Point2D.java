// Stand-in for the point class of the geometry library that geometry.Line2D was written against
// (package points; neither in the tree nor served): a point of two doubles, with the members Line2D calls.
package points;

import java.io.Serializable;

public class Point2D implements Serializable {
    public double x;
    public double y;

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setTo(Point2D point) {
        set(point.x, point.y);
    }
}
