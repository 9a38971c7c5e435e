/*
 * Creates the shared RxJava schedulers once, at class load, through RxJavaPlugins init methods
 * that let hooks replace each default. Each default comes from a callable that reads a holder
 * class's DEFAULT. A holder class is loaded only when its callable is called. The single and
 * computation getters also pass through the plugins' per-call hooks, while trampoline skips the
 * plugins entirely.
 */
package rx.scheduler;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

/**
 * Static factories of {@link Scheduler} instances.
 */
public final class Schedulers {
    public static final Scheduler IO;
    public static final Scheduler SINGLE;
    public static final Scheduler COMPUTATION;
    public static final Scheduler TRAMPOLINE;
    public static final Scheduler NEW_THREAD;

    static {
        IO = RxJavaPlugins.initIoScheduler(new IoCallable());
        SINGLE = RxJavaPlugins.initSingleScheduler(new SingleCallable());
        COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
        TRAMPOLINE = TrampolineScheduler.instance();
        NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
    }

    public static Scheduler getSingleScheduler() {
        // The hook runs on every call, so a hook installed after class load can still change the
        // result, while the SINGLE field keeps the scheduler chosen at load.
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    public static Scheduler getComputationScheduler() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler getTrampolineScheduler() {
        // Returned as is, with no plugin hook applied.
        return TRAMPOLINE;
    }

    public static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    public static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    public static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    public static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }

    public static final class NewThreadHolder {
        /**
         * DEFAULT is built when this holder class is first loaded, which happens on the first call
         * of NewThreadCallable.
         */
        public static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler DEFAULT = new IoScheduler();
    }

    public static final class SingleHolder {
        public static final Scheduler DEFAULT = new SingleScheduler();
    }
}
