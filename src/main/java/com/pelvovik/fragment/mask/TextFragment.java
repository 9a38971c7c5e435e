/*
 * Edit panel for the text caption of a mask object: it wires tab buttons, alignment buttons, two
 * spacing sliders and a text field, and writes each change into the CaptionExtObject that the
 * OnTextListener host returns from getMaskObject. resetData runs on view creation and again each
 * time the fragment is shown. It creates a default caption if the mask has none, copies text and
 * spacing into the controls, and registers a keyboard listener on the drag handler. The font and
 * animation pickers are child fragments, created on first use and swapped into one container by
 * changeFragment. Saving or going back commits through the drag handler and calls the host's
 * cancel.
 */
package com.pelvovik.fragment.mask;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleFontFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ExtSeekBar3;
import com.pelvovik.utils.KeyboardUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MaskObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.Locale;

public class TextFragment extends BaseFragment {
    private TextView mBtnKeyframe, mBtnAlign, mBtnFont, mBtnAnim;
    private LinearLayout mLlInput;
    private ImageView mIvClear;
    private FragmentContainerView mContainerView;
    /**
     * Child picker now shown in the container, or null when the align tab is active; the keyboard
     * listener reads it to restore the right tab selection.
     */
    private BaseFragment mCurrentFragment;
    private SubtitleFontFragment mFontFragment;
    private SubtitleAnimFragment mAnimFragment;
    private TextView mTvSubtitle;
    /**
     * Spacing fractions taken from slider progress: progress 0 gives -1, 10 gives 0 and 100 gives
     * 1; changeParam writes both into the caption item together.
     */
    private float mLineSpacing, mWordKerning;
    private TextView mTvLineSpacing, mTvWordKerning;
    private ExtSeekBar3 mBarLineSpacing, mBarWordKerning;
    private OnTextListener mListener;
    private static final float LEFT_VALUE = 0.1f;

    /**
     * The views must be bound before resetData runs, because resetData reads and fills them;
     * resetData does nothing while mTvLineSpacing or the listener is still null.
     */
    private void init() {
        initView();
        initAlign();
        initSpacing();
        initInput();
        resetData();
    }

