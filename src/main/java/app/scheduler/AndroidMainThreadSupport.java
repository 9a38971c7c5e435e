/*
 * Supplies EventBus with an Android main-thread check and a poster that delivers events on the
 * main looper.
 */
package app.scheduler;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

public class AndroidMainThreadSupport implements MainThreadSupport {

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus dispatcher) {
        // 10 is the number of milliseconds HandlerPoster may spend delivering events per message
        // before re-posting itself.
        return new HandlerPoster(dispatcher, Looper.getMainLooper(), 10);
    }
}
