package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;

import com.alvaza.models.Scene;
import com.pelvovik.demo.textimage.ExtSoundInfo;
import com.pelvovik.whisper.ResultText;

import java.util.ArrayList;

/**
 * 编辑界面：其它界面备好片段（与字幕、配音）后由这里的入口打开
 */
public abstract class AbstractEditActivity extends BaseActivity {

    static final String EXTRA_SCENE_LIST = "extra_scene_list";
    static final String EXTRA_TEXT_LIST = "extra_text_list";
    static final String EXTRA_SOUND_LIST = "extra_sound_list";

    /**
     * 文字成片：每句一个片段、一条字幕，合成了的句子还有一段配音
     *
     * @param title 成片的标题
     */
    public static Intent textImage(Context context, String title, ArrayList<Scene> scenes,
                                   ArrayList<ResultText> texts, ArrayList<ExtSoundInfo> sounds) {
        Intent intent = new Intent(context, PadEditActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SCENE_LIST, scenes);
        intent.putParcelableArrayListExtra(EXTRA_TEXT_LIST, texts);
        intent.putParcelableArrayListExtra(EXTRA_SOUND_LIST, sounds);
        return intent;
    }
}
