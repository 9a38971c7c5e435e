package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.pelvovik.model.WordInfoExt;

/**
 * The text panel: the words typed become a caption of the video being edited (TempVideoParams' captions); its sure
 * hands back to the host (IVideoEditorHandler.onSure). Its menu page (mMenuLayout) shows over it while open.
 */
public class SubtitleFragment extends BaseFragment {
    private static final String PARAM_SUB_URL = "param_sub_url";
    private static final String PARAM_FONT_URL = "param_font_url";
    private static final String PARAM_PATH = "param_path";
    /**
     * The panel's menu page (styles), shown over it while open.
     */
    public View mMenuLayout;
    private EditText mEtText;
    private View mContainer;
    private boolean mThumbMoveItem = true;
    private boolean mHideAI;
    private boolean mCoverText;

    /**
     * @param subUrl  the caption styles' address
     * @param fontUrl the fonts' address
     * @param path    the media the captions go over
     */
    public static SubtitleFragment newInstance(String subUrl, String fontUrl, boolean goneMenu, boolean smallFunction,
                                               int minVer, String path) {
        SubtitleFragment fragment = new SubtitleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_SUB_URL, subUrl);
        args.putString(PARAM_FONT_URL, fontUrl);
        args.putString(PARAM_PATH, path);
        fragment.setArguments(args);
        fragment.bGoneMenu = goneMenu;
        fragment.isSmallFunction = smallFunction;
        return fragment;
    }

    /**
     * The host's layout the panel shows in.
     */
    public void setFragmentContainer(View container) {
        mContainer = container;
    }

    /**
     * Whether the captions' thumbnails may be dragged along the timeline.
     */
    public void setThumbMoveItem(boolean thumbMoveItem) {
        mThumbMoveItem = thumbMoveItem;
    }

    /**
     * No speech recognition for the captions.
     */
    public void setHideAI() {
        mHideAI = true;
    }

    /**
     * The captions are the cover's text (shown over the whole cover).
     */
    public void enableCoverText() {
        mCoverText = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle, container, false);
        mMenuLayout = $(R.id.llMenuPage);
        mEtText = $(R.id.etSubtitle);
        $(R.id.ivSubtitleSure).setOnClickListener(v -> onBtnRightClick());
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        return mRoot;
    }

    /**
     * Closes the menu page.
     */
    public void onMenuPageSure() {
        mMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the words typed as a caption and hands back to the host.
     */
    public void onBtnRightClick() {
        String text = mEtText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            WordInfoExt info = new WordInfoExt();
            info.initDefault(text, text, mEtText.getTextSize(), false);
            TempVideoParams.getInstance().getWordInfos().add(info);
        }
        ((IVideoEditorHandler) getActivity()).onSure();
    }
}
