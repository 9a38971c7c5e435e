/*
 * Turns a path into an easing function. The constructor walks the path with PathMeasure at fixed
 * arc-length steps and stores each sample's x and y. getInterpolation treats the stored x values
 * as a lookup axis. It finds the two samples around the input by binary search and blends their y
 * values linearly. The four-float constructor first builds a cubic curve from (0,0) to (1,1).
 */
package com.alvaza.internal.effect.data;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Samples a cubic Bézier path once up front, then evaluates the function by interpolating between the sampled
 * points.
 */
class CubicPathInterpolator implements Interpolator {

    public CubicPathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);

        // 1. 在初始化时，就计算，做贝塞尔曲线插值的取值
        float pathLength = pathMeasure.getLength();
        // One sample per 0.002 of arc length, plus the end point; for example, a length of 1.6
        // gives 800 steps and 801 stored points.
        int numPoints = (int) (pathLength / 0.002f);
        xValues = new float[numPoints + 1];
        yValues = new float[numPoints + 1];
        float[] position = new float[2];

        for (int i = 0; i <= numPoints; i++) {
            // The distance is i/numPoints of the total length; getPosTan writes x and y into
            // position, and the tangent is not needed, so null is passed.
            pathMeasure.getPosTan((i * pathLength) / numPoints, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    public CubicPathInterpolator(float cX1, float cY1, float cX2, float cY2) {
        this(buildPath(cX1, cY1, cX2, cY2));
    }

    private static Path buildPath(float cX1, float cY1, float cX2, float cY2) {
        Path path = new Path();
        // Fixed end points at (0,0) and (1,1) match the 0 and 1 returned for clamped inputs.
        path.moveTo(0, 0);
        path.cubicTo(cX1, cY1, cX2, cY2, 1, 1);
        return path;
    }

    private final float[] xValues;
    private final float[] yValues;

    @Override
    public float getInterpolation(float input) {
        // 2. 在实际取值时，进行二分法查找，找到和计算结果，比较接近的值；二分法也可以替换成，其他的查找算法
        if (input <= 0.0f) {
            return 0.0f;
        } else if (input >= 1.0f) {
            return 1.0f;
        } else {
            int maxIndex = xValues.length - 1;
            int minIndex = 0;
            int middleIndex;
            // The search relies on x increasing along the samples; it stops when maxIndex is
            // minIndex + 1, the pair that brackets the input.
            while (maxIndex - minIndex > 1) {
                middleIndex = (minIndex + maxIndex) / 2;
                if (input < xValues[middleIndex]) {
                    maxIndex = middleIndex;
                } else {
                    minIndex = middleIndex;
                }
            }
            float xValueDiff = xValues[maxIndex] - xValues[minIndex];
            // Equal x values would divide by zero, so the lower y is returned. Example: input 0.5
            // between x 0.4 (y 0.2) and x 0.6 (y 0.6) gives 0.2 + 0.1/0.2 × 0.4 = 0.4.
            return (xValueDiff == 0.0f) ? yValues[minIndex] : yValues[minIndex]
                    + (input - xValues[minIndex]) / xValueDiff * (yValues[maxIndex] - yValues[minIndex]);
        }
    }
}
