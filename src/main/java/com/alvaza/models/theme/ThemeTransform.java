/*
 * Turns a theme folder's config.json into a ThemeInfo3 model. parse reads the file and picks a
 * layout by its "ver" field: 2 and up means an AE layout with assets, layers and an "rdsetting"
 * block; 1 and 0 mean older intro, middle and ending tracks. Every helper appends music, video,
 * effect or title entries to the lists of the ThemeInfo3 it is given, and resolves relative names
 * against that model's root directory. Times in the JSON are seconds and become whole
 * milliseconds, by multiplying by 1000 and truncating to int. Titles are drawn to PNG files in the
 * root directory as they are parsed.
 */
package com.alvaza.models.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.internal.AEDefaultMedia;
import com.alvaza.models.internal.AeFragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.utils.AEFragmentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the shared instance, so results live only in the ThemeInfo3 and ThemeInfo2
 * objects passed in.
 */
public class ThemeTransform {
    private final int firstMode = 1;
    /**
     * Used as the title-group mode for ending clips; intro clips use 0 instead.
     */
    private final int secondMode = 2;
    public final Matrix matrix;

    // The least left and top a title's anchored box may take.
    static int minX = 0, minY = 0;

    //mv和ae默认宽高
    public static int defaultWidth = 480;
    public static int defaultHeight = 480;

    /**
     * Private, so callers obtain the shared object through getInstance.
     */
    private ThemeTransform() {
        matrix = new Matrix();
    }

    private static ThemeTransform instance = null;

    private static String TAG = "alvaza.MVUtil";

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ThemeTransform getInstance() {
        if (null == instance) {
            instance = new ThemeTransform();
        }
        return instance;
    }

    /**
     * Version-0 background parser, called for both "lt" and "aet". A later call that finds "data"
     * or "bgArry" replaces the config path or overlays set by the earlier call, so "aet" wins
     * where both are present.
     */
    @Deprecated
    private void parseThemeBackground(ThemeInfo3 to, JSONObject bg) {
        if (null == bg) {
            return;
        }

        // optString gives an empty string for a missing key, so the isEmpty check leaves the
        // config path untouched in that case.
        String path = bg.optString("data");
        if (!TextUtils.isEmpty(path)) {
            to.setConfigPath(new File(to.getRootDir(), path).getAbsolutePath());
        }

        JSONArray bgArry = bg.optJSONArray("bgArry");
        if (bgArry != null) {
            ArrayList<String> overlays = new ArrayList<String>();
            for (int i = 0; i < bgArry.length(); i++) {
                overlays.add(new File(to.getRootDir(), bgArry.optString(i)).getAbsolutePath());
            }
            to.setOverlays(overlays);
        }
    }


    //以前的老json文件
    @Deprecated
    private void parseAeBackground(ThemeInfo3 to, JSONObject ae) {
        // Version-1 counterpart of parseThemeBackground, reading the "ae" object with the key
        // "bgArray" instead of "bgArry".
        if (null == ae) {
            return;
        }

        String path = ae.optString("data");
        if (!TextUtils.isEmpty(path)) {
            to.setConfigPath(new File(to.getRootDir(), path).getAbsolutePath());
        }
        //bgArray，没有时取aeNoneEdit
        JSONArray bgArry = ae.optJSONArray("bgArray");
        // The fallback applies only when "bgArray" is absent; an empty "bgArray" array is kept and
        // yields an empty overlay list.
        if (null == bgArry) {
            bgArry = ae.optJSONArray("aeNoneEdit");
        }
        if (bgArry != null) {
            ArrayList<String> overlays = new ArrayList<String>();
            for (int i = 0; i < bgArry.length(); i++) {
                overlays.add(new File(to.getRootDir(), bgArry.optString(i)).getAbsolutePath());
            }
            to.setOverlays(overlays);
        }
    }


