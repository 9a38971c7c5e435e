/*
 * A single process-wide instance keeps receivers with their IntentFilters in insertion order and
 * delivers intents to receivers whose filters match the action. registerReceiver adds a filter, so
 * one receiver can hold several; unregisterReceiver drops all of them. sendBroadcast collects the
 * matching receivers under the lock and calls onReceive after releasing it. This lets a receiver
 * register or unregister during delivery without deadlocking or changing the map while it is being
 * iterated. post runs the same delivery later on the main looper.
 */
package com.alvaza.utils.internal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process intents between the SDK's objects: send delivers at once on the caller's thread,
 * post delivers on the main thread.
 */
public class BroadcastManager {
    private static final BroadcastManager INSTANCE = new BroadcastManager();
    private final Map<BroadcastReceiver, List<IntentFilter>> receivers = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so post delivers on the main thread whatever thread calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BroadcastManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        List<IntentFilter> filters = receivers.get(receiver);
        if (filters == null) {
            filters = new ArrayList<>();
            receivers.put(receiver, filters);
        }
        filters.add(filter);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /**
     * @return whether any receiver took the intent
     */
    public boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : receivers.entrySet()) {
                for (IntentFilter filter : entry.getValue()) {
                    // Only the action is compared, not type, scheme or category; the break stops a
                    // receiver from getting the intent twice when several of its filters match.
                    if (filter.hasAction(intent.getAction())) {
                        targets.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (BroadcastReceiver receiver : targets) {
            // Each receiver gets ContextUtils.getContext() as its context, not the sender's.
            receiver.onReceive(ContextUtils.getContext(), intent);
        }
        return !targets.isEmpty();
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }

    public void post(final Intent intent) {
        handler.post(() -> sendBroadcast(intent));
    }
}
