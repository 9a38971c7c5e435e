/*
 * Lists the app's audio folder as its subfolders followed by the audio files that have a positive
 * duration and also appear in the media store, each group newest first, and plays a tapped file in
 * a bottom bar through a VirtualAudio player. Tapping a folder opens a dialog of its contents; the
 * row menus rename, move, delete, share, export text or generate a video. On API 29 and up, file
 * changes go through the media store by id. A RecoverableSecurityException there starts a user
 * prompt, and an OK result in onActivityResult reruns the same step from fields saved beforehand
 * (upInfo/upText, deleteInfo, moveInfo/moveFile, deleteList). Almost every change ends in
 * updateUI, which rescans the folder and posts the new list to the handler.
 */
package com.pelvovik.demo.recorder.fragment;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.VideoPreviewActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.contracts.SAFResult;
import com.pelvovik.demo.recorder.AudioUtils;
import com.pelvovik.demo.recorder.MusicHelper;
import com.pelvovik.demo.recorder.Utils;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.recorder.adapter.FileLibraryAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.demo.recorder.dialog.FileAudioDialog;
import com.pelvovik.demo.recorder.dialog.IllustrateDialog;
import com.pelvovik.demo.recorder.dialog.ImportAudioDialog;
import com.pelvovik.demo.recorder.dialog.MemorandumDialog;
import com.pelvovik.demo.recorder.dialog.MoreDialog;
import com.pelvovik.demo.recorder.dialog.MoveFileDialog;
import com.pelvovik.demo.recorder.dialog.MoveTipsDialog;
import com.pelvovik.demo.recorder.dialog.NewFolderDialog;
import com.pelvovik.demo.recorder.dialog.RenameDialog;
import com.pelvovik.demo.recorder.dialog.ShareDialog;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.listener.CoverCallback;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.ExportUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.camera.utils.UriUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The listener set through setOnManageLinstener must be in place before multiple choice or batch
 * delete is used, since onChoice and onDelete call it directly.
 */
public class FileLibraryFragment extends BaseFragment {

    /**
     * EXTRACT_AUDIO, EXTRACT_AUDIO_NEW and FILE_MANGEMENT are matched in onActivityResult.
     * CONVERT_TO_TEXT is only passed to ConvertToTextActivity.
     */
    public static final int EXTRACT_AUDIO = 100;
    public static final int EXTRACT_AUDIO_NEW = 101;
    public static final int CONVERT_TO_TEXT = 102;
    public static final int FILE_MANGEMENT = 200;

    /**
     * Request codes for the media store permission prompts. An OK answer reruns updata, delete or
     * onBatchDelete, or moveFile, using the fields saved before the prompt.
     */
    public static final int REQUEST_CODE_UPDATA_VIDEO = 777;

    public static final int REQUEST_CODE_DELETE_VIDEO = 778;

    public static final int REQUEST_CODE_MOVE_VIDEO = 779;

    private OnManageListener mOnManageListener;
    /**
     * Used only as a Message.what for mHandler. Sharing the value 100 with EXTRACT_AUDIO does no
     * harm, because one is a message code and the other a request code.
     */
    private final int REFRESH_DATA = 100;
    private TextView mTvTitle;
    private TextView mIvRight;
    private TextView mTvNewFolder;
    private TextView mTvImportAudio;
    private RecyclerView mRvAudio;
    private FileLibraryAdapter mFileLibraryAdapter;

    private RelativeLayout mRlPlay;

    private ImageView mIvPlay;

    private ImageView mIvClose;

    private TextView mTvName;

    private TextView mTvGeshi;

    private TextView mTvPlayTime, mTvTotalTime;

    private ExtSeekBar2 mSbPlay;

    /**
     * Created in onViewCreated. Of the player helpers, only isPlaying tolerates it being null.
     */
    private VirtualAudio mVirtualAudio;

    /**
     * Target of a pending move and its destination folder, kept in fields so moveFile can run
     * again after a permission prompt.
     */
    private RecordAudioInfo moveInfo;

    private String moveFile;

    private ActivityResultLauncher<SAFRequst> mMusicContracts;

    // Newest first
    private final Comparator<RecordAudioInfo> imageComparator = (info, info1) -> {
        return Long.compare(info1.getCreateTime(), info.getCreateTime());
    };
    private FileAudioDialog fileAudioDialog;

    /**
     * Entries chosen for batch delete, filled by onDelete and walked by onBatchDelete, possibly
     * more than once.
     */
    private ArrayList<RecordAudioInfo> deleteList;

    /**
     * deletePending counts the prompts launched by the last onBatchDelete pass, and deleteIndex
     * counts the OK answers to them; onBatchDelete resets both to 0.
     */
    private int deleteIndex = 0;
    private int deletePending = 0;
    /**
     * The single entry that delete() acts on. It is set by the menu's delete and by moveFile, and
     * it is reused when a delete prompt comes back OK.
     */
    private RecordAudioInfo deleteInfo;

