/*
 * Generic single-method callback that is handed a finished list of items.
 */
package app.callback;

import java.util.List;

public interface ListCallback<T> {
    void onListReady(List<T> list);
}
