/*
 * Checks through AvailableAdapter whether HMS Core meets a given version, where status 0 means
 * available, and can start the user-facing resolution flow. resolve sets resolved while a
 * resolution is pending. resolutionCallback clears resolved and records success in resolving,
 * which isResolved reports and reset clears.
 */
package hms.availability;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.adapter.AvailableAdapter;

import util.ActivityTracker;

public class AvailabilityChecker {
    public AvailabilityChecker() {
    }

    public boolean resolving = false;
    public boolean resolved = false;

    public int queryAvailability(Context context, int version) {
        return new AvailableAdapter(version).isHuaweiMobileServicesAvailable(context);
    }

    public boolean isAvailable(Context context, int version) {
        return queryAvailability(context, version) == 0;
    }

    public boolean isResolved() {
        return resolving;
    }

    public void resolve(Context context, int version) {
        if (resolved) {
            return;
        }

        AvailableAdapter adapter = new AvailableAdapter(version);
        int status = adapter.isHuaweiMobileServicesAvailable(context);
        if (status == 0) {
            return;
        }

        if (!adapter.isUserResolvableError(status)) {
            return;
        }

        Activity activity = ActivityTracker.instance.getCurrentActivity();
        if (activity != null && !activity.isDestroyed()) {
            // Set before starting so later resolve calls return early until the callback clears
            // it. With no live activity the flag stays false, so a later call can try again.
            resolved = true;
            adapter.startResolution(activity, resolutionCallback);
        }
    }

    public void release(Context context) {
        // no-op
    }

    public void reset() {
        resolving = false;
    }

    public final AvailableAdapter.AvailableCallBack resolutionCallback = new AvailableAdapter.AvailableCallBack() {
        @Override
        public void onComplete(int status) {
            resolved = false;
            resolving = status == 0;
        }
    };
}
