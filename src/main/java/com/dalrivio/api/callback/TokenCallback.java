package com.dalrivio.api.callback;

/**
 * The app's own server hands out the speech services' temporary credentials (the app implements it).
 */
public interface TokenCallback {
}
