/*
 * Resolves a Hilt component of the requested type from a holder, unwrapping component managers
 * until a component is reached.
 */
package app.inject;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ComponentFinder {

    /**
     * Recursion follows nested managers; type.cast throws ClassCastException when the component
     * found is not a T.
     */
    public static <T> T findComponent(Object holder, Class<T> type) {
        if (holder instanceof GeneratedComponent) {
            return type.cast(holder);
        }
        if (holder instanceof GeneratedComponentManager) {
            return findComponent(((GeneratedComponentManager) holder).generatedComponent(), type);
        }
        throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", holder.getClass(), GeneratedComponent.class, GeneratedComponentManager.class));
    }
}
