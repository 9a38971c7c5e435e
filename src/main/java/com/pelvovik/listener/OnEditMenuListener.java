/*
 * Callbacks an edit menu fires on its host, one for each menu entry. Nearly all are no-argument
 * actions. A few carry a value, such as a time offset in seconds, a new proportion, a morph type,
 * a set type, or a batch or beauty flag. getCurrent, getCurrentCollage and isMorph are queries
 * that read the host's state instead of acting on it.
 */
package com.pelvovik.listener;

import com.pelvovik.model.CollageInfo;

public interface OnEditMenuListener {

    void onDeleteWatermark();

    void onWatermarkReplace();

    void onWatermark();

    void onSubtitleTemplate();

    void onExtractMusic();

    /**
     * offsetSeconds is a float, so fractional second offsets can be passed.
     */
    void offsetTime(float offsetSeconds);

    void setPopupHide();

    void onReplace();

    void onMute();

    void onPictureDuration();

    void onBatchEdit();

    void onTextAnim(boolean batch);

    void onUnifiedSetting(int setType);

    void onAnim();

    void audioSeparate();

    void onGroupAnim();

    void onWatermarkPosition();

    void onAntiShake();

    void onNewSticker();

    void onNewEffect();

    void onNewDoodle();

    void onNewAdjust();

    void onNewFilter();

    void onAdd3();

    void onLevel();

    void onNewText();

    void onNewPIP();

    void onSwitchPIP();

    void onSplit();

    void onEdit();

    void onRecorder();

    void onIdentifyLyrics();

    void onIdentifySubtitles();

    void onAddWatermark();

    void onSwitchSpindle();

    void onVoiceChanger();

    void onSpeedConventional();

    void onSpeedCurve();

    void onVolume();

    void onAudioDilute();

    void onEqualizer();

    void onSoundEffects();

    void onMusicMany();

    void onAlpha();

    void onBlurry();

    void onCopy();

    void onPanorama();

    void onRole();

    void onFreeze();

    void onDoodle();

    void onTrack();

    void onAudio();

    void onMask();

    void onFilter();

    void onText();

    Object getCurrent();//获取当前选中

    void onDelete();

    void onCrop();

    void onProportion(float newProportion);

    void onTransition();

    void onBlur();

    void onTextFlower();

    void onMirrorH();

    void onMirrorV();

    void onUpsideDown();

    void onRotate();

    void onAdjust();

    void onAdjustParam();

    void onMatting();

    void onCutout();

    /**
     * Takes its mode as a boolean, unlike onMatting and onCutout, which are separate methods.
     */
    void onBeauty(boolean beauty);

    void particle();

    void onNoise();

    void onMosaic();

    void onTextColor();

    void onTextAlign();

    void onTextStyle();

    void onInAnim();

    void onOutAnim();

    void onHideFragment();

    boolean isMorph();

    void onMorph(int morphType);

    void onCancel();

    CollageInfo getCurrentCollage();

    void onCancelThree();

    void onCancelFour();

    void onMixedMode();

    void onTextToSpeech();

    void onSegmentPerson();

    void onCanvasBlurry();

    void onCanvasColor();

    void onCanvasStyle();

    /**
     * Returns nothing, so any result of this action comes back through the SegmentReverseCallBack
     * argument.
     */
    void onSegmentReverse(SegmentReverseCallBack segmentReverseCallBack);

    void onTemplateTextToSpeech();

    void onShelterFrom();

    /**
     * Passes a float position in and returns nothing, so despite its name it is a notification,
     * not a getter.
     */
    void onGetCurrentPosition(float position);

    void onKadian();

    void onPIPText();
}