    /**
     * Version-0 music reader. It takes the file from "src", and getString throws when that key is
     * missing, which aborts the whole parse. Example: begintime 2.5 becomes 2500 ms.
     */
    @Deprecated
    private void parseLegacyVideoClip(ThemeInfo3 to, JSONObject jMusic) throws JSONException {
        if (jMusic != null) {
            ThemeMusicInfo music = new ThemeMusicInfo();
            music.setBeginTime((int) (jMusic.optDouble("begintime") * 1000));
            music.setDuration((int) (jMusic.optDouble("duration") * 1000));
            music.setPath(new File(to.getRootDir(), jMusic.getString("src")).getAbsolutePath());
            to.getAudios().add(music);
        }
    }

    /**
     * Version-1 music reader; same timing as the version-0 one, but the file name comes from
     * "fileName".
     */
    @Deprecated
    private void parseLegacyAudioClip(ThemeInfo3 to, JSONObject jMusic) throws JSONException {
        if (jMusic != null) {
            ThemeMusicInfo music = new ThemeMusicInfo();
            music.setBeginTime((int) (jMusic.optDouble("begintime") * 1000));
            music.setDuration((int) (jMusic.optDouble("duration") * 1000));
            music.setPath(new File(to.getRootDir(), jMusic.getString("fileName")).getAbsolutePath());
            to.getAudios().add(music);
        }
    }

    /**
     * Converts already-built blend objects into effects, one per item and in list order. It
     * returns false only for a null list; an empty list adds nothing and returns true.
     */
    public boolean parseBlendEffects(ThemeInfo3 to, List<BlendEffectObject> jBlendBackgrounds) {
        if (null == jBlendBackgrounds) {
            return false;
        }
        for (BlendEffectObject jBg : jBlendBackgrounds) {
            ThemeEffectInfo effect = new ThemeEffectInfo();
            String filter = jBg.getEffectObjectType().name();
            effect.setFilter(filter);
            // A chroma key colour is copied only for CHROMA effects; other types keep whatever
            // default ThemeEffectInfo has.
            if (TextUtils.equals(filter, BlendEffectObject.EffectObjectType.CHROMA.name())) {
                effect.setChromaColor(jBg.getChromaColor());
            }

            effect.setBeginTime((int) (jBg.getTimelineFrom() * 1000));
            // Duration is the timeline span. Example: from 1.0 to 3.5 seconds gives 2500 ms.
            effect.setDuration((int) ((jBg.getTimelineTo() - jBg.getTimelineFrom()) * 1000));
            effect.setTrim((int) (jBg.getTrimStart() * 1000), (int) (jBg.getTrimEnd() * 1000));
            effect.setColorFlag(jBg.isForceSWDecoder());
            // The repeat flag is stored through setUseEndOffset, the same setter the JSON "repeat"
            // field feeds elsewhere.
            effect.setUseEndOffset(jBg.isRepeat());
            effect.setFilterType(jBg.getFilterType());
            effect.setPath(jBg.getMediaPath());
            effect.setMaskPath(jBg.getMaskMediaPath());
            to.getEffects().add(effect);
        }
        return true;
    }

    /**
     * Adds a sound track starting at 0 with duration -1; an empty or missing "sound" value adds
     * nothing.
     */
    private void parseSoundFile(ThemeInfo3 to, String sound) throws JSONException {
        if (!TextUtils.isEmpty(sound)) {
            ThemeMusicInfo music = new ThemeMusicInfo();

            music.setBeginTime(0);
            music.setDuration(-1);
            music.setPath(new File(to.getRootDir(), sound).getAbsolutePath());

            to.getAudios().add(music);
        }
    }

