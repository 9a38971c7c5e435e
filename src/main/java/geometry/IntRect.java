/*
 * A mutable integer rectangle stored as its left, top, right and bottom edges, with derived sizes,
 * copying and value equality.
 */
package geometry;

/**
 * Прямоугольник целочисленный. Опорные точки - левый верхний и правый нижний углы .
 */
public class IntRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int area() {
        // Assumes right >= left and bottom >= top. For edges (0, 0, 4, 3) the result is 4 * 3 =
        // 12.
        return (bottom - top) * (right - left);
    }

    public int height() {
        return bottom - top;
    }

    public int width() {
        return right - left;
    }

    /**
     * Copies the four ints, so later changes to area do not affect this rectangle.
     */
    public void set(IntRect area) {
        this.left = area.left;
        this.top = area.top;
        this.right = area.right;
        this.bottom = area.bottom;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof IntRect)) {
            return false;
        }

        final IntRect rect = (IntRect) object;
        return (left != rect.left) || (top != rect.top) || (right != rect.right) || (bottom != rect.bottom) ? false : true;
    }

    @Override
    public int hashCode() {
        // Sums the edges, so equal rectangles share a hash; edges (1, 2, 3, 4) give 10.
        return left + top + right + bottom;
    }

    @Override
    public String toString() {
        return "RectangleCorner2D_I32("
               + " " + left
               + " " + top
               + " " + right
               + " " + bottom
               + " )";
    }
}
