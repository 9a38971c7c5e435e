package com.dalrivio.publik.listener.collage;

/**
 * The edit menu of a clip or picture-in-picture: each of its items.
 */
public interface BaseMenuListener {
    void onToning();

    void onFilter();

    void onCutout();

    void onEdit();

    void onSpeed();

    void onTrim();

    void onVolume();

    void onRotate();

    void onFlipVertical();

    void onFlipHorizontal();

    void onAlpha();

    void onReplace();

    void onBeauty();

    void onMixedMode();

    void onMask();

    void onSplit();

    void onCopy();
}
