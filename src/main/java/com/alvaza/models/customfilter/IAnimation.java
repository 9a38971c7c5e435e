/*
 * Read-only view of a registered custom animation: its id, writing mode and three switches.
 */
package com.alvaza.models.customfilter;

/**
 * A registered custom animation.
 */
public interface IAnimation {
    int getId();

    int getWritingMode();

    boolean isApplyScreen();

    boolean isKok();

    boolean isPaintMode();
}
