/*
 * Adapts a SingleSource into an Observable: a success becomes one onNext followed by onComplete,
 * and an error becomes onError. The wrapping observer doubles as the Disposable that downstream
 * receives, tying downstream disposal to the upstream Single subscription.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

public final class SingleFromSource<T> extends Observable<T> {

    public final SingleSource<? extends T> source;

    public static final class WrappingObserver<T> extends DeferredScalarDisposable<T> implements SingleObserver<T> {

        private static final long serialVersionUID = 3786543492451018833L;
        public Disposable upstream;

        public WrappingObserver(Observer<? super T> observer) {
            super(observer);
        }

        /**
         * Cancels the deferred value first, then the upstream subscription it wraps.
         */
        @Override
        public void dispose() {
            super.dispose();
            this.upstream.dispose();
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate accepts only the first Disposable; a second one is disposed and reported,
            // so downstream sees onSubscribe once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            complete(t);
        }
    }

    public SingleFromSource(SingleSource<? extends T> source) {
        this.source = source;
    }

    /**
     * Returned as a SingleObserver so that subscribeActual can hand it straight to the source.
     */
    public static <T> SingleObserver<T> wrap(Observer<? super T> observer) {
        return new WrappingObserver<>(observer);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(wrap(observer));
    }
}
