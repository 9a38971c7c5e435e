/*
 * Drives the platform TextToSpeech engine for a preview and for writing speech to a file. The
 * constructor builds a horizontal language list from TTSViewModel, creates the engine and wires
 * the speed and pitch controls from TTSHandler. onInit selects Chinese when the engine starts and,
 * on failure, tries to open the engine's data check or a store page. Each language tap calls
 * switchLanguage and then preview, and save writes the text through the selected language.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.TTSViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SysTTSHandler extends TTSHandler implements TextToSpeech.OnInitListener {


    private TextToSpeech textToSpeech;

    private TTSViewModel mViewModel;

    private RecyclerView mLanguage;
    private LanguageAdapter mLanguageAdapter;
    private Fragment mFragment;

    /**
     * Despite its name, this holds the language name passed to switchLanguage, or the first name
     * from the language list when save runs before any choice.
     */
    private String mSortId;//语言 id

    private boolean mIsToast = false;
    /**
     * isInit becomes false once engine start-up fails, and save then does nothing;
     * mIsSetVoiceSuccessfully tracks whether the last language change was accepted.
     */
    private boolean isInit = true, mIsSetVoiceSuccessfully = false;


    public SysTTSHandler(Fragment f, View v, final Callback callback) {
        super(f.requireContext(), callback);
        mCallback = callback;
        mFragment = f;

        mViewModel = new TTSViewModel();

        mLanguage = v.findViewById(R.id.rv_language);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLanguage.setLayoutManager(mLayoutManager);
        mLanguageAdapter = new LanguageAdapter(mContext);
        List<ISortApi> sortList = new ArrayList<>();
        List<String> languageList = mViewModel.getLanguageList();
        int size = languageList.size();
        for (int i = 0; i < size; ++i) {
            // Each language gets its list position as its id, so the entries are "0", "1", and so
            // on, named after the language list.
            ISortApi sort = new ISortApi(i + "", languageList.get(i));
            sortList.add(sort);
        }

        mLanguageAdapter.addAll(sortList, 0);

        mLanguage.setAdapter(mLanguageAdapter);

        mLanguageAdapter.setOnItemClickListener((position, item) -> {
                    switchLanguage(((ISortApi) item).getName());
                    preview();
                }
        );
        // The engine starts asynchronously; onInit reports the result, and until then
        // mIsSetVoiceSuccessfully is false, so preview only shows the toast.
        textToSpeech = new TextToSpeech(mContext, this);
        initAdjust(v, true);
    }

    /**
     * 仅能定音速/音调
     */
    private void load() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Stored pitch runs from 0 to 1 (seek bar progress divided by 100), while the engine
        // treats 1.0 as normal, so it is doubled: the default 0.5 becomes 1.0.
        textToSpeech.setPitch(mCallback.getTTSItem().getPitch() * 2);
        textToSpeech.setSpeechRate(mCallback.getTTSItem().getSpeed());
    }

    @Override
    public void onInit(int i) {
        if (i == TextToSpeech.SUCCESS) {
            // The engine starts in Chinese; missing data or an unsupported language marks the
            // voice as not set, which blocks preview and save.
            int result = textToSpeech.setLanguage(Locale.CHINESE);
            mIsSetVoiceSuccessfully = true;
            if (result == TextToSpeech.LANG_MISSING_DATA | result == TextToSpeech.LANG_NOT_SUPPORTED) {
                mIsSetVoiceSuccessfully = false;
            }
        } else if (i == TextToSpeech.ERROR && isInit) {
            // The engine reference is dropped so preview and release skip it, and isInit ensures
            // this recovery runs only once.
            textToSpeech = null;
            isInit = false;
            try {
                Intent installIntent = new Intent();
                installIntent
                        .setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                mFragment.startActivityForResult(installIntent, 0);
            } catch (ActivityNotFoundException ex) {
                // If no activity handles the data check, the store page for the speech engine is
                // opened, first through the market scheme and then through a web address.
                Uri uri = Uri.parse("market://details?id=com.google.android.tts&hl=fr");
                Intent install = new Intent(Intent.ACTION_VIEW, uri);
                install.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mContext.startActivity(install);
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts&hl=fr")));
                }
            }
        }
    }

    /**
     * Shows a "not supported" toast instead of speaking while no language has been set; each
     * preview stops current speech, reapplies speed and pitch and replaces anything queued.
     */
    public void preview() {
        if (!mIsSetVoiceSuccessfully && !mIsToast) {
            mIsToast = false;
            Utils.autoToastNormal(mContext, R.string.vemultitrack_tts_not_support_config);
            return;
        }
        if (textToSpeech != null) {
            load();
            textToSpeech.speak(mCallback.getText(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void release() {
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking())
                textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }


    public void restore() {

    }

    /**
     * Returns silently when engine start-up failed or no language is set, so no file is written.
     */
    public void save(String path) {
        if (!isInit || !mIsSetVoiceSuccessfully) {
            return;
        }

        load();
        mCallback.getTTSItem().setTtsType("sys_tts");
        // A language not chosen by the user defaults to the first name in the view model's list,
        // which is stored on the TTSItem with the type "sys_tts".
        if (TextUtils.isEmpty(mSortId)) {
            mSortId = mViewModel.getLanguageList().get(0);
        }
        mCallback.getTTSItem().setTTS(mSortId, null, null);

        // Synthesis runs in the engine, and the call returns before the file is complete.
        textToSpeech.synthesizeToFile(mCallback.getText(),
                null,
                new File(path),
                "1");
    }

    /**
     * 更换语言
     * @param sort 语言名
     */
    public void switchLanguage(String sort) {

        // Only the full language or language-plus-country results count as success; on any other
        // result mSortId keeps the previous language.
        int result = mViewModel.setLanguage(sort, textToSpeech);

        if (result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE)
            mIsSetVoiceSuccessfully = true;
        else
            mIsSetVoiceSuccessfully = false;

        if (mIsSetVoiceSuccessfully) {
            mSortId = sort;
        }
        mIsToast = false;
    }
}
