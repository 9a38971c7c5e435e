// Stand-in for the SuperSteady stabiliser library's steady.SuperSteadyInitChecker (a native engine
// with a lens profile per camera, not to be had here): starts the engine for a camera's profile
// name, as the real one does for the cameras it has a profile for; an empty name has none.
package steady;

import android.content.Context;

public final class SuperSteadyInitChecker {

    private SuperSteadyInitChecker() {
    }

    public static boolean initialize(String profileName, Context context) {
        return profileName != null && !profileName.isEmpty() && context != null;
    }
}