    private void initView() {
        mLlInput = (LinearLayout) $(R.id.llInput);
        mBtnKeyframe = (TextView) $(R.id.btnKeyframe);
        mBtnAlign = (TextView) $(R.id.btnAlign);
        mBtnFont = (TextView) $(R.id.btnFont);
        mBtnAnim = (TextView) $(R.id.btnAnim);
        mContainerView = (FragmentContainerView) $(R.id.fragment);

        // Align is the default tab, and it is the only tab that shows no child fragment.
        mBtnAlign.setSelected(true);

        // The keyframe button opens text input through the drag handler instead of showing a
        // panel.
        mBtnKeyframe.setOnClickListener(v -> showInput());
        // Each tab button clears the other tabs' selection and closes text input; align also hides
        // the child container.
        mBtnAlign.setOnClickListener(v -> {
            mBtnAlign.setSelected(true);
            mBtnFont.setSelected(false);
            mBtnAnim.setSelected(false);
            hideInput();
            hideFragment();
        });
        mBtnFont.setOnClickListener(v -> {
            mBtnAlign.setSelected(false);
            mBtnFont.setSelected(true);
            mBtnAnim.setSelected(false);
            hideInput();
            // Created once and then reused; the listener sets the chosen font's local path, or
            // null when no info is given, then refreshMeasuring re-lays out the caption with the
            // new font.
            if (mFontFragment == null) {
                UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
                mFontFragment = SubtitleFontFragment.newInstance(configuration.fontUrl);
                mFontFragment.setListener(info -> {
                    CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
                    if (info == null)
                        captionExtObject.getCaptionItem().setFontFile(null);
                    else
                        captionExtObject.getCaptionItem().setFontFile(info.getLocalPath());
                    captionExtObject.refreshMeasuring();
                });
            }
            changeFragment(mFontFragment);
        });
        mBtnAnim.setOnClickListener(v -> {
            mBtnAlign.setSelected(false);
            mBtnFont.setSelected(false);
            mBtnAnim.setSelected(true);
            hideInput();
            if (mAnimFragment == null) {
                UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
                // Created once and reused; its callbacks always act on the mask's current caption,
                // because the caption is looked up through the listener on each call.
                mAnimFragment = SubtitleAnimFragment.newInstance(configuration.mResTypeUrl, configuration.subUrl);
                ArrayList<String> list = new ArrayList<>();
                // The single name in this list is hidden from the animation choices.
                list.add("卡拉OK");
                mAnimFragment.setHideNameList(list);
                mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                    @Override
                    public Object getData() {
                        return mListener.getMaskObject().getCaption();
                    }

                    @Override
                    public VirtualVideoView getEditor() {
                        return mListener.getVirtualView();
                    }

                    @Override
                    public void onVideoPause() {
                        mListener.onVideoPause();
                    }

                    @Override
                    public void previewAnim(int resType, AnimInfo outInfo, AnimInfo cycleInfo, AnimInfo enterInfo) {
                        //清除上一个状态
                        animInfo(cycleInfo, false);
                        // When an exit animation is given it is applied and enterInfo is ignored;
                        // otherwise enterInfo is applied, and a null enterInfo results in
                        // animation id 0 with zero durations.
                        if (outInfo == null) {
                            animInfo(enterInfo, true);
                        } else {
                            animInfo(outInfo, true);
                        }
                        // After the items change, the caption is refreshed and the host is asked
                        // to preview.
                        mListener.getMaskObject().getCaption().refresh(false, false);
                        mListener.onPreview();
                    }

                    // Applies one animation to every non-null caption item, passing 1 when isAdd
                    // is true and 2 otherwise; a custom paint's animation id takes precedence over
                    // the info's own id.
                    private void animInfo(AnimInfo cycleInfo, boolean isAdd) {
                        ArrayList<CaptionItem> captionItems = mListener.getMaskObject().getCaption().getCaptionAll();
                        if (captionItems != null) {
                            for (CaptionItem item : captionItems) {
                                if (item != null) {
                                    if (cycleInfo == null) {
                                        item.setAnimation(isAdd ? 1 : 2, 0, 0, 0, false);
                                    } else {
                                        int id;
                                        if (cycleInfo.getCustomPaint() != null) {
                                            id = cycleInfo.getCustomPaint().getAnimId();
                                        } else {
                                            id = cycleInfo.getAnimId();
                                        }
                                        item.setAnimation(isAdd ? 1 : 2, id, cycleInfo.getAnimDuration(), cycleInfo.getCycleDuration(), cycleInfo.mIsKok);//卡拉OK
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void changKokColor(int color) {
                        // Sets the same colour on every non-null item, then refreshes once and
                        // previews, so the items are not redrawn one by one.
                        CaptionExtObject extObject = mListener.getMaskObject().getCaption();
                        ArrayList<CaptionItem> captionItems = extObject.getCaptionAll();
                        if (captionItems != null) {
                            for (CaptionItem item : captionItems) {
                                if (item != null) {
                                    item.setKtvColor(color);
                                }
                            }
                        }
                        extObject.refresh(false, false);
                        mListener.onPreview();
                    }
                });
            }
            changeFragment(mAnimFragment);
        });

        // Save ends editing by taking the same path as a back press.
        $(R.id.subtitle_save).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void initInput() {
        mTvSubtitle = (TextView) $(R.id.subtitle_et);
        mIvClear = (ImageView) $(R.id.ivClear);
        // Clearing empties the field, hides the clear icon and sets the caption text to null;
        // changeParam then re-measures the caption.
        mIvClear.setOnClickListener(v -> {
            mTvSubtitle.setText("");
            mIvClear.setVisibility(View.GONE);
            mListener.getMaskObject().getCaption().setText(null);
            changeParam();
        });
        mTvSubtitle.setOnClickListener(v -> {
            // A tap while the keyboard is already up is ignored, so input is not reopened.
            if (KeyboardUtils.isKeyboardUp(getActivity()))
                return;
            showInput();
        });

    }

    private void initSpacing() {
        mTvLineSpacing = (TextView) $(R.id.tv_line_spacing);
        mBarLineSpacing = (ExtSeekBar3) $(R.id.bar_line_spacing);
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float result;
                // Two linear pieces meet at progress 10: above it a step is 1/90, at or below it a
                // step is 1/10. For example, progress 55 gives 0.5, shown as "50%", and progress 5
                // gives -0.5, shown as "-50%".
                if (progress > 10) {
                    result = (progress - 10) / 90f;
                } else {
                    result = (progress - 10) / 10f;
                }
                mLineSpacing = result;
                mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
                // Programmatic setProgress calls, such as those in resetData, arrive with fromUser
                // false and only update the label. This keeps syncing from writing back into the
                // caption.
                if (fromUser) {
                    changeParam();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mTvWordKerning = (TextView) $(R.id.tv_wordKerning);
        mBarWordKerning = (ExtSeekBar3) $(R.id.bar_wordKerning);
        mBarWordKerning.setLeftValue(LEFT_VALUE);
        mBarWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float result;
                // Same two-piece mapping as line spacing, with the result stored as word kerning.
                if (progress > 10) {
                    result = (progress - 10) / 90f;
                } else {
                    result = (progress - 10) / 10f;
                }
                mWordKerning = result;
                mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
                if (fromUser) {
                    changeParam();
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

    public static TextFragment newInstance() {
        TextFragment fragment = new TextFragment();
        return fragment;
    }

    public void setListener(OnTextListener listener) {
        mListener = listener;
    }

    /**
     * Public so the host can open text input; the drag handler does the work.
     */
    public void showInput() {
        mListener.getDrag().onMaskInput();
    }

    private void hideInput() {
        mListener.getDrag().hideInput();
    }

    /**
     * Hides the previous child first. A fragment that is not yet added is removed and then added
     * and shown in separate transactions, while an added one is only shown. Commits allow state
     * loss. Passing the current fragment again hides it and then shows it.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null)
            return;
        FragmentManager manager = getChildFragmentManager();
        if (mCurrentFragment != null) {
            manager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (!fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            manager.beginTransaction().add(R.id.fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        mContainerView.setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    /**
     * Undoes changeFragment: the container is hidden and no child is recorded as current, which
     * the keyboard listener reads as the align tab.
     */
    private void hideFragment() {
        if (mCurrentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mContainerView.setVisibility(View.GONE);
        mCurrentFragment = null;
    }


    private void resetData() {
        // Also guards calls from onHiddenChanged that come before the view exists.
        if (mTvLineSpacing == null || mListener == null)
            return;
        MaskObject maskObject = mListener.getMaskObject();
        // A mask without a caption gets a default one built from addTextMask, and the host
        // refreshes to show it.
        if (maskObject.getCaption() == null) {
            WordInfoExt wordInfoExt = addTextMask();
            maskObject.buildTextMask(wordInfoExt.getCaption());
            mListener.refresh();
        }
        final CaptionExtObject captionExtObject = maskObject.getCaption();
        if (captionExtObject == null)
            return;

        String text = captionExtObject.getText();
        mTvSubtitle.setText(text);
        if (TextUtils.isEmpty(text)) {
            mIvClear.setVisibility(View.GONE);
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }

        mLineSpacing = captionExtObject.getCaptionItem().getLineSpacing();
        mWordKerning = captionExtObject.getCaptionItem().getWordKerning();

        // Inverse of the slider mapping: spacing 0.5 gives 0.5*90+10 = 55 and -0.5 gives
        // -0.5*10+10 = 5. The int cast truncates, so 0.333 gives 39.97, stored as 39.
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 90 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        } else {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 10 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        }

        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (mWordKerning * 90 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        } else {
            mBarWordKerning.setProgress((int) (mWordKerning * 10 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        }

        // Posting to the text view's queue defers editMaskObject until the current UI work has
        // finished.
        mTvSubtitle.post(() -> {
            mListener.getDrag().editMaskObject(maskObject);
        });

        // Replaces any earlier keyboard listener. onBackPressed clears it again, so keyboard
        // events stop reaching this fragment after it exits.
        mListener.getDrag().setKeyListener(new EditDragHandler.OnKeyboardListener() {
            @Override
            public void onChange(boolean isKeyShow) {
                // The caption text may have changed while typing, so the field is refreshed on
                // every keyboard change.
                mTvSubtitle.setText(maskObject.getCaption().getText());
                if (isKeyShow) {
                    // While the keyboard is up the input row is invisible and only the keyframe
                    // tab is selected. When the keyboard goes down the tab is chosen from
                    // mCurrentFragment.
                    mLlInput.setVisibility(View.INVISIBLE);
                    mBtnKeyframe.setSelected(true);
                    mBtnAlign.setSelected(false);
                    mBtnFont.setSelected(false);
                    mBtnAnim.setSelected(false);
                } else {
                    mLlInput.setVisibility(View.VISIBLE);
                    mBtnKeyframe.setSelected(false);
                    if (mCurrentFragment instanceof SubtitleFontFragment) {
                        mBtnFont.setSelected(true);
                    } else if (mCurrentFragment instanceof SubtitleAnimFragment) {
                        mBtnAnim.setSelected(true);
                    } else {
                        mBtnAlign.setSelected(true);
                    }
                }
            }

            @Override
            public void onDelete() {
                mListener.getDrag().onSave();
                mListener.getDrag().unRegisteredCaption();
                captionExtObject.removeListLiteObject();
                maskObject.buildTextMask(null);
                onBackPressed();
            }
        });
    }

    /**
     * Tells the drag handler to redraw the mask after its caption moves.
     */
    private void changePosition() {
        MaskObject maskObject = mListener.getMaskObject();
        mListener.getDrag().freshMask(maskObject);
    }

    /**
     * Writes both spacing values even when only one slider moved, then re-measures the caption.
     */
    private void changeParam() {
        CaptionExtObject captionExtObject = mListener.getMaskObject().getCaption();
        CaptionItem captionItem = captionExtObject.getCaptionItem();
        captionItem.setLineSpacing(mLineSpacing);
        captionItem.setWordKerning(mWordKerning);
        captionExtObject.refreshMeasuring();
    }

    /**
     * The show rectangle is treated as normalized, with 0 and 1 as the edges. Each button shifts
     * it along one axis without resizing. For example, left 0.2 and right 0.6 centred horizontally
     * are offset by 0.5-0.4 = 0.1, giving 0.3 and 0.7.
     */
    private void initAlign() {
        $(R.id.btnAlignLeft).setOnClickListener(v -> {
            CaptionExtObject extObject = mListener.getMaskObject().getCaption();
            RectF rectF = extObject.getShowRectF();
            rectF.offset(-rectF.left, 0);
            // The shifted rectangle is written back to the caption before changePosition redraws
            // the mask.
            extObject.refreshShowRectF(rectF, true);
            changePosition();
        });
        $(R.id.btnAlignCenterHor).setOnClickListener(v -> {
            CaptionExtObject extObject = mListener.getMaskObject().getCaption();
            RectF rectF = extObject.getShowRectF();
            rectF.offset(.5f - rectF.centerX(), 0);
            extObject.refreshShowRectF(rectF, true);
            changePosition();
        });
        $(R.id.btnAlignRight).setOnClickListener(v -> {
            CaptionExtObject extObject = mListener.getMaskObject().getCaption();
            RectF rectF = extObject.getShowRectF();
            rectF.offset(1f - rectF.right, 0);
            extObject.refreshShowRectF(rectF, true);
            changePosition();
        });
        $(R.id.btnAlignTop).setOnClickListener(v -> {
            CaptionExtObject extObject = mListener.getMaskObject().getCaption();
            RectF rectF = extObject.getShowRectF();
            rectF.offset(0, -rectF.top);
            extObject.refreshShowRectF(rectF, true);
            changePosition();
        });
        $(R.id.btnAlignCenterVer).setOnClickListener(v -> {
            CaptionExtObject extObject = mListener.getMaskObject().getCaption();
            RectF rectF = extObject.getShowRectF();
            rectF.offset(0, .5f - rectF.centerY());
            extObject.refreshShowRectF(rectF, true);
            changePosition();
        });
        $(R.id.btnAlignBottom).setOnClickListener(v -> {
            CaptionExtObject extObject = mListener.getMaskObject().getCaption();
            RectF rectF = extObject.getShowRectF();
            rectF.offset(0, 1f - rectF.bottom);
            extObject.refreshShowRectF(rectF, true);
            changePosition();
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_mask_text, container, false);
        // init runs right after inflation, so resetData finds the views and fills them from the
        // caption.
        init();
        return mRoot;
    }

    @Override
    public int onBackPressed() {
        hideInput();
        mListener.getDrag().setKeyListener(null);
        mListener.getDrag().onSave();
        mListener.getDrag().unRegisteredCaption();
        mListener.cancel();
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetData();
        }
    }

    /**
     * Builds a default caption that shows the hint string, flags it as a mask and spans the host's
     * time range. getTime must return at least two values, used as the start and end.
     */
    private WordInfoExt addTextMask() {
        //新建
        WordInfoExt info = new WordInfoExt();
        info.setVirtualVideo(mListener.getVirtualVideo(), mListener.getVirtualView());
        int[] time = mListener.getTime();
        info.initDefault(getString(R.string.sub_hint));
        info.getCaption().getCaptionItem().setMask(true);
        info.setTimeline(time[0], time[1]);
        info.refreshMeasuring();
        return info;
    }

    /**
     * Host callbacks; every handler here goes through them, so the listener must be set before the
     * user interacts with the panel.
     */
    public interface OnTextListener {
        EditDragHandler getDrag();

        MaskObject getMaskObject();

        void refresh();

        VirtualVideo getVirtualVideo();

        VirtualVideoView getVirtualView();

        void cancel();

        void onPreview();

        int[] getTime();

        void onVideoPause();
    }

}
