package rx.scheduler;

import java.util.concurrent.TimeUnit;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * Описывает константное значение со временем публикации.
 * @param <T> Тип значения
 */
public final class Timed<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    /**
     * Создает описание значения со временем публикации
     * @param value Значение
     * @param time Время
     * @param unit Единица измерения времени
     */
    public Timed(final T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // unit must be non-null. value may be null, and time is not checked.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    /**
     * Получает время публикации значения
     * @return Время публикации значения
     */
    public long getTime() {
        return time;
    }

    /**
     * Получает значение
     * @return Значение
     */
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Timed) {
            @SuppressWarnings("rawtypes")
            Timed<?> f = (Timed)other;
            // value and unit are compared null-safely. The type argument is not checked at
            // runtime, so Timed values of different declared types can be equal.
            return ObjectHelper.equals(value, f.value) && time == f.time && ObjectHelper.equals(unit, f.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        T v = value;

        // A null value contributes 0. Each further field is folded in with multiplier 31, matching
        // the fields used by equals.
        int h = (v != null ? v.hashCode() : 0);
        h = h * 31 + (int)(time ^ (time >>> 31));
        h = h * 31 + unit.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }

}
