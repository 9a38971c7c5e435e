/*
 * No runtime check; a wrong T fails later, where the result is used.
 */
package app.inject2;

public final class UncheckedCasts {

    public static <T> T cast(Object object) {
        return (T) object;
    }
}
