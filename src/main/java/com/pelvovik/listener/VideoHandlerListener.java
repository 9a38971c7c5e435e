/*
 * Host contract for the video editor, built on VideoListener. It exposes the VirtualVideoView, the
 * VirtualVideo, the container and graffiti views, the scene and collage lists and the current
 * indexes. It also accepts commands for refresh, aspect, speed, transitions, effects, freeze
 * frames, previews and adding media. Position updates reach a PreviewPositionListener that is
 * registered and removed through a matching pair of methods.
 */
package com.pelvovik.listener;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;

import java.util.ArrayList;
import java.util.List;

public interface VideoHandlerListener extends VideoListener {
    void onRefresh(boolean refreshExport);

    ImageView getGraffitiView();

    int[] getIndexTime();

    void changeTheme();

    void setAsp(float asp);

    int getSceneNum();

    /**
     * Takes a scene count and returns a boolean saying whether adding is allowed.
     */
    boolean isCanAdd(int sceneSize);

    void onSpeed(boolean exchange, int[] data);

    void onOriginalMixFactor();

    void enabledHsvTime(boolean open);

    void onSure(boolean sure);

    void onSelectData(int id);

    void onEditSelectData(int start);//选择某项

    List<CollageInfo> getCollageList();

    void onTransition(ArrayList<Transition> editProjectTransition);

    void onVideoStart();

    int getCurrentIndex();

    void onEffect(ExtEffectInfo info, String id, int type);

    VirtualVideoView getEditor();

    boolean onFreeze(EffectInfo effect, String coverPath, boolean clearContent);

    int getTransitionIndex();

    VirtualVideo getEditorVideo();

    void freshDataGroup();

    List<Scene> getSceneList();

    Scene getCurrentScene();

    void updateName(int index, String name);

    void registerPositionListener(PreviewPositionListener videoPositionInfo);

    boolean isBind();


    FrameLayout getContainer();

    boolean isNoPreview();

    void addMedia(String path);

    /**
     * Returns a boolean for a click at float view coordinates.
     */
    boolean onClickVideo(float x, float y);

    void unregisterPositionListener(PreviewPositionListener videoPositionInfo);

    /**
     * Preview takes a start, a duration and a current time, all as ints.
     */
    void onPreview(int start, int duration, int currentTime);

    void onPickupColor(boolean open);//开启/关闭取色器模式

}
