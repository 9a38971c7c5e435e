// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// the TLD tracker, which here keeps the object where it was given and reports every later frame as
// lost, so callers keep their last known place of the object.
package boofcv.factory.tracker;

import boofcv.abst.tracker.ConfigTrackerTld;
import boofcv.abst.tracker.TrackerObjectQuad;
import georegression.struct.shapes.Quadrilateral_F64;

public class FactoryTrackerObjectQuad {

    public static <T> TrackerObjectQuad<T> tld(ConfigTrackerTld config, Class<T> imageType) {
        return new TrackerObjectQuad<T>() {
            private final Quadrilateral_F64 mLast = new Quadrilateral_F64();

            @Override
            public boolean initialize(T image, Quadrilateral_F64 location) {
                mLast.setTo(location);
                return true;
            }

            @Override
            public boolean process(T image, Quadrilateral_F64 location) {
                location.setTo(mLast);
                return false;
            }
        };
    }
}
