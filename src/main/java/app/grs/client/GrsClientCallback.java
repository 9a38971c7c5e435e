/*
 * Callback contract taking query options through setListener, ending with release.
 */
package app.grs.client;

import app.grs.query.GrsQueryOptions;

public interface GrsClientCallback {
    void setListener(GrsQueryOptions options);

    void release();
}
