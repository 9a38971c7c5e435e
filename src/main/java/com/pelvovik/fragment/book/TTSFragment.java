/*
 * Hosts a text-to-speech panel whose text comes from the host. onCreateView inflates the layout
 * and the stub, then builds an EdgeTTSHandler on the root view and the container passed to
 * setLlText, with this fragment as its Callback; the handler reads the text and the shared TTSItem
 * back through getText and the getTTS methods. Confirming asks the handler to save audio, falls
 * back to local generation through TTSHandler when no path comes back, and hands the result to
 * ClickListener.onUseDubbing. setLlText must come before the view is created for the handler to
 * receive the container, and clickListener is dereferenced with no null check.
 */
package com.pelvovik.fragment.book;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.Callback;
import com.pelvovik.fragment.subtitle.tts.EdgeTTSHandler;
import com.pelvovik.fragment.subtitle.tts.EdgeTTSViewModel;
import com.pelvovik.listener.ILoading;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.utils.TTSHandler;

public class TTSFragment extends BaseFragment implements View.OnClickListener, Callback {
    private ImageView imgClose;
    private ViewGroup mLlText;

    private ClickListener clickListener;
    private ViewStub edgeTTS;

    private String content;

    private EdgeTTSViewModel mViewModel;
    private EdgeTTSHandler mEdgeTTSHandler;
    private ILoading mILoading;

    private TTSItem mTTSItem = new TTSItem();

    /**
     * Builds the handler with sureClick as its confirm action. It hides the stub when the view
     * model reports null or false; true leaves visibility unchanged, and on an already inflated
     * ViewStub the call reaches the inflated view.
     */
    private void checkEdgeTTS() {
        mEdgeTTSHandler = new EdgeTTSHandler(this, mRoot, mLlText, this, this::sureClick);
        mViewModel.getTTSStatusLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean == null || !aBoolean) {
                edgeTTS.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void init() {
        imgClose = mRoot.findViewById(R.id.img_close);
    }

    /**
     * The handler is stopped whichever way onBackPressed answers, and a nonzero answer ends the
     * confirm without saving.
     */
    private void sureClick() {
        if (mEdgeTTSHandler != null) {
            int backPressed = mEdgeTTSHandler.onBackPressed();
            mEdgeTTSHandler.stop();
            if (backPressed != 0) {
                return;
            }
            mEdgeTTSHandler.save(path -> {
                // A non-empty saved path is used as is; an empty or null one triggers local
                // generation below.
                if (!TextUtils.isEmpty(path)) {
                    clickListener.onUseDubbing(path);
                } else {
                    mILoading.showLoading(getString(R.string.vemultitrack_tts_all));
                    // 本地生成
                    new TTSHandler(mTTSItem, new TTSHandler.Callback() {
                        @Override
                        public void failed(com.alvaza.tts.constant.Error error) {
                            mILoading.hideLoading();
                            clickListener.onClose();
                        }

                        @Override
                        public void start() {
                        }

                        @Override
                        public void success(String localPath) {
                            mILoading.hideLoading();
                            clickListener.onUseDubbing(localPath);
                        }
                    }).process(requireContext(), getText());
                }
            });
        }
    }

    public static TTSFragment newInstance() {
        TTSFragment fragment = new TTSFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TTSItem getTTSItem() {
        return mTTSItem;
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
    public String getText() {
        return content;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting Activity has to implement ILoading, or this cast throws ClassCastException
        // during attach.
        mILoading = (ILoading) context;
    }

    /**
     * Before onCreateView only the field changes; afterwards the handler also gets restore(null).
     */
    public void setContent(String path) {
        content = path;
        if (mEdgeTTSHandler != null) {
            mEdgeTTSHandler.restore(null);
        }
    }

    /**
     * The string is stored as the text returned by getText, the same field setContent writes.
     */
    public void setClickListener(String path, ClickListener l) {
        content = path;
        clickListener = l;
    }

    public void setLlText(ViewGroup llText) {
        mLlText = llText;
    }

    /**
     * Returns -1 instead of the base result when the handler reports a nonzero value; otherwise it
     * drops the input listener before deferring to BaseFragment.
     */
    @Override
    public int onBackPressed() {
        if (mEdgeTTSHandler != null) {
            int backPressed = mEdgeTTSHandler.onBackPressed();
            mEdgeTTSHandler.stop();
            if (backPressed != 0) {
                return -1;
            }
            mEdgeTTSHandler.removeInputListener();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            if (mEdgeTTSHandler != null) {
                mEdgeTTSHandler.stop();
            }
            clickListener.onClose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mRoot is assigned first because the handler is built on it. The stub is inflated before
        // checkEdgeTTS, and init must run before onListener, which uses imgClose.
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_tts, container, false);
        mViewModel = new ViewModelProvider(this).get(EdgeTTSViewModel.class);
        edgeTTS = (ViewStub) $(R.id.vStubEdge);
        edgeTTS.inflate();
        checkEdgeTTS();
        init();
        onListener();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mEdgeTTSHandler != null) {
                mEdgeTTSHandler.stop();
                mEdgeTTSHandler.removeInputListener();
            }
        } else {
            if (mEdgeTTSHandler != null) {
                mEdgeTTSHandler.controlKeyboardLayout();
            }
        }
    }

    public void onListener() {
        imgClose.setOnClickListener(this);
    }

    @Override
    public void preview() {
        if (mEdgeTTSHandler != null) {
            mEdgeTTSHandler.preview();
        }
    }

    public void reset() {
    }

    @Override
    public void setTTSType(String ttsType) {
        mTTSItem.setTtsType(ttsType);
    }

    /**
     * onClose fires from the close button and from a failed local generation; onUseDubbing
     * receives either the saved path or the locally generated file.
     */
    public interface ClickListener {
        void onClose();

        void onUseDubbing(String path);
    }

}
