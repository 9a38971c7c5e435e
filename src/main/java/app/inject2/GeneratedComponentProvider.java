/*
 * Lets a holder expose the component it created, typed as T.
 */
package app.inject2;

public interface GeneratedComponentProvider<T> {
    T generatedComponent();
}
