package hms.availability;

/**
 * Guard class for checking availability of Huawei Mobile Services
 */
public class HmsGate extends AvailabilityGate {
    public HmsGate() {
        super();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that happen once.
     */
    public static HmsGate getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final HmsGate INSTANCE = new HmsGate();
    }

    @Override
    public int getRequiredVersion() {
        // Minimum HMS Core version code
        return 40002300;
    }
}
