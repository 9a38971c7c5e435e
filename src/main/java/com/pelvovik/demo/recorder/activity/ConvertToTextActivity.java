/*
 * Shows an audio file with a player and turns its speech into text, shown either as plain text or
 * as text with time ranges. onCreate takes the audio path from one of two intent extras, builds
 * the views and the VirtualAudio player in initView, offers transcription through a dialog, and
 * loads the player. extractText fills both text views from the SDK result, and the isText flag
 * chooses which view getText reads for copying and export. A speed change waits in mSpeed until
 * the play button rebuilds the player. Exported text goes through extractTextPath, from a temp
 * file to a folder picked with the document tree picker.
 */
package com.pelvovik.demo.recorder.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.VideoPreviewActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.demo.recorder.dialog.AudioTranscriptionDialog;
import com.pelvovik.demo.recorder.dialog.FontSizeDialog;
import com.pelvovik.demo.recorder.dialog.MultipleDialog;
import com.pelvovik.demo.recorder.dialog.ShareDialog;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;

public class ConvertToTextActivity extends BaseActivity {
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private EditText mEtTimeline;
    private EditText mTvtext;

    private TextView mTvTimeline;
    private TextView mTvTextBtn;
    private LinearLayout mLLTips;
    private TextView mTvTips;
    private TextView mTvZhuanxie;
    private ExtSeekBar2 mSbPlay;
    private TextView mTvPlayTime;
    private TextView mTvTotalTime;
    private ImageView mIvPlay;
    /**
     * Created in initView, so every method that touches it needs initView to have run first;
     * onCreate calls initView before load.
     */
    private VirtualAudio mVirtualAudio;
    /**
     * Set only when the activity was opened with a list extra; its name then becomes the title.
     */
    private RecordAudioInfo mRecordAudioInfo;

    /**
     * Path of the temp file last written by onShadow(String, String); onActivityResult copies this
     * file into the picked folder, so it must be set before the picker returns.
     */
    private String extractTextPath;
    private String audioPath;
    /**
     * Index last chosen in the speed dialog, passed back in so the dialog opens on the current
     * choice; mFontSizePosition does the same for the font size dialog.
     */
    private int mSpeedPosition = 3;
    /**
     * Speed chosen by the user; it reaches the player only through load, which reads it when
     * building the music.
     */
    private float mSpeed = 1f;
    private float mTempSpeed = 1f;
    private int mFontSizePosition = 1;
    /**
     * True while the plain text view is shown and false for the timeline view; onText and
     * onTimeline keep it matched with the visible view.
     */
    private boolean isText = true;
    /**
     * Lets onPlayerPrepared skip auto start on the first prepare, which comes from the load in
     * onCreate; every later prepare starts playback.
     */
    private boolean isFirst = true;
    private LinearLayout mLLTextBtn;
    private static final String VIDEO_TO_TEXT = "video_to_text";


