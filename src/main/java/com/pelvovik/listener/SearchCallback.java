/*
 * Supplies a container view id and receives a search trigger.
 */
package com.pelvovik.listener;

public interface SearchCallback {
    int getContainerViewId();

    void onSearch();
}
