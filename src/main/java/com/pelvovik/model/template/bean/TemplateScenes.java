/*
 * Models one template scene and converts it to and from JSON: its media entries, a background that
 * is a colour, an image or a filtered copy of its media, and an optional transition. readJson or
 * setMedia fill the fields. getScene and getReplace then build an editor Scene or a ReplaceMedia
 * from those fields and cache the result, so later calls return the same object. moveFile copies
 * the scene's media, background image and transition files into export folders and points
 * imagePath at the copied name, and toJson then writes the updated paths. setContent must supply a
 * Context before moveFile can resolve a URI background.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateScenes {
    private static final String TAG = "TemplateScenes";

    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_DEFAULT = "isDefault";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_MEDIA = "media";

    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_BACKGROUND_TYPE = "type";   //背景类型；0 颜色， 1 图片，2高斯模糊
    private static final String KEY_BACKGROUND_COLOR = "color"; //颜色
    private static final String KEY_BACKGROUND_PATH = "imagePath";  //背景图;相对路径
    private static final String KEY_BACKGROUND_BLUR = "blurIntensity";  //模糊度

    private static final String KEY_TRANSITION = "transition";  //转场


    public String identifier ;
    public boolean isDefault ;
    public int groupId;             // scene组合

    /**
     * Read and written as-is; getScene and getReplace set no background for any value other than
     * 0, 1 and 2.
     */
    public int type ;               //背景类型；0 颜色， 1 图片，2高斯模糊
    public TemplateColor color ;    //颜色
    public String imagePath ;       //背景图;相对路径
    public float blurIntensity ;    //模糊度

    /**
     * Owned list that readJson and setMedia clear and refill; toJson writes nothing at all when it
     * is empty.
     */
    private final ArrayList<TemplateMedia> mediaList = new ArrayList<>();
    private TemplateTransition transition ;  //转场

    /**
     * mScene is cached by getScene and mReplaceMedia by getReplace; neither readJson nor setMedia
     * clears them, so they keep describing the data present when they were first built.
     */
    private Scene mScene;
    /**
     * Stays true after a moveFile run without failure, so later calls skip copying; any failure
     * resets it so that a retry copies again.
     */
    private boolean mSuccess ;
    private ReplaceMedia mReplaceMedia;

    /**
     * Only set by setContent; moveFile needs it to resolve a URI imagePath.
     */
    private Context mContext;


    /**
     * Builds the ReplaceMedia from the first entry whose getData returns non-null, and returns
     * null if no entry yields data. index and workPath matter only on the call that first builds
     * it; after that the cached object comes back unchanged.
     */
    public ReplaceMedia getReplace(int index,String workPath) {
        if(mReplaceMedia == null){
            MediaObject firstMedia ;
            TemplateMedia media ;
            for (int i = 0; i < this.mediaList.size(); i++) {
                media = mediaList.get(i);
                if(media!=null){
                    firstMedia = media.getData(workPath);
                    if (firstMedia != null) {
                        mReplaceMedia = new ReplaceMedia(ReplaceType.TypeScene);
                        mReplaceMedia.setLockingType(media.replaceType);

                        // The duration is the entry's trim span passed to Utils.s2ms; for example,
                        // trimTimeStart 1.5 and trimTimeEnd 4.0 give 2.5.
                        mReplaceMedia.setDuration(Utils.s2ms(media.trimTimeEnd - media.trimTimeStart));
                        mReplaceMedia.setPosition(index);
                        mReplaceMedia.setGroup(groupId);
                        mReplaceMedia.setCover(firstMedia.getMediaPath());
                        mReplaceMedia.setIdentifierOther(media.identifier);
                        mReplaceMedia.setScene_identifier(identifier);
                        if (firstMedia.getTag() instanceof VideoOb)
                            mReplaceMedia.setSegment(((VideoOb) firstMedia.getTag()).getSegment());

                        // Only a locked entry carries its MediaObject; otherwise the cover path,
                        // timing and segment describe it.
                        if (media.replaceType == LockingType.Locking) {
                            mReplaceMedia.setLocking(true);
                            mReplaceMedia.setMediaObject(firstMedia);
                        }
                        // Background handling follows getScene's branches, but the image path here
                        // is resolved with PathUtils.getFilePath rather than
                        // TemplateUtils.getPath.
                        if (type == 0) {
                            if (color != null)
                                mReplaceMedia.setBackgroundColor(color.getData(workPath));
                        } else if (type == 1) {
                            if (!TextUtils.isEmpty(imagePath)) {
                                try {
                                    String oldPath = PathUtils.getFilePath(workPath, imagePath);
                                    MediaObject bg = new MediaObject(oldPath);
                                    bg.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                    mReplaceMedia.setBackgroundMedia(bg);
                                } catch (InvalidArgumentException e) {
                                    // A background image that can't be opened is skipped, and the
                                    // ReplaceMedia is still returned without it.
                                    e.printStackTrace();
                                }
                            }
                        } else if (type == 2) {
                            try {
                                // Type 2 reuses the chosen entry's own file as the background,
                                // with filter 65548 applied at blurIntensity.
                                MediaObject bg = new MediaObject(firstMedia.getMediaPath());
                                bg.changeFilter(65548, blurIntensity);
                                mReplaceMedia.setBackgroundMedia(bg);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // Stops at the first usable entry so that later entries never override it.
                        break;
                    }
                }
            }
        }
        return mReplaceMedia;
    }

    /**
     * Creates the Scene on the first call that finds a non-empty mediaList; with an empty list it
     * returns null and tries again next time. Entries whose getData returns null are left out of
     * the scene.
     */
    public Scene getScene(String workPath) {

        if (mScene == null && mediaList.size()>0) {
            mScene = VirtualVideo.createScene();
            MediaObject firstMedia = null;

                // After this loop firstMedia holds the data of the last entry, which may be null;
                // the type 2 branch below copies that media, and it skips the background when the
                // value is null.
                for(TemplateMedia media :mediaList){
                    firstMedia = media.getData(workPath);
                    if(firstMedia!=null)mScene.addMedia(firstMedia);
                }

            // The tag starts as bgBlur -1, no path and colour 0, and each background branch
            // overwrites only the value it uses, so the tag records which background was applied.
            ExtSceneParam param = new ExtSceneParam();
            param.setBgBlur(-1);
            param.setBgPath(null);
            param.setColor(0);
            mScene.setTag(param);

            if (type == 0) {
                //颜色
                if (color != null) {
                    int bgColor = color.getData(workPath);
                    mScene.setBackground(bgColor);
                    // The colour is read back from the Scene, so the tag holds what the scene
                    // actually stores.
                    param.setColor(mScene.getBackgroundColor());

                }
            } else if (type == 1) {
                //图片
                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        String bgpath = TemplateUtils.getPath(workPath, imagePath);
                        MediaObject bg = new MediaObject(bgpath);
                        bg.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);

                        mScene.setBackground(bg);
                        // The tag records the resolved full path, not the relative imagePath.
                        param.setBgPath(bg.getMediaPath());
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            } else if (type == 2) {
                //高斯模糊
                if(firstMedia!=null) {
                    try {
                        MediaObject bg = new MediaObject(firstMedia.getMediaPath());
                        bg.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                        // The background copy takes the source's trim range, crop rectangle and
                        // rotation, so both layers show the same part of the same clip.
                        bg.setTimeRange(firstMedia.getTrimStart(), firstMedia.getTrimEnd());
                        bg.setClipRectF(firstMedia.getClipRectF());
                        bg.changeFilter(65548, blurIntensity);
                        bg.setShowAngle(firstMedia.getShowAngle());

                        mScene.setBackground(bg);
                        param.setBgBlur(blurIntensity);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (transition != null) {
                mScene.setTransition(transition.getData(workPath));
            }

            mScene.identifier = identifier;

        }

        return mScene;
    }


    public ArrayList<TemplateMedia> getMediaList() {
        return mediaList;
    }

    /**
     * Forwards the flag to every entry; the cached Scene and ReplaceMedia are not rebuilt.
     */
    public void enabledReverse(boolean enabledReverse){
        for(TemplateMedia media :mediaList) {
            media.enabledReverse(enabledReverse);
        }
    }

    /**
     * 把文件拷贝到指定的目录
     *
     * @param dir        指定的目录
     * @param scriptPath 脚本文件所在目录
     */
    public ResultInfo moveFile(String dir, String moveDir, String scriptPath) {
        // Copies the media first, then the background image into moveDir, then the transition into
        // a Transition folder under dir, and returns the first failing ResultInfo. After a
        // complete success, repeat calls return an empty ResultInfo without copying.
        if(mSuccess){
            return new ResultInfo();
        }
        // Raised before copying so that the onError callback and each failure path can clear it,
        // which leaves a failed run at false.
        mSuccess = true;


        for (int i = 0; i < mediaList.size(); i++) {
            ResultInfo info =  mediaList.get(i).moveFile(dir, moveDir, scriptPath);
            if(info.isFail()){
                mSuccess = false;
                return info;
            }
        }

        String imageName = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File source ;
            // A URI is resolved to a file path through mContext; when no path comes back, the URI
            // string itself is used as the file path.
            if (UriUtils.isUri(imagePath)) {
                Uri uri = Uri.parse(imagePath);
                String path = UriUtils.getAbsolutePath(mContext, uri);
                if(path != null){
                    source = new File(path);
                }else{
                    source = new File(imagePath);
                }
            }else{
                source = new File(imagePath);
            }
            // Only the file name is kept, and the copy lands directly in moveDir.
            imageName = source.getName();
            File target = new File(moveDir, imageName);
            FileUtils.syncCopyFile(source,target, new FileUtils.IExport2(){
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }
            });
            // onError clears mSuccess during the copy; this check turns that into a failure result
            // naming imagePath.
            if(!mSuccess){
                return  new ResultInfo(imagePath+" move error");
            }
        }
        if(transition!=null){
            // The transition receives dir, the created Transition folder, and "Transition" as its
            // script path.
            String tranDir = TemplateUtils.mkDir(dir, "Transition") ;
            ResultInfo info = transition.moveFile(dir,tranDir,"Transition");
            if(info.isFail()){
                mSuccess = false;
                return info;
            }
        }

        // imagePath is rewritten only after every copy has succeeded; for example, scriptPath res
        // and a source /x/bg.png give res/bg.png, which toJson then writes.
        if(!TextUtils.isEmpty(imageName))imagePath = scriptPath + "/" + imageName;

        return new ResultInfo();
    }

    /**
     * Returns false only for null input; media entries whose readJson fails are dropped from the
     * list.
     */
    public boolean readJson(JSONObject scene) {
        if (scene == null) return false;

        identifier = scene.optString(KEY_IDENTIFIER);
        isDefault = scene.optBoolean(KEY_DEFAULT);
        groupId = scene.optInt(KEY_GROUP);

        TemplateMedia media;
        mediaList.clear();
        JSONArray medias = scene.optJSONArray(KEY_MEDIA);
        if(medias!=null){
            for (int i = 0; i < medias.length(); i++) {
                media = new TemplateMedia();
                if(media.readJson(medias.optJSONObject(i))){
                    mediaList.add(media);
                }
            }
        }
        JSONObject background = scene.optJSONObject(KEY_BACKGROUND);
        if (background != null) {
            // A background object always replaces type, colour and imagePath. A missing type reads
            // as 0, a missing imagePath reads as an empty string, and a TemplateColor is created
            // even when the colour key is absent.
            type = background.optInt(KEY_BACKGROUND_TYPE);
            color = new TemplateColor();
            color.readJson(background.optJSONObject(KEY_BACKGROUND_COLOR));
            // A missing key keeps the previous value.
            blurIntensity = (float) background.optDouble(KEY_BACKGROUND_BLUR, blurIntensity);
            imagePath = background.optString(KEY_BACKGROUND_PATH);
        }

        // The transition is kept only when its readJson accepts the object, so a missing key
        // leaves transition null.
        transition = new TemplateTransition();
        if(!transition.readJson(scene.optJSONObject(KEY_TRANSITION))){
            transition = null;
        }

        return true;
    }

    public JSONObject toJson() {
        JSONObject scene = new JSONObject();
        // A scene without media serialises as an empty object, so none of its other settings are
        // written.
        if(mediaList.size()<=0){
            return scene;
        }
        try {
            scene.put(KEY_IDENTIFIER, identifier);
            scene.put(KEY_DEFAULT, isDefault);
            scene.put(KEY_GROUP, groupId);
            JSONArray medias = new JSONArray();
            for(TemplateMedia media:mediaList){
                medias.put(media.toJson());
            }
            scene.put(KEY_MEDIA, medias);

            if (transition != null)
                scene.put(KEY_TRANSITION, transition.toJson());

            // The background is written for every non-empty scene, even when readJson found none.
            JSONObject background = new JSONObject();
            background.put(KEY_BACKGROUND_TYPE, type);
            if (color != null)
                background.put(KEY_BACKGROUND_COLOR, color.toJson());

            background.put(KEY_BACKGROUND_BLUR, (double) blurIntensity);
            background.put(KEY_BACKGROUND_PATH, imagePath);

            scene.put(KEY_BACKGROUND, background);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return scene;
    }

    /**
     * Stores the Context and hands it to each entry present now; entries added later by readJson
     * or setMedia don't get it unless this is called again.
     */
    public void setContent(Context context){
        mContext = context;

        for(int i = 0; i < mediaList.size(); i++){
            mediaList.get(i).setContext(context);
        }
    }

    /**
     * Applies new paths by position only when identifier matches this scene and the sizes agree;
     * for example, three entries and two paths return false and change nothing.
     */
    public boolean updatePath(String identifier,ArrayList<String> mediaPaths){
        if(TextUtils.isEmpty(identifier) || !identifier.equals(this.identifier)){
            return false;
        }
        if(mediaPaths!=null && mediaPaths.size()==mediaList.size() ){
            for(int i = 0; i < mediaList.size(); i++){
                mediaList.get(i).updatePath(mediaPaths.get(i));
            }
            return true;
        }
        return false;
    }


    /**
     * Replaces the scene's content with one entry built from the ReplaceMedia; a null argument
     * leaves everything unchanged.
     */
    public void setMedia(ReplaceMedia mReplaceMedia, TemplateWordExt wordExtInfo) {
        if(mReplaceMedia == null){
            return;
        }
        if(mReplaceMedia.getIdentifier()==null){
            // When no identifier exists, a new scene_ id is generated and written back into the
            // ReplaceMedia so that both hold the same value.
            mReplaceMedia.setIdentifier(identifier = "scene_"+ Utils.getId());
        }else{
            identifier = mReplaceMedia.getIdentifier();
        }
        this.mediaList.clear();
        TemplateMedia tmpMedia = new TemplateMedia();
        tmpMedia.setReplace(mReplaceMedia);

        // Both values are converted with Utils.ms2s; the second one comes from getDuration, not
        // from an end time.
        float trimTimeStart = Utils.ms2s(mReplaceMedia.getTimeLineStart());
        float trimTimeEnd =  Utils.ms2s(mReplaceMedia.getDuration());
        tmpMedia.setTimeLine(trimTimeStart, trimTimeEnd);
        tmpMedia.setMaskText(wordExtInfo);
        this.groupId = mReplaceMedia.getGroup(); // scene组合
        this.mediaList.add(tmpMedia);

        MediaObject bg = mReplaceMedia.getBackgroundMedia();
        // A background media is type 2 if any of its filters has id 65548, and that filter's
        // default value becomes blurIntensity; otherwise it is type 1 and its path is kept as
        // imagePath.
        if (bg != null) {
            this.type = 0; //0 颜色， 1 图片, 2 高斯模糊
            List<VisualFilterConfig> lookupList = bg.getFilterList();
            for (VisualFilterConfig config : lookupList) {
                if (config.getId() == 65548){
                    this.blurIntensity = config.getDefaultValue();
                    this.type = 2;
                    break;
                }
            }
            if (this.type != 2) {
                this.type = 1;
                this.imagePath = bg.getMediaPath();
            }
        }else if (mReplaceMedia.getBackgroundColor() != Integer.MIN_VALUE){
            this.type = 0;
            this.color = new TemplateColor();
            this.color.setData(mReplaceMedia.getBackgroundColor());
        }

        // A null transition leaves any earlier transition in place.
        if (mReplaceMedia.getTransitionInfo() != null) {
            this.transition = new TemplateTransition();
            this.transition.setData(mReplaceMedia.getTransitionInfo());
        }
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Passes the version to each non-null entry; the scene's own fields stay unchanged.
     */
    public void upgrade(int version){
        for(TemplateMedia media :mediaList){
            if(media!=null){
                media.upgrade(version);
            }
        }
    }
}