    /**
     * Sends the file to the SDK speech-to-text call as a single music item. On success it writes
     * two versions of the result: plain lines, and lines each preceded by a begin-end time range.
     * The button label switches to the refresh string here, and onClick uses that label to rerun
     * extraction without the dialog.
     */
    private void extractText(final String videoPath) {
        mTvTips.setText(R.string.vemultitrack_recorder_convert_ing);
        mTvZhuanxie.setText(R.string.vemultitrack_recorder_convert_convert_refresh);
        ArrayList<Music> musicList = new ArrayList<>();
        musicList.add(BaseVirtual.createMusic(videoPath));
        SdkEntry.extractText(this, true, musicList, new TextCallback() {
            @Override
            public void onFailed(String msg) {
                Utils.autoToastNormal(
                        ConvertToTextActivity.this, msg);
            }

            @Override
            public void onSuccess(ArrayList<TextNode> listText) {
                // Reveals the text/timeline switch, hides the progress tips and always falls back
                // to the plain text view.
                mLLTextBtn.setVisibility(View.VISIBLE);
                mLLTips.setVisibility(View.GONE);
                onText();
                if (listText.size() > 0) {
                    String text = "";
                    String textTimeline = "";
                    for (int i = 0, len = listText.size(); i < len; i++) {
                        TextNode textNode = listText.get(i);
                        // Nodes with null text or the literal text "null" are left out of both
                        // outputs.
                        if (textNode.getText() != null && !"null".equals(textNode.getText())) {
                            if (i == 0) {
                                text = textNode.getText();
                                // Example: a node from begin 0 to end 3 with text "hi" adds
                                // stringForTime(0)-stringForTime(3), a newline, then "hi"; later
                                // nodes are joined with a newline before their range.
                                textTimeline = DateTimeUtils.stringForTime(textNode.getBegin()) + "-" + DateTimeUtils.stringForTime(textNode.getEnd()) + "\n" + textNode.getText();
                            } else {
                                text += "\n" + textNode.getText();
                                textTimeline += "\n" + DateTimeUtils.stringForTime(textNode.getBegin()) + "-" + DateTimeUtils.stringForTime(textNode.getEnd()) + "\n" + textNode.getText();
                            }
                        }
                    }

                    // An empty result list leaves both views with their earlier content.
                    mTvtext.setText(text);
                    mEtTimeline.setText(textTimeline);
                }
            }
        });
    }

    /**
     * Copy and export take whichever version is on screen.
     */
    private String getText() {
        return (isText) ? mTvtext.getText().toString() : mEtTimeline.getText().toString();
    }

    private void initView() {
        mIvLeft = $(R.id.iv_left);
        mTvTitle = $(R.id.tv_title);
        mTvRight = $(R.id.iv_right);
        mLLTextBtn = $(R.id.ll_text_btn);
        mEtTimeline = $(R.id.et_timeline);
        mTvtext = $(R.id.tv_text);

        mTvTimeline = $(R.id.tv_timeline);
        mTvTextBtn = $(R.id.tv_text_btn);
        mLLTips = $(R.id.ll_tips);
        mTvTips = $(R.id.tv_zhuanxie_tips);
        mTvZhuanxie = $(R.id.tv_zhuanxie);
        mSbPlay = $(R.id.sb_play);
        mSbPlay.setHidePrompt();
        mTvPlayTime = $(R.id.tv_play_time);
        mTvTotalTime = $(R.id.tv_total_time);
        mIvPlay = $(R.id.iv_play);

        mIvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);
        // The title comes from the record info when opened with a list extra, otherwise from the
        // file name of the passed path.
        if (TextUtils.isEmpty(audioPath)) {
            mTvTitle.setText(mRecordAudioInfo.getName());
        } else {
            mTvTitle.setText(com.pelvovik.demo.recorder.Utils.getFileName(audioPath));
        }

        mIvLeft.setOnClickListener(v -> {
            pause();
            finish();
        });

        // Every tab switch and seek pauses playback first.
        mTvTimeline.setOnClickListener(v -> {
            pause();
            onTimeline();
        });

        mTvTextBtn.setOnClickListener(v -> {
            pause();
            onText();
        });

        mSbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. setProgress calls from the playback listener also reach
                // this method, with fromUser false, and the guard keeps them from seeking back
                // into the player.
                if (fromUser) {
                    pause();
                    // Progress is a percentage: 25 on a track of duration 80 seeks to 25 / 100 *
                    // 80 = 20.
                    float prgressTime = progress / 100f * mVirtualAudio.getDuration();
                    seekTo(prgressTime);
                    mTvPlayTime.setText(DateTimeUtils.stringForTime(prgressTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Returning false leaves the touch to the EditText's own handling.
        mEtTimeline.setOnTouchListener((v, event) -> {
            return false;
        });

        mTvtext.setOnTouchListener((v, event) -> {
            return false;
        });

        mVirtualAudio = new VirtualAudio(this);
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float pos) {
                mTvPlayTime.setText(DateTimeUtils.stringForTime(pos));
                // Inverse of the seek mapping: pos 20 of duration 80 gives progress 25.
                mSbPlay.setProgress((int) (pos / mVirtualAudio.getDuration() * 100));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end, the play icon is reset through pause.
                pause();
            }

            @Override
            public void onPlayerPrepared() {
                // Total time is known only once the player is prepared, so it is set here after
                // each build.
                mTvTotalTime.setText(DateTimeUtils.stringForTime(mVirtualAudio.getDuration()));
                if (!isFirst) {
                    start();
                }
                isFirst = false;
            }
        });
    }

    private boolean isPlaying() {
        if (mVirtualAudio != null) {
            return mVirtualAudio.isPlaying();
        }
        return false;
    }

    /**
     * Rebuilds the player from audioPath at the current mSpeed; stop and reset clear the previous
     * music so it is not added twice. If the music can't be created, a toast is shown and build is
     * skipped, leaving the player unprepared.
     */
    private void load() {
        mVirtualAudio.stop();
        mVirtualAudio.reset();

        try {
            Music music = BaseVirtual.createMusic(audioPath);
            music.setSpeed(mSpeed, true);
            mVirtualAudio.addMusic(music, true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            Utils.autoToastNormal(this, e.getMessage());
            return;
        }
        mVirtualAudio.build();
    }

    /**
     * Copies the file at videoPath into the folder chosen in the tree picker, naming it from the
     * file name and extension of videoPath. The MIME type comes from the extension, with
     * application/octet-stream when none is known. If the file can't be created, nothing is
     * copied.
     */
    private void moveExample(Uri sourceUri, String videoPath) {
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(this, sourceUri);
        //CREATES A EMPTY FILE WITH THAT NAME INSIDE THAT DIRECTORY
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(com.pelvovik.demo.recorder.Utils.getFileFormat(videoPath));
        DocumentFile file = fromTreeUri.createFile(mimeType != null ? mimeType : "application/octet-stream", com.pelvovik.demo.recorder.Utils.getFileName(videoPath) + "." + com.pelvovik.demo.recorder.Utils.getFileFormat(videoPath));
        if (file == null) {
            return;
        }
        //COPIES THE FILE INTO IT
        FileUtils.writeFile(this, videoPath, file.getUri());
    }

    /**
     * Applies the chosen size to both text views so switching tabs keeps the same size.
     */
    private void onFontSize() {
        FontSizeDialog.show(this, mFontSizePosition, (index, size) -> {
            mFontSizePosition = index;
            mTvtext.setTextSize(size);
            mEtTimeline.setTextSize(size);
        });
    }

    /**
     * Exports a video whose picture is one bundled image spanning the audio's full length, with
     * the audio as its sound track. Size, bit rate and frame rate come from the SDK export
     * settings. A cover bitmap is rendered on a worker thread first, and only then does the export
     * start; on success the result opens in the preview screen.
     */
    private void onGenerateVideos(final String videoPath) {
        VideoConfig videoConfig = new VideoConfig();
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        videoConfig.setAspectRatio(exportConfig.getVideoMinSide(), 1f);
        videoConfig.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(exportConfig.getVideoFrameRate());
        videoConfig.setBackgroundColor(0xff0000ff);

        final ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                Scene scene = VirtualVideo.createScene();
                try {
                    Music music = new Music(videoPath);
                    final MediaObject mediaObject = new MediaObject(ConvertToTextActivity.this, "asset://ic_generate_video.png");
                    // The image spans from 0 to the music duration, so the video lasts as long as
                    // the audio.
                    mediaObject.setTimelineRange(0, music.getDuration());
                    scene.addMedia(mediaObject);
                    virtualVideo.addScene(scene);
                    virtualVideo.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String path) {
                VideoPreviewActivity.gotoPlay(ConvertToTextActivity.this, path);
            }

            @Override
            public void onCancel() {

            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Written in onBackground and read in onEnd, carrying the cover bitmap between the
            // two.
            Bitmap path = null;

            @Override
            public void onBackground() {
                // The cover is 720 wide, with its height derived from the export aspect ratio.
                int height = (int) (720 / videoConfig.getAspectRatio());
                path = CoverUtils.getBitmap(ConvertToTextActivity.this, 720,
                        height, new CoverCallback() {
                            @Override
                            public void load(VirtualVideo virtualVideo) {
                                Scene scene = VirtualVideo.createScene();
                                try {
                                    final MediaObject mediaObject = new MediaObject(ConvertToTextActivity.this, "asset://ic_generate_video.png");
                                    // The cover scene only needs a short span of the same image,
                                    // not the full audio length.
                                    mediaObject.setTimelineRange(0, 3);
                                    scene.addMedia(mediaObject);
                                    virtualVideo.addScene(scene);
                                } catch (InvalidArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(path);
                // Export starts only here, once the cover bitmap has been handed to the handler.
                exportHandler.onExport(false, videoConfig, false, 0);
            }
        });
    }

    /**
     * Share menu: the two text options write the shown text to a file and ask for a folder, the
     * video option exports a video from the audio, and the audio option hands the file to the
     * system share.
     */
    private void onShadow() {
        ShareDialog.show(this, new ShareDialog.OnShareLinstener() {
            @Override
            public void onExportText() {
                onShadow(getText(), "text");
            }

            @Override
            public void onExportWord() {
                onShadow(getText(), "word");
            }

            @Override
            public void onGenerateVideo() {
                onGenerateVideos(audioPath);
            }

            @Override
            public void onShareAudio() {
                com.pelvovik.demo.recorder.Utils.share2Sys(ConvertToTextActivity.this, audioPath);
            }
        });
    }

    /**
     * mTempSpeed keeps the speed last applied to the player. The play button compares the two values
     * and rebuilds on a change, so a new speed only takes effect on the next play tap.
     */
    private void onSpeed() {
        MultipleDialog.show(this, mSpeedPosition, (index, speed) -> {
            mSpeedPosition = index;
            mSpeed = speed;
        });
    }

    /**
     * onText and onTimeline mirror each other: each shows one view, hides the other, and marks its
     * own tab bold and selected.
     */
    private void onText() {
        isText = true;
        mTvtext.setVisibility(View.VISIBLE);
        mEtTimeline.setVisibility(View.GONE);
        mTvTimeline.setSelected(false);
        mTvTimeline.setTypeface(null);
        mTvTextBtn.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTextBtn.setSelected(true);
    }

    private void onTimeline() {
        isText = false;
        mTvtext.setVisibility(View.GONE);
        mEtTimeline.setVisibility(View.VISIBLE);
        mTvTimeline.setSelected(true);
        mTvTimeline.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTextBtn.setTypeface(null);
        mTvTextBtn.setSelected(false);
    }

    /**
     * Extraction starts only after the dialog's confirmation callback fires; its message argument
     * is not used.
     */
    private void onTransferDiaLog() {
        AudioTranscriptionDialog.show(this, msg -> {
            extractText(audioPath);
        });
    }

    /**
     * pause and start pair the player call with the matching play button icon, so the icon tracks
     * the player state.
     */
    private void pause() {
        mVirtualAudio.pause();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_continue);
    }

    /**
     * Negative times are clamped to 0, which the step back by 10 in onClick relies on near the
     * start.
     */
    private void seekTo(float time) {
        if (time < 0) {
            time = 0;
        }
        mVirtualAudio.seekTo(time);
    }

    private void start() {
        mVirtualAudio.start();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_pause);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            // Request code 200 is the one performFileSearch uses, so this branch handles the
            // folder picked for exporting text.
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // 将导出的文件复制到所选目录
                    moveExample(result.getData(), extractTextPath);
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        pause();
    }

    /**
     * Any tap other than play pauses playback before the action runs.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.iv_play) {
            pause();
        }
        if (viewId == R.id.tv_zhuanxie) {
            // The label tells the two states apart: the initial label opens the confirmation
            // dialog, while the refresh label set by extractText reruns extraction directly.
            if (mTvZhuanxie.getText().equals(getString(R.string.vemultitrack_recorder_convert_convert))) {
                onTransferDiaLog();
            } else if (mTvZhuanxie.getText().equals(getString(R.string.vemultitrack_recorder_convert_convert_refresh))) {
                extractText(audioPath);
            }
        } else if (viewId == R.id.tvCopy) {
            // 获取剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData clipData = ClipData.newPlainText("Label", getText());
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(clipData);
            onToast(R.string.vemultitrack_recorder_image2text_copy_board);
        } else if (viewId == R.id.tvTranslate) {
            // translation button does nothing
        } else if (viewId == R.id.tvShadow) {
            onShadow();
        } else if (viewId == R.id.iv_left) {
            // Steps back by 10, then syncs the seek bar from the new position using the same
            // percentage as the playback listener.
            seekTo(mVirtualAudio.getCurrentPosition() - 10);
            mSbPlay.setProgress((int) (mVirtualAudio.getCurrentPosition() * 1f / mVirtualAudio.getDuration() * 100));
        } else if (viewId == R.id.iv_play) {
            // If the speed differs from the one last applied, the audio is rebuilt.
            // onPlayerPrepared then starts it, because isFirst is already false.
            if (mSpeed != mTempSpeed) {
                load();
                // Recorded after load, so the next tap with an unchanged speed toggles play and
                // pause instead of rebuilding.
                mTempSpeed = mSpeed;
            } else {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        } else if (viewId == R.id.iv_right) {
            seekTo(mVirtualAudio.getCurrentPosition() + 10);
            mSbPlay.setProgress((int) (mVirtualAudio.getCurrentPosition() * 1f / mVirtualAudio.getDuration() * 100));
        } else if (viewId == R.id.tv_zihao) {
            onFontSize();
        } else if (viewId == R.id.tv_beisu) {
            onSpeed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_to_text);
        ArrayList<RecordAudioInfo> mList = new ArrayList<>();
        // There are two ways in: a plain path under VIDEO_TO_TEXT or, when that is empty, a list
        // of RecordAudioInfo under "intent_extra_scene"; only the first list entry is used.
        audioPath = getIntent().getStringExtra(VIDEO_TO_TEXT);
        if (TextUtils.isEmpty(audioPath)) {
            mList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
        }

        // With neither input, the activity closes before any view or player is set up.
        if (TextUtils.isEmpty(audioPath) && (mList == null || mList.size() < 1)) {
            finish();
            return;
        }

        // When the path extra was given, mList is still the empty list created above, so this is
        // skipped.
        if (mList.size() > 0) {
            mRecordAudioInfo = mList.get(0);
            audioPath = mRecordAudioInfo.getPath();
        }
        // initView must come before load, since it creates mVirtualAudio; the transcription dialog
        // is offered right away.
        initView();
        onTransferDiaLog();
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
    }

    /**
     * Opens the system folder picker; the result returns to onActivityResult with code 200.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 200);
    }

    /**
     * Writes the text to a temp file named from the shown title and the format string, keeps its
     * path in extractTextPath, and opens the folder picker so the file can be copied there.
     */
    private void onShadow(String srcText, String format) {
        //创建文件
        com.alvaza.base.lib.utils.FileUtils.writeText2File(srcText, extractTextPath = PathUtils.getTempFileNameForSdcard(mTvTitle.getText().toString(), format));

        performFileSearch();
    }

    /**
     * Opens this screen for a recording: the info is wrapped in a one-item list under
     * "intent_extra_scene", the key onCreate reads when no plain path is given.
     */
    public static void newInstance(Activity activity, int requestCode,
                                   RecordAudioInfo audioInfo) {
        Intent intent = new Intent(activity,
                ConvertToTextActivity.class);
        ArrayList<RecordAudioInfo> recordAudioInfos = new ArrayList<>();
        recordAudioInfos.add(audioInfo);
        intent.putParcelableArrayListExtra("intent_extra_scene", recordAudioInfos);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(
                R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Opens this screen for a file path stored under VIDEO_TO_TEXT.
     */
    public static void newInstance(Activity activity, int requestCode, String videoPath) {
        Intent intent = new Intent(activity,
                ConvertToTextActivity.class);
        intent.putExtra(VIDEO_TO_TEXT, videoPath);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(
                R.anim.alpha_in, R.anim.alpha_out);
    }
}
