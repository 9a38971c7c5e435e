package app.zaltano;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.FlowableSubscriber;

import io.reactivex.internal.fuseable.QueueSubscription;

import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Relays an upstream to a downstream Subscriber, while acting as the downstream's
 * QueueSubscription.
 */
public abstract class AbstractFuseableSubscriber<T, R> implements FlowableSubscriber<T>, QueueSubscription<R> {
    /**
     * The downstream Subscriber that receives the events.
     */
    public final Subscriber<? super R> downstream;
    /**
     * The upstream Subscription that gets established.
     */
    public Subscription upstream;
    /**
     * If not null, the upstream is in fuseable mode and the
     * asynchronous or synchronous poll methods can be used.
     */
    public QueueSubscription<T> queue;
    /**
     * Becomes true when the upstream terminates.
     */
    public boolean done;
    /**
     * If not 0 then the fusion has been established and this value
     * should be passed on as is.
     */
    public int sourceMode;

    /**
     * @param downstream the subscriber to wrap, not null (not verified)
     */
    public AbstractFuseableSubscriber(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    public void onStart() {

    }

    /**
     * Decides whether the downstream gets subscribed and onStart is called.
     *
     * @return true to subscribe the downstream and call onStart
     */
    public boolean shouldStart() {
        return true;
    }

    @Override
    public void cancel() {
        // cancel and request need upstream from onSubscribe. clear and isEmpty also need a
        // QueueSubscription upstream.
        upstream.cancel();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Rethrows fatal errors, cancels the upstream and signals the error.
     */
    public final void fail(Throwable t) {
        // Fatal errors are rethrown first. Others cancel upstream and pass the done guard in
        // onError.
        Exceptions.throwIfFatal(t);
        upstream.cancel();
        onError(t);
    }

    /**
     * Call to establish a fusion mode by calling the upstream
     * QueueSubscription's requestFusion.
     *
     * @param mode the mode requested
     * @return the established mode
     */
    public final int establishFusion(int mode) {
        QueueSubscription<T> qs = queue;
        // Bit 4 in the mode makes this return 0 without asking upstream.
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            // sourceMode is recorded only for an accepted mode.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Upstream is using our fuseable syncQueue which doesn't support offer(), use
     * {@link #isEmpty} and {@link #poll} instead.
     */
    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException(
                "Should not be called!");
    }

    @Override
    public void onComplete() {
        // Repeated completion is ignored once terminated.
        if (done) {
            return;
        }
        done = true;

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // A late error is routed to the global hook.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;

        downstream.onError(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            // Captured before downstream.onSubscribe, so fusion requested during that call finds
            // the queue.
            if (s instanceof QueueSubscription) {
                this.queue = (QueueSubscription<T>) s;
            }

            // Returning false leaves the downstream unsubscribed.
            if (shouldStart()) {

                downstream.onSubscribe(this);

                // Runs after downstream subscription, so requesting here is allowed.
                onStart();
            }
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }
}
