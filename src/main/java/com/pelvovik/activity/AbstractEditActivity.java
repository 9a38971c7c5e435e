/*
 * Builds the intents that open PadEditActivity with ready scenes and their extras; PadEditActivity
 * reads the same keys back in onCreate. newInstance starts the screen for a result only when there
 * is at least one scene and the SDK key check passes. textImage and sceneIntent return the intent
 * for the caller to start.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Intent;

import com.alvaza.models.Scene;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.textimage.ExtSoundInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.whisper.ResultText;

import java.util.ArrayList;

/**
 * 编辑界面的基类与入口：由做好的片段（及配乐）打开编辑界面；SDK 的授权不通过时不打开
 */
public abstract class AbstractEditActivity extends BaseActivity {

    /**
     * 片段（Scene 列表）
     */
    static final String EXTRA_SCENE_LIST = "extra_scene_list";
    /**
     * 配乐（SoundInfo）
     */
    static final String EXTRA_MUSIC = "extra_music";
    /**
     * 画中画（CollageInfo 列表）、特效（ExtEffectInfo 列表）、画面比例（排版、拼图）
     */
    public static final String EXTRA_COLLAGE_LIST = "extra_collage_list";
    public static final String EXTRA_EFFECT_LIST = "extra_effect_list";
    public static final String EXTRA_ASP = "extra_asp";
    /**
     * 字幕（ResultText 列表）、配音（ExtSoundInfo 列表）（文字成片）
     */
    static final String EXTRA_TEXT_LIST = "extra_text_list";
    static final String EXTRA_SOUND_LIST = "extra_sound_list";

    /**
     * 用片段与配乐打开编辑
     *
     * @param music 配乐，可为 null
     */
    public static void newInstance(Activity activity, ArrayList<Scene> sceneList, SoundInfo music, int requestCode) {
        // A null or empty list, or a failed key check, returns with nothing started and no result
        // coming back.
        if (sceneList == null || sceneList.isEmpty() || !SdkEntry.checkAppKey(activity)) {
            return;
        }
        // The music extra is put even when music is null.
        activity.startActivityForResult(sceneIntent(activity, sceneList).putExtra(EXTRA_MUSIC, music), requestCode);
    }

    /**
     * 文字成片：每句一个片段、一条字幕，合成了的句子还有一段配音
     *
     * @param title 成片的标题
     */
    public static Intent textImage(Activity activity, String title, ArrayList<Scene> scenes,
                                   ArrayList<ResultText> texts, ArrayList<ExtSoundInfo> sounds) {
        // The text and sound lists are added to the same scene intent that sceneIntent builds.
        return sceneIntent(activity, scenes).putParcelableArrayListExtra(EXTRA_TEXT_LIST, texts)
                .putParcelableArrayListExtra(EXTRA_SOUND_LIST, sounds);
    }

    /**
     * 打开编辑界面的 Intent：片段
     */
    public static Intent sceneIntent(Activity activity, ArrayList<Scene> sceneList) {
        // Every builder goes through here, so this alone fixes the target screen and the scene
        // key.
        return new Intent(activity, PadEditActivity.class).putParcelableArrayListExtra(EXTRA_SCENE_LIST, sceneList);
    }
}
