/*
 * Backs a page-based book editor. It turns the edited scene list into PageInfo items, each with
 * the captions and caption templates tagged with that scene's identifier. It swaps a page's media
 * while keeping its background settings, and keeps the time-based layers lined up when a page is
 * added, removed or resized. Each scene's ExtSceneParam tag carries its source path and its
 * background blur, path and color. Apart from the play-status LiveData, the only state kept is the
 * transition loaded by initTransition, which must run first for addPage to give new pages that
 * transition.
 */
package com.pelvovik.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.PageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EndingHelper;
import com.pelvovik.utils.helper.ReplaceHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class BookViewModel extends ViewModel {

    /**
     * Uses postValue, so the value can be posted from any thread; observers get it later on the
     * main thread, and only the latest of several quick posts may arrive.
     */
    private final MutableLiveData<Boolean> playStatue = new MutableLiveData<>();

    public MutableLiveData<Boolean> getPlayLiveData() {
        return playStatue;
    }

    public void setDraftStatue(boolean isDraft) {
        playStatue.postValue(isDraft);
    }

    /**
     * Filled by initTransition and copied onto each page added through addPage; it stays null
     * until initTransition runs, or when the loaded transition reports an error.
     */
    private Transition mTransitionInfo;

    /**
     * Builds one PageInfo per scene, in the same order. For each scene the handler's full caption
     * and template lists are scanned again, so the cost grows with scenes times captions.
     */
    public ArrayList<PageInfo> initData(ArrayList<Scene> mSceneList, EditDataHandler mDataHandler) {
        ArrayList<PageInfo> mDataList = new ArrayList<>();
        for (Scene scene : mSceneList) {
            PageInfo info = new PageInfo(scene);
            // A scene without an identifier cannot be matched to any caption, so it is added bare.
            if (TextUtils.isEmpty(scene.identifier)) {
                mDataList.add(info);
                continue;
            }
            ArrayList<WordInfoExt> wordInfoList = mDataHandler.getWordNewList();
            // When the handler list is empty, addWordList is never called; when it is non-empty
            // but nothing matches, it is called with an empty list.
            if (wordInfoList.size() > 0) {
                ArrayList<WordInfoExt> words = new ArrayList<>();
                for (WordInfoExt word : wordInfoList) {
                    String wordid = scene.identifier;
                    if (wordid.equals(word.getIdentifierScene())) {
                        words.add(word);
                    }
                }
                info.addWordList(words);
            }

            ArrayList<WordTemplateInfo> wordTemplateInfoList = mDataHandler.getWordTemplateList();
            if (wordTemplateInfoList.size() > 0) {
                ArrayList<WordTemplateInfo> words = new ArrayList<>();
                for (WordTemplateInfo word : wordTemplateInfoList) {
                    if (scene.identifier.equals(word.getIdentifierScene())) {
                        words.add(word);
                    }
                }
                info.addWordTemplateList(words);
            }
            mDataList.add(info);
        }
        return mDataList;
    }


    /**
     * Builds a new scene around obj instead of editing the given one; the old scene must hold at
     * least one media object, since the first entry is read without a check.
     */
    public Scene replace(Scene scene, MediaObject obj, float defaultImgDuration
            , int outWidth, int outHeight) {

        //替换
        MediaObject oldObj = scene.getAllMedia().get(0);
        ReplaceHelper.replaceMedia(obj, oldObj, defaultImgDuration
                , true);


        ExtSceneParam exdata = (ExtSceneParam) scene.getTag();
        // The tag's saved source wins over the old media path, so the first recorded source
        // survives repeated replacements: if the tag holds A's path, replacing with B and then C
        // still records A.
        String scr = oldObj.getMediaPath();
        if (exdata != null) {
            if (!TextUtils.isEmpty(exdata.getSrc())) {
                scr = exdata.getSrc();
            }
        }

        Scene newscene = VirtualVideo.createScene();
        ExtSceneParam newparam = new ExtSceneParam();
        // Background blur, path and color carry over from the old tag; with no tag, the defaults
        // are blur -1, no path and a transparent color.
        if(exdata!=null)
        {
            newparam.setBgBlur(exdata.getBgBlur());
            newparam.setBgPath(exdata.getBgPath());
            newparam.setColor(exdata.getColor());
        }
        else
        {
            newparam.setBgBlur(-1);
            newparam.setBgPath(null);
            newparam.setColor(Color.TRANSPARENT);
        }
        newscene.setTag(newparam);

        newparam.setSrc(scr);

        // When the old background was built from the same file as the replaced media, the
        // background is rebuilt from the new media using the carried-over blur and the output
        // size. If either call throws InvalidArgumentException, the stack trace is printed and the
        // new scene gets no background.
        if (scene.getBackground() != null
                &&scene.getBackground().getMediaPath().equals(oldObj.getMediaPath())) {
            try {
                MediaObject background= new MediaObject(obj.getMediaPath());
                newparam.setBgPath(background.getMediaPath());
                Utils.backgroundBlur(obj, background, newparam.getBgBlur(), outWidth, outHeight);
                newscene.setBackground(background);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the old background media is kept when a background path is recorded, and
            // the old background color is used when it is not.
            if(!TextUtils.isEmpty(newparam.getBgPath()))
                newscene.setBackground(scene.getBackground());
            else
                newscene.setBackground(scene.getBackgroundColor());
        }
        newscene.addMedia(obj);
        // Keeping the identifier lets captions and templates tagged with it stay matched to this
        // page in initData.
        newscene.setTransition(scene.getTransition());
        newscene.identifier = scene.identifier;
        return newscene;
    }

    /**
     * Uses the same fallback as replace: the tag's saved source if set, else the path of the first
     * media, which must exist.
     */
    public String getSrcBG(Scene scene) {
        ExtSceneParam exdata = (ExtSceneParam) scene.getTag();
        if (exdata != null && !TextUtils.isEmpty(exdata.getSrc())) {
            return exdata.getSrc();
        } else {
            return scene.getAllMedia().get(0).getMediaPath();
        }
    }

    ///同步添加文字和元件 音乐不用同步
    public void addPage(EditDataHandler mDataHandler, Scene scene, int[] timeline, Scene curScene) {
        // Each added page gets its own copy, so pages do not share one Transition object.
        if (mTransitionInfo != null) {
            scene.setTransition(mTransitionInfo.copy());
        }

        // timeline holds the source page's start and end in milliseconds, and copies are placed
        // just after it. For timeline {2000, 5000} and a 3 s curScene, a caption copy spans
        // 5000–8000. Copies are gathered first and added after the loop, so the handler list is
        // not changed while it is being iterated.
        if (mDataHandler.getWordNewList().size() > 0) {
            Iterator<WordInfoExt> iterator = mDataHandler.getWordNewList().iterator();
            ArrayList<WordInfoExt> list = new ArrayList<>();
            while (iterator.hasNext()) {
                WordInfoExt word = iterator.next();
                String wordid = word.getIdentifierScene();
                if (!TextUtils.isEmpty(wordid)) {
                    if (wordid.equals(scene.identifier)) {
                        WordInfoExt copy = word.copy();
                        // Fresh ids for the copy and its caption keep them apart from the original
                        // they were copied from.
                        copy.setId(Utils.getId());
                        copy.getCaption().setId(UUID.randomUUID().toString());
                        copy.setTimeline(timeline[1], timeline[1] + Utils.s2ms(curScene.getDuration()));
                        copy.setApplyScene(curScene,true);
                        list.add(copy);
                    }
                }
            }
            if (list.size() > 0) {
                for (WordInfoExt word : list) {
                    // Copies are added unchecked, so a new page does not take over the original's
                    // selection.
                    word.setChecked(false);
                    mDataHandler.addWordNewInfo(word, false);
                }
            }
        }

        if (mDataHandler.getWordTemplateList().size() > 0) {
            Iterator<WordTemplateInfo> iterator = mDataHandler.getWordTemplateList().iterator();
            ArrayList<WordTemplateInfo> list = new ArrayList<>();
            while (iterator.hasNext()) {
                WordTemplateInfo word = iterator.next();
                String wordid = word.getIdentifierScene();
                if (!TextUtils.isEmpty(wordid)) {
                    if (wordid.equals(scene.identifier)) {
                        WordTemplateInfo copy = word.copy();
                        copy.setId(Utils.getId());
                        copy.getCaption().setId(UUID.randomUUID().toString());
                        copy.setTimeline(timeline[1], timeline[1] + Utils.s2ms(curScene.getDuration()));
                        copy.setApplyScene(curScene,true);
                        list.add(copy);
                    }
                }
            }

            if (list.size() > 0) {
                for (WordTemplateInfo word : list) {
                    word.setChecked(false);
                    mDataHandler.addWordTemplateInfo(word, false);
                }
            }
        }

        if (mDataHandler.getStickerInfo().size() > 0) {
            ArrayList<StickerInfo> list = new ArrayList<>();
            for (StickerInfo info : mDataHandler.getStickerInfo()) {
                // Only stickers starting in the half-open range [timeline[0], timeline[1]) are
                // copied; one starting exactly at timeline[1] belongs to the next page. With a 3 s
                // curScene, a sticker at 2500 is copied to 5500.
                if (info.getStart() >= timeline[0] && info.getStart() < timeline[1]) {
                    StickerInfo copy = info.copy();
                    copy.setId(Utils.getRandomId());
                    copy.offset(Utils.s2ms(curScene.getDuration()));
                    list.add(copy);
                }
            }
            if(list.size()>0)
            {
                for (StickerInfo info : list) {
                    mDataHandler.addSticker(info, false);
                }
            }
        }

        if (mDataHandler.getFilterList().size() > 0) {
            ArrayList<FilterInfo> list = new ArrayList<>();
            for (FilterInfo info : mDataHandler.getFilterList()) {
                // Same half-open range test as for stickers; each copy is shifted by the page
                // duration in milliseconds.
                if (info.getStartTime() >= timeline[0] && info.getStartTime() < timeline[1]) {
                    FilterInfo copy = info.copy();
                    copy.offset(Utils.s2ms(curScene.getDuration()));
                    list.add(copy);
                }
            }
            if (list.size() > 0) {
                for (FilterInfo info : list) {
                    mDataHandler.addFilterInfo(info, true);
                }
            }
        }

        if (mDataHandler.getEffectList().size() > 0) {
            ArrayList<ExtEffectInfo> list = new ArrayList<>();
            for (ExtEffectInfo info : mDataHandler.getEffectList()) {
                // Effects use the same range test as the other layers.
                if (info.getStartTime() >= timeline[0] && info.getStartTime() < timeline[1]) {
                    ExtEffectInfo copy = (ExtEffectInfo) info.copy();
                    copy.offset(curScene.getDuration());
                    list.add(copy);
                }
            }
            if (list.size() > 0) {
                for (ExtEffectInfo info : list) {
                    mDataHandler.addEffect(info, false);
                }
            }
        }
    }


    //同步删除拼图

    public int deletePage(EditDataHandler mDataHandler, ArrayList<Scene> mBookList, int index,
                          int[] timeline, int maxdruation) {
        // Collages starting inside the removed page are dropped. Those starting after it and
        // before maxdruation move back by the page length: for page 2000–5000, the offset is
        // ms2s(-3000), and a collage at 6000 moves back 3 s.
        ArrayList<CollageInfo> collageList = mDataHandler.getCollageList();
        if (collageList != null && collageList.size() > 0) {
            for (int i = 0; i < collageList.size(); i++) {
                CollageInfo info = collageList.get(i);
                if (info.getStart() >= timeline[0] && info.getStart() < timeline[1]) {
                    collageList.remove(info);
                    // Stepping back keeps the element that slid into slot i from being skipped.
                    i--;
                    continue;
                }

                if (info.getStart() >= timeline[1] && info.getStart() < maxdruation) {
                    info.offset(Utils.ms2s(timeline[0] - timeline[1]));
                }
            }
        }
        // Returns the removed page's length in milliseconds, so the caller can shorten the total;
        // 0 comes back only when the stored scene was null.
        Scene obj = mBookList.remove(index);
        if (obj != null)
            return Utils.s2ms(obj.getDuration());
        else
            return 0;
    }

    /**
     * Records url as the source only when none is set yet, so the first source stays; a scene
     * without a tag gets a new one.
     */
    public void initSrcBG(Scene scene, String url) {
        ExtSceneParam exdata = (ExtSceneParam) scene.getTag();
        if (exdata != null) {
            if (TextUtils.isEmpty(exdata.getSrc())) {
                exdata.setSrc(url);
            }
        } else {
            exdata = new ExtSceneParam();
            exdata.setSrc(url);
            scene.setTag(exdata);
        }
    }


    /**
     * Returns the audio length in milliseconds, or 0 when the path cannot be set or prepared,
     * since every exception is swallowed. The finally block releases the player on both paths.
     */
    public int getAudioTime(String mMusicPath) {
        int time = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mMusicPath);
            mediaPlayer.prepare();
            time = mediaPlayer.getDuration();
        } catch (Exception e) {
        } finally {
            mediaPlayer.release();
        }
        return time;
    }

    /**
     * Returns null when MediaObject rejects the ending path, so callers must check before adding
     * it.
     */
    public MediaObject initEnding(Context mContext) {
        String endingPath = new EndingHelper(mContext).getEndingPath();
        MediaObject object = null;
        try {
            object = new MediaObject(mContext, endingPath);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The bundled zip is extracted only once; later calls find the folder and reuse it. If unzip
     * throws, path keeps the target folder value.
     */
    public void initTransition(Context mContext) {
        String url = "asset://turnPages.zip";
        String path = PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(-304685168));
        if (!FileUtils.isExist(path)) {
            try {
                path = FileUtils.unzip(mContext, url, path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        TransitionInfo transitionInfo = new TransitionInfo(url, null, "翻页", path, 0L);
        transitionInfo.setJson();
        // fixTransition's result becomes the shared page transition; if it reports an error, the
        // field is cleared so addPage adds no transition.
        mTransitionInfo = TransitionManager.getInstance().fixTransition(mContext, transitionInfo, transitionInfo.getId());
        if (mTransitionInfo.isIsError())
            mTransitionInfo = null;
    }

    //修改持续时间
    public void updateItemDuration(ArrayList<Scene> mBookList, int pos, EditDataHandler mDataHandler,
                                   int[] timeline, float duration) {
        //更新持续时间
        Scene tempScene = mBookList.get(pos);
        // The page length is set on the first media, which must exist.
        MediaObject obj = tempScene.getAllMedia().get(0);
        obj.setIntrinsicDuration(duration);
        tempScene.getAllMedia().set(0, obj);

        // Example: timeline {2000, 5000} and duration 4.5 give newdruation 4500, oldduration 3000
        // and changedduration +1500. An item starting at 2000 becomes 2000–6500, an item at
        // 7000–8000 moves to 8500–9500, and items starting before 2000 are untouched.
        int newdruation = Utils.s2ms(duration);
        //比较变更时间线
        int oldduration = timeline[1] - timeline[0];
        int changedduration = newdruation - oldduration;

        //字幕
        for (int i = 0; i < mDataHandler.getWordNewList().size(); ++i) {
            WordInfoExt wordInfo = mDataHandler.getWordNewList().get(i);
            // Only items starting exactly at the page start are resized to the new length. Items
            // starting later, even inside this page, are shifted by the change rather than
            // resized.
            if (wordInfo.getStart() == timeline[0]) {        //等于开始时间和持续时间
                wordInfo.setTimeline(timeline[0], timeline[0] + newdruation);
                mDataHandler.getWordNewList().set(i, wordInfo);
            } else if (wordInfo.getStart() > timeline[0]) {        //其他往后滚
                wordInfo.setTimeline(wordInfo.getStart() + changedduration
                        , wordInfo.getEnd() + changedduration);
                mDataHandler.getWordNewList().set(i, wordInfo);
            }
        }

        // Stickers follow the same rule: resized when they start at the page start, shifted by the
        // change when they start later.
        for (int i = 0; i < mDataHandler.getStickerList().size(); ++i) {
            StickerInfo info = mDataHandler.getStickerInfo().get(i);
            if (info.getStart() == timeline[0]) {        //等于开始时间和持续时间
                info.setTimelineRange(timeline[0], timeline[0] + newdruation);
                info.updateTimeLine();
                mDataHandler.getStickerList().set(i, info);
            } else if (info.getStart() > timeline[0]) {        //其他往后滚
                info.offset(changedduration);
                mDataHandler.getStickerList().set(i, info);
            }
        }

        // Caption templates use the same resize-or-shift rule as captions.
        for (int i = 0; i < mDataHandler.getWordTemplateList().size(); ++i) {
            WordTemplateInfo info = mDataHandler.getWordTemplateList().get(i);
            if (info.getStart() == timeline[0]) {        //等于开始时间和持续时间
                info.setTimeline(timeline[0], timeline[0] + newdruation);
                mDataHandler.getWordTemplateList().set(i, info);
            } else if (info.getStart() > timeline[0]) {        //其他往后滚
                info.setTimeline(info.getStart() + changedduration
                        , info.getEnd() + changedduration);
                mDataHandler.getWordTemplateList().set(i, info);
            }
        }


        for (int i = 0; i < mDataHandler.getSoundInfoList().size(); ++i) {
            SoundInfo info = mDataHandler.getSoundInfoList().get(i);
            if (info.getStart() == timeline[0]) {        //等于开始时间和持续时间
                // The sound's end is capped by its real length. A 3000 ms clip on a 4500 ms page
                // ends at start+3000. If getAudioTime fails and returns 0, the end equals the
                // start.
                int soundDuration = getAudioTime(info.getPath());
                //比较一下音乐长度和持续时间
                info.setEnd(info.getStart() + Math.min(soundDuration, newdruation));
                mDataHandler.getSoundInfoList().set(i, info);
            } else if (info.getStart() > timeline[0]) {        //其他往后滚
                info.offset(changedduration);
                mDataHandler.getSoundInfoList().set(i, info);
            }
        }
    }

}
