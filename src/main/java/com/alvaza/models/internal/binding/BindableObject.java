package com.alvaza.models.internal.binding;

import com.alvaza.models.internal.SimpleAnimation;

/**
 * A model whose simple animations (by type) are bound onto its engine visual.
 */
public interface BindableObject<T> {
    boolean existsAnimation();

    SimpleAnimation getAnimation(int type);
}
