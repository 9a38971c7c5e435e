/*
 * Signals a caller to refresh through onUpdate, which carries no data.
 */
package com.pelvovik.fragment.subtitle.helper.callback;

public interface TTSAllListener {
    void onUpdate();
}
