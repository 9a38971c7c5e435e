/*
 * Single operator that transforms the upstream success value with a mapper, passing subscription
 * and errors through unchanged.
 */
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

public final class MapSingle<T, R> extends Single<R> {

    public final Function<? super T, ? extends R> mapper;
    public final SingleSource<? extends T> source;

    public static final class MapObserver<T, R> implements SingleObserver<T> {

        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends R> mapper;

        public MapObserver(SingleObserver<? super R> downstream, Function<? super T, ? extends R> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        /**
         * A mapper that throws or returns null turns the success into onError, while throwIfFatal
         * rethrows fatal errors instead of delivering them. The return after onError means
         * downstream gets either onSuccess or onError here, never both.
         */
        @Override
        public void onSuccess(T t) {
            Object value;
            try {
                value = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }
            this.downstream.onSuccess((R) value);
        }
    }

    public MapSingle(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * Each subscriber gets its own MapObserver, so no observer state is shared between
     * subscriptions.
     */
    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        this.source.subscribe(new MapObserver<>(observer, this.mapper));
    }
}
