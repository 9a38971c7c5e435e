package com.dalrivio.publik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.model.VideoCoverInfo;
import com.dalrivio.publik.utils.PathUtils;

import java.util.ArrayList;

/**
 * The cover's menu: the cover is a frame of the video (as the player shows it when exported) or a picture of the
 * album put before the video (import); text goes on it too.
 */
public class CoverFragment extends BaseFragment {
    private boolean mImport;
    private String mCoverPath;
    private Callback mCallback;
    private ActivityResultLauncher<Intent> mAlbum;

    /**
     * The cover's host.
     */
    public interface Callback {
        /**
         * The cover as picked.
         */
        VideoCoverInfo getCover();

        /**
         * Shows the video again (with the cover imported, if it is).
         */
        void reload(boolean isFast);

        /**
         * Opens the text panel.
         */
        void onAddText();
    }

    public static CoverFragment newInstance() {
        return new CoverFragment();
    }

    /**
     * The cover is a picture of the album (else a frame of the video).
     */
    public boolean isImport() {
        return mImport;
    }

    /**
     * Where the frame taken for the cover is kept.
     */
    public String getCoverPath() {
        if (mCoverPath == null) {
            mCoverPath = PathUtils.getTempFileNameForSdcard("cover", "jpg");
        }
        return mCoverPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = (Callback) getActivity();
        mAlbum = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            ArrayList<String> paths = result.getData() == null ? null
                    : result.getData().getStringArrayListExtra(BaseSdkEntry.ALBUM_RESULT);
            if (result.getResultCode() == Activity.RESULT_OK && paths != null && !paths.isEmpty()) {
                mCallback.getCover().setPath(paths.get(0));
                select(true);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_cover, container, false);
        $(R.id.tvCoverFrame).setOnClickListener(v -> select(false));
        $(R.id.tvCoverImport).setOnClickListener(v -> mAlbum.launch(SelectMediaActivity.createSelectMediaIntent(getContext())));
        $(R.id.tvCoverText).setOnClickListener(v -> mCallback.onAddText());
        $(R.id.tvCoverFrame).setSelected(true);
        return mRoot;
    }

    private void select(boolean isImport) {
        mImport = isImport;
        $(R.id.tvCoverFrame).setSelected(!isImport);
        $(R.id.tvCoverImport).setSelected(isImport);
        mCallback.reload(false);
    }
}
