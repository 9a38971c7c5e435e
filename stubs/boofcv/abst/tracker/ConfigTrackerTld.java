// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// the settings of the TLD tracker.
package boofcv.abst.tracker;

public class ConfigTrackerTld {
    public boolean interpolate;

    public ConfigTrackerTld(boolean interpolate) {
        this.interpolate = interpolate;
    }
}