    /**
     * Reads the middle-track effects of versions 0 and 1. A missing "filter" key throws out of the
     * whole loop and the parse. Errors inside the try block drop only that one entry.
     */
    private void parseEffects(ThemeInfo3 to, JSONArray jEffects, int ver) throws JSONException {
        for (int j = 0; jEffects != null && j < jEffects.length(); j++) {
            JSONObject jE = jEffects.getJSONObject(j);

            String type = jE.getString("filter");
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            try {
                ThemeEffectInfo effect = new ThemeEffectInfo();
                effect.setFilter(type);
                effect.setBeginTime((int) (jE.getDouble("begintime") * 1000));
                effect.setDuration((int) (jE.getDouble("duration") * 1000));
                effect.setUseEndOffset(jE.optInt("repeat") == 1);
                effect.setFilterType(jE.optString("filterType"));
                // Version 1 names the effect file with "fileName". Version 0 uses "path" for the
                // effect and "src" for its mask.
                if (ver >= 1) {
                    //fileName
                    String name = jE.optString("fileName");
                    if (!TextUtils.isEmpty(name)) {
                        effect.setPath(new File(to.getRootDir(), name).getAbsolutePath());
                    }
                } else {
                    // path + src
                    String path = jE.optString("path");//路径
                    if (!TextUtils.isEmpty(path)) {
                        effect.setPath(new File(to.getRootDir(), path).getAbsolutePath());
                    }
                    String mask = jE.optString("src");//路径
                    if (!TextUtils.isEmpty(mask)) {
                        effect.setMaskPath(new File(to.getRootDir(), mask).getAbsolutePath());
                    }
                }

                // "png" effects require "images" and "imageName"; if either is missing, the catch
                // below drops the effect. "lastRepeat" and "repeattoimage" default to -1. "screen"
                // effects treat the same fields as optional.
                if ("png".equalsIgnoreCase(type)) {
                    effect.setImageCount(jE.getInt("images"));
                    effect.setNamePrefix(jE.getString("imageName"));

                    effect.setStartOffset(jE.optInt("lastRepeat", -1));
                    effect.setTailLength(jE.optInt("repeattoimage", -1));
                } else if ("screen".equalsIgnoreCase(type)) {
                    effect.setImageCount(jE.optInt("images"));
                    effect.setNamePrefix(jE.optString("imageName"));
                }

                // Reached only when every required field of this entry has been read.
                to.getEffects().add(effect);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as the three-argument parse, with no ThemeInfo2 to mirror into.
     */
    public boolean parse(ThemeInfo3 to, String themePath) throws JSONException {
        return parse(to, null, themePath);
    }

    /**
     * Returns false when the text read from config.json is empty. Malformed JSON and missing
     * required keys throw JSONException, and entries added before the throw stay in the model.
     */
    public boolean parse(ThemeInfo3 to, ThemeInfo2 info, String themePath) throws JSONException {
        File config = new File(themePath, "config.json");
        String jsonConfig = FileUtils.readTxtFile(config.getAbsolutePath());
        if (TextUtils.isEmpty(jsonConfig)) {
            return false;
        }
        JSONObject root = new JSONObject(jsonConfig);//主文件
        JSONObject jsrdsetting;

        // ver标记
        int ver = root.optInt("ver", 0);
        // "ver" defaults to 0. The branches differ in the name key, "nm", "name" or "theme", and
        // in which tracks they read.
        if (ver >= 2) {
            // 模板名称
            to.setName(root.optString("nm"));

            // Assets are read first because loadAeFragment needs them to map each layer's
            // reference id to a file.
            List<AEDefaultMedia> aelayers = parseAeAssets(to.getRootDir(), root.optJSONArray("assets"));

            // ae文件
            loadAeFragment(to, config.getAbsolutePath(), aelayers);

            // Without "rdsetting", the fps, music and effects are left as the model already had
            // them.
            jsrdsetting = root.optJSONObject("rdsetting");
            if (jsrdsetting != null) {
                //模板默认的fps
                long fps = Math.round(jsrdsetting.optDouble("fr", 30));

                // The frame rate is rounded, so 29.97 becomes 30; 30 is used when "fr" is missing.
                to.setFps((int) fps);

                // swDecode equal to 1 is passed down and stored on every filter effect as its
                // colour flag.
                boolean ifHardForceSoftDecode = jsrdsetting.optInt("swDecode") == 1;

                //背景音乐
                parseMusicFile(to, jsrdsetting.optJSONObject("music"));

                //滤镜
                parseEffectTrack(to, jsrdsetting.optJSONObject("effects"), ver, ifHardForceSoftDecode);

                // "background" entries become hidden, non-reversed videos through
                // parseLegacyVideos.
                parseLegacyVideos(to, jsrdsetting.optJSONArray("background"), ver);
            }
        } else if (ver >= 1) {
            // getString throws when "name" is missing, unlike the optString used for "nm" in
            // version 2.
            to.setName(root.getString("name"));

            // Runs before the tracks, so the config path and overlays come from the "ae" object.
            parseAeBackground(to, root.optJSONObject("ae"));

            // 片头
            parseClipTrack(to, root.optJSONObject("piantou"), true);

            // 中间
            parseBackgroundTrack(to, root.optJSONObject("middle"), ver);
            // 片尾
            parseClipTrack(to, root.optJSONObject("end"), false);

            // Music is added before the plain sound file, so audio order is music first.
            parseLegacyAudioClip(to, root.optJSONObject("music"));
            parseSoundFile(to, root.optString("sound"));
        } else {
            // Version-0 layout: same track order as version 1, but the keys are "theme", "lt",
            // "aet" and "mid".
            to.setName(root.getString("theme"));

            // "aet" is parsed after "lt" and overrides any value both define.
            parseThemeBackground(to, root.optJSONObject("lt"));
            parseThemeBackground(to, root.optJSONObject("aet"));

            // 片头
            parseClipTrack(to, root.optJSONObject("piantou"), true);

            // 中间
            parseBackgroundTrack(to, root.optJSONObject("mid"), ver);
            // 片尾
            parseClipTrack(to, root.optJSONObject("end"), false);

            //music
            parseLegacyVideoClip(to, root.optJSONObject("music"));
            // As in version 1, the sound file is appended after the music track.
            parseSoundFile(to, root.optString("sound"));
        }

        // Copies the name and a reference to the filled ThemeInfo3 into the optional ThemeInfo2
        // only after a branch finishes without throwing.
        if (info != null) {
            info.setName(to.getName());
            info.setInfo(to);
        }
        return true;
    }


    /**
     * Each background entry becomes a hidden, non-reversed video. Its split mode comes from
     * "clip", which is 0 when absent. Music and source paths are set only when non-empty.
     */
    private static void parseLegacyVideos(ThemeInfo3 to, JSONArray jLegacyVideos, int ver) throws JSONException {
        if (null == jLegacyVideos) {
            return;
        }
        for (int j = 0; j < jLegacyVideos.length(); j++) {
            JSONObject jVideo = jLegacyVideos.getJSONObject(j);
            ThemeVideoInfo video = new ThemeVideoInfo();
            video.setBeginTime((int) (jVideo.optDouble("begintime") * 1000));
            video.setDuration((int) (jVideo.optDouble("duration") * 1000));
            video.setReversed(false);
            video.setHidden(true);
            video.setSplitMode(jVideo.optInt("clip"));

            String music = jVideo.optString("music");
            if (!TextUtils.isEmpty(music)) {
                video.setMusic(new File(to.getRootDir(), music).getAbsolutePath());
            }
            String src = jVideo.optString("src");
            if (!TextUtils.isEmpty(src)) {
                video.setSrc(new File(to.getRootDir(), src).getAbsolutePath());
            }
            to.getVideos().add(video);
        }
    }

    /**
     * "fileName" is required and throws when missing. The track starts at 0 with duration 0,
     * whereas parseSoundFile uses -1.
     */
    private void parseMusicFile(ThemeInfo3 to, JSONObject jso) throws JSONException {
        if (null == jso) {
            return;
        }
        String filename = jso.getString("fileName");
        String musicPath = new File(to.getRootDir(), filename).getAbsolutePath();
        ThemeMusicInfo minfo = new ThemeMusicInfo();
        minfo.setBeginTime(0);
        minfo.setDuration(0);
        minfo.setPath(musicPath);
        to.getAudios().add(minfo);
    }


    //json解析ae文件，图层按从上到下的顺序取
    private void loadAeFragment(ThemeInfo3 to, String configPath, List<AEDefaultMedia> aelayers) {
        // Set before loading, so the config path is recorded even when the AE load fails.
        to.setConfigPath(configPath);
        try {

            // The loader's result is cast to the implementation type so that classifyLayers can
            // run before the layer list is read.
            AeFragmentInfoImpl aeinfo = (AeFragmentInfoImpl) AEFragmentUtils.loadSync(configPath);
            aeinfo.classifyLayers();
            List<AEFragmentInfo.LayerInfo> list = aeinfo.getLayers();
            // With no layers, the method returns early and earlier overlays are left in place.
            if (null == list || list.size() == 0) {
                return;
            }
            int lsize = list.size();
            ArrayList<String> overlays = new ArrayList<String>();
            for (int j = 0; j < lsize; j++) {
                AEFragmentInfo.LayerInfo layerinfo = list.get(j);
                // Without an asset list, the layer keeps the path the loader gave it.
                if (null != aelayers) {
                    resolveLayerPath(layerinfo, to.getRootDir(), aelayers);
                }
                // Overlay paths follow the order of getLayers, one per layer.
                overlays.add(layerinfo.getPath());
            }
            to.setOverlays(overlays);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    //按图层的引用id找到对应的动态素材，设置图层路径
    private void resolveLayerPath(AEFragmentInfo.LayerInfo layerInfo, String directory, List<AEDefaultMedia> media) {
        // Uses the first asset whose id equals the layer's reference id. Example: a missing
        // root/images/a.png is retried as root/a.png. If that is missing too, the root directory
        // joined with the layer name is used. A layer with no matching asset keeps its path.
        for (AEDefaultMedia aedefaultMedia : media) {
            if (!layerInfo.getRefId().equals(aedefaultMedia.getFirst())) {
                continue;
            }
            String path = aedefaultMedia.getSecond();
            if (!FileUtils.isExist(path)) {
                // replace removes every "images/" occurrence in the path, not only the first.
                if (path.contains("images/")) {
                    path = path.replace("images/", "");
                }
            }
            if (FileUtils.isExist(path)) {
                layerInfo.setPath(path);
            } else {
                layerInfo.setPath(new File(directory, layerInfo.getName()).getAbsolutePath());
            }

            // Stops at the first matching asset, so later duplicates of an id are ignored.
            break;
        }
    }


    //动态素材-不分版本 解析
    private List<AEDefaultMedia> parseAeAssets(String themeRootDir, JSONArray assets) throws JSONException {
        // Builds one media entry per asset, in array order. The path is "u" followed by "p" under
        // the root: "images/" and "a.png" give root/images/a.png. Missing keys give empty strings
        // and zero sizes.
        List<AEDefaultMedia> aemediaList = new ArrayList<AEDefaultMedia>();
        for (int j = 0; assets != null && j < assets.length(); j++) {
            JSONObject aeassetsinfo = assets.getJSONObject(j);
            String key = aeassetsinfo.optString("id");
            String path = aeassetsinfo.optString("u");
            path += aeassetsinfo.optString("p");
            File absolutedir = new File(themeRootDir, path);
            String filepath = absolutedir.getAbsolutePath();
            AEDefaultMedia aedefamedia = new AEDefaultMedia(key, filepath);
            aedefamedia.setHeight(aeassetsinfo.optInt("h"));
            aedefamedia.setWidth(aeassetsinfo.optInt("w"));
            aemediaList.add(aedefamedia);
        }
        return aemediaList;
    }

    /**
     * Parses the intro (head true) or ending clip. Every video needs begintime, duration, src and
     * music, or the parse throws. Videos are reversed only in the intro.
     */
    private void parseClipTrack(ThemeInfo3 to, JSONObject clip, boolean head) throws JSONException {
        if (null == clip) {
            return;
        }
        // Sums the video durations plus the title group duration. Example: videos of 2 s and 3 s
        // and titles of 1.5 s give 6500 ms.
        int duration = 0;
        {
            JSONArray videos = clip.optJSONArray("video");
            if (videos != null) {
                for (int j = 0, size = videos.length(); j < size; j++) {
                    JSONObject jvideo = videos.getJSONObject(j);
                    ThemeVideoInfo video = new ThemeVideoInfo();
                    video.setBeginTime((int) (jvideo.getDouble("begintime") * 1000));
                    video.setDuration((int) (jvideo.getDouble("duration") * 1000));
                    duration += video.getDuration();
                    video.setSrc(new File(to.getRootDir(), jvideo.getString("src")).getAbsolutePath());

                    video.setMusic(new File(to.getRootDir(), jvideo.getString("music")).getAbsolutePath());
                    video.setReversed(head);
                    to.getVideos().add(video);
                }
            }
        }

        JSONArray titles = clip.optJSONArray("titles");
        if (titles != null && titles.length() > 0) {
            ThemeTitlesInfo parent = new ThemeTitlesInfo();
            // The group duration comes from the clip's own "duration" key, which is required only
            // when titles exist.
            parent.setDuration((int) (clip.getDouble("duration") * 1000));
            parent.setMode(head ? 0 : secondMode);
            parseTitles(to, titles, parent);
            to.getTitles().add(parent);
            duration += parent.getDuration();
        }
        // The summed duration is stored through setHeight for the intro and through setWidth for
        // the ending.
        if (head) {
            to.setHeight(duration);
        } else {
            to.setWidth(duration);
        }
    }

    /**
     * Reads the effect array nested under "effects" inside the "effects" object and hands it to
     * parseFilters with the decode flag.
     */
    private void parseEffectTrack(ThemeInfo3 to, JSONObject effect, int ver, boolean ifHardFDecoder) throws JSONException {
        if (null == effect) {
            return;
        }
        JSONArray effects = effect.optJSONArray("effects");

        this.parseFilters(to, effects, ifHardFDecoder);
    }

    /**
     * Middle-track parser for versions 0 and 1: background videos, animation overlays, effects,
     * then an optional curve filter.
     */
    @Deprecated
    private void parseBackgroundTrack(ThemeInfo3 to, JSONObject background, int ver) throws JSONException {
        if (null == background) {
            return;
        }
        {
            //backgrounds
            JSONArray       backgrounds = background.optJSONArray("backgrounds");
            for (int j = 0; backgrounds != null && j < backgrounds.length(); j++) {
                JSONObject jbg = backgrounds.getJSONObject(j);

                ThemeVideoInfo video = new ThemeVideoInfo();
                // Missing begintime or duration read as NaN through optDouble; the int cast turns
                // that into 0 ms.
                video.setBeginTime((int) (jbg.optDouble("begintime") * 1000));
                video.setDuration((int) (jbg.optDouble("duration") * 1000));
                video.setReversed(false);
                video.setHidden(true);
                video.setSplitMode(jbg.optInt("clip"));

                String music = jbg.optString("music");
                if (!TextUtils.isEmpty(music)) {
                    video.setMusic(new File(to.getRootDir(), music).getAbsolutePath());
                }

                String src = jbg.optString("src");
                if (!TextUtils.isEmpty(src)) {
                    video.setSrc(new File(to.getRootDir(), src).getAbsolutePath());
                }
                to.getVideos().add(video);
            }

            // overlap image
            JSONArray img   = background.optJSONArray("animations");
            // Entries for which ThemeElement.fromJson returns null are skipped.
            int index = 0;
            for (; img != null && index < img.length(); index++) {
                ThemeElement ov = ThemeElement.fromJson(img.optJSONObject(index));
                if (ov != null) {
                    to.getOverlays().add(ov);
                }
            }

            JSONArray effects = background.optJSONArray("effects");
            if (effects != null) {
                this.parseEffects(to, effects, ver);
            }

            //处理acv文件
            JSONObject jacv = background.optJSONObject("acv");
            // Only a filter of "acv" is accepted. Any exception inside, such as a missing "src",
            // silently drops the entry. A missing "filter" key still throws, because it is read
            // outside the try.
            if (jacv != null) {
                String type = jacv.getString("filter");
                if (!TextUtils.isEmpty(type)) {
                    try {
                        if ("acv".equalsIgnoreCase(type)) {
                            ThemeEffectInfo effect = new ThemeEffectInfo();
                            effect.setFilter(type);
                            effect.setBeginTime((int) (jacv.getDouble("begintime") * 1000));
                            effect.setDuration((int) (jacv.getDouble("duration") * 1000));
                            effect.setPath(new File(to.getRootDir(), jacv.getString("src")).getAbsolutePath());

                            to.getEffects().add(effect);
                        }
                    } catch (Exception ex) {}
                }
            }
        }
    }


    /**
     * Version-2 filter reader. It mirrors parseEffects, but always reads "fileName", sets the
     * colour flag, and fills in a zero duration from the media file.
     */
    private void parseFilters(ThemeInfo3 to, JSONArray effects, boolean ifHardForceSoftDecode) throws JSONException {
        if (null == effects) {
            return;
        }
        for (int j = 0; j < effects.length(); j++) {
            JSONObject jE  = effects.getJSONObject(j);
            String type = jE.getString("filter");

            if (TextUtils.isEmpty(type)) {
                continue;
            }
            try {
                ThemeEffectInfo effect = new ThemeEffectInfo();
                effect.setFilter(type);
                effect.setColorFlag(ifHardForceSoftDecode);
                effect.setBeginTime((int) (jE.getDouble("begintime") * 1000));
                double du = jE.getDouble("duration");
                effect.setDuration((int) (du * 1000));
                effect.setUseEndOffset(jE.optInt("repeat") == 1);
                effect.setFilterType(jE.optString("filterType"));
                //fileName
                String name = jE.optString("fileName");
                if (!TextUtils.isEmpty(name)) {
                    File f = new File(to.getRootDir(), name);
                    // 为0 取滤镜的时长
                    if (du <= 0) {
                        double curPathD = BaseVirtual.getMediaInfo(
                                f.getAbsolutePath(), null);
                        if (curPathD > 0) {
                            int time = (int) (curPathD * 1000);
                            effect.setDuration(time);
                        }
                    }
                    effect.setPath(f.getAbsolutePath());
                }
                if ("png".equalsIgnoreCase(type)) {
                    effect.setImageCount(jE.getInt("images"));
                    effect.setNamePrefix(jE.getString("imageName"));
                    effect.setStartOffset(jE.optInt("lastRepeat", -1));
                    effect.setTailLength(jE.optInt("repeattoimage", -1));
                } else if ("screen".equalsIgnoreCase(type)) {
                    effect.setImageCount(jE.optInt("images"));
                    effect.setNamePrefix(jE.optString("imageName"));
                }

                // Like parseEffects, a missing required field inside the try drops only this
                // effect.
                to.getEffects().add(effect);
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every title needs title, fontname, fontsize, begintime, duration, x, y, w and h. The image
     * is rendered before the animations are read, so the keyframes see the widened width.
     */
    private void parseTitles(ThemeInfo3 to, JSONArray titles, ThemeTitlesInfo parent) throws JSONException {
        for (int j = 0; j < titles.length(); j++) {
            ThemeTitlesInfo.TitleInfo ti     = new ThemeTitlesInfo.TitleInfo();
            JSONObject tjt                 = titles.getJSONObject(j);
            ti.setTitle(tjt.getString("title"));

            ti.setFont(tjt.getString("fontname"),
                    tjt.getInt("fontsize"));
            ti.setStart((int) (tjt.getDouble("begintime") * 1000));
            ti.setDuration((int) (tjt.getDouble("duration") * 1000));
            ti.setBounds(tjt.getInt("x"), tjt.getInt("y"),
                    tjt.getInt("w"), tjt.getInt("h"), false);
            // Rendering may widen the bounds and changes the height to the text layout's height;
            // the animation parsing below depends on those values.
            renderTitleImage(new File(to.getRootDir()), ti);

            //动画的起止参数
            JSONArray anis = tjt.optJSONArray("animations");
            if (anis != null && anis.length() > 0) {
                ArrayList<ThemeTitlesInfo.AnimationsInfo> anias = new ArrayList<ThemeTitlesInfo.AnimationsInfo>();
                for (int i = 0; i < anis.length(); i++) {
                    JSONObject jan                           = anis.getJSONObject(i);
                    ThemeTitlesInfo.AnimationsInfo ai = new ThemeTitlesInfo.AnimationsInfo();

                    ai.setBegin((int) (jan.optDouble("begintime") * 1000));
                    ai.setDuration((int) (jan.getDouble("time") * 1000));

                    // getJSONObject throws when "start" or "end" is missing, so both are required
                    // for each animation.
                    JSONObject jas = jan.getJSONObject("start");
                    if (jas != null) {
                        ThemeTitlesInfo.AnimationParam as = new ThemeTitlesInfo.AnimationParam();
                        parseAnimationParam(as, jas, ti.getWidth(), ti.getHeight());
                        ai.setStart(as);
                    }

                    JSONObject jae = jan.getJSONObject("end");
                    if (jae != null) {
                        ThemeTitlesInfo.AnimationParam ae = new ThemeTitlesInfo.AnimationParam();
                        parseAnimationParam(ae, jae, ti.getWidth(), ti.getHeight());
                        ai.setEnd(ae);
                    }

                    anias.add(ai);
                }
                ti.setKeyframes(anias);
                //update ani canvas size
                for (ThemeTitlesInfo.AnimationsInfo info : anias) {
                    info.setSize(ti.getWidth(), ti.getHeight());
                }
            }

            parent.addTitle(ti);
        }
    }


    //把标题文字绘制成png，保存到缓存目录
    private void renderTitleImage(File cachedir, ThemeTitlesInfo.TitleInfo ti) {
        // The file name comes from the text's hash and the position, so titles with equal text and
        // position share one file, and it is rewritten each time.
        String filename = String.format("title_%d_%d_%d.png", ti.getTitle().hashCode(), ti.getX(), ti.getY());
        File f = new File(cachedir.toString(), filename);
        // The PNG path is stored through setType, even if writing the file later fails.
        ti.setType(f.getAbsolutePath());

        if (f.exists()) {
            f.delete();
        }

        // The width starts at the JSON "w" and grows to the widest line. Example: w 200 with lines
        // of 180 and 260.4 px gives 260.
        int realWidth = ti.getWidth();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ti.getFontSize());

        //宽度取最宽的一行
        String[] item = ti.getTitle().split("\n");
        for (int i = 0; i < item.length; i++) {
            realWidth = Math.max(Math.round(textPaint.measureText(item[i])), realWidth);
        }

        // The text is centred and wrapped at the chosen width; the bitmap height is the layout's
        // height.
        Layout staticLayout = new DynamicLayout(ti.getTitle(), textPaint, realWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        Bitmap bm = Bitmap.createBitmap(realWidth, staticLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        staticLayout.draw(canvas);
        // The stored bounds are replaced with the rendered size, keeping x and y.
        ti.setBounds(ti.getX(), ti.getY(), realWidth, staticLayout.getHeight(), false);

        //update ani canvas size
        if (ti.getKeyframes() != null && ti.getKeyframes().size() > 0) {
            for (ThemeTitlesInfo.AnimationsInfo info : ti.getKeyframes()) {
                info.setSize(realWidth, staticLayout.getHeight());
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality argument 0 has no effect. The bitmap is recycled in
            // finally, whether or not the write succeeded.
            bm.compress(Bitmap.CompressFormat.PNG, 0, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bm.recycle();
        }
    }


    /**
     * All six keys are required. The anchors take the raw w and h, while width and height are at
     * least the title's rendered size. Example: w 100 and a title 260 wide give width 260 and
     * anchorX 100.
     */
    private void parseAnimationParam(ThemeTitlesInfo.AnimationParam ap, JSONObject aai, int parentWidth, int parentHeight) throws JSONException {
        ap.scale = aai.getInt("scale");
        ap.alpha = aai.getInt("alpha");
        ap.x = aai.getInt("x");
        ap.y = aai.getInt("y");
        ap.anchorX = aai.getInt("w");
        ap.anchorY = aai.getInt("h");

        ap.width = Math.max(aai.getInt("w"), parentWidth);
        ap.height = Math.max(aai.getInt("h"), parentHeight);
    }
}