    private RecordAudioInfo mBatchDeleteInfo;

    /**
     * Chooses what an OK answer to REQUEST_CODE_DELETE_VIDEO reruns. delete() clears it, and
     * onDelete sets it after the batch pass has launched its prompts.
     */
    private boolean isBatchDelete = false;

    /**
     * Adapter position and path of the track loaded into the bar. A second tap on the same
     * position only toggles play or pause.
     */
    private int mPlayPosition = -1;
    private String mPlayPath;

    /**
     * mFileList holds folders only and also feeds the move dialogs. mAudioList is the folders
     * followed by the matched files: the exact list the adapter receives.
     */
    private ArrayList<RecordAudioInfo> mFileList = new ArrayList<>();
    private ArrayList<RecordAudioInfo> mAudioList = new ArrayList<>();

    /**
     * Drops hidden entries, such as dot-files, from both the top-level scan and the per-folder
     * item counts.
     */
    private FileFilter mFileFilter = (File pathname) -> {
        return !pathname.isHidden();
    };

    /**
     * Temp text file written by extractText. It is copied by moveExample once the user picks a
     * destination tree.
     */
    private String extractTextPath;

    /**
     * Rename target and new name, kept so updata can run again after a permission prompt.
     */
    private RecordAudioInfo upInfo;
    private String upText;

    /**
     * Built with the looper of the thread that creates the fragment, so the adapter is updated on
     * that thread. Sending REFRESH_DATA after removing any queued one makes a burst of rescans end
     * in a single update.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_DATA) {
                // Shows the empty-state view only when the scan found neither folders nor matched
                // files.
                $(R.id.tvNoData).setVisibility(mAudioList.size() > 0 ? View.GONE : View.VISIBLE);
                mFileLibraryAdapter.addAll(mAudioList);
            }
        }
    };

    /**
     * True in normal mode; false while multiple choice is on. The header button flips it and swaps
     * its label.
     */
    private boolean isManage = true;

