/*
 * Decides whether HMS is usable by combining a CheckResult with the checker's version test. When
 * it is not usable, it launches the bundle's resolution at most once, until refresh clears
 * notified. Subclasses supply the version through getRequiredVersion.
 */
package hms.availability;

import android.content.Context;

import config.ConfigSource;
import check.CheckResult;

public abstract class AvailabilityGate {
    public AvailabilityChecker checker;
    public ResolutionLauncher launcher;

    public boolean available = false;
    public boolean notified = false;

    public AvailabilityGate() {
        checker = new AvailabilityChecker();
        launcher = new ResolutionLauncher();
    }

    public abstract int getRequiredVersion();

    public boolean checkAvailable(Context context, CheckResult noop) {
        // Once available has been true, the disable switch is no longer consulted.
        if (!available && ConfigSource.getInstance().isDisabled()) {
            return false;
        }

        // A settled result decides alone; otherwise the installed service must pass the version
        // check and the result must also succeed.
        if (noop.isSettled()) {
            available = noop.isSuccess();
        } else if (!checker.isAvailable(context, getRequiredVersion())) {
            available = false;
        } else {
            available = noop.isSuccess();
        }

        if (!available && checker.isResolved() && !notified) {
            if (launcher.launchResolution(noop.getBundle())) {
                notified = true;
            }
        }

        return available;
    }

    /**
     * Synchronized against other refresh calls. It clears notified and the checker's resolving
     * flag, then for an unsettled result either starts the checker's resolution or launches the
     * bundle's.
     */
    public synchronized void refresh(Context context, CheckResult noop) {
        notified = false;

        checker.reset();
        if (!noop.isSettled()) {
            if (!checker.isAvailable(context, getRequiredVersion())) {
                checker.resolve(context, getRequiredVersion());
            } else {
                launcher.launchResolution(noop.getBundle());
            }
        }
    }

    public void release(Context context) {
        checker.release(context);
        launcher.release(context);
    }
}
