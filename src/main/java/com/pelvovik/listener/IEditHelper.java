/*
 * Editor helper contract that turns activity results, intents and media objects into editor models
 * and actions. The music methods build a SoundInfo either from an Intent with request and result
 * codes or from a MediaObject with a start time and a duration. The other methods cover covers,
 * cropping to an aspect, transitions, templates and adding media. fixCover reports through an
 * IFixPreviewListener instead of returning a value.
 */
package com.pelvovik.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.BaseVirtual;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

public interface IEditHelper {
    void onCover(Activity activity, int requestCode, float mEditorVideoProportion, MediaCoverInfo mCoverInfo);

    /**
     * The int returned is a string resource id chosen for the given proportion, not a number to
     * display.
     */
    @StringRes
    int setTextViewProportionValue(float mEditorVideoProportion);

    SoundInfo extractMusic(Context context, Intent data, int requestCode, int resultCode);

    SoundInfo toMusic(int requestCode, Intent data, int startTime, int duration);

    SoundInfo media2Audio(MediaObject object, int startTime, int duration);

    Transition prepareBookTransition(Context context);

    void addMedia(Context context, UIConfiguration configuration, int requestCode, int resultCode);

    MediaObject onCrop(Scene mCurrentScene, float currentAspect, MediaObject mediaObject);

    void reBindSound(ArrayList<SoundInfo> mMainMusic, WordInfoExt word);

    void onTemplate(Activity activity, ExportInfo exportInfo);

    ArrayList<Float> onCaiDian(EditDataHandler mEditDataHandler);

    void fixCover(Context context, EditDataHandler dataHandler, List<Scene> scenes, float currentAspect, int[] padSize, BaseVirtual.Size aspSize, IFixPreviewListener listener);

    float getProportionAsp(float mEditorVideoProportion);
}
