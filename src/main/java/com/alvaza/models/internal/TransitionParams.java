/*
 * Carries a transition id fixed at construction and returns it, together with the transitionType
 * field, through the ITransition interface.
 */
package com.alvaza.models.internal;

import com.alvaza.models.TransitionType;
import com.alvaza.models.customfilter.ITransition;

public class TransitionParams implements ITransition {
    private int id;
    private TransitionType transitionType;

    public TransitionParams(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public TransitionType getTransitionType() {
        return transitionType;
    }


}
