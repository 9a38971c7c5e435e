/*
 * Menu-side commands for the video editor: adding doodles, text, stickers, filters, freeze, PIP,
 * effects, keyframes and watermarks, and selecting levels and PIPs. It also holds hooks for back
 * press, activity results and release.
 */
package com.pelvovik.listener;

import android.content.Intent;

import com.pelvovik.fragment.EditMenuFragment;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

public interface VideoMenuHandlerListener {
    void loadMenu(boolean isFromRestore);

    void addDoodle();

    void addText();

    void addSticker();

    void addFilter();

    void addFreeze();

    void addPIP();

    void addCanvasPath(String string);

    void pauseAudio();

    void addAdjust();

    void addEffect();

    void addKeyframe();

    EditMenuFragment getMenuFragment();

    void onBackPressed();

    void onProportion();

    void setSound();

    void onReset();

    void addWatermark(Scene currentScene);

    void transition(float transitionDuration, Transition transition);

    void release();

    void onEditText(boolean bIsWordManager);

    /**
     * Returns an int, unlike onBackPressed, which returns nothing.
     */
    int onBack();

    void onDeletePIP();

    void onLevelMenu(int level);

    void onSelectPIP(int index);

    /**
     * Overload of onLevelMenu that also passes a current time.
     */
    void onLevelMenu(int level, int curTime);

    void switchScene();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void addShelterFrom();
}
