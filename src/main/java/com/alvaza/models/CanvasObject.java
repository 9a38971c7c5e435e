package com.alvaza.models;

/**
 * The canvas a custom draw object paints on at each frame; the SDK hands it the one it draws
 * through.
 */
public abstract class CanvasObject {
}
