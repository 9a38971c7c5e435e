package com.alvaza.models;

/**
 * What a media refresh redoes: its place, its filters, or its timing.
 */
public enum MediaRefreshType {
    POSITION,
    FILTER,
    TIMELINE
}
