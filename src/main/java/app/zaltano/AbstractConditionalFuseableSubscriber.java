package app.zaltano;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.fuseable.QueueSubscription;

import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Relays a ConditionalSubscriber upstream to a conditional downstream, while acting as the
 * downstream's QueueSubscription.
 */
public abstract class AbstractConditionalFuseableSubscriber<T, R> implements ConditionalSubscriber<T>, QueueSubscription<R> {
    /**
     * The downstream Subscriber that receives the events.
     */
    public final ConditionalSubscriber<? super R> downstream;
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
     * Construct a ConditionalSubscriber by wrapping the given subscriber.
     *
     * @param downstream the subscriber to wrap, not null (not verified)
     */
    public AbstractConditionalFuseableSubscriber(ConditionalSubscriber<? super R> downstream) {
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
        // cancel and request need onSubscribe to have stored upstream. clear and isEmpty also need
        // the upstream to be a QueueSubscription.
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
        // Fatal errors are rethrown before cancelling. Others go through onError, so the done
        // guard still applies.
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
        // Requests with bit 4 set are refused and return 0 without consulting upstream.
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            // sourceMode changes only when upstream accepts a mode.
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
        // At most one terminal signal reaches downstream.
        if (done) {
            return;
        }
        done = true;

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // An error after termination goes to the global hook instead of being dropped.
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
            // The queue is captured before the downstream sees this subscription, so fusion
            // requested inside downstream.onSubscribe can reach it.
            if (s instanceof QueueSubscription) {
                this.queue = (QueueSubscription<T>) s;
            }

            // When false, the downstream is never subscribed; the subclass must handle that.
            if (shouldStart()) {

                downstream.onSubscribe(this);

                // Runs after the downstream is subscribed, so it can already request.
                onStart();
            }
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }
}
