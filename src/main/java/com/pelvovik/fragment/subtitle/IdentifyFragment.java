/*
 * Options panel for recognizing subtitles. The user picks a source radio button, sets the clear
 * switch and, for some ASR models, a language. Before the view is created, the host sets the
 * listener and whether audio and a recording exist. onViewCreated enables the matching radio
 * buttons from those flags. For two ASR model names the view model loads a language list, and its
 * first entry becomes the default unless one is already chosen. The language row opens a panel
 * inflated from a ViewStub and run by LanguageMoreHandler; back closes that panel before the
 * default handling. Sure reports a mode code, the switch state and the chosen language id.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.LanguageMoreHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.vm.IdentifyFragmentViewModel;

import java.util.List;

/**
 * 识别预览
 */

public class IdentifyFragment extends BaseFragment {
    private IdentifyFragmentViewModel mViewModel;

    /**
     * Set through setHasAudio and read only in onViewCreated, so a call made after the view exists
     * does not update the buttons.
     */
    private boolean bHasAudio;//是否有音轨
    private boolean bHasRecord = false;//是否有录音

    private RadioButton mRbVideo;
    private RadioButton mRbAudio;
    private RadioButton mRbRecording;
    private Switch mSwClear;

    private OnClickListener mListener;

    private void initView() {
        // The lambda reads radio fields that are assigned a few lines below. This ordering works
        // because the lambda runs only on a tap, after initView has returned.
        $(R.id.btnSure).setOnClickListener(v -> {
            if (null != mListener) {
                // Mode codes are checked in order: 1 video, 2 audio, 3 recording. The value stays
                // 0 when no button is checked.
                int model = 0;
                if (mRbVideo.isChecked())
                    model = 1;
                else if (mRbAudio.isChecked())
                    model = 2;
                else if (mRbRecording.isChecked())
                    model = 3;
                // The language id is null when no list was loaded, for example when the ASR model
                // is not one of the two handled below.
                mListener.onSure(model, mSwClear.isChecked(), mISortApi != null ? mISortApi.getId() : null);
            }
        });

        mRbVideo = (RadioButton) $(R.id.rb_only_video);
        mRbAudio = (RadioButton) $(R.id.rb_only_audio);
        mRbRecording = (RadioButton) $(R.id.rb_only_recording);
        mSwClear = (Switch) $(R.id.sw_clear);
    }


    public static IdentifyFragment newInstance() {
        Bundle fragmentArgs = new Bundle();
        IdentifyFragment fragment = new IdentifyFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_identify, container, false);

        mViewModel = new ViewModelProvider(this).get(IdentifyFragmentViewModel.class);
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), data -> {
            if (data != null && data.size() > 0) {
                // Only the first non-empty load seeds the default from entry 0, so a language the
                // user already picked survives later updates.
                if (mISortApi == null) {
                    mISortApi = data.get(0);
                }
                tvLanguage.setText(mISortApi.getName());
            }
        });

        initView();

        $(R.id.ivNext).setOnClickListener((v -> {
            if (null != mListener) mListener.onCancel();
        }));

        tvLanguage = (TextView) $(R.id.tvMore);
        tvLanguage.setOnClickListener(v -> onMore());

        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        String asrModel = uiConfig.getAsrModel();
        // Only these two model names load a language list and show the row. For any other model
        // mISortApi stays null, so the language sent is null.
        if (TextUtils.equals(asrModel, "fast-whisper") || TextUtils.equals(asrModel, "asr_tencent")) {
            mViewModel.loadSort(requireContext(), SdkEntry.getSdkService().getUIConfig().getAsrModel());
            tvLanguage.setVisibility(View.VISIBLE);
        } else {
            tvLanguage.setVisibility(View.GONE);
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both flags default to false, so a source the host never reported stays disabled.
        mRbAudio.setEnabled(bHasAudio);
        mRbRecording.setEnabled(bHasRecord);
    }

    public void setHasAudio(boolean has) {
        this.bHasAudio = has;
    }

    public void setHasRecorder(boolean hasRecord) {
        this.bHasRecord = hasRecord;
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onSure(int model, boolean bClear, String language);

        void onCancel();
    }


    /**
     * 语言设置
     */
    private View mMoreLayout;
    private ViewStub mStubMore;
    private TextView tvLanguage;
    private LanguageMoreHandler mLanguageMoreHandler;
    private ISortApi mISortApi;

    private void onMore() {
        // The first tap inflates the stub. Later taps call setVisibility on the kept ViewStub,
        // which after inflation applies to the inflated layout.
        if (mStubMore == null) {
            mStubMore = mRoot.findViewById(R.id.vStubMoreLayout);
            mMoreLayout = mStubMore.inflate();
        } else {
            mStubMore.setVisibility(View.VISIBLE);
        }
        // A new handler is built on each open with the LiveData's current value, which is null if
        // nothing has loaded. A pick updates mISortApi and the row's label.
        mLanguageMoreHandler = new LanguageMoreHandler(mRoot, mViewModel.getLiveData().getValue(), new LanguageMoreHandler.Callback() {

            @Override
            public void cancel() {
                // Cancel goes through onBackPressed, which hides the panel.
                onBackPressed();
            }

            @Override
            public ISortApi getCurrent() {
                return mISortApi;
            }

            @Override
            public void onItem(int index, ISortApi api) {
                mISortApi = api;
                tvLanguage.setText(api.getName());
            }
        });
    }

    @Override
    public int onBackPressed() {
        // While the language panel is visible, back lets the handler react and then hides the
        // panel. It returns -1 without reaching super.
        if (mMoreLayout != null && mMoreLayout.getVisibility() == View.VISIBLE) {
            if (mLanguageMoreHandler != null) {
                mLanguageMoreHandler.onBackPressed();
            }
            mStubMore.setVisibility(View.GONE);
            return -1;
        }
        return super.onBackPressed();
    }
}
