package com.altavan.akasodv;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Each test starts the application anew, and BaseApplication.onCreate installs the app's
 * CrashHandler, a process-wide singleton meant to be installed once: from the second test on it
 * took itself as the handler before it, and an uncaught exception recursed until the stack ran
 * out, writing a report at each step. Before each test the JVM's own handler is put back, so the
 * app's handler hands on to it as on a phone.
 */
public class CrashHandlerReset extends RunListener {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }
}
