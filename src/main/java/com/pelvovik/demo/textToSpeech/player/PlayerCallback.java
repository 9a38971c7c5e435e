/*
 * Supplies the delays, volumes, speaking speed and intonation that both playback helpers read.
 */
package com.pelvovik.demo.textToSpeech.player;

public interface PlayerCallback {
    float getTextDelay();

    float getMusicDelay();

    int getAnchorVolume();

    float getMusicVolume();

    float getSpeakingSpeed();

    float getAnchorIntonation();

}
