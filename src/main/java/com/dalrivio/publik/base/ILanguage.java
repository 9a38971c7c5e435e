package com.dalrivio.publik.base;

/**
 * Whether a screen shows its resources in English.
 */
public interface ILanguage {
    boolean isEn();
}
