package geometry;

import java.io.Serializable;

import points.Point2D;

/**
 * Отрезок линии. Определен двумя конечными точками.
 */
public class Line2D implements Serializable {
    /**
     * setLine and setFrom write into these existing point objects instead of replacing them, so
     * outside references to start or end see the changes.
     */
    public Point2D start;
    public Point2D end;

    public Line2D() {
        this.start = new Point2D();
        this.end = new Point2D();
    }

    /**
     * Возвращает площадь прямоугольной области вокруг отрезка.
     *
     * @return Площадь прямоугольной области вокруг отрезка.
     */
    public double area() {
        // Width and height are signed, so the area is positive when both are negative. For start
        // (4,5) and end (1,1): width -3, height -4, area 12.
        return (end.y - start.y) * (end.x - start.x);
    }

    /**
     * Возвращает высоту прямоугольной области вокруг отрезка.
     *
     * @return Высота прямоугольной области вокруг отрезка.
     */
    public double height() {
        return (end.y - start.y);
    }

    /**
     * Возвращает ширину прямоугольной области вокруг отрезка.
     *
     * @return Ширина прямоугольной области вокруг отрезка.
     */
    public double width() {
        return (end.x - start.x);
    }


    public void setLine(double x0,
                        double y0,
                        double x1,
                        double y1) {
        start.set(x0, y0);
        end.set(x1, y1);
    }

    public void setFrom(final Line2D line) {
        // Copies coordinates only; no point object is shared with line.
        this.start.setTo(line.start);
        this.end.setTo(line.end);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof Line2D)) {
            return false;
        }

        final Line2D line = (Line2D) object;
        // Direction matters: a segment with start and end swapped is not equal to this one.
        return ((start.x == line.start.x) && (start.y == line.start.y))
               && ((end.x == line.end.x) && (end.y == line.end.y));
    }

    @Override
    public int hashCode() {
        // The sum is order-independent, so a swapped segment gets the same hash while comparing
        // unequal.
        return start.hashCode() + end.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
               + "{ p0(" + start.x + " " + start.y + ")"
               + " p1(" + end.x + " " + end.y + ") }";
    }
}
