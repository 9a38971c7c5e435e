/*
 * Starts the resolution Intent carried in a check result's Bundle from the current activity, and
 * reports whether it was started.
 */
package hms.availability;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import util.ActivityTracker;
import util.Logger2;

public class ResolutionLauncher {
    public boolean notified = false;
    public static final String LOG_TAG = "d";

    public ResolutionLauncher() {
    }

    public boolean launchResolution(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        int errcode = bundle.getInt("errcode", -1);
        Intent intent = bundle.getParcelable("resolution");
        Activity activity = ActivityTracker.instance.getCurrentActivity();

        // Launches only for errcode 2 with an Intent and a live activity. A missing errcode reads
        // as -1 and falls through to false.
        if (errcode == 2
                && intent != null
                && activity != null
                && !activity.isDestroyed()
        ) {
            // Any failure to start, including no activity to handle the Intent, is logged and
            // returned as false, so AvailabilityGate leaves notified unset and may launch again.
            try {
                activity.startActivityForResult(intent, 2);
                return true;
            } catch (ActivityNotFoundException ex) {
                Logger2.error(LOG_TAG, "notifyDownloadModuleIfNeeded e: " + ex);
                return false;
            } catch (Exception ex) {
                Logger2.error(LOG_TAG, "notifyDownloadModuleIfNeeded e: " + ex);
                return false;
            }
        }

        return false;
    }

    public void release(Context context) {
        // no-op
    }
}
