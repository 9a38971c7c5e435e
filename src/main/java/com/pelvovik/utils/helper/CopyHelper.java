/*
 * Copies visual, audio, mask, blend, chroma key and filter settings from the MediaObject form onto
 * to. If the filter list is rejected, the exception is printed and the remaining copy still runs.
 */
package com.pelvovik.utils.helper;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

public class CopyHelper {



    public static void copy(MediaObject to,MediaObject form){
        to.setClearImageDefaultAnimation(form.isClearImageDefaultAnimation());
        to.setAlpha(form.getAlpha());
        to.setShowAngle(form.getShowAngle());
        to.setFlipType(form.getFlipType());
        to.setMusicNsLevel(form.getMusicNsLevel());
        to.setMixFactor(form.getMixFactor());
        // Pitch is passed along with the music filter type in the same call.
        to.setMusicFilterType(form.getMusicFilterType(),form.getPitch());
        to.setAudioFadeIn(form.getAudioFadeIn());
        to.setAudioFadeOut(form.getAudioFadeOut());
        to.setMaskObject(form.getMaskObject());
        to.setBlendParameters(form.getBlendParameters());
        to.setChromaKey(form.getChromaKey());
        try {

            to.changeFilterList(form.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // The four corner points are copied only when form is not positioned by a rectangle.
        if(!form.isShowByRectF())
            to.setShowPointFs(form.getLt(),form.getRt(),form.getLb(),form.getRb());


    }


}
