package com.welnelin.stub;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Bundle;

/**
 * Stand-in for the system's screen-capture consent (its dialog and projection service, which
 * Robolectric does not have): the result Intent the dialog returns when the user allows capture,
 * holding a projection that grants video and audio capture until it is stopped.
 */
public class ScreenConsent {
    public static final String EXTRA_MEDIA_PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";

    public static class Projection extends IMediaProjection.Stub {
        public volatile boolean started;
        public volatile boolean stopped;
        public volatile int virtualDisplays;

        @Override
        public void start(IMediaProjectionCallback callback) {
            started = true;
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public boolean canProjectAudio() {
            return true;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            return false;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public ActivityOptions.LaunchCookie getLaunchCookie() {
            return null;
        }

        @Override
        public int getTaskId() {
            return -1;
        }

        @Override
        public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {
        }

        @Override
        public void setTaskId(int taskId) {
        }

        @Override
        public boolean isValid() {
            return !stopped;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
            virtualDisplays++;
        }
    }

    /**
     * The data Intent of an allowed consent.
     */
    public static Intent allow(Projection projection) {
        Bundle extras = new Bundle();
        extras.putBinder(EXTRA_MEDIA_PROJECTION, projection);
        return new Intent().putExtras(extras);
    }
}
