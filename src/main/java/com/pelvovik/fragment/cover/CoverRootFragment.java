/*
 * Root fragment of the cover screen that lets the user pick or re-edit a cover photo. onCreate
 * registers an album launcher and a crop launcher, which the Activity Result API requires before
 * the fragment is started, and sets up the inherited mCoverCallback. Adding a photo opens the
 * album, a picked image opens the crop editor at the video's aspect, and the crop result goes to
 * setCropPhoto. Confirming forwards to the callback given through setCoverCallback.
 */
package com.pelvovik.fragment.cover;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.pelvovik.R;
import com.pelvovik.contracts.CoverEditContact;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.model.MediaCoverInfo;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

public class CoverRootFragment extends CoverRootBaseFragment {
    private ActivityResultLauncher mAlbumLauncher;
    private CoverCallback mCallback;
    private float mPreviewAsp;
    private ActivityResultLauncher mCropLauncher;

    public static CoverRootFragment newInstance() {
        Bundle args = new Bundle();
        CoverRootFragment fragment = new CoverRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_fragment_cover_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(), result -> {
            // Only the first selected item is used; a null or empty result resets the menu to the
            // video frame instead.
            if (result != null && result.size() > 0) {
                try {
                    // If building the MediaObject or the scene throws InvalidArgumentException,
                    // the crop is not launched and the error is only printed.
                    MediaObject mediaObject = new MediaObject(result.get(0));
                    mediaObject.setClearImageDefaultAnimation(true);
                    VirtualVideo.createScene()
                            .addMedia(mediaObject);
                    // Crop to the video's aspect. onEditPhoto computes this value the same way.
                    mPreviewAsp = getEditor().getVideoWidth() * 1f / getEditor().getVideoHeight();
                    mCropLauncher.launch(new CoverEditContact.ICrop(result.get(0), mPreviewAsp, getString(R.string.cover),1, true));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                // 取消的时候自动显示默认帧
                mMenuFragment.reset2VideoFrame();
            }
        });
        // The crop result is handed unchanged to setCropPhoto.
        mCropLauncher = registerForActivityResult(new CoverEditContact(), result -> setCropPhoto(result));

        mCoverCallback = new CoverCallback() {
            @Override
            public void onAddPhoto() {
                mAlbumLauncher.launch(new SelectMediaContract.IParam(2,false));
            }

            @Override
            public void onEditPhoto(String path) {
                // The 1f factor forces float division: a 1080 by 1920 video gives 0.5625, where
                // integer division would give 0.
                mPreviewAsp = getEditor().getVideoWidth() * 1f / getEditor().getVideoHeight();
                mCropLauncher.launch(new CoverEditContact.ICrop(path, mPreviewAsp, getString(R.string.cover),1, true));
            }

            @Override
            public void onSure(MediaCoverInfo path) {
                // mCallback stays null until setCoverCallback is called, so confirming before that
                // throws NullPointerException.
                mCallback.onSure(path);
            }
        };
    }

    @Override
    public void setCoverCallback(CoverCallback callback) {
        mCallback = callback;
    }
}
