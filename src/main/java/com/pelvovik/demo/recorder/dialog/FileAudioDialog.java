/*
 * A dialog that lists the playable audio files directly inside one folder and lets the user play,
 * rename, delete, move, share, transcribe or turn them into a video. show() stores the folder and
 * the candidate move targets, and onCreate() wires the list, the play bar and the player, then
 * calls loadingFileList(). The file scan runs on a pool thread and hands its result to mHandler,
 * which fills the adapter. One VirtualAudio instance is shared by the play bar and the list rows.
 * Each exit path pauses it, resets it and sets it to null before or after dismissing.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.VideoPreviewActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.demo.recorder.AudioUtils;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.adapter.FileLibraryAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 音频文件库dialog
 */
public class FileAudioDialog extends Dialog {

    /**
     * Host activity used for dialogs, toasts, media lookups and starting the document picker and
     * other activities.
     */
    private Activity mActivity;
    private FileAudioListener mFileAudioListener;

    /**
     * Bottom play bar, shown when a row's play button is tapped and hidden by the close icon or
     * before the more and share dialogs open.
     */
    private RelativeLayout mRlPlay;
    private RecyclerView mRvList;
    private FileLibraryAdapter mAdapter;
    private ExtSeekBar2 mSbPlay;
    private ImageView mIvClose;
    private ImageView mIvPlay;
    private TextView mTvName;
    private TextView mTvGeshi;
    private TextView mTvPlayTime;
    private TextView mTvTotalTime;
    /**
     * Player shared by the play bar and the list rows, which ask isPlay() through the adapter
     * listener; it is null after any of the closing paths.
     */
    private VirtualAudio mVirtualAudio;
    /**
     * Files shown in the list, replaced as a whole each time mHandler receives REFRESH_DATA.
     */
    private ArrayList<RecordAudioInfo> mAudioList = new ArrayList<>();
    /**
     * Folders offered as move targets: every entry passed to show() except the current folder,
     * plus the root entry that onCreate() puts first.
     */
    private ArrayList<RecordAudioInfo> mFileList = new ArrayList<>();
    /**
     * Adapter index of the row last sent to the player; -1 means none yet, so the first tap always
     * loads a file.
     */
    private int mPlayPosition = -1;

