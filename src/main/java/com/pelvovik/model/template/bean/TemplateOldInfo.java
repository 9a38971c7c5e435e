/*
 * Reads a legacy template JSON holding captions, scenes, audios and export info into old-format
 * beans, and turns the audios and scenes into a ShortVideoInfoImp. readInfo has to run before
 * getShortInfoImp, which builds its result on the first call and then returns that same object, so
 * a later readInfo does not change it. getShortInfoImp uses only the audio and scene lists; the
 * caption list is parsed and kept.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.old.AudioOld;
import com.pelvovik.model.template.old.CaptionOld;
import com.pelvovik.model.template.old.ExportInfoOld;
import com.pelvovik.model.template.old.MediaOld;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateOldInfo {
    private static final String KEY_AUDIO = "audios";
    private static final String KEY_SCENE = "scenes";
    private static final String KEY_CAPTION = "captions";
    private static final String KEY_EXPORT_INFO = "exportInfo";
    private final ExportInfoOld mExportInfo;
    private final ArrayList<CaptionOld> mCaptionList;
    private final ArrayList<MediaOld> mSceneList;
    private final ArrayList<AudioOld> mAudioList;

    /**
     * Cache filled by the first getShortInfoImp call and never reset.
     */
    private ShortVideoInfoImp mShortInfoImp;

    public TemplateOldInfo() {
        mCaptionList = new ArrayList<>();
        mSceneList = new ArrayList<>();
        mAudioList = new ArrayList<>();
        mExportInfo = new ExportInfoOld();
    }


    public ExportInfoOld getExportInfo() {
        return mExportInfo;
    }

    public ArrayList<MediaOld> getSceneList() {
        return mSceneList;
    }

    /**
     * Each bean resolves its media against the given directory; null results are skipped. Every
     * media object gets its own scene, so three converted media give three scenes.
     */
    public ShortVideoInfoImp getShortInfoImp(String directory) {
        if (mShortInfoImp == null) {
            mShortInfoImp = new ShortVideoInfoImp();
            SoundInfo musicInfo;
            ArrayList<SoundInfo> musicInfos = new ArrayList<>();
            for (AudioOld audioOld : mAudioList) {
                musicInfo = audioOld.getData(directory);
                if (musicInfo != null) {
                    musicInfos.add(musicInfo);
                }
            }
            mShortInfoImp.setMusicInfos(musicInfos);
            Scene scene;
            ArrayList<Scene> arrayList = new ArrayList<>();
            MediaObject mo;
            for (MediaOld mediaOld : mSceneList) {
                mo = mediaOld.getData(directory);
                if (mo != null) {
                    scene = VirtualVideo.createScene();
                    scene.addMedia(mo);
                    arrayList.add(scene);
                }
            }
            mShortInfoImp.setSceneList(arrayList);
        }
        return mShortInfoImp;
    }

    public void readInfo(JSONObject json) {
        if (json == null)
            return;

        // The lists are cleared first so that a second readInfo replaces entries instead of
        // appending.
        mCaptionList.clear();
        mSceneList.clear();
        mAudioList.clear();
        CaptionOld captionDataY2E;
        JSONArray jsonArray = json.optJSONArray(KEY_CAPTION);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.optJSONObject(i);
                captionDataY2E = new CaptionOld();
                // Only entries whose readInfo returns true are kept.
                if (captionDataY2E.readInfo(jObject))
                    mCaptionList.add(captionDataY2E);
            }
        }
        MediaOld mediaOld;
        JSONArray jArray2 = json.optJSONArray(KEY_SCENE);
        if (jArray2 != null) {
            for (int i = 0; i < jArray2.length(); i++) {
                JSONObject jObject = jArray2.optJSONObject(i);
                mediaOld = new MediaOld();
                if (mediaOld.readInfo(jObject))
                    mSceneList.add(mediaOld);
            }
        }
        AudioOld audioOld;
        jArray2 = json.optJSONArray(KEY_AUDIO);
        if (jArray2 != null) {
            for (int i = 0; i < jArray2.length(); i++) {
                JSONObject jObject = jArray2.optJSONObject(i);
                audioOld = new AudioOld();
                if (audioOld.readInfo(jObject))
                    mAudioList.add(audioOld);
            }
        }
        JSONObject jObject = json.optJSONObject(KEY_EXPORT_INFO);
        // The final export bean is updated in place, so references from getExportInfo stay valid
        // across reads.
        mExportInfo.readInfo(jObject);
    }
}