    public FileLibraryFragment() {
        deleteList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in mRoot, which the $ lookups used in initView and initPlay search.
        mRoot = inflater.inflate(R.layout.fragment_file_library, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVirtualAudio = new VirtualAudio(mContext);
        // Prepared calls start, so load() leads to automatic playback. Completion calls pause to
        // reset the icon.
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                start();
            }

            @Override
            public void onPlayerCompletion() {
                pause();
            }

            @Override
            public void onGetCurrentPosition(float v) {
                mTvPlayTime.setText(DateTimeUtils.stringForTime(v));

                // Progress is a percentage of the duration: at 30 of 120, the bar shows 25.
                mSbPlay.setProgress((int) (v / mVirtualAudio.getDuration() * 100f));
            }
        });
        // initView must run before updateUI because updateUI does nothing until the adapter
        // exists. The views from initPlay are only used later, on clicks.
        initView();
        initPlay();
        updateUI();

        // Registered here, before the fragment is started, as registerForActivityResult requires.
        // clickSAF skips launching while this is still null.
        mMusicContracts = registerForActivityResult(new SAFContract(),
                this::onViewCreatedResult);
    }

    private void initPlay() {
        mRlPlay = (RelativeLayout) $(R.id.rl_play);
        mIvPlay = (ImageView) $(R.id.iv_play);
        mIvClose = (ImageView) $(R.id.iv_close);

        mTvName = (TextView) $(R.id.tv_name);
        mTvGeshi = (TextView) $(R.id.tv_geshi);
        mTvPlayTime = (TextView) $(R.id.tv_play_time);
        mTvTotalTime = (TextView) $(R.id.tv_total_time);
        mSbPlay = (ExtSeekBar2) $(R.id.sb_play);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from the playback callback also lands here. The fromUser check keeps
                // those ticks from seeking. A drag pauses playback; for example, 40 on a 200-long
                // track seeks to 80, and the user must press play again.
                if (fromUser) {
                    pause();
                    float f = progress / 100f * mVirtualAudio.getDuration();
                    seekTo(f);
                    mTvPlayTime.setText(DateTimeUtils.stringForTime(f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void initView() {
        mTvTitle = (TextView) $(R.id.tv_title);
        mIvRight = (TextView) $(R.id.iv_right);
        mTvNewFolder = (TextView) $(R.id.tv_new_folder);
        mTvImportAudio = (TextView) $(R.id.tv_import_audio);
        mRvAudio = (RecyclerView) $(R.id.rv_audio);

        // One vertical list of rows, with folders first and files after them.
        mRvAudio.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mFileLibraryAdapter = new FileLibraryAdapter();
        mFileLibraryAdapter.setFileLibraryListener(new FileLibraryAdapter.OnFileLibraryListener() {
            @Override
            public void onMore(boolean isDirectory, int position) {
                // Every row action first stops playback and hides the bar, so no dialog opens over
                // a playing track.
                hideRlPlay();
                RecordAudioInfo recordAudioInfo = mFileLibraryAdapter.getAudio(position);
                onMoreDialog(isDirectory, recordAudioInfo);
            }

            @Override
            public boolean isPlay() {
                return isPlaying();
            }

            @Override
            public void onChoice(boolean isChoice) {
                // Passes the adapter's choice state straight to the host.
                mOnManageListener.onMultiple(isChoice);
            }

            @Override
            public void onPlay(boolean isDirectory, int position) {
                // The bar is shown first and hidden again at once for folders, which open a dialog
                // instead.
                mRlPlay.setVisibility(View.VISIBLE);
                RecordAudioInfo recordAudioInfo = mFileLibraryAdapter.getAudio(position);
                if (isDirectory) {
                    hideRlPlay();
                    // The dialog moves items within the folder. After each move it reloads that
                    // folder's listing, and its onSure rescans the main list.
                    fileAudioDialog = FileAudioDialog.show(getActivity(), recordAudioInfo, mFileList, new FileAudioDialog.FileAudioListener() {
                        @Override
                        public void onMoveFile(RecordAudioInfo moveAudioInfo, String outputDirectory) {
                            moveInfo = moveAudioInfo;
                            moveFile = outputDirectory;
                            moveFile();
                            fileAudioDialog.loadingFileList(recordAudioInfo.getPath());
                        }

                        @Override
                        public void onSure() {
                            updateUI();
                            fileAudioDialog = null;
                        }
                    });
                    fileAudioDialog.show();
                } else {
                    // Matching the name as well as the position guards against a rescan that puts
                    // a different file at the same position. In that case the new file is loaded.
                    if (mPlayPosition == position && mTvName.getText().toString().equals(recordAudioInfo.getName())) {
                        if (isPlaying()) {
                            pause();
                        } else {
                            start();
                        }
                    } else {
                        mPlayPath = recordAudioInfo.getPath();
                        mTvGeshi.setText(getString(R.string.vemultitrack_recorder_format) + recordAudioInfo.getFormat());
                        mTvName.setText(recordAudioInfo.getName());
                        mTvTotalTime.setText(DateTimeUtils.stringForTime(recordAudioInfo.getDuration()));
                        // load() rebuilds the player, and onPlayerPrepared then starts playback.
                        load();
                    }
                }
                // Recorded for folders too, so a later tap on a file at that position compares
                // against a folder row.
                mPlayPosition = position;
            }

            @Override
            public void onShare(int position) {
                hideRlPlay();
                RecordAudioInfo recordAudioInfo = mFileLibraryAdapter.getAudio(position);
                onShareDialog(recordAudioInfo);
            }
        });

        mRvAudio.setAdapter(mFileLibraryAdapter);

        mTvTitle.setText(getResources().getString(R.string.vemultitrack_recorder_menu_file_library));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vemultitrack_recorder_file_library_guanli, null);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are set
        // to its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mIvRight.setCompoundDrawables(drawable, null, null, null);
        mIvRight.setText(getResources().getString(R.string.vemultitrack_recorder_file_library_administration));

        mIvRight.setOnClickListener(view -> {
            hideRlPlay();
            if (isManage) {
                isManage = false;
                mIvRight.setText(getResources().getString(R.string.vemultitrack_deselect_all));
            } else {
                isManage = true;
                mIvRight.setText(getResources().getString(R.string.vemultitrack_recorder_file_library_administration));
            }
            // Multiple choice is on exactly when isManage is false.
            mFileLibraryAdapter.setMultipleChoice(!isManage);
            if (mOnManageListener != null) {
                mOnManageListener.onManage(isManage);
            }
        });

        mTvNewFolder.setOnClickListener(view -> {
            hideRlPlay();
            onNewFolderDialog();
        });

        mTvImportAudio.setOnClickListener(view -> {
            hideRlPlay();
            onImportAudioDialog();
        });

        $(R.id.iv_left).setOnClickListener(view -> {
            // The back arrow closes the whole host activity, not just this fragment.
            getActivity().finish();
        });
    }

    private void onNewFolderDialog() {
        NewFolderDialog.show(getActivity(), new RenameDialog.OnRenameListener() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public void onSure(String name) {
                ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
                // A folder is made by inserting a pending audio row whose RELATIVE_PATH ends in
                // the new name. The media store creates that directory, and IS_PENDING keeps the
                // empty row out of other apps' queries. RELATIVE_PATH and IS_PENDING exist only
                // from API 29; below that the folder is made directly on disk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = ExportUtils.createContentValue(0, 0, 3, exportConfig.getArtist(),
                            PathUtils.createAudioDisplayName(), 0);
                    values.put(MediaStore.Audio.Media.RELATIVE_PATH, exportConfig.getRelative_path_audio() + "/" + name);
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    mContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Below API 29 the folder is created on disk under the audio path. An existing
                    // folder of that name is left as is.
                    new File(PathUtils.getAudioPath(), name).mkdirs();
                }
                // Rescans so the new folder shows at once.
                updateUI();
            }
        });
    }

    private void onImportAudioDialog() {
        // The video album path returns through EXTRACT_AUDIO. Local files go through the document
        // picker registered in onViewCreated.
        ImportAudioDialog.show(getActivity(), new ImportAudioDialog.OnImpportAudioLinstener() {

            @Override
            public void onVoiceMemo() {
                MemorandumDialog.show(getActivity());
            }

            @Override
            public void onVideoAlbum() {
                SdkEntry.extractMusic(mContext, EXTRACT_AUDIO);
            }

            @Override
            public void onLocalFiles() {
                clickSAF();
            }

            @Override
            public void onThirdPartyImport() {
                IllustrateDialog.show(getActivity());
            }
        });
    }

    private void onMoreDialog(boolean isDirectory, RecordAudioInfo info) {
        MoreDialog.show(getActivity(), isDirectory, new MoreDialog.OnMoreLinstener() {
            @Override
            public void onRename() {
                onRenameDialog(info);
            }

            @Override
            public void onMove() {
                // The folder list comes from the last scan. With no folders there is nowhere to
                // move to, so a tip dialog is shown instead.
                if (mFileList.size() > 0) {
                    onMoveFile(info);
                } else {
                    MoveTipsDialog.show(getActivity());
                }
            }

            @Override
            public void onDelete() {
                deleteInfo = info;
                // delete() either finishes synchronously or launches a prompt. updateUI runs
                // immediately in both cases, and the OK path rescans again after the delete.
                delete();
                updateUI();
            }

            @Override
            public void onConvertToText() {
                ConvertToTextActivity.newInstance(getActivity(), CONVERT_TO_TEXT, info);

            }

        });
    }

    /**
     * Converts a single recording to text. On success the non-empty node texts are each prefixed
     * with a newline: nodes "a", null, "b" give "\na\nb". The result goes to a temp file named
     * after the recording with the given extension, and the user is then asked for a folder to
     * copy it into.
     */
    private void extractText(RecordAudioInfo recordAudioInfo, String type) {

        ArrayList<Music> list = new ArrayList<>();
        list.add(BaseVirtual.createMusic(recordAudioInfo.getPath()));
        SdkEntry.extractText(mContext, true, list, new TextCallback() {
            @Override
            public void onSuccess(ArrayList<TextNode> arrayList) {
                if (type != null) {
                    int size = arrayList.size();
                    String result = "";
                    for (int i = 0; i < size; i++) {
                        TextNode childAt = arrayList.get(i);
                        // Skips both a null text and the literal string "null".
                        if (childAt.getText() != null && !childAt.getText().equals("null")) {
                            result += "\n" + childAt.getText();
                        }
                    }
                    extractTextPath = PathUtils.getTempFileNameForSdcard(recordAudioInfo.getName(), type);
                    FileUtils.writeText2File(result, extractTextPath);
                    // Opens the tree picker; its FILE_MANGEMENT result runs moveExample with
                    // extractTextPath.
                    performFileSearch();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                com.pelvovik.utils.Utils.autoToastNormal(mContext, errorMessage);
            }
        });
    }

    /**
     * Runs below API 29 or for folders. For a folder, the name replaces the last path segment, so
     * "/a/b/old" with "x" becomes "/a/b/x".
     */
    private void changeFileName(boolean isDirectory, String path, String name) {
        File file = new File(path);
        // Keeps the parent folder and, for files, the old extension. For example, "/a/b/rec.m4a"
        // renamed to "x" becomes "/a/b/x.m4a". A file name without a "." gets no extension.
        int dot = path.lastIndexOf(".");
        path = isDirectory ? path.substring(0, path.lastIndexOf("/") + 1) + name : path.substring(0, path.lastIndexOf("/") + 1) + name + (dot > path.lastIndexOf("/") ? path.substring(dot) : "");
        file.renameTo(new File(path));
    }

    /**
     * On API 29 and up, a file is renamed by updating its media store DISPLAY_NAME by id, and an
     * id of -1 shows a corruption toast and stops. A folder, or any entry below API 29, is renamed
     * on disk instead.
     */
    private void updata() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !upInfo.isDirectory()) {
            if (upInfo.getId() == -1) {
                onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                return;
            }
            // An empty name skips the update, but the list is still rescanned.
            if (!upText.equals("")) {
                try {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, upInfo.getId());

                    ContentResolver contentResolver = mContext.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, upText);

                    contentResolver.update(uri, values, null, null);
                } catch (SecurityException securityException) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        throw new RuntimeException(securityException.getMessage(), securityException);
                    } else {
                        // Ask the user for write access; the rename is retried in onActivityResult
                        if (securityException instanceof RecoverableSecurityException) {
                            RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                            IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                            try {
                                // The prompt answers with REQUEST_CODE_UPDATA_VIDEO, and an OK
                                // reruns this method with the same upInfo and upText.
                                getActivity().startIntentSenderForResult(intentSender, REQUEST_CODE_UPDATA_VIDEO, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                        } else {
                            throw new RuntimeException(securityException.getMessage(), securityException);
                        }
                    }
                }
            }
        } else {
            changeFileName(upInfo.isDirectory(), upInfo.getPath(), upText);
        }
        // Runs even when a prompt has just been launched, so the old name stays listed until the
        // retry.
        updateUI();
    }

    private void onRenameDialog(RecordAudioInfo info) {
        RenameDialog.show(getActivity(), new RenameDialog.OnRenameListener() {
            @Override
            public String getText() {
                // Prefills the dialog with the current name.
                return info.getName();
            }

            @Override
            public void onSure(String name) {
                // Stored in fields rather than passed along, so that the retry after a permission
                // prompt can read them.
                upInfo = info;
                upText = name;
                updata();
            }
        });
    }

    private void onShareDialog(RecordAudioInfo info) {
        ShareDialog.show(getActivity(), new ShareDialog.OnShareLinstener() {
            @Override
            public void onShareAudio() {
                Utils.share2Sys(mContext, info.getPath());
            }

            @Override
            public void onExportText() {
                // The two export options differ only in the extension given to the temp file and
                // its MIME type.
                extractText(info, "txt");
            }

            @Override
            public void onExportWord() {
                extractText(info, "doc");
            }

            @Override
            public void onGenerateVideo() {
                onGenerateVideos(info.getPath());
            }
        });
    }

    private void onGenerateVideos(String path) {
        VideoConfig config = new VideoConfig();
        final ExportConfiguration exportConfiguration = SdkEntry.getSdkService().getExportConfig();
        // The same settings from the SDK export configuration feed both the cover size and the
        // export.
        config.setAspectRatio(exportConfiguration.getVideoMinSide(), 1);
        config.setVideoEncodingBitRate(exportConfiguration.getVideoBitRateBps());
        config.setVideoFrameRate(exportConfiguration.getVideoFrameRate());
        config.setBackgroundColor(0xFF0000FF);
        ExportHandler mExportHandler = new ExportHandler(getActivity(), new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                Scene scene = VirtualVideo.createScene();

                Music music = null;
                try {
                    music = new Music(path);
                    MediaObject mediaObject = new MediaObject(mContext, "asset://ic_generate_video.png");
                    mediaObject.setTimelineRange(0, music.getDuration());
                    scene.addMedia(mediaObject);

                    virtualVideo.addScene(scene);
                    virtualVideo.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(String outputPath) {
                // Opens a preview of the exported video.
                VideoPreviewActivity.gotoPlay(getContext(), outputPath);
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private Bitmap path;

            @Override
            public void onBackground() {
                // The cover is 720 wide and its height follows the aspect ratio: a ratio of 1
                // gives 720 by 720.
                int height = (int) (720 / config.getAspectRatio());
                path = CoverUtils.getBitmap(mContext, 720, height, new CoverCallback() {
                    @Override
                    public void load(VirtualVideo virtualVideo) {
                        Scene scene = VirtualVideo.createScene();
                        MediaObject mediaObject = null;
                        try {
                            mediaObject = new MediaObject(mContext, "asset://ic_generate_video.png");
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        // The cover only needs one frame, so the image gets a short fixed range
                        // instead of the track length.
                        mediaObject.setTimelineRange(0, 3);
                        scene.addMedia(mediaObject);
                        virtualVideo.addScene(scene);

                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The export starts only here, after the background work has produced the cover
                // bitmap.
                mExportHandler.setBitmap(path);
                mExportHandler.onExport(false, config, false, 0);
            }
        });
    }

    private void onMoveFile(RecordAudioInfo info) {
        // The picker lists the folders from the last scan, and the chosen path becomes the move
        // destination.
        MoveFileDialog.show(getActivity(), mFileList, path -> {
            moveInfo = info;
            moveFile = path;
            moveFile();
            updateUI();
        });

    }

    private void moveFile() {
        // On API 29 and up, a file is copied through MusicHelper and the original is then deleted
        // through delete(). A folder, or any entry below API 29, is moved on disk by PathUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !moveInfo.isDirectory()) {
            if (moveInfo.getId() == -1) {
                onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                return;
            }
            if (!moveFile.equals("")) {
                // Moving to the root audio folder re-inserts the file there. Any other target
                // passes only the folder's name to MusicHelper.
                if (PathUtils.getAudioPath().equals(moveFile)) {
                    MusicHelper.insertToAlbum(mContext, moveInfo.getPath());
                } else {
                    MusicHelper.moveFile(mContext, moveInfo.getPath(), Utils.getFilesName(moveFile));
                }
                deleteInfo = moveInfo;
                // If this delete needs a prompt, the OK answer reruns delete, not the copy.
                delete();
            }
        } else {
            PathUtils.moveFile(moveInfo.getPath(), moveFile);
        }
    }

    private void delete() {
        // Marks this as a single delete so that a prompt's OK answer reruns this method and not
        // the batch.
        isBatchDelete = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !deleteInfo.isDirectory()) {
            try {
                if (deleteInfo.getId() == -1) {
                    onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                    return;
                }
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, deleteInfo.getId());
                // Deletes by media store id, not by path, because that is the route the permission
                // prompt covers.
                mContext.getContentResolver().delete(uri, null, null);
            } catch (SecurityException securityException) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    throw new RuntimeException(securityException.getMessage(), securityException);
                } else {
                    if (securityException instanceof RecoverableSecurityException) {
                        RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                        IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                        try {
                            getActivity().startIntentSenderForResult(intentSender, REQUEST_CODE_DELETE_VIDEO, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException sendIntentException) {
                            sendIntentException.printStackTrace();
                        }
                    } else {
                        throw new RuntimeException(securityException.getMessage(), securityException);
                    }
                }
            }

        } else {
            // Used below API 29 or for folders; deletes by path.
            Utils.delete(deleteInfo.getPath());
        }
    }


    public void onDelete() {
        // Positions come back as strings and are parsed back into adapter indices. With nothing
        // chosen the method does nothing.
        List<String> choicePosition = mFileLibraryAdapter.getChoicePosition();
        if (choicePosition.size() > 0) {
            deleteList.clear();
            for (int i = 0; i < choicePosition.size(); i++) {
                deleteList.add(mFileLibraryAdapter.getAudio(Integer.valueOf(choicePosition.get(i))));
            }
            // Prompts launched here are answered later, so setting isBatchDelete afterwards still
            // happens before any answer arrives.
            onBatchDelete();
            mFileLibraryAdapter.setMultipleChoice(false);
            isBatchDelete = true;
            // Returns to normal mode and tells the host, as a tap on the header button would.
            isManage = true;
            mOnManageListener.onManage(true);
            mIvRight.setText(getResources().getString(R.string.vemultitrack_recorder_file_library_administration));
            updateUI();
        }
    }

    /**
     * Walks the whole list. Each file on API 29 and up is deleted by id, and each folder or
     * older-API entry by path. Each prompt launched adds one to deletePending. For example, three
     * files with two prompts leave deletePending at 2, so the second OK answer starts a new pass.
     */
    private void onBatchDelete() {
        deleteIndex = 0;
        deletePending = 0;
        for (int i = 0; i < deleteList.size(); i++) {
            mBatchDeleteInfo = deleteList.get(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !mBatchDeleteInfo.isDirectory()) {
                try {
                    if (mBatchDeleteInfo.getId() == -1) {
                        onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                        // An id of -1 ends the whole pass with a toast, so later entries are not
                        // reached on this pass.
                        return;
                    }
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mBatchDeleteInfo.getId());
                    mContext.getContentResolver().delete(uri, null, null);
                } catch (SecurityException securityException) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        throw new RuntimeException(securityException.getMessage(), securityException);
                    } else {
                        if (securityException instanceof RecoverableSecurityException) {
                            RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                            IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                            try {
                                getActivity().startIntentSenderForResult(intentSender, REQUEST_CODE_DELETE_VIDEO, null, 0, 0, 0, null);
                                deletePending++;
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                        } else {
                            throw new RuntimeException(securityException.getMessage(), securityException);
                        }
                    }
                }

            } else {
                Utils.delete(mBatchDeleteInfo.getPath());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops when the fragment is no longer visible.
        pause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXTRACT_AUDIO) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first path picked is sent on to ExtractAudioActivity, and its result is
                // expected under EXTRACT_AUDIO_NEW.
                ArrayList<String> strings = data.getStringArrayListExtra("album_result");
                if (strings.size() > 0) {
                    String path = strings.get(0);
                    Intent intent = new Intent(mContext, ExtractAudioActivity.class);
                    intent.putExtra("album_result", path);
                    ((Activity) mContext).startActivityForResult(intent, EXTRACT_AUDIO_NEW);
                }
            }
        } else if (requestCode == EXTRACT_AUDIO_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("album_result");
                // Inserts the extracted audio into the media store and rescans, so it passes the
                // media store match.
                addMusic(path);
            }
        } else if (requestCode == FILE_MANGEMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The data is the tree the user picked from performFileSearch.
                moveExample(data.getData(), extractTextPath);
            }
        } else if (requestCode == REQUEST_CODE_UPDATA_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                updata();
                updateUI();
            }
        } else if (requestCode == REQUEST_CODE_DELETE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (!isBatchDelete) {
                    delete();
                    updateUI();
                } else {
                    // Each OK answer from a batch prompt counts one step. The whole list is run
                    // again only once the count equals the number of prompts the last pass
                    // launched, and on that pass the entries granted by now are deleted through
                    // the media store.
                    deleteIndex++;
                    if (deletePending == deleteIndex) {
                        onBatchDelete();
                        updateUI();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_MOVE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                moveFile();
                updateUI();
            }
        }


    }

    /**
     * Copies the temp text file into the picked document tree as "name.ext", with the mime type of
     * its extension.
     */
    private void moveExample(Uri uri, String filePath) {
        DocumentFile tree = DocumentFile.fromTreeUri(mContext, uri);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Utils.getFileFormat(filePath));
        DocumentFile file = tree.createFile(mimeType != null ? mimeType : "application/octet-stream", Utils.getFileName(filePath) + "." + Utils.getFileFormat(filePath));
        // createFile returns null when the document cannot be created, and then nothing is
        // written.
        if (file == null) {
            return;
        }
        com.pelvovik.utils.FileUtils.writeFile(mContext, filePath, file.getUri());
    }

    /**
     * Uses the fragment's startActivityForResult, so the tree result arrives in this fragment's
     * onActivityResult under FILE_MANGEMENT.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, FILE_MANGEMENT);
    }


    public void setOnManageLinstener(OnManageListener onManageLinstener) {
        this.mOnManageListener = onManageLinstener;
    }

    public void setSelectAll(boolean isSelectAll) {
        // Only changes the adapter's selection; the mode and labels stay as they are.
        mFileLibraryAdapter.setSelectAll(isSelectAll);
    }

    public void updateUI() {
        // Does nothing until initView has built the adapter. It always rescans the root audio
        // folder.
        if (mFileLibraryAdapter != null) {
            loadingFileList(PathUtils.getAudioPath());
        }
    }

    /**
     * Rebuilds both lists from scratch. Folders take their item count from a second listing. Files
     * count only when they have a positive duration and their path matches a media store row, from
     * which they take the uri and id. Files the media store does not know are dropped. If the path
     * is missing or is not a directory, both lists stay empty and the no-data view appears.
     */
    public void loadingFileList(String path) {
        mAudioList.clear();
        mFileList.clear();
        ArrayList<RecordAudioInfo> allSongs = AudioUtils.getAllSongs(mContext);
        File recordDir = new File(path);
        File[] files = recordDir.listFiles(mFileFilter);

        if (files != null) {
            ArrayList<RecordAudioInfo> audioList = new ArrayList<>();
            ArrayList<RecordAudioInfo> resultList = new ArrayList<>();
            for (File mFileName : files) {
                RecordAudioInfo info = new RecordAudioInfo();
                if (mFileName.isDirectory()) {
                    info.setDirectory(true);
                    info.setName(mFileName.getName());
                    info.setPath(mFileName.getAbsolutePath());
                    info.setCreateTime(mFileName.lastModified());
                    info.setNumber(new File(info.getPath()).listFiles(mFileFilter).length);
                    mFileList.add(info);
                } else {
                    float durTime = com.pelvovik.demo.musicvideo.utils.AudioUtils.getMusicItemDuration(mFileName.getAbsolutePath());
                    if (durTime > 0) {
                        info.setDirectory(false);
                        info.setName(Utils.getFileName(mFileName.getAbsolutePath()));
                        info.setPath(mFileName.getAbsolutePath());
                        info.setCreateTime(mFileName.lastModified());
                        info.setDuration((int) durTime);
                        info.setFormat(Utils.getFileFormat(info.getPath()));
                        info.setSize(sizeValueToString(mFileName.length(), null));
                        audioList.add(info);
                    }
                }
            }
            // Keep only files known to the media store, taking over their uri and id
            for (int m = 0; m < allSongs.size(); m++) {
                RecordAudioInfo info = allSongs.get(m);
                for (int n = 0; n < audioList.size(); n++) {
                    RecordAudioInfo info1 = audioList.get(n);
                    if (info.getPath().equals(info1.getPath())) {
                        info1.setUri(info.getUri());
                        info1.setId(info.getId());
                        resultList.add(info1);
                    }
                }
            }

            // Both groups are sorted newest first by last-modified time, and folders always come
            // before files.
            Collections.sort(mFileList, imageComparator);
            Collections.sort(resultList, imageComparator);
            mAudioList.addAll(mFileList);
            for (int i = 0; i < resultList.size(); i++) {
                mAudioList.add(resultList.get(i));
            }
        }
        mHandler.removeMessages(REFRESH_DATA);
        mHandler.sendEmptyMessage(REFRESH_DATA);
    }

    /**
     * Divides by 1024 while the value is over 900, up to PB, and then chooses the decimals. 950
     * bytes becomes "0.93KB", 5,000,000 becomes "4.8MB", and 500 becomes "500" with no unit.
     * String.format uses the default locale, so the decimal mark may be a comma. The text is
     * appended to any builder passed in.
     */
    public String sizeValueToString(long fileSize, StringBuilder cacheBuilder) {
        if (cacheBuilder == null) {
            cacheBuilder = new StringBuilder(32);
        }
        float size = fileSize;
        String suffix = "";
        if (size > 900) {
            suffix = "KB";
            size = size / 1024;
        }
        if (size > 900) {
            suffix = "MB";
            size = size / 1024;
        }
        if (size > 900) {
            suffix = "GB";
            size = size / 1024;
        }
        if (size > 900) {
            suffix = "TB";
            size = size / 1024;
        }
        if (size > 900) {
            suffix = "PB";
            size = size / 1024;
        }
        if (size < 1) {
            cacheBuilder.append(String.format("%.2f", size));
        } else if (size < 10) {
            cacheBuilder.append(String.format("%.1f", size));
        } else if (size < 100) {
            cacheBuilder.append(String.format("%.0f", size));
        } else {
            cacheBuilder.append(String.format("%.0f", size));
        }
        cacheBuilder.append(suffix);
        return cacheBuilder.toString();
    }

    private boolean isPlaying() {
        if (mVirtualAudio != null) {
            return mVirtualAudio.isPlaying();
        }
        return false;
    }

    public void pause() {
        mVirtualAudio.pause();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
        // Redraws the rows because the adapter asks isPlay to show each row's state.
        mFileLibraryAdapter.notifyDataSetChanged();
    }

    private void load() {
        // Stopping and resetting first keeps only one track in the player at a time.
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

    private void start() {
        mVirtualAudio.start();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_stop);
        mFileLibraryAdapter.notifyDataSetChanged();
    }

    private void seekTo(float f) {
        mVirtualAudio.seekTo(f);
    }

    public void hideRlPlay() {
        // Pauses only if playing, so the icon and rows are not redrawn needlessly.
        if (isPlaying()) {
            pause();
        }
        mRlPlay.setVisibility(View.GONE);
    }

    private void clickSAF() {
        if (mMusicContracts != null) {
            // The picker is limited to audio MIME types.
            SAFRequst safRequst = new SAFRequst(new String[]{"audio/*",}, false);
            mMusicContracts.launch(safRequst);
        }
    }

    private void addMusic(String path) {
        // The file only shows in the list after it is in the media store, so it is inserted before
        // the rescan.
        MusicHelper.insertToAlbum(mContext, path);
        updateUI();
    }

    private void onViewCreatedResult(SAFResult result) {
        Context context = getContext();
        if (result != null && context != null) {
            // Only the first picked uri is used.
            Uri uri = (Uri) result.getUriList().get(0);
            try {
                // Keeps the read and write grants, limited to the bits the result carries, so the
                // uri stays usable later.
                context.getContentResolver().takePersistableUriPermission(
                        uri, result.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                String path = UriUtils.getAbsolutePath(context, uri);
                // A resolved path that exists is imported directly. Otherwise, or on any exception
                // including a failed grant, fixPath tries again from the content uri.
                if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
                    addMusic(path);
                } else {
                    fixPath(uri);
                }
            } catch (Exception e) {
                Log.e(TAG, "initView: " + e.getMessage());
                fixPath(uri);
            }
        }

    }


    private void fixPath(Uri uri) {
        // Asks UriUtils for a file path from the content uri, typed as audio. An empty answer
        // shows a parse-error toast.
        String path = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(path)) {
            addMusic(path);
        } else {
            Toast.makeText(getContext(),
                    getString(R.string.error_parsing),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onManage reports true on returning to normal mode and false on entering multiple choice.
     * onMultiple relays the adapter's choice state.
     */
    public interface OnManageListener {

        void onManage(boolean isManage);

        void onMultiple(boolean isMultiple);
    }
}