    /**
     * Accepts every entry that is not hidden, directories included; loadingFileList() drops
     * directories itself.
     */
    private FileFilter mFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isHidden();
        }
    };

    /**
     * Sorts newest first by creation time. Equal times return 0.
     */
    private final Comparator<RecordAudioInfo> imageComparator = (lhs, rhs) -> Long.compare((long) rhs.getCreateTime(), (long) lhs.getCreateTime());
    /**
     * The folder whose contents are listed; its name is the title and its path is rescanned after
     * delete and rename.
     */
    private RecordAudioInfo mInfo;
    private RecordAudioInfo mFileInfo;

    public FileAudioDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    /**
     * Builds the dialog but does not display it. Entries are compared by name, so every entry
     * named like info is left out of the move targets, not just info itself.
     */
    public static FileAudioDialog show(Activity activity, final RecordAudioInfo info, ArrayList<RecordAudioInfo> list, FileAudioListener listener) {
        FileAudioDialog dialog = new FileAudioDialog(activity);
        dialog.mInfo = info;
        dialog.mFileAudioListener = listener;
        for (int i = 0; i < list.size(); i++) {
            RecordAudioInfo audioInfo = list.get(i);
            if (!info.getName().equals(audioInfo.getName())) {
                dialog.mFileList.add(audioInfo);
            }
        }
        return dialog;
    }

    private String extractTextPath;

    /**
     * Sends one music item built from the file to the SDK's text extraction. When format is null
     * the nodes are dropped; otherwise their text is written to a temp file named from the audio
     * name and format.
     */
    private void extractText(RecordAudioInfo info, final String format) {
        ArrayList<Music> musics = new ArrayList<>();
        musics.add(BaseVirtual.createMusic(info.getPath()));
        SdkEntry.extractText(mActivity, true, musics, new TextCallback() {
            @Override
            public void onFailed(String s) {
                Utils.autoToastNormal(mActivity, s);
            }

            @Override
            public void onSuccess(ArrayList<TextNode> nodes) {
                if (null != format) {
                    int size = nodes.size();
                    String text = "";
                    // Each kept node adds a newline before its text, so the written text starts
                    // with "\n"; nodes whose text is null or the literal "null" are left out.
                    for (int i = 0; i < size; i++) {
                        TextNode textNode = nodes.get(i);
                        String parsers = textNode.getText();
                        if (parsers != null && !parsers.equals("null")) {
                            text = text + "\n" + textNode.getText();
                        }
                    }
                    extractTextPath = PathUtils.getTempFileNameForSdcard(info.getName(), format);
                    FileUtils.writeText2File(text, extractTextPath);
                    // After writing, opens the system folder picker with request code 200; the
                    // result goes to the host activity's onActivityResult.
                    performFileSearch();
                    Log.e("===>", "===>: " + text + ("<><>") + extractTextPath);

                }

            }
        });
    }

    /**
     * Pauses before hiding so playback does not continue with no visible controls.
     */
    private void hideRlPlay() {
        if (isPlaying()) {
            pause();
        }
        mRlPlay.setVisibility(View.GONE);
    }

    /**
     * Path of the file currently loaded into the player, set by onPlay() before load().
     */
    private String mPlayPath;

    /**
     * Must run after setContentView() because it looks up the play bar views, and after mAdapter
     * is set because pause() and start() refresh the adapter.
     */
    private void initPlay() {
        mRlPlay = findViewById(R.id.rl_play);
        mIvPlay = findViewById(R.id.iv_play);
        mIvClose = findViewById(R.id.iv_closes);
        mTvName = findViewById(R.id.tv_name);
        mTvGeshi = findViewById(R.id.tv_geshi);
        mTvPlayTime = findViewById(R.id.tv_play_time);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mSbPlay = findViewById(R.id.sb_play);
        mIvPlay.setOnClickListener(view -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        mIvClose.setOnClickListener(view -> {
            hideRlPlay();
        });
        mSbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar view) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar view) {
            }

            @Override
            public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set by the playback callback is ignored
                // here, which avoids a loop.
                if (fromUser) {
                    pause();
                    // Progress is read as a percent of the duration: 50 on a 120-second file seeks
                    // to 60.
                    float seektime = progress / 100.0F * mVirtualAudio.getDuration();
                    seekTo(seektime);
                    mTvPlayTime.setText(DateTimeUtils.stringForTime(seektime));
                }
            }
        });
        mVirtualAudio = new VirtualAudio(mActivity);
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {
                mTvPlayTime.setText(DateTimeUtils.stringForTime(v));
                // The reverse mapping: 30 of 120 seconds gives 25. The value is truncated to an
                // int.
                float fiv = v / (float) mVirtualAudio.getDuration() * 100.f;
                mSbPlay.setProgress((int) fiv);
            }

            @Override
            public void onPlayerCompletion() {
                pause();
            }

            // load() ends with build(); when the player reports it is prepared, playback starts by
            // itself.
            @Override
            public void onPlayerPrepared() {
                start();
            }
        });
    }

    /**
     * A null player counts as not playing, so the adapter can still ask after the dialog has
     * released it.
     */
    private boolean isPlaying() {
        if (mVirtualAudio != null) {
            return mVirtualAudio.isPlaying();
        }
        return false;
    }

    /**
     * Back arrow: stops and releases the player, closes the dialog, then notifies the listener.
     */
    private void onCreateLeftClick() {
        hideRlPlay();
        // hideRlPlay() must run first because pause() dereferences mVirtualAudio, which is nulled
        // next.
        mVirtualAudio.reset();
        mVirtualAudio = null;
        dismiss();
        if (mFileAudioListener != null)
            mFileAudioListener.onSure();
    }

    /**
     * Clears whatever was loaded and queues mPlayPath with its full length as the timeline range.
     * If creating the music fails, the trace is printed and build() still runs with no music.
     */
    private void load() {
        mVirtualAudio.stop();
        mVirtualAudio.reset();
        try {
            Music music = BaseVirtual.createMusic(mPlayPath);
            music.setTimelineRange(0, music.getDuration());
            mVirtualAudio.addMusic(music, true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mVirtualAudio.build();
    }

    /**
     * Exports a video whose picture is the bundled asset image held for the whole length of the
     * audio at path. The aspect ratio is set to the configured minimum side over 1.
     */
    private void onGenerateVideos(String path) {
        final VideoConfig videoConfig = new VideoConfig();
        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        videoConfig.setAspectRatio(config.getVideoMinSide(), 1);
        videoConfig.setVideoEncodingBitRate(config.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(config.getVideoFrameRate());
        videoConfig.setBackgroundColor(Color.BLUE);
        // addData fills the export timeline; onSuccess opens the preview of the exported file and
        // releases the player and the dialog; cancel does nothing.
        final ExportHandler exportHandler = new ExportHandler(mActivity, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                Scene scene = VirtualVideo.createScene();
                try {
                    Music music = new Music(path);
                    MediaObject mediaObject = new MediaObject(mActivity, "asset://ic_generate_video.png");
                    mediaObject.setTimelineRange(0f, music.getDuration());
                    scene.addMedia(mediaObject);
                    virtualVideo.addScene(scene);
                    virtualVideo.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String path) {
                VideoPreviewActivity.gotoPlay(getContext(), path);
                hideRlPlay();
                mVirtualAudio.reset();
                mVirtualAudio = null;
                dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        // The cover bitmap is built off the calling thread, and export starts only in onEnd once
        // the bitmap exists.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                // Cover width is fixed at 720 and the height follows the aspect ratio: a ratio of
                // 2 gives 720 by 360.
                int height = (int) (720 / videoConfig.getAspectRatio());
                path = CoverUtils.getBitmap(mActivity, 720, height, new CoverCallback() {
                    @Override
                    public void load(VirtualVideo virtualVideo) {
                        Scene scene = VirtualVideo.createScene();
                        MediaObject mediaObject = null;
                        try {
                            mediaObject = new MediaObject(mActivity, "asset://ic_generate_video.png");
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        // The cover is a 3-second scene of the same asset image, independent of
                        // the audio length.
                        mediaObject.setTimelineRange(0f, 3f);
                        scene.addMedia(mediaObject);
                        virtualVideo.addScene(scene);
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                exportHandler.setBitmap(path);
                exportHandler.onExport(false, videoConfig, false, 0);
            }
        });
    }

    /**
     * Each action works on the tapped entry; delete and rename then rescan the current folder so
     * the list matches the disk.
     */
    private void onMoreDialog(boolean isFolder, final RecordAudioInfo info) {
        MoreDialog.show(mActivity, isFolder, new MoreDialog.OnMoreLinstener() {
            @Override
            public void onRename() {
                onRenameDialog(info);
            }

            @Override
            public void onDelete() {
                com.pelvovik.demo.recorder.Utils.delete(info.getPath());
                loadingFileList(mInfo.getPath());
            }

            @Override
            public void onConvertToText() {
                // Opens the transcription screen with request code 102, then closes and releases
                // the player like the other exits.
                ConvertToTextActivity.newInstance(mActivity, 102, info);
                dismiss();
                hideRlPlay();
                mVirtualAudio.reset();
                mVirtualAudio = null;
            }

            @Override
            public void onMove() {
                onMoveFile(info);
            }
        });
    }

    /**
     * Lets the user pick one of mFileList and passes the entry and chosen path to the listener;
     * this class does not move the file itself.
     */
    private void onMoveFile(final RecordAudioInfo info) {
        MoveFileDialog.show(mActivity, mFileList, new MoveFileDialog.OnRenameLinstener() {
            @Override
            public void onSure(String path) {
                mFileAudioListener.onMoveFile(info, path);
            }
        });
    }

    /**
     * The rename dialog is prefilled with the current name; the new name goes through
     * chageFileName(), which keeps a file's extension.
     */
    private void onRenameDialog(final RecordAudioInfo info) {
        RenameDialog.show(mActivity, new RenameDialog.OnRenameListener() {
            @Override
            public String getText() {
                return info.getName();
            }

            @Override
            public void onSure(String text) {
                chageFileName(info.isDirectory(), info.getPath(), text);
                loadingFileList(mInfo.getPath());
            }
        });
    }

    /**
     * Text and Word export differ only in the format string passed to extractText().
     */
    private void onShareDialog(final RecordAudioInfo info) {
        ShareDialog.show(mActivity, new ShareDialog.OnShareLinstener() {
            @Override
            public void onShareAudio() {
                com.pelvovik.demo.recorder.Utils.share2Sys(mActivity, info.getPath());
            }

            @Override
            public void onGenerateVideo() {
                onGenerateVideos(info.getPath());
            }

            @Override
            public void onExportText() {
                extractText(info, "text");
            }

            @Override
            public void onExportWord() {
                extractText(info, "word");
            }
        });
    }

    /**
     * Refreshing the adapter lets each row redraw its play state through isPlay().
     */
    private void pause() {
        mVirtualAudio.pause();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
        mAdapter.notifyDataSetChanged();
    }

    private void seekTo(float time) {
        mVirtualAudio.seekTo(time);
    }

    private void start() {
        mVirtualAudio.start();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_stop);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For a folder, the last path segment is replaced. For a file, the extension from the last '.'
     * is kept: "/a/rec.mp3" renamed to "x" becomes "/a/x.mp3". A file name without a '.' gets no
     * extension. The name is used as given.
     */
    public void chageFileName(boolean isFolder, String path, String name) {
        File file = new File(path);
        String newPath;
        if (isFolder) {
            newPath = path.substring(0, path.lastIndexOf("/") + 1) + name;
        } else {
            int dot = path.lastIndexOf(".");
            newPath = path.substring(0, path.lastIndexOf("/") + 1) + name + (dot > path.lastIndexOf("/") ? path.substring(dot) : "");
        }
        file.renameTo(new File(newPath));
    }

    /**
     * mAudioList is cleared on the calling thread; a new list is built on a pool thread and copied
     * into mAudioList by the handler. The adapter is
     * updated only when REFRESH_DATA reaches the handler. Only direct children are listed. Hidden
     * entries, directories and files whose duration is 0 or less are skipped. If path is not a
     * readable directory, nothing is added and the refresh still runs, which shows the no-data
     * view.
     */
    public void loadingFileList(final String path) {
        mAudioList.clear();
        Collections.sort(mFileList, imageComparator);
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<RecordAudioInfo> list = AudioUtils.getAllSongs(mActivity);
            ArrayList<RecordAudioInfo> audioList = new ArrayList<>();
            File file = new File(path);
            File[] files = file.listFiles(mFileFilter);
            if (null != files) {
                for (File f : files) {
                    RecordAudioInfo fileInfo = new RecordAudioInfo();
                    if (!f.isDirectory()) {
                        float duration = com.pelvovik.demo.musicvideo.utils.AudioUtils.getMusicItemDuration(f.getAbsolutePath());
                        if (duration <= 0) {
                            continue;
                        }
                        fileInfo.setDirectory(false);
                        fileInfo.setName(com.pelvovik.demo.recorder.Utils.getFileName(f.getAbsolutePath()));
                        fileInfo.setPath(f.getAbsolutePath());
                        fileInfo.setCreateTime(f.lastModified());
                        fileInfo.setDuration((int) duration);
                        fileInfo.setFormat(com.pelvovik.demo.recorder.Utils.getFileFormat(fileInfo.getPath()));
                        fileInfo.setSize(sizeValueToString(f.length(), null));
                        audioList.add(fileInfo);
                    }
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    RecordAudioInfo audioInfo = list.get(i);
                    int audioSize = audioList.size();
                    for (int j = 0; j < audioSize; j++) {
                        RecordAudioInfo info = audioList.get(j);
                        if (audioInfo.getPath().equals(info.getPath())) {
                            info.setUri(audioInfo.getUri());
                            info.setId(audioInfo.getId());
                        }
                    }
                }
                Collections.sort(audioList, imageComparator);
            }
            mHandler.removeMessages(REFRESH_DATA);
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DATA, audioList));
        });
    }

    /**
     * Releases the player after the default back handling, in the same order as the back arrow but
     * without calling the listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideRlPlay();
        mVirtualAudio.reset();
        mVirtualAudio = null;
        dismiss();
    }

    /**
     * Message code for a finished folder scan; only the newest pending one is kept.
     */
    private final int REFRESH_DATA = 100;
    /**
     * Created with no looper argument, so messages run on the thread that constructed the dialog.
     * The list is copied into mAudioList before the adapter sees it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_DATA) {
                mAudioList.clear();
                mAudioList.addAll((ArrayList<RecordAudioInfo>) msg.obj);
                // An empty result, including an unreadable folder, shows the no-data view.
                findViewById(R.id.tvNoData).setVisibility(mAudioList.size() > 0 ? View.GONE : View.VISIBLE);
                mAdapter.addAll(mAudioList);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared layout shows the back arrow and hides its close icon for this dialog.
        setContentView(R.layout.vemultitrack_dialog_file_audio);
        View ib = findViewById(R.id.iv_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        ib.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);
        tvTitle.setText(mInfo.getName());
        findViewById(R.id.iv_left).setOnClickListener(view -> onCreateLeftClick());
        // Root folder entry put first among the move targets, so files can always be moved back to
        // the top audio path.
        mFileInfo = new RecordAudioInfo();
        mFileInfo.setDirectory(true);
        mFileInfo.setPath(PathUtils.getAudioPath());
        mFileInfo.setName("根目录");
        mFileList.add(0, mFileInfo);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new FileLibraryAdapter();
        mRvList.setAdapter(mAdapter);
        mAdapter.setFileLibraryListener(new FileLibraryAdapter.OnFileLibraryListener() {
            @Override
            public boolean isPlay() {
                return isPlaying();
            }


            @Override
            public void onChoice(boolean isFolder) {
            }

            @Override
            public void onMore(boolean isFolder, int position) {
                hideRlPlay();
                RecordAudioInfo info = mAdapter.getAudio(position);
                onMoreDialog(isFolder, info);
            }

            @Override
            public void onShare(int position) {
                hideRlPlay();
                RecordAudioInfo info = mAdapter.getAudio(position);
                onShareDialog(info);
            }

            // Tapping the row already loaded toggles play and pause; any other row loads its file,
            // which starts when prepared. The row's format, name and total time fill the play bar.
            @Override
            public void onPlay(boolean isFolder, int position) {
                mRlPlay.setVisibility(View.VISIBLE);
                RecordAudioInfo info = mAdapter.getAudio(position);
                if (mPlayPosition == position) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                } else {
                    mPlayPath = info.getPath();
                    mTvGeshi.setText("格式：" + info.getFormat());
                    mTvName.setText(info.getName());
                    mTvTotalTime.setText(DateTimeUtils.stringForTime(info.getDuration()));
                    load();
                }
                mPlayPosition = position;
            }
        });
        // Player setup must precede the first scan, and the scan needs mAdapter, which is created
        // above.
        initPlay();
        loadingFileList(mInfo.getPath());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlPlay.getLayoutParams();
        // The play bar sits 55dp from the bottom when a navigation bar exists, otherwise 10dp.
        if (Utils.navigationBarExist(mActivity)) {
            lp.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            lp.bottomMargin = CoreUtils.dpToPixel(10);
        }
        // A transparent, full-screen window lets the layout draw its own backdrop.
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        mActivity.startActivityForResult(intent, 200);
    }

    /**
     * Divides by 1024 while the value is above 900, up to PB, and appends the unit. 1500 bytes
     * becomes 1.46484 KB and prints "1.5KB"; 950 KB becomes 0.9277 MB and prints "0.93MB". Values
     * of 900 or less stay in bytes and get no unit text. If sb is given, the text is added after
     * its existing content and the whole buffer is returned.
     */
    public String sizeValueToString(long s, StringBuilder sb) {
        float KB = 1024;    /*定义KB的计算常量*/
        if (sb == null) {
            sb = new StringBuilder(32);
        }
        float res = 0;
        String unit = "";
        res = s;
        if (res > 900) {
            res = res / KB;
            unit = "KB";
        }
        if (res > 900) {
            res = res / KB;
            unit = "MB";
        }
        if (res > 900) {
            res = res / KB;
            unit = "GB";
        }
        if (res > 900) {
            res = res / KB;
            unit = "TB";
        }
        if (res > 900) {
            res = res / KB;
            unit = "PB";
        }
        String formatStr;
        // Fewer decimals as the number grows: two below 1, one below 10, none from 10 on.
        if (res < 1) {
            formatStr = "%.2f";
        } else if (res < 10) {
            formatStr = "%.1f";
        } else if (res < 100) {
            formatStr = "%.0f";
        } else {
            formatStr = "%.0f";
        }

        sb.append(String.format(formatStr, res));
        sb.append(unit);

        return sb.toString();
    }


    /**
     * onSure follows closing with the back arrow; onMoveFile carries the entry and the target
     * folder path chosen in the move dialog.
     */
    public interface FileAudioListener {
        void onSure();

        void onMoveFile(RecordAudioInfo info, String toPath);
    }
}
