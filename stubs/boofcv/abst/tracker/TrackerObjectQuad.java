// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// a tracker that follows an object given as a quadrilateral from frame to frame.
package boofcv.abst.tracker;

import georegression.struct.shapes.Quadrilateral_F64;

public interface TrackerObjectQuad<T> {
    /**
     * Starts tracking the object at location in the first image.
     */
    boolean initialize(T image, Quadrilateral_F64 location);

    /**
     * Looks for the object in the next image; false when it is lost.
     */
    boolean process(T image, Quadrilateral_F64 location);
}
