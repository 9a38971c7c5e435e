/*
 * Edits the spoken voiceover for one caption, either a word item or a template item, using an
 * online voice panel backed by a ViewModel or, if that is unavailable, the system engine. setText
 * picks the target and a working copy of the voice settings; the voice handlers read and change
 * that copy through the Callback methods. The confirm button, or the online panel's own confirm,
 * runs sureClick, which makes an audio file and posts MSG_SAVE. That message runs onBackPressed,
 * which measures the file and adds or replaces the sound clip. With "apply all" checked, onNext
 * and applyItem first voice every other caption one by one, each step chained from the previous
 * synthesis callback, before the current caption is saved.
 */
package com.pelvovik.fragment.subtitle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.Callback;
import com.pelvovik.fragment.subtitle.tts.EdgeTTSHandler;
import com.pelvovik.fragment.subtitle.tts.EdgeTTSViewModel;
import com.pelvovik.fragment.subtitle.tts.SysTTSHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.ui.dialog.DubbingDialog;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.SoundHelper;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.tts.constant.Error;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextToSpeechFragment extends BaseFragment implements View.OnClickListener, Callback {
    private ILoading mILoading;
    private VideoHandlerListener mListener;
    private String mPath;
    /**
     * What id the handler message carries: it asks for onBackPressed to run, so the save happens
     * after the current callback returns.
     */
    private final int MSG_SAVE = 1;
    private WordInfoExt mWordInfo;
    private int speechTime = 0;
    private SoundInfo mSoundInfo;
    private CheckBox mCheckBox;
    private boolean isWordInfoExt = false;
    /**
     * Built from the fragment's creating thread, so save work posted from background or synthesis
     * callbacks runs on that thread's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SAVE) {
                onBackPressed();
            }
            return false;
        }
    });
    private boolean isPad = false;
    private String mText;
    private Dialog dialog;
    private LinearLayout mLlText;
    private WordTemplateInfo mWordTemplateInfo;
    private ViewStub edgeTTS;
    private EdgeTTSViewModel mViewModel;
    /**
     * Starts true; change2SystemTTS sets it false for good once the online voices prove
     * unavailable.
     */
    private boolean useEdge = true;
    private EdgeTTSHandler mEdgeTTSHandler;
    private SysTTSHandler mSysTTSHandler;
    private ViewStub sysTTS;

    public static TextToSpeechFragment newInstance() {
        return new TextToSpeechFragment();
    }

    /**
     * Working voice settings (type, speed, pitch, voice) that the handlers edit; setText swaps in
     * a fresh item or a copy of the stored one.
     */
    private TTSItem mTTSItem = new TTSItem();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement both interfaces, or these casts throw
        // ClassCastException on attach.
        mListener = (VideoHandlerListener) context;
        mILoading = (ILoading) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_text_to_speech, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_text_to_speech, container, false);
        }
        initView();
        // Scoped to this fragment, so the online-voice status and voice list survive view
        // recreation while the fragment lives.
        mViewModel  = new ViewModelProvider(this).get(EdgeTTSViewModel.class);
        if (useEdge) {
            //edge文本转语音
            edgeTTS = (ViewStub) $(R.id.vStubEdge);
            // A ViewStub can be inflated only once; this runs on each view creation, against the
            // newly inflated layout.
            edgeTTS.inflate();
            checkEdgeTTS();
        } else {
            onSystemTTS();
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending save so onBackPressed cannot run against a destroyed view or cleared
        // targets.
        mHandler.removeMessages(MSG_SAVE);
        mSoundInfo = null;
        mWordInfo = null;
        mWordTemplateInfo = null;
        if(mEdgeTTSHandler !=null){
            // Only one handler is released; the edge handler wins when both exist.
            mEdgeTTSHandler.release();
        }else if(mSysTTSHandler !=null){
            mSysTTSHandler.release();
        }
    }

    private void initView() {
        // The "apply all" button is reused as the audition button, then hidden; onClick still
        // routes it to preview.
        TextView btnPreview = (TextView) $(R.id.btnApplyAll);
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_audition, null);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        btnPreview.setCompoundDrawables(drawable, null, null, null);
        btnPreview.setText(R.string.audition);
        ((TextView) $(R.id.tvTitle)).setText(R.string.sub_menu_text_to_speech);
        btnPreview.setOnClickListener(this);
        btnPreview.setVisibility(View.GONE);
        $(R.id.btnSure).setOnClickListener(this);
        // When checked, confirming voices every caption instead of only the current one.
        mCheckBox = (CheckBox) $(R.id.cbApplyAll);
        mCheckBox.setText(R.string.apply_all_text);
        mCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Batch cursor over the caption list; number holds that list's size as last read by onNext.
     */
    private int nItemIndex;
    private int number = 0;

    /**
     * Needs speechTime and mPath set by onBackPressed. Example: target start 2000 ms, speechTime
     * 2700 ms gives a clip 2000 to 4700 ms trimmed to 2700 ms.
     */
    private void addTextToSpeech() {
        int start;
        if (isWordInfoExt) {
            start = mWordInfo.getStart();
        } else {
            start = mWordTemplateInfo.getStart();
        }

        SoundInfo info = new SoundInfo();
        info.setStart(start);
        info.setEnd(start + speechTime);
        info.setTrimEnd(speechTime);
        if (isWordInfoExt) {
            info.setId(mWordInfo.getId());
        } else {
            info.setId(mWordTemplateInfo.getId());
        }
        info.setName(mText);
        saveInfo(info);
        // In batch mode the clip is added with the false flag, and once the cursor has passed
        // every caption (nItemIndex >= number) the draft is saved with 300 and true.
        if (mCheckBox.isChecked()) {
            mListener.getParamHandler().addFictitiousCv(info, false);
            if (nItemIndex >= number) {
                mListener.getParamHandler().onSaveDraft(300, true);
            }

        } else {
            mListener.getParamHandler().addFictitiousCv(info, true);
        }
        // Kept as a copy, so a later confirm in this session goes through onShowAlert as an
        // existing sound.
        mSoundInfo = new SoundInfo(info);
        onSure();
    }

    /**
     * One batch step. Each exit path (skip, success, failure) moves the cursor and calls onNext,
     * so failures never stop the batch.
     */
    private void applyItem(final int nId, final String text, final int nStart,
                           WordInfoExt mWordInfoExt, WordTemplateInfo wordTemplateInfo) {
        if (isWordInfoExt) {
            // The current caption is skipped here; it is saved later from its own file by
            // addTextToSpeech.
            if (nId == mWordInfo.getId()) {
                Log.e(TAG, "applyItem: same  id:" + nId);
                nItemIndex++;
                onNext();
                return;
            }
        } else {
            if (nId == mWordTemplateInfo.getId()) {
                Log.e(TAG, "applyItem: same TemplateInfo id:" + nId);
                nItemIndex++;
                onNext();
                return;
            }
        }
        final int duration = mListener.getDuration();
        // Each item gets its own copy of the settings, so the stored TTS parameters cannot change
        // while later items run.
        final TTSItem ttsItem = mTTSItem.copy();

        //语音播报
        TTSHandler mTTSHandler = new TTSHandler(ttsItem, new TTSHandler.Callback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String path) {
                // Media length in seconds is turned into milliseconds; a zero or negative length
                // adds no clip but still moves on.
                int totalTime = (int) (VirtualAudio.getMediaInfo(path, null) * 1000);
                if (totalTime > 0) {
                    ArrayList<SoundInfo> fictitiousCv = mListener.getParamHandler().getFictitiousCvList();
                    SoundInfo info = null;
                    if (fictitiousCv != null) {
                        // An existing clip with the caption's id is updated in place instead of
                        // adding a second one.
                        info = SoundHelper.query(fictitiousCv, nId);
                    }
                    boolean isReplace = true;
                    if (info == null) {
                        info = new SoundInfo();
                        isReplace = false;
                    }
                    // Ends at the caption start plus audio length, capped at the video duration,
                    // minus EDGE_OFFSET. Example: start 1000, audio 3000, duration 3500 gives
                    // min(4000, 3500) - 500 = 3000.
                    info.setLineTime(nStart, Math.min(nStart + totalTime, duration) - EDGE_OFFSET);
                    info.setTrimTime(0, totalTime);
                    info.setName(text);
                    if (isWordInfoExt) {
                        info.setId(mWordInfoExt.getId());
                        mWordInfoExt.setSpeechPath(path);
                        mWordInfoExt.setCV(true);
                    } else {
                        info.setId(wordTemplateInfo.getId());
                        wordTemplateInfo.setSpeechPath(path);
                        wordTemplateInfo.setCv(true);
                    }

                    info.setPath(path);
                    info.setMusic(null);
                    //保存语音播报参数
                    info.updateTTS(ttsItem);
                    if (isReplace) {
                        mListener.getParamHandler().replaceFictitiousCv(info, true);
                    } else {
                        if (mCheckBox.isChecked()) {
                            mListener.getParamHandler().addFictitiousCv(info, false);
                        } else {
                            mListener.getParamHandler().addFictitiousCv(info, true);
                        }
                    }
                }
                nItemIndex++;
                onNext();
            }

            @Override
            public void failed(Error e) {
                Log.e(TAG, "failed: " + e);
                nItemIndex++;
                onNext();
            }
        });
        mTTSHandler.process(requireContext(), text);
    }

    /**
     * Reads the list fresh on each step, choosing word items or template items by the same flag as
     * the current target.
     */
    private void onNext() {
        if (isWordInfoExt) {
            List<WordInfoExt> mWordInfoList = mListener.getParamHandler().getWordNewList();
            number = mWordInfoList.size();
            if (nItemIndex < mWordInfoList.size()) {
                WordInfoExt wordInfo = mWordInfoList.get(nItemIndex);
                applyItem(wordInfo.getId(), wordInfo.getText(), wordInfo.getStart(), wordInfo, null);
            } else {
                mILoading.hideLoading();
                // All items done: the queued save runs onBackPressed, which stores the current
                // caption and, since nItemIndex now equals number, also saves the draft.
                mHandler.sendEmptyMessageDelayed(MSG_SAVE, 0);
            }
        } else {
            List<WordTemplateInfo> mWordInfoList = mListener.getParamHandler().getWordTemplateList();
            number = mWordInfoList.size();
            if (nItemIndex < mWordInfoList.size()) {
                WordTemplateInfo wordTemplateInfo = mWordInfoList.get(nItemIndex);
                applyItem(wordTemplateInfo.getId(), wordTemplateInfo.getText(), wordTemplateInfo.getStart(), null, wordTemplateInfo);
            } else {
                mILoading.hideLoading();
                mHandler.sendEmptyMessageDelayed(MSG_SAVE, 0);
            }
        }
    }

    /**
     * Milliseconds cut from online-voice audio length when placing clips.
     */
    private final int EDGE_OFFSET = 500;

    @Override
    public int onBackPressed() {
        if (mEdgeTTSHandler != null) {
            if (mEdgeTTSHandler.onBackPressed() != 0)
                return -1;
            mEdgeTTSHandler.removeInputListener();
        }
        if (!TextUtils.isEmpty(mPath)) {
            // Example: a 3.2 s online-voice file gives 3200 - 500 = 2700 ms; a result of zero or
            // less saves nothing but the loading dialog is still dismissed.
            speechTime = (int) (VirtualAudio.getMediaInfo(mPath, null) * 1000);
            if (useEdge) {
                speechTime -= EDGE_OFFSET;
            }
            if (speechTime > 0) {
                if (mSoundInfo != null) {
                    onShowAlert();
                } else {
                    addTextToSpeech();
                }
            }
            if (dialog != null) dialog.dismiss();
        } else {
            // No audio file was made, so the editor is closed without changes.
            mListener.onSure(false);
        }
        return -1;
    }

    private void onShowAlert() {
        // With apply all checked the existing clip is replaced without asking.
        if (mCheckBox.isChecked()) {
            replaceSpeech();
        } else {
            Dialog dialog = SysAlertDialog.createAlertDialog(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog's own check box decides between replacing the old clip and adding
                    // a new one.
                    if (((DubbingDialog) dialog).isChecked()) {
                        replaceSpeech();
                    } else {
                        addTextToSpeech();
                    }
                    dialog.dismiss();

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mListener.onSure(false);
                    // Declining discards the new audio file.
                    if (FileUtils.isExist(mPath)) {
                        new File(mPath).delete();
                    }
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Keeps the old clip's id and start, so only length, path and voice settings change.
     */
    private void replaceSpeech() {
        SoundInfo info = new SoundInfo();
        info.setStart(mSoundInfo.getStart());
        info.setEnd(mSoundInfo.getStart() + speechTime);
        info.setTrimEnd(speechTime);
        info.setId(mSoundInfo.getId());
        info.setName(mText);
        saveInfo(info);
        mListener.getParamHandler().replaceFictitiousCv(info, true);
        mSoundInfo = new SoundInfo(info);
        onSure();
    }

    /**
     * Marks the caption as voiced with the new file, refreshes the editor and closes the panel.
     */
    private void onSure() {
        if (isWordInfoExt) {
            WordInfoExt order = mWordInfo;
            order.setSpeechPath(mPath);
            order.setCV(true);
        } else {
            WordTemplateInfo order = mWordTemplateInfo;
            order.setSpeechPath(mPath);
            order.setCv(true);
        }
        mListener.onRefresh(false);
        mListener.getEditor().refresh();
        try {
            mListener.getContainer().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onSure(true);
        // onSelectData is called once for each non-null item, in this order.
        if (null != mSoundInfo) {
            mListener.onSelectData(mSoundInfo.getId());
        }
        if (null != mWordInfo) {
            mListener.onSelectData(mWordInfo.getId());
        }
        if (null != mWordTemplateInfo) {
            mListener.onSelectData(mWordTemplateInfo.getId());
        }


    }

    /**
     * Stores the working voice settings, not a copy, on the clip.
     */
    private void saveInfo(SoundInfo info) {
        info.setPath(mPath);
        info.updateTTS(mTTSItem);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btnApplyAll) {
            preview();
        } else if (id == R.id.btnSure) {
            sureClick();
        }
    }

    /**
     * The checkbox is read once up front, so the batch choice is fixed when the save callback
     * runs.
     */
    private void sureClick() {
        boolean checked = mCheckBox.isChecked();
        if (mEdgeTTSHandler != null) {
            if (mEdgeTTSHandler.onBackPressed() != 0)
                return;
            // An empty path from the online handler falls back to synthesising the text with
            // TTSHandler and the current settings.
            mEdgeTTSHandler.save(path -> {
                if (!TextUtils.isEmpty(path)) {
                    mPath = path;
                    // Records an undo step before the batch starts at the first caption.
                    if (checked) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_add), 300);
                        mILoading.showLoading(getString(R.string.vemultitrack_tts_all));
                        nItemIndex = 0;
                        onNext();
                    } else {
                        mHandler.sendEmptyMessage(MSG_SAVE);
                    }
                } else {
                    mILoading.showLoading(getString(R.string.vemultitrack_tts_all));
                    //语音播报
                    TTSHandler mTTSHandler = new TTSHandler(mTTSItem, new TTSHandler.Callback() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(String path) {
                            mILoading.hideLoading();
                            mPath = path;
                            mHandler.sendEmptyMessage(MSG_SAVE);
                        }

                        @Override
                        public void failed(Error e) {
                            mILoading.hideLoading();
                            // On failure mPath keeps its old value; the save then closes without
                            // changes if that value is empty.
                            mHandler.sendEmptyMessage(MSG_SAVE);
                        }
                    });
                    mTTSHandler.process(requireContext(), getText());
                }


            });
        } else {
            //系统文本转语音
            if (mSoundInfo != null && mTTSItem.getSpeed() == mSoundInfo.getTTSItem().getSpeed() && mTTSItem.getPitch() == mSoundInfo.getTTSItem().getPitch() && mText.equals(mSoundInfo.getName())) {
                mListener.onSure(false);
            } else {
                setDialog();
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        // The file name joins the text's hash code and a new id, so repeated saves
                        // of one text get separate files.
                        mPath = PathUtils.getFilePath(PathUtils.getRdTempPath(), mText.hashCode() + Utils.getId() + ".mp3");
                        if (mSysTTSHandler != null) {
                            mSysTTSHandler.save(mPath);
                        } else {
                            // No system handler means no file, and the later save closes without
                            // changes.
                            mPath = null;
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Only one save is kept pending, run two seconds after the background
                        // write finishes.
                        mHandler.removeMessages(MSG_SAVE);
                        mHandler.sendEmptyMessageDelayed(MSG_SAVE, 2000);
                    }
                });
            }
        }
    }

    private void setDialog() {
        dialog = SysAlertDialog.createAlertDialog(mContext, R.drawable.vemultitrack_ic_loading_black);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Must be called before confirming; a non-null word item takes priority over the template
     * item, and the stored sound, if any, supplies settings and path.
     */
    public void setText(WordTemplateInfo wordTemplateInfo, WordInfoExt info, SoundInfo mSoundInfo) {
        speechTime = 0;
        mPath = null;
        mWordTemplateInfo = wordTemplateInfo;
        mWordInfo = info;
        this.mSoundInfo = mSoundInfo;

        if (mWordInfo != null) {
            isWordInfoExt = true;
            mText = mWordInfo.getText();
            if (mText == null) {
                mText = mWordInfo.getHintText();
            }
        } else if (mWordTemplateInfo != null) {
            isWordInfoExt = false;
            //原始数据
            ArrayList<CaptionItem> captionAll = mWordTemplateInfo.getCaption().getCaptionAll();
            StringBuilder builder = new StringBuilder();
            if (captionAll != null && captionAll.size() > 0) {
                for (CaptionItem captionItem : captionAll) {
                    if (captionItem.getTextContent() == null) {
                        builder.append(captionItem.getHintContent());
                    } else {
                        builder.append(captionItem.getTextContent());
                    }
                    builder.append(",");
                }
            }
            mText = builder.toString();
        }
        //复制一份
        if (mSoundInfo == null) {
            mTTSItem = new TTSItem();
        } else {
            // Editing a copy leaves the stored sound's settings unchanged until a save writes
            // them.
            mTTSItem = mSoundInfo.getTTSItem().copy();
        }
        if (mSysTTSHandler != null) {
            mSysTTSHandler.setProgress();
        } else if (mEdgeTTSHandler != null) {
            mEdgeTTSHandler.setProgress();
            mEdgeTTSHandler.restore(mSoundInfo != null?mSoundInfo.getPath():null);
            // A caption with no voiceover yet resets the online voice list selection.
            if (mSoundInfo == null) mEdgeTTSHandler.resetAdapter();
        }
    }

    @Override
    public String getText() {
        return mText;
    }

    /**
     * Read once when the online handler is built in onCreateView; a value set after that does not
     * reach it.
     */
    public void setLlText(LinearLayout llText) {
        mLlText = llText;
    }

    @Override
    public TTSItem getTTSItem() {
        return mTTSItem;
    }

    @Override
    public void setTTSType(String ttsType) {
        mTTSItem.setTtsType(ttsType);
    }

    @Override
    public String getTTSShortName() {
        return mTTSItem.getShortName();
    }

    @Override
    public String getTTSSortId() {
        return mTTSItem.getSortId();
    }

    @Override
    public void preview() {
        if(useEdge) {
            if (mEdgeTTSHandler != null)
                mEdgeTTSHandler.preview();
        }else{
            if(mSysTTSHandler !=null)mSysTTSHandler.preview();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            if (mEdgeTTSHandler != null)
                mEdgeTTSHandler.stop();
        }else{
            if (mEdgeTTSHandler != null)
                mEdgeTTSHandler.controlKeyboardLayout();
            if(mCheckBox != null)mCheckBox.setChecked(false);
        }
    }

    private void checkEdgeTTS() {
        // The online panel brings its own confirm, which calls sureClick, so the shared confirm
        // button is hidden.
        mEdgeTTSHandler = new EdgeTTSHandler(this, mRoot, mLlText, TextToSpeechFragment.this, new EdgeTTSHandler.Callback2() {
            @Override
            public void onSure() {
                sureClick();
            }
        });

        $(R.id.btnSure).setVisibility(View.GONE);
        // fall back to system TTS when edge TTS is unavailable
        mViewModel.getTTSStatusLiveData().observe(getViewLifecycleOwner(),status ->{
            // The status is taken once: the observer removes itself, and false or null switches to
            // the system voice.
            mViewModel.getTTSStatusLiveData().removeObservers(getViewLifecycleOwner());
            if (status == null || !status)
                change2SystemTTS();
        });
        mViewModel.getSortList().observe(getViewLifecycleOwner(), sortList -> {
            // An empty or missing voice list also switches to the system voice; this removes the
            // status observers, not the list observers.
            mViewModel.getTTSStatusLiveData().removeObservers(getViewLifecycleOwner());
            if (sortList == null || sortList.size() == 0) change2SystemTTS();
        });
    }

    private void change2SystemTTS() {
        useEdge = false;
        if (mEdgeTTSHandler != null) {
            mEdgeTTSHandler.release();
        }
        mEdgeTTSHandler = null;
        edgeTTS.setVisibility(View.GONE);
        onSystemTTS();
        // Removes list observers under both the fragment and its view lifecycle owner.
        mViewModel.getSortList().removeObservers(this);
        mViewModel.getSortList().removeObservers(getViewLifecycleOwner());
    }

    /**
     * 系统默认文本转音频
     */
    private void onSystemTTS() {
        // The stub is inflated only on first use, since a second inflate would throw; later calls
        // just show it again.
        if (sysTTS == null) {
            sysTTS = (ViewStub) $(R.id.vStubSys);
            sysTTS.inflate();
        } else {
            sysTTS.setVisibility(View.VISIBLE);
        }
        //系统文本转语音不能批量合成
        mCheckBox.setVisibility(View.GONE);
        $(R.id.btnSure).setVisibility(View.VISIBLE);
        // Hooks the settings Callback up to the system engine; sureClick and preview use this
        // handler once the online one is gone.
        mSysTTSHandler = new SysTTSHandler(this, mRoot, this);
    }
}
