package com.alvaza.models;

/**
 * How the scenes' media are laid out: one after another, or combined on one track.
 */
public enum PermutationMode {
    LINEAR_MODE,
    COMBINATION_MODE
}
