/*
 * Offers tool entries that turn images, audio or video into text, each leading to a picker and
 * then to another activity. Picks that return through activity results are told apart by request
 * code in onActivityResult: 100 for audio taken from a video, 101 for the extracted audio and 602
 * for an image. Local audio files go through a storage access framework picker registered in
 * onViewCreated. Its callback resolves the chosen Uri to a path and opens ConvertToTextActivity.
 * Both audio routes end in ConvertToTextActivity with TOOL_AUDIO_TO_TEXT.
 */
package com.pelvovik.demo.recorder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.contracts.SAFResult;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.recorder.activity.ImageToTextActivity;
import com.pelvovik.demo.recorder.dialog.IllustrateDialog;
import com.pelvovik.demo.recorder.dialog.ImportAudioDialog;
import com.pelvovik.demo.recorder.dialog.MemorandumDialog;
import com.pelvovik.demo.recorder.dialog.VideoToTextDialog;
import com.pelvovik.fragment.edit.BaseFragment;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  工具箱
 */
public class ToolboxFragment extends BaseFragment {


    private TextView mTvTitle;
    private TextView mIvRight;

    /**
     * Code passed to ConvertToTextActivity.newInstance by both audio routes in this class.
     */
    public static final int TOOL_AUDIO_TO_TEXT = 200;
    /**
     * Null until onViewCreated registers it; clickSAF does nothing while it is null.
     */
    private ActivityResultLauncher<SAFRequst> mMusicContracts;



    public static ToolboxFragment newInstance() {
        ToolboxFragment fragment = new ToolboxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mTvTitle = (TextView) $(R.id.tv_title);
        mIvRight = (TextView) $(R.id.iv_right);
        mTvTitle.setText(getResources().getString(R.string.vemultitrack_recorder_menu_toolbox));
        $(R.id.iv_left).setVisibility(View.GONE);

        mIvRight.setVisibility(View.GONE);

        $(R.id.tv_recording_to_tex ).setOnClickListener(v -> onToast("该功能暂未实现"));

        // The image picker reports back with request code 602, which onActivityResult handles.
        $(R.id.tv_image_to_tex ).setOnClickListener(v -> SelectMediaActivity.addMedia(getContext(), true, 2, 1, 602));
        $(R.id.tv_audio_to_tex ).setOnClickListener(v -> onAudioToText());
        // Both this entry and the video-album choice of the import dialog start music extraction
        // with request code 100.
        $(R.id.tv_video_to_tex ).setOnClickListener(v -> VideoToTextDialog.show(getActivity(), new VideoToTextDialog.OnAddVideoListener() {
            @Override
            public void onVideo() {
                SdkEntry.extractMusic(mContext, 100);
            }
        }));
    }

    /**
     * Each of the four dialog choices leads somewhere different. The video album goes through
     * request 100 and local files go through the document picker, while the last two only open
     * dialogs.
     */
    private void onAudioToText() {
        ImportAudioDialog.show(getActivity(), new ImportAudioDialog.OnImpportAudioLinstener() {
            @Override
            public void onVideoAlbum() {
                SdkEntry.extractMusic(mContext, 100);
            }

            @Override
            public void onLocalFiles() {
                clickSAF();
            }

            @Override
            public void onVoiceMemo() {
                MemorandumDialog.show(getActivity());
            }

            @Override
            public void onThirdPartyImport() {
                IllustrateDialog.show(getActivity());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Second step of the video route. The first returned path goes to ExtractAudioActivity,
        // which is started from the host activity with code 101. An empty list starts nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra("album_result");
                if (list.size() > 0) {
                    String path = list.get(0);
                    Intent it = new Intent(mContext, ExtractAudioActivity.class);
                    it.putExtra("album_result", path);
                    ((Activity) mContext).startActivityForResult(it, 101);
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                String musicPath = data.getStringExtra("album_result");
                ConvertToTextActivity.newInstance(getActivity(), TOOL_AUDIO_TO_TEXT, musicPath);
            }
        } else if (requestCode == 602) {
            // Only the first selected image is used. A missing intent or list, or a cancelled
            // pick, ends the flow here.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> list = data.getStringArrayListExtra("album_result");
                    if (list != null && list.size() > 0)
                        ImageToTextActivity.addMedia(getActivity(), list.get(0), 301);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_toolbox, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mMusicContracts = registerForActivityResult(new SAFContract(), result -> {
            Context context = getContext();
            if (result != null && context != null) {
                List<Uri> uriList = result.getUriList();
                // Only the first chosen Uri is used.
                Uri uri = uriList.get(0);
                try {
                    // Keeps only the read and write grant bits of the returned flags, the ones
                    // takePersistableUriPermission accepts, so access to the Uri survives later
                    // restarts.
                    int takeFlags = result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    String path = UriUtils.getAbsolutePath(context, uri);
                    // A path that exists on disk is used directly. Otherwise the Uri goes to
                    // UriUtils.getFilePathFromContentUri with "audio", and whatever path that
                    // returns is passed on. Any exception is only logged, and no activity opens.
                    if (!TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
                        ConvertToTextActivity.newInstance(getActivity(), TOOL_AUDIO_TO_TEXT, path);
                    } else {
                        String filePathFromContentUri = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
                        ConvertToTextActivity.newInstance(getActivity(), TOOL_AUDIO_TO_TEXT, filePathFromContentUri);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "initView: " + e.getMessage());
                }
            }
        });
    }


    private void clickSAF() {
        if (null != mMusicContracts) {
            // Restricts the picker to audio of any subtype.
            String[] mimeTypes = new String[]{"audio/*",};
            SAFRequst request = new SAFRequst(mimeTypes, false);
            mMusicContracts.launch(request);//MIME type
        }
    }
}
