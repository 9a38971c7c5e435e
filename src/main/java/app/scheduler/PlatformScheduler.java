/*
 * Holds a process-wide Logger and MainThreadSupport pair, chosen once when the class loads.
 */
package app.scheduler;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class PlatformScheduler {

    public static final PlatformScheduler instance;

    public final Logger scheduler;
    public final MainThreadSupport mainThreadSupport;

    public PlatformScheduler(Logger schedule, MainThreadSupport mainThread) {
        this.scheduler = schedule;
        this.mainThreadSupport = mainThread;
    }

    static {
        // Runs once at class initialization; when isSupported() is false, instance stays null, so
        // callers check isAvailable() before using getInstance().
        PlatformScheduler platformScheduler = null;
        if (PlatformDetector.isSupported()) {
            platformScheduler = PlatformDetector.create();
        }
        instance = platformScheduler;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static PlatformScheduler getInstance() {
        return instance;
    }
}
