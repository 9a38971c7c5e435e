/*
 * Callback base class whose onComplete, taking a result list and a hasMore flag, does nothing
 * unless a subclass overrides it.
 */
package app.callback;

import java.util.ArrayList;

public class ListCompletion<T> {
    public void onComplete(ArrayList<T> result, boolean hasMore) {
    }
}
