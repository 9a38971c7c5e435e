package app.inject;

import app.inject2.GeneratedComponent;
import app.inject2.GeneratedComponentProvider;

public final class ComponentFinder {

    /**
     * Unwraps providers recursively until a GeneratedComponent is found; any other object throws
     * IllegalStateException, and null throws NullPointerException.
     */
    public static <T> T findComponent(Object obj, Class<T> cls) {
        if (obj instanceof GeneratedComponent) {
            return cls.cast(obj);
        }
        if (obj instanceof GeneratedComponentProvider) {
            return findComponent(((GeneratedComponentProvider) obj).generatedComponent(), cls);
        }
        throw new IllegalStateException(String.format("Given component holder %s does not implement %s or %s", new Object[]{obj.getClass(), GeneratedComponent.class, GeneratedComponentProvider.class}));
    }
}
