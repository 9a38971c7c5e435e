package com.alvaza.models.customfilter;

import com.alvaza.models.TransitionType;

/**
 * A registered custom transition.
 */
public interface ITransition {
    int getId();

    TransitionType getTransitionType();
}
