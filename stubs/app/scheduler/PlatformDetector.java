// Stand-in for the detector of the EventBus copy in app.scheduler (its AndroidDependenciesDetector, not in
// the tree): EventBus's own detector builds EventBus's AndroidComponents, not this copy's PlatformScheduler,
// so this one asks EventBus whether Android is there and builds the copy's scheduler from EventBus's parts.
package app.scheduler;

import org.greenrobot.eventbus.android.AndroidDependenciesDetector;
import org.greenrobot.eventbus.android.AndroidLogger;

final class PlatformDetector {
    private PlatformDetector() {
    }

    static boolean isSupported() {
        return AndroidDependenciesDetector.isAndroidSDKAvailable();
    }

    static PlatformScheduler create() {
        return new PlatformScheduler(new AndroidLogger("EventBus"), new AndroidMainThreadSupport()) {
        };
    }
}
