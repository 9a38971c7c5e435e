package app.scheduler;

import android.os.Looper;

import app.threading.Dispatcher;
import app.threading.LooperWorker;
import app.threading.MainThreadSupport;
import app.threading.Worker;

public class AndroidMainThreadSupport implements MainThreadSupport {

    @Override
    public boolean isMainThread() {
        // Compares loopers; a thread without a looper gets null and so never counts as main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Worker createWorker(Dispatcher dispatcher) {
        return new LooperWorker(dispatcher, Looper.getMainLooper(), 10);
    }
}
