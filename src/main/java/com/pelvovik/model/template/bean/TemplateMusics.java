/*
 * Converts one audio track between template JSON and the editor's SoundInfo. readJson parses path,
 * timeline and trim ranges, volume, speed and speed curve, pitch, voice filter, fades, equalizer,
 * TTS caption, beat times and volume points, and toJson or toDraftJson writes them back through
 * the shared json helper. setData copies the same values from a SoundInfo and keeps that object as
 * the cache. getData builds a SoundInfo once, resolving the path against a directory. moveFile
 * needs that cached SoundInfo; it copies the audio file into outDir under a hashed name and then
 * points path into tempDir.
 */
package com.pelvovik.model.template.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMusics implements BaseInfo<SoundInfo> {
    private static final String TAG = "TemplateMusics";
    private SoundInfo mSoundInfo;
    private static final String KEY_PATH = "path";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TIME_FACTOR = "timeFactor";

    private static final String KEY_TRIM_START = "trimTimeStart";
    private static final String KEY_TRIM_END = "trimTimeEnd";
    private static final String KEY_HEAD_FADE_DURATION = "fadeInDuration";
    private static final String KEY_END_FADE_DURATION = "fadeOutDuration";

    private static final String KEY_SPEED = "speed";
    private static final String KEY_SPEED_HOLD_PITCH = "speedHoldPitch";
    private static final String KEY_PITCH = "pitch";

    private static final String KEY_AUDIO_FILTER_TYPE = "audioFilterType";
    private static final String KEY_CAPTION_IDENTIFIER = "captionIdentifier";

    private static final String KEY_CAPTION_TTS = "captionTTS";
    private static final String KEY_EQ = "eq"; //音效
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_SPEED_CURVED = "curvedSpeedPointArray";
    private static final String KEY_FADE_IN = "isFadeInOut";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIME_LIST = "time_list";
    private static final String KEY_DENOISE_LEVEL = "denoiseLevel";

    private static final String KEY_VOLUME_LIST = "volumePointArray";

    public boolean isFadeInOut;

    public String path;
    /**
     * Trim range inside the source audio, written as trimTimeStart/trimTimeEnd;
     * timelineFrom/timelineTo give the placement on the timeline.
     */
    public float timeFrom;//seconds
    public float timeTo;//seconds
    /**
     * Set only by setData from the SoundInfo id; updatePath matches on it.
     */
    public int id;
    public float speed;
    public boolean holdPitch;
    /**
     * 音量 0~1
     */
    public float volume;
    public float timelineFrom;
    public float timelineTo;
    /**
     * 淡入
     */
    public float headFadeDuration;
    public float endFadeDuration;
    /**
     * 变调
     */
    public float pitch;
    /**
     * 变声
     */
    public int audioFilterType;
    public int denoiseLevel;
    private String identifier;
    /**
     * Set true when a copy starts and back to false by the copy error callback. While it stays
     * true, later moveFile calls return at once without copying again.
     */
    private boolean mSuccess;
    private ArrayList<CurvedSpeed> speedCurvedList;
    private Equalizer mEqualizer;
    private TemplateTTS mTTS;
    private ArrayList<Float> mTimeList = new ArrayList<>();
    private List<Music.MixFactorPoint> mFactorList;

    private int level;
    private String name;

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public ResultInfo moveFile(String inputDir, String outDir, String tempDir) {
        // Refuses to copy until setData or getData has produced mSoundInfo.
        if (TextUtils.isEmpty(outDir) || mSoundInfo == null) {
            return new ResultInfo(outDir + " or music is null");
        }
        if (mSuccess)
            return new ResultInfo();
        mSuccess = true;
        File file = null;
        // A content URI is resolved to a file path when possible; otherwise the raw string is used
        // as the path.
        if (UriUtils.isUri(path)) {
            String absolutePath = UriUtils.getAbsolutePath(null, Uri.parse(path));
            if (absolutePath != null) {
                file = new File(absolutePath);
            } else {
                file = new File(path);
            }
        } else {
            file = new File(path);
        }
        String fileName = file.getName();
        // a file name without extension keeps an empty suffix
        int dotIndex = fileName.lastIndexOf(".");
        String format = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
        // The target name is the hash of the full path plus the original suffix. For example,
        // "a.mp3" becomes "<hash>.mp3".
        fileName = file.getAbsolutePath().hashCode() + format;
        FileUtils.syncCopyFile(file, new File(outDir, fileName), new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }
        });

        String absolutePath = file.getAbsolutePath();
        // A failed copy leaves mSuccess false, so the next moveFile call tries again.
        if (!mSuccess)
            return new ResultInfo(absolutePath + "  error");

        // path points into tempDir, not outDir, under the same hashed file name.
        path = tempDir + "/" + fileName;
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }

        path = json.optString(KEY_PATH);
        name = json.optString(KEY_NAME);
        isFadeInOut = json.optBoolean(KEY_FADE_IN);

        // Using the current field as the fallback keeps earlier values for missing keys (0 on a
        // fresh object). speed, holdPitch and pitch instead fall back to fixed defaults of 1, true
        // and 0.5.
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, timelineFrom);
        //修正为开始0
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, timelineTo);
        timeFrom = (float) json.optDouble(KEY_TRIM_START, timeFrom);
        timeTo = (float) json.optDouble(KEY_TRIM_END, timeTo);
        denoiseLevel = json.optInt(KEY_DENOISE_LEVEL);
        volume = (float) json.optDouble(KEY_VOLUME, volume);
        speed = (float) json.optDouble(KEY_SPEED, 1);
        holdPitch = json.optBoolean(KEY_SPEED_HOLD_PITCH, true);
        // A new list on each call; only entries that CurvedSpeed.readJson accepts are kept.
        speedCurvedList = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(KEY_SPEED_CURVED);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CurvedSpeed speed = new CurvedSpeed();
                if (speed.readJson(jsonArray.optJSONObject(i))) {
                    speedCurvedList.add(speed);
                }
            }
        }
        pitch = (float) json.optDouble(KEY_PITCH, 0.5);
        audioFilterType = json.optInt(KEY_AUDIO_FILTER_TYPE);
        headFadeDuration = (float) json.optDouble(KEY_HEAD_FADE_DURATION, headFadeDuration);
        endFadeDuration = (float) json.optDouble(KEY_END_FADE_DURATION, endFadeDuration);
        identifier = json.optString(KEY_CAPTION_IDENTIFIER);

        JSONObject descTTS = json.optJSONObject(KEY_CAPTION_TTS);
        if (descTTS != null) {
            mTTS = new TemplateTTS();
            mTTS.readJson(descTTS);
        }

        JSONArray jEQ = json.optJSONArray(KEY_EQ);
        if (jEQ != null) {
            // Each array entry is parsed by TemplateEqualizer and its item is stored at the same
            // index of the array passed to the Equalizer.
            mEqualizer = new Equalizer(1);
            EqualizerItem[] items = new EqualizerItem[jEQ.length()];
            for (int i = 0; i < jEQ.length(); i++) {
                TemplateEqualizer eq = new TemplateEqualizer();
                if (eq.readJson(jEQ.optJSONObject(i))) {
                    items[i] = eq.getData(path);
                }
            }
            mEqualizer.setEq(items);
        }
        mTimeList = new ArrayList<>();
        JSONArray jsonArray1 = json.optJSONArray(KEY_TIME_LIST);
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.length(); i++) {
                // optDouble returns NaN for an element that is not a number, and that NaN is
                // stored as a float.
                double aDouble = jsonArray1.optDouble(i);
                mTimeList.add((float) aDouble);
            }
        }

        level = json.optInt(KEY_LEVEL);

        // mFactorList is replaced only when the array is present. In each object the "volume"
        // value, cut to an int, is the point time, and "timeFactor" is the factor; json writes
        // them back under the same keys.
        JSONArray volumeList = json.optJSONArray(KEY_VOLUME_LIST);
        if (volumeList != null) {
            mFactorList = new ArrayList<>();
            for (int i = 0; i < volumeList.length(); i++) {
                JSONObject jsonObject = volumeList.optJSONObject(i);
                int timeLine = (int) jsonObject.optDouble(KEY_VOLUME);
                float timeFactor = (float) jsonObject.optDouble(KEY_TIME_FACTOR);
                mFactorList.add(new Music.MixFactorPoint(timeFactor, timeLine));
            }
        }

        return true;
    }

    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only level is added here; name is already written by the shared helper.
            jsonObject.put(KEY_LEVEL, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json(jsonObject);
        return jsonObject;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Without a path the result is an empty object, while toDraftJson writes every field
        // anyway.
        if (TextUtils.isEmpty(path)) {
            return json;
        }
        json(json);
        return json;
    }

    private void json(JSONObject json) {
        try {
            json.put(KEY_PATH, path);
            json.put(KEY_NAME, name);
            json.put(KEY_FADE_IN, isFadeInOut);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);

            json.put(KEY_TRIM_START, timeFrom);
            json.put(KEY_TRIM_END, timeTo);
            json.put(KEY_DENOISE_LEVEL, denoiseLevel);

            json.put(KEY_VOLUME, volume);
            json.put(KEY_SPEED, speed);
            json.put(KEY_SPEED_HOLD_PITCH, holdPitch);
            if (speedCurvedList != null && speedCurvedList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CurvedSpeed curvedSpeed : speedCurvedList) {
                    jsonArray.put(curvedSpeed.toJson());
                }
                json.put(KEY_SPEED_CURVED, jsonArray);
            }
            if (mTimeList != null && mTimeList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Float object : mTimeList) {
                    jsonArray.put(object);
                }
                json.put(KEY_TIME_LIST, jsonArray);
            }

            json.put(KEY_PITCH, pitch);
            json.put(KEY_AUDIO_FILTER_TYPE, audioFilterType);
            json.put(KEY_HEAD_FADE_DURATION, headFadeDuration);
            json.put(KEY_END_FADE_DURATION, endFadeDuration);
            if (!TextUtils.isEmpty(identifier)) {
                json.put(KEY_CAPTION_IDENTIFIER, identifier);
            }
            if (mTTS != null) {
                JSONObject jsonObject = new JSONObject();
                if (mTTS.toJson(jsonObject))
                    json.put(KEY_CAPTION_TTS, jsonObject);
            }
            // Written whenever the list exists, even if it is empty.
            if (mFactorList != null) {
                JSONArray jsonArray = new JSONArray();
                for (Music.MixFactorPoint point : mFactorList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_VOLUME, (double) point.time);
                    jsonObject.put(KEY_TIME_FACTOR, point.factor);
                    jsonArray.put(jsonObject);
                }
                json.put(KEY_VOLUME_LIST, jsonArray);
            }

            if (mEqualizer != null) {
                EqualizerItem[] eq = mEqualizer.getEq();
                JSONArray jsonArray = new JSONArray();
                // Each equalizer item is turned back into JSON through a TemplateEqualizer.
                for (EqualizerItem item : eq) {
                    TemplateEqualizer templateEqualizer = new TemplateEqualizer();
                    templateEqualizer.setData(item);
                    jsonArray.put(templateEqualizer.toJson());
                }
                json.put(KEY_EQ, jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the id copied in setData; an object filled only by readJson keeps id 0.
     */
    public boolean updatePath(SoundInfo sound) {
        if (sound != null && sound.getId() == id) {
            path = sound.getPath();
            return true;
        }
        return false;
    }

    @Override
    public SoundInfo getData(String path) {
        // Built only when a path exists and the timeline span is positive. For example,
        // timelineFrom 2 and timelineTo 2 make getData return null.
        if (mSoundInfo == null && !TextUtils.isEmpty(this.path) && (timelineTo - timelineFrom) > 0) {
            // The parameter is a directory that TemplateUtils.getPath combines with the stored
            // path; it hides the field, hence this.path.
            String soundPath = TemplateUtils.getPath(path, this.path);
            mSoundInfo = new SoundInfo();
            mSoundInfo.setId(Utils.getId());
            mSoundInfo.setPath(soundPath);
            mSoundInfo.setAudioFadeIn(headFadeDuration);
            mSoundInfo.setAudioFadeOut(endFadeDuration);

            // The stored filter index is mapped to an enum constant name, and pitch is passed
            // along with it.
            mSoundInfo.setMusicFilterType(MusicFilterType.valueOf(TemplateUtils.getAudioFilterType(audioFilterType)), pitch);//音效
            mSoundInfo.setMusicNsLevel(denoiseLevel);//降噪

            // volume 0..1 is scaled to a percentage mix factor, so 0.8 gives 80; setData divides
            // by 100 to go back.
            mSoundInfo.setMixFactor((int) (volume * 100));
            mSoundInfo.setSpeed(speed, holdPitch);

            if (speedCurvedList != null && speedCurvedList.size() > 0) {
                CurveInfo curveInfo;
                ArrayList<SpeedCurveInfo> list = new ArrayList<>();
                SpeedCurvePoint curvePoint;
                for (CurvedSpeed curvedSpeed : speedCurvedList) {
                    curvePoint = curvedSpeed.getData(path);
                    if (curvePoint != null) {
                        list.add(new SpeedCurveInfo(curvePoint.timeFactor, curvePoint.speed));
                    }
                }
                // The custom curve always uses id 1 and the same asset icon; only the points come
                // from the template.
                curveInfo = new CurveInfo(1, "file:///android_asset/speed/customize.png", -1, list);
                mSoundInfo.setCurveInfo(curveInfo);

            }

            mSoundInfo.setTrimTime(Utils.s2ms(timeFrom), Utils.s2ms(timeTo));
            mSoundInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mSoundInfo.setIdentifier(identifier);
            if (mTTS != null) {
                mSoundInfo.updateTTS(mTTS.getTTSItem());
            }
            mSoundInfo.setEqualizer(mEqualizer);//音效
            mSoundInfo.setTimeList(mTimeList, null, 1);
            mSoundInfo.setMixFactorPoints(mFactorList);

            mSoundInfo.setLevel(level);
            if (!TextUtils.isEmpty(name))
                mSoundInfo.setName(name);
        }
        return mSoundInfo;
    }

    @Override
    public boolean setData(SoundInfo soundInfo) {
        if (soundInfo == null) {
            return false;
        }
        // Without a Music object nothing is copied and the fields keep their old values.
        Music music = soundInfo.getMusic();
        if (music == null) {
            return false;
        }
        // Keeping the given object as the cache makes getData return it and lets moveFile run.
        mSoundInfo = soundInfo;
        mTTS = new TemplateTTS(soundInfo.getTTSItem());
        path = mSoundInfo.getPath();
        headFadeDuration = mSoundInfo.getAudioFadeIn();
        endFadeDuration = mSoundInfo.getAudioFadeOut();
        pitch = mSoundInfo.getPitch();
        audioFilterType = TemplateUtils.getAudioIndex(mSoundInfo.getMusicFilterType());
        denoiseLevel = mSoundInfo.getMusicNsLevel();
        volume = mSoundInfo.getMixFactor() * 1.0f / 100;
        speed = mSoundInfo.getSpeed();
        holdPitch = mSoundInfo.isHoldPitch();
        List<SpeedCurvePoint> speedCurvePoints = music.getSpeedCurvePoints();
        // The curve list is replaced only when points exist; otherwise any earlier list stays.
        if (speedCurvePoints != null && speedCurvePoints.size() > 0) {
            speedCurvedList = new ArrayList<>();

            for (SpeedCurvePoint point : speedCurvePoints) {
                CurvedSpeed curvedSpeed = new CurvedSpeed();
                curvedSpeed.setData(point);
                speedCurvedList.add(curvedSpeed);
            }
        }
        timeFrom = Utils.ms2s(mSoundInfo.getTrimStart());
        timeTo = Utils.ms2s(mSoundInfo.getTrimEnd());
        timelineFrom = Utils.ms2s(mSoundInfo.getStart());
        timelineTo = Utils.ms2s(mSoundInfo.getEnd());
        mEqualizer = mSoundInfo.getEqualizer();
        // An enabled TTS item gives an identifier built from the sound id, so id 7 gives
        // "subtitle_7".
        if (mTTS.isEnable()) {
            identifier = "subtitle_" + mSoundInfo.getId();
        } else {
            identifier = null;
        }

        id = mSoundInfo.getId();
        mTimeList = mSoundInfo.getBeatList();
        mFactorList = mSoundInfo.getMixFactorPoints();
        name = mSoundInfo.getName();
        level = mSoundInfo.getLevel();
        return true;
    }
}
