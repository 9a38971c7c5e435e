/*
 * Edits one caption (a WordInfoExt) for a video editor. It pairs an EditText for the caption text
 * with a row of radio-button menus, and each menu swaps a child fragment (style, bubble,
 * animation, position, flower text, font, mask) into one container. Every callback from those
 * fragments writes into mCurrentInfo, refreshes it and throttles draft saves through the host's
 * VideoHandlerListener. A global-layout listener on the activity content view reports the keyboard
 * showing and hiding, and setInputHeight moves the text panel to match; MSG_PARAMS on mHandler
 * debounces layout changes. onBackPressed commits, deletes or keeps the caption depending on new
 * versus edited, empty text, pad layout and picture-in-picture mode.
 */
package com.pelvovik.fragment.subtitle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.helper.callback.TextChangeCallback;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.KeyboardListener;
import com.pelvovik.listener.OnSubGlobalLayoutListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.flower.FlowerManager;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.KeyboardUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class SubtitleNewFragment extends BaseFragment implements ChangePaintListener {
    /**
     * Message code for the debounced keyboard-layout adjustment; the keyboard listener's onChange
     * posts it 100 ms after the latest layout change, and handlerCallback handles it.
     */
    private final int MSG_PARAMS = 5703;
    /**
     * Message code that carries the snapshot bitmap built by onStraw on a pool thread back to the
     * handler's thread, where the colour picker is shown over it.
     */
    private final int MSG_CUTOUT = 12;
    public static final int KEYBOARD = 0;
    public static final int COLOR_FONT = 1;
    public static final int STYLE = 2;
    public static final int FLOWER_TEXT = 3;
    public static final int POSITION = 4;
    public static final int ANIM = 5;
    @Deprecated
    public static final float DEFAULT_DISF = 1.0F;
    /**
     * 默认时长(毫秒)
     */
    private static final int DEFAULT_TIME = 3000;

    /**
     * Bundle keys written by newInstance and read back in onAttach; both sides must use these same
     * constants.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String TTF_URL = "ttf_url";
    private static final String MIN_VER = "param_min_ver";
    private static final String MODE_COVER = "mode_cover";

    /**
     * Minimum version read from the arguments; only the bubble fragment receives it.
     */
    private int mMinVer;
    /**
     * Caption being edited. setCurrentInfo sets an existing one (and marks mIsEdit); startEdit
     * creates a new one when this is null. onBackPressed, onSure on pads, deleteWordNewInfo and
     * onDestroy set it back to null.
     */
    private WordInfoExt mCurrentInfo;
    private VideoHandlerListener mListener;
    /**
     * Child fragment now shown in R.id.fragment; changeFragment hides it before showing the next
     * one.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Menu fragments are created lazily by their menu methods and then reused, so their listeners
     * are attached only once, when they are created.
     */
    private SubtitleStyleFragment mStyleFragment;
    private SubtitleFlowerFragment mFlowerFragment;
    private SubtitleBubbleFragment mBubbleFragment;
    private SubtitleAnimFragment mAnimFragment;
    private SubtitlePositionFragment mPositionFragment;
    private SubtitleFontFragment mFontFragment;
    private SubtitleColorFragment mColorFragment;
    private SubtitleMaskFragment mMaskFragment;
    /**
     * Created from mListener in onAttach (non-cover mode) or in setListener. Used to record a
     * keyframe when position or alpha changes on a caption that already has keyframe animations.
     */
    private EditKeyframeHandler mKeyframeHandler;
    private EditDragHandler mDragHandler;
    /**
     * view begin
     */
    private EditText mEtSubtitle;
    /**
     * Input area whose height setInputHeight grows with the line count and resetInputHeight
     * restores to the base dimension.
     */
    private View mLlWordEdit;
    /**
     * Its layout height is compared with the space below the keyboard-aware Y in onChange and in
     * the MSG_PARAMS handler.
     */
    private RelativeLayout mLlSubtitle;
    /**
     * Supplied by setLlText. MSG_PARAMS raises its bottom margin to mDifference + 20, and
     * onBackPressed resets the margin to 0 on phones.
     */
    private LinearLayout mLlLock;
    /**
     * Activity content view; the keyboard layout listener is registered on its ViewTreeObserver.
     */
    private View mTreeView;
    private CustomLoadingView mLoadingView;
    /**
     * Menu tabs. On phones the selected tab gets mLineDrawable as its bottom compound drawable and
     * the others get mLineNoneDrawable.
     */
    private RadioButton mRbKeyboard, mRbBubble, mRbAnim, mRbStyle, mRbPosition, mRbFlowerText, mRbFont, mRbMask;
    /**
     * Supplied by the host through setTextColorpickerView. The cutout handler, onBackPressed and
     * the style listener use it without a null check, so it must be set before them.
     */
    private TextColorpickerView mTextColorpickerView;
    /**
     * view end
     */
    private OnSubGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Notified from onBackPressed when an edited caption's text differs from mSrcText.
     */
    private TextChangeCallback mTextChangeCallback;
    /**
     * Passed to the animation fragment each time that menu is shown.
     */
    private PaintCallback mPaintCallback;

    /**
     * initView gives these drawables bounds, which setCompoundDrawables needs before it can draw
     * them.
     */
    private Drawable mLineDrawable;
    private Drawable mLineNoneDrawable;

    /**
     * 是不是平板-内置逻辑
     */
    private boolean isPad = false;
    /**
     * 画中画文字
     */
    private boolean mIsPipText = false;
    /**
     * 默认选择样式
     */
    private MenuType mMenuType = MenuType.STYLE;
    /**
     * While false, the TextWatcher neither writes the text into the caption nor resizes the input.
     * startEdit clears it around its own setText, so text set from code does not count as user
     * input.
     */
    private boolean mIsChangedByInputManager = true;
    /**
     * Posted by showInput after 100 ms. showInput first removes any pending copy, so a burst of
     * calls opens the keyboard once.
     */
    private final Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            InputUtls.showInput(mEtSubtitle);
        }
    };
    /**
     * Cover mode from the arguments. In this mode onAttach does not take the listener from the
     * context, so setListener must supply it, and the animation tab is hidden.
     */
    private boolean isCover = false;
    /**
     * True when the caption came from setCurrentInfo, false when startEdit created it.
     * onBackPressed uses it to choose between registering or deleting a new caption and handling
     * an edited one.
     */
    private boolean mIsEdit = false;
    /**
     * Guards that limit applyAll and onSaveStep to one undo step per session; onHiddenChanged and
     * the pad path of setCurrentInfo reset them.
     */
    private boolean mIsApplyAll = false;
    private boolean mIsSaveStep = false;
    /**
     * When true at the end of startEdit, the keyboard menu opens once and the flag is cleared.
     */
    private boolean mKeyBoard = false;
    /**
     * Time of the last draft save. onSaveDraft skips saves within DEFAULT_TIME ms of it, and
     * startEdit sets it to 0 so the first save of a new caption goes through.
     */
    private long mDraftTime = 0;
    /**
     * Passed to OnSubGlobalLayoutListener. onCreateView sets it to true on phones and to
     * isPadCover on pads.
     */
    private boolean enableInputListener = true;

    /**
     * Set by setPadCover. initView and onCreateView read it, so it has to be set before the view
     * is created.
     */
    private boolean isPadCover = false;

    /**
     * 是否显示输入法
     */
    private boolean mShowKey = false;
    /**
     * Gap between the space below the keyboard-aware Y and mLlSubtitle's height, computed in
     * MSG_PARAMS. While it is non-zero, new layout listeners get setNoSetY(true); onBackPressed
     * resets it on phones.
     */
    private int mDifference = 0;
    /**
     * Panel Y from the first layout listener. Later listeners reuse it, and setInputHeight(false)
     * moves mLlText back to it.
     */
    private int mDefaultY = 0;
    /**
     * Y reported by the layout listener when the keyboard shows; setInputHeight(true) places
     * mLlText above it by the extra input height.
     */
    private int mCurrentY = 0;

    /**
     * URLs from the arguments, handed to the bubble, animation, flower and font fragments.
     */
    private String mTypeUrl;
    private String mDataUrl;
    private String mTtfUrl;

    /**
     * Stores every parameter in the arguments bundle, so the values come back in onAttach even
     * when the fragment is recreated.
     */
    public static SubtitleNewFragment newInstance(String typeUrl, String dataUrl, String ttfUrl, int minVer, boolean isCover) {
        SubtitleNewFragment fragment = new SubtitleNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        bundle.putString(TTF_URL, ttfUrl);
        bundle.putInt(MIN_VER, minVer);
        bundle.putBoolean(MODE_COVER, isCover);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the looper of the thread that built the fragment. Returning false lets
     * Handler.handleMessage run as well, which the plain Handler below leaves empty.
     */
    @SuppressLint("HandlerLeak")
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                // Shows the picker over the snapshot with a full normalized rect, sized to the
                // container, and at once applies the picker's current colour to the caption and to
                // the style fragment's straw state.
                case MSG_CUTOUT: {
                    if (mListener != null) {
                        Bitmap bitmap = (Bitmap) message.obj;
                        mTextColorpickerView.setVisibility(View.VISIBLE);
                        mTextColorpickerView.setOriginalDrawable(bitmap, 0,
                                new RectF(0, 0, 1.0f, 1.0f),
                                mListener.getContainer().getWidth(),
                                mListener.getContainer().getHeight());
                        setSubtitleColor(mTextColorpickerView.getColor());
                        mStyleFragment.setStarawColor(true, mTextColorpickerView.getColor());
                    }
                }
                break;
                // Space below the Y is dd = heightPixels - currentY. For example, heightPixels
                // 2000 and currentY 1200 give dd 800; with a panel height of 600, mDifference is
                // 200 and the lock margin becomes 220.
                case MSG_PARAMS:
                    final ViewGroup.LayoutParams layoutParams = mLlSubtitle.getLayoutParams();
                    if (mGlobalLayoutListener != null && mGlobalLayoutListener.getCurrentY() != 0) {
                        final int dd = CoreUtils.getMetrics(getContext()).heightPixels - mGlobalLayoutListener.getCurrentY();
                        mDifference = dd - layoutParams.height;
                        // Also set on every later listener built by controlKeyboardLayout while
                        // mDifference is non-zero.
                        mGlobalLayoutListener.setNoSetY(true);
                        if (mLlLock != null) {
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                            p.bottomMargin = mDifference + 20;
                            mLlLock.setLayoutParams(p);
                        }

                        // Lays the input out again for the new space.
                        setInputHeight(true);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * onDestroy sets this to null; onStraw and onChange check for null before using it.
     */
    private Handler mHandler = new Handler(Looper.myLooper(), handlerCallback);

    /**
     * Copies the current caption's bubble, text formatting, outline, shadow, alpha, label,
     * alignment, spacing, flower, centre point and animations onto every other caption in the
     * list. Null entries and entries with the same id are skipped. Keyframes on the targets are
     * cleared. mIsApplyAll makes the undo step happen only on the first call in a session.
     */
    private void applyAll() {
        WordInfoExt current = mCurrentInfo;
        if (current == null)
            return;

        // With an empty or null list, only the set_to_all toast shows and no loading dialog opens.
        ArrayList<WordInfoExt> list = mListener.getParamHandler().getWordNewList();
        if (list == null || list.size() <= 0) {
            onToast(getString(R.string.set_to_all));
            return;
        }

        // The loading dialog stays up for the whole synchronous loop and is cancelled after it.
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.isloading), false, null);
        if (!mIsApplyAll) {
            mIsApplyAll = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 30);
        }

        AnimInfo animIn;
        AnimInfo animOut;
        AnimInfo animGroup;

        //更新数据
        StyleInfo style = SubUtils.getInstance().getStyleInfo(current.getResourceId());
        // Read once, so every target is centred on the same point as the current caption.
        RectF rectF = current.getCaption().getShowRectF();
        CaptionItem captionItem = current.getCaptionItem();
        int size = list.size();
        WordInfoExt temp;
        CaptionExtObject captionObject;
        CaptionItem item;
        for (int i = 0; i < size; i++) {//遍历数据，并设置
            temp = list.get(i);
            // Skips the current caption itself by comparing ids.
            if (temp == null || temp.getId() == current.getId())
                continue;

            captionObject = temp.getCaption();
            // Binds each target to the editor's video and view before changing it, so
            // registeredCaption and refresh act on the editor.
            temp.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            //设置气泡
            temp.setBubble(style, true);

            //设置文字样式
            item = captionObject.getCaptionItem();
            // Formatting is copied one field at a time from the current caption's item.
            item.setFontFile(captionItem.getFontFile());
            item.setBold(captionItem.isBold());
            item.setItalic(captionItem.isItalic());
            item.setUnderline(captionItem.isUnderline());
            item.setTextColor(captionItem.getTextColor());
            //描边
            item.setOutline(captionItem.isOutline());
            item.setOutlineColor(captionItem.getOutlineColor());
            item.setOutlineWidth(captionItem.getOutlineWidth());
            //阴影
            if (captionItem.isShadow()) {
                // A shadow is copied with its color, radius, distance and angle; with no shadow,
                // the target's shadow is turned off.
                item.setShadow(captionItem.getShadowColor(), captionItem.getShadowRadius(),
                        captionItem.getShadowDistance(), captionItem.getAngle());
            } else {
                item.setShadow(false);
            }

            item.setAlpha(captionItem.getAlpha());
            item.setBackgroundColor(captionItem.getBackgroundColor());
            item.setAlignment(captionItem.getAlignmentHor(), captionItem.getAlignmentVer());
            item.setLineSpacing(captionItem.getLineSpacing());
            item.setWordKerning(captionItem.getWordKerning());
            //花字
            Flower flower = current.getFlower();
            // Each target receives flower.copy() rather than the current caption's instance; with
            // no flower, the target's flower is cleared.
            if (flower != null) {
                temp.setFlower(flower.copy());
            } else {
                temp.setFlower(null);
            }

            //位置
            captionObject.setCenter(new PointF(rectF.centerX(), rectF.centerY()));
            //设置动画
            animIn = current.getAnimIn();
            animOut = current.getAnimOut();
            animGroup = current.getAnimGroup();
            // In, out and group animations are passed as copies; a null stays null.
            temp.setAnim(animIn == null ? null : animIn.copy(),
                    animOut == null ? null : animOut.copy(),
                    animGroup == null ? null : animGroup.copy());

            // Targets lose all keyframes and take the current caption's normal animations.
            captionObject.setKeyAnimate(new ArrayList<>());//关键帧
            captionObject.setNormalAnimate(current.getCaption().getNormalAnimate());

            // Advanced animations are cleared and then rebuilt from the current caption's map,
            // copying each value and keeping null values null.
            temp.resetAdvanceAnim();
            HashMap<Integer, AnimInfo> animMap = current.getAnimList();
            int mS = animMap.size();
            if (mS > 0) {
                for (Map.Entry<Integer, AnimInfo> entry : animMap.entrySet()) {
                    temp.setAdvanceAnim(entry.getKey(), entry.getValue() == null ? null : entry.getValue().copy());
                }
            }
            // Registers and refreshes each target only after all its fields are set.
            temp.registeredCaption();
            temp.refresh(true);
        }

        SysAlertDialog.cancelLoadingDialog();
        onToast(getString(R.string.set_to_all));
    }

    /**
     * Hides the previous child and then shows the new one. One not yet added is put in with
     * replace, which removes any fragment already in R.id.fragment, so an earlier menu fragment
     * can be detached and added again when chosen. commitAllowingStateLoss keeps the commits from
     * throwing after the state is saved.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fm = getChildFragmentManager();
        if (mCurrentFragment != null)
            fm.beginTransaction()
                    .hide(mCurrentFragment)
                    .commitAllowingStateLoss();

        if (!fragment.isAdded()) {
            fm.beginTransaction()
                    .replace(R.id.fragment, fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
        // Makes the container visible on every switch.
        mRoot.findViewById(R.id.fragment).setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    /**
     * Removes the previous listener first, so at most one is registered on the content view.
     * Returns without a listener when mTreeView, mLlText (from setLlText) or mLlWordEdit is
     * missing.
     */
    private void controlKeyboardLayout() {
        removeInputListener();

        if (mTreeView == null || mLlText == null || mLlWordEdit == null)
            return;

        mGlobalLayoutListener = new OnSubGlobalLayoutListener(mTreeView, mLlText, mLlWordEdit, getResources().getDimensionPixelSize(R.dimen.input_edit_parent_height), enableInputListener);
        if (mDifference != 0)
            mGlobalLayoutListener.setNoSetY(true);

        mGlobalLayoutListener.setHideWordEditor(false);
        // Keyboard callbacks. onShow and onHide use mShowKey so that repeated notifications of the
        // same state are ignored.
        mGlobalLayoutListener.setListener(new KeyboardListener() {
            @Override
            public void onShow() {
                if (mShowKey)
                    return;

                // Saved for setInputHeight, which places the panel relative to this Y.
                mCurrentY = mGlobalLayoutListener.getCurrentY();

                mShowKey = true;
                mRbKeyboard.setChecked(true);
                if (!(isPad)) {
                    mRbKeyboard.setCompoundDrawables(null, null, null, mLineDrawable);
                    mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    mRbMask.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }

                // The drag handler registers the caption while the keyboard is up.
                mDragHandler.registeredCaption();
                setInputHeight(true);
            }

            @Override
            public void onHide() {
                // When the keyboard hides, the input shrinks and the last menu, taken from
                // mMenuType, opens again.
                if (!mShowKey)
                    return;

                mShowKey = false;
                setInputHeight(false);
                onShowMenu();
            }

            @Override
            public void onChange() {
                final ViewGroup.LayoutParams layoutParams = mLlSubtitle.getLayoutParams();
                if (mGlobalLayoutListener.getCurrentY() == 0)
                    return;

                final int dd = CoreUtils.getMetrics(getContext()).heightPixels - mGlobalLayoutListener.getCurrentY();
                if (dd > layoutParams.height && mHandler != null) {
                    mHandler.removeMessages(MSG_PARAMS);
                    mHandler.sendEmptyMessageDelayed(MSG_PARAMS, 100);
                }
            }
        });

        // The first listener's default Y is kept and given to later listeners, so the panel always
        // returns to the same place.
        if (mDefaultY <= 0)
            mDefaultY = mGlobalLayoutListener.getDefaultY();
        else
            mGlobalLayoutListener.setDefaultY(mDefaultY);

        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void hideInput() {
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * restoreSelection sets mIsRestoreSelection back to true. startEdit and onShowMenu are posted
     * so they run after the views created in onCreateView are attached.
     */
    private void init() {
        mIsRestoreSelection = false;
        restoreSelection();
        //延时开始编辑
        mRbBubble.post(() -> {
            startEdit();
            onShowMenu();
        });
    }

    /**
     * Looks up the views and wires every menu button through onClickMenu. It reads isPad,
     * isPadCover and mIsPipText, so those must be set before onCreateView.
     */
    private void initView() {
        if (getActivity() != null)
            mTreeView = getActivity().findViewById(android.R.id.content);

        mLlSubtitle = (RelativeLayout) $(R.id.ll_subtitle);
        mLlWordEdit = $(R.id.thelocation);

        mEtSubtitle = (EditText) $(R.id.subtitle_et);
        // Clearing the text makes the TextWatcher put the hint into the caption.
        $(R.id.ivClear).setOnClickListener((v) -> mEtSubtitle.setText(""));
        // A tap opens the keyboard only when it is not already up.
        mEtSubtitle.setOnClickListener(v -> {
            if (!KeyboardUtils.isKeyboardUp(getActivity()))
                showInput();
        });
        // Save and complete both run onBackPressed; only one of them is visible, chosen by
        // isPadCover below.
        $(R.id.subtitle_save).setOnClickListener((v) -> onBackPressed());
        $(R.id.tv_complete).setOnClickListener((v) -> onBackPressed());

        mLoadingView = (CustomLoadingView) $(R.id.loading);

        mLineDrawable = ContextCompat.getDrawable(mContext, R.drawable.prompt_line);
        mLineNoneDrawable = ContextCompat.getDrawable(mContext, R.drawable.prompt_line_none);
        if (mLineDrawable != null)
            mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
        if (mLineNoneDrawable != null)
            mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());

        mRbBubble = (RadioButton) $(R.id.menu_bubble);
        mRbAnim = (RadioButton) $(R.id.menu_anim);
        mRbStyle = (RadioButton) $(R.id.menu_style);
        mRbPosition = (RadioButton) $(R.id.menu_position);
        mRbFlowerText = (RadioButton) $(R.id.menu_flower_text);
        mRbFont = (RadioButton) $(R.id.menu_font);
        mRbKeyboard = (RadioButton) $(R.id.menu_keyboard);
        mRbMask = (RadioButton) $(R.id.menu_mask);
        // Style is the default menu, so its tab starts checked and, on phones, underlined.
        if (!(isPad))
            mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
        mRbStyle.setChecked(true);
        mRbBubble.setOnClickListener((v) -> onClickMenu(R.id.menu_bubble));
        mRbAnim.setOnClickListener((v) -> onClickMenu(R.id.menu_anim));
        mRbStyle.setOnClickListener((v) -> onClickMenu(R.id.menu_style));
        mRbPosition.setOnClickListener((v) -> onClickMenu(R.id.menu_position));
        mRbFlowerText.setOnClickListener((v) -> onClickMenu(R.id.menu_flower_text));
        // Ignored while the keyboard is already shown.
        mRbKeyboard.setOnClickListener((v) -> {
            if (!mShowKey)
                onClickMenu(R.id.menu_keyboard);
        });
        mRbFont.setOnClickListener((v) -> onClickMenu(R.id.menu_font));
        mRbMask.setOnClickListener((v) -> onClickMenu(R.id.menu_mask));
        $(R.id.btnApplyAll).setOnClickListener((v) -> applyAll());

        // Pad cover mode hides the animation tab and shows the complete button in place of save.
        if (isPadCover) {
            mRbAnim.setVisibility(View.GONE);
            $(R.id.tv_complete).setVisibility(View.VISIBLE);
            $(R.id.subtitle_save).setVisibility(View.GONE);
        } else {
            mRbAnim.setVisibility(View.VISIBLE);
            $(R.id.tv_complete).setVisibility(View.GONE);
            $(R.id.subtitle_save).setVisibility(View.VISIBLE);
        }

        if (mIsPipText) {
            //画中画文字隐藏动画菜单
            mRbAnim.post(() -> mRbAnim.setVisibility(View.GONE));
        }
    }

    /**
     * Shows the animation menu. The fragment's listener previews animations in the player and
     * reads the caption through getData.
     */
    private void menuAnim() {
        mMenuType = MenuType.ANIM;
        if (mAnimFragment == null) {
            mAnimFragment = SubtitleAnimFragment.newInstance(mTypeUrl, mDataUrl);
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public VirtualVideoView getEditor() {
                    return mListener.getEditor();
                }

                @Override
                public void previewAnim(int type, AnimInfo in, AnimInfo out, AnimInfo group) {
                    // Preview window in ms. Type 1 (in): start is the caption start and end is
                    // start + s2ms(in duration) - 50, so start 1000 with s2ms 500 gives end 1450.
                    // Type 2 (out): end is the caption end - 50 and start is end - s2ms(out
                    // duration), so end 5000 and 1000 give 3950 to 4950. Type 3 covers the whole
                    // caption less 50 ms. Any other type previews start == end at the current
                    // position.
                    if (mCurrentInfo == null)
                        return;

                    int start, end;
                    // The undo step is taken before the change, so undo returns the state from
                    // before the first edit of the session.
                    onSaveStep();
                    mCurrentInfo.setAnim(in, out, group);
                    refresh();
                    start = mListener.getCurrentPosition();
                    end = start;
                    if (type == 1) {//入场
                        start = mCurrentInfo.getStart();
                        if (in == null)
                            end = start - 50;
                        else
                            end = start + Utils.s2ms(in.getAnimDuration()) - 50;

                    } else if (type == 2) {//出场
                        end = mCurrentInfo.getEnd() - 50;
                        if (out == null)
                            start = mCurrentInfo.getStart() + 50;
                        else
                            start = end - Utils.s2ms(out.getAnimDuration());
                    } else if (type == 3) {
                        start = mCurrentInfo.getStart();
                        end = mCurrentInfo.getEnd() - 50;
                    }
                    mListener.onPreview(-1, start, end);
                }

                @Override
                public Object getData() {
                    return mCurrentInfo;
                }

                @Override
                public void onVideoPause() {
                    mListener.onVideoPause();
                }

                // Sets the colour, refreshes and previews the whole caption; unlike the other
                // edits it takes no undo step.
                @Override
                public void changKokColor(int color) {
                    mCurrentInfo.setKokColor(color);
                    refresh();
                    mListener.onPreview(-1, mCurrentInfo.getStart(), mCurrentInfo.getEnd() - 50);
                }
            });
        }
        // The callback and caption are passed again each time, so a reused fragment shows the
        // current caption.
        mAnimFragment.setCallback(mPaintCallback);
        mAnimFragment.setInfo(mCurrentInfo);
        changeFragment(mAnimFragment);
    }

    /**
     * Shows the bubble menu. A selected StyleInfo replaces the caption's bubble and the caption is
     * laid out again.
     */
    private void menuBubble() {
        mMenuType = MenuType.BUBBLE;
        if (mBubbleFragment == null) {
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mTypeUrl, mDataUrl, mMinVer);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public void onSuccess() {
                    // The loading view is hidden both on success and on failure.
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailed() {
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onSelect(StyleInfo info) {
                    if (mCurrentInfo == null)
                        return;

                    onSaveStep();
                    // The drag handler unregisters before the bubble changes. Auto-size captions
                    // are refreshed and the drag handler repositions them at the current time;
                    // other captions go through cutoverCaption with the drag receiver.
                    mDragHandler.unRegisteredCaption();
                    mCurrentInfo.setBubble(info, true);
                    if (mCurrentInfo.getCaption().isAutoSize()) {
                        mCurrentInfo.refresh(false);
                        mDragHandler.onGetPosition(mListener.getCurrentPosition());
                    } else {
                        mCurrentInfo.getCaption().cutoverCaption(mDragHandler.getReceiver());
                    }
                    mListener.getEditor().refresh();
                    onSaveDraft();
                }
            });
        }

        // Reads mCurrentInfo without a null check. onClickMenu sends a null caption to the style
        // menu, so this menu is reached only with a caption.
        mBubbleFragment.resetSelect(mCurrentInfo.getCategory(), mCurrentInfo.getResourceId());
        changeFragment(mBubbleFragment);
    }

    /**
     * Flower menu; like the other menus apart from style, it relies on onClickMenu having a
     * non-null caption. A null flower from the fragment clears it.
     */
    private void menuFlower() {
        mMenuType = MenuType.FLOWER;
        if (mFlowerFragment == null) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance(mTypeUrl, mDataUrl);
            mFlowerFragment.setListener((flower) -> {
                onSaveStep();
                mCurrentInfo.setFlower(flower);
                refresh();
            });
        }
        mFlowerFragment.setCheck(mCurrentInfo.getFlower());
        changeFragment(mFlowerFragment);
    }

    /**
     * Font menu; the chosen font is written to the caption and the fragment's check follows the
     * caption's current font.
     */
    private void menuFont() {
        mMenuType = MenuType.FONT;
        if (mFontFragment == null) {
            mFontFragment = SubtitleFontFragment.newInstance(mTtfUrl);
            mFontFragment.setListener((font) -> {
                onSaveStep();
                mCurrentInfo.setFontInfo(font);
                refresh();
            });
        }
        mFontFragment.setCheck(mCurrentInfo.getFontInfo());
        changeFragment(mFontFragment);
    }

    /**
     * Mask menu; colour and alpha changes refresh the caption without an undo step and are ignored
     * when there is no caption.
     */
    private void menuMask() {
        mMenuType = MenuType.MASK;
        if (mMaskFragment == null) {
            mMaskFragment = SubtitleMaskFragment.newInstance();
            mMaskFragment.setListener(new SubtitleMaskFragment.OnMaskListener() {
                @Override
                public void onSelectColor(int color) {
                    if (mCurrentInfo != null) {
                        mCurrentInfo.getCaption().setMaskColor(color);
                        refresh();
                    }
                }

                @Override
                public void onAlpha(float alpha) {
                    if (mCurrentInfo != null) {
                        mCurrentInfo.getCaption().setMaskAlpha(alpha);
                        refresh();
                    }
                }
            });
        }
        mMaskFragment.setCheck(mCurrentInfo.getCaption().getMaskColor(), mCurrentInfo.getCaption().getMaskAlpha());
        changeFragment(mMaskFragment);
    }

    /**
     * Position menu. Each move or preset position records an undo step, re-records a keyframe when
     * the caption already has keyframes, then refreshes and repositions the drag handler at the
     * current time.
     */
    private void menuPosition() {
        mMenuType = MenuType.POSITION;
        if (mPositionFragment == null) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(new SubtitlePositionFragment.PositionListener() {
                @Override
                public void onMove(float x, float y) {
                    onSaveStep();
                    RectF rect = mCurrentInfo.getShowRectF();
                    // Moves the shown rect by x, y before applying it with refreshShow.
                    rect.offset(x, y);
                    mCurrentInfo.refreshShow(rect);
                    List<AnimationObject> list = mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0 && mKeyframeHandler != null) {
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo, true);
                    }
                    refresh();
                    mDragHandler.onGetPosition(mListener.getCurrentPosition());
                }

                @Override
                public void onChangePosition(int position) {
                    onSaveStep();
                    RectF rect = mCurrentInfo.getShowRectF();
                    // getFixCenter turns the preset position index into the rect that refreshShow
                    // applies.
                    mCurrentInfo.refreshShow(mPositionFragment.getFixCenter(rect, position));
                    List<AnimationObject> list = mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0 && mKeyframeHandler != null) {
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo, true);
                    }
                    refresh();
                    mDragHandler.onGetPosition(mListener.getCurrentPosition());
                }
            });
        }

        changeFragment(mPositionFragment);
    }

    /**
     * Style menu; the only menu reachable with a null caption, in which case the last-check id is
     * -1.
     */
    private void menuStyle() {
        mMenuType = MenuType.STYLE;
        if (mStyleFragment == null) {
            mStyleFragment = SubtitleStyleFragment.newInstance(false, false);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                @Override
                public void onPreset(PresetStyle preset) {
                    onSaveStep();
                    mCurrentInfo.setStyleId(preset.getId());
                    CaptionItem item = mCurrentInfo.getCaptionItem();
                    item.setBold(preset.isBold());
                    item.setItalic(preset.isItalic());
                    item.setTextColor(preset.getTextColor());
                    item.setAlpha(preset.getAlpha());
                    item.setBackgroundColor(preset.getLabel());
                    if (preset.getStrokeColor() == 0) {
                        item.setOutline(false);
                    } else {
                        item.setOutline(true);
                        item.setOutlineColor(preset.getStrokeColor());
                        item.setOutlineWidth(preset.getStrokeValue() / 5F);
                    }
                    if (preset.getShadowColor() == 0) {
                        item.setShadow(false);
                    } else {
                        item.setShadow(preset.getShadowColor(), preset.getShadowValue(), preset.getShadowValue(), 0);
                    }
                    item.refreshEffect();
                    refresh();
                }

                @Override
                public void onAlign(int hor, int ver) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setAlignment(hor, ver);
                    refresh();
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return mListener.getEditorVideo();
                }

                // Returns false with no caption, so the style fragment treats it as having no
                // flower.
                @Override
                public boolean isFlower() {
                    if (mCurrentInfo == null)
                        return false;
                    return mCurrentInfo.getFlower() != null;
                }

                @Override
                public void onBold(boolean isBold) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setBold(isBold);
                    refresh();
                }

                @Override
                public void onItalic(boolean isItalic) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setItalic(isItalic);
                    refresh();
                }

                @Override
                public void onUnderline(boolean isUnderline) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setUnderline(isUnderline);
                    refresh();
                }

                @Override
                public void onColor(int color) {
                    onSaveStep();
                    if (mCurrentInfo != null) {
                        mCurrentInfo.getCaptionItem().setTextColor(color);
                    }
                    refresh();
                }

                // Hides the picker and opens the full colour fragment over the edit panel.
                @Override
                public void onSwatchesColor(int color) {
                    mTextColorpickerView.setVisibility(View.GONE);
                    onSwatches(color);
                }

                // A colour of 0 turns the outline off and leaves its colour and width unchanged.
                @Override
                public void onStroke(int color, float value) {
                    onSaveStep();
                    if (color == 0) {
                        mCurrentInfo.getCaptionItem().setOutline(false);
                    } else {
                        mCurrentInfo.getCaptionItem().setOutline(true);
                        mCurrentInfo.getCaptionItem().setOutlineColor(color);
                        mCurrentInfo.getCaptionItem().setOutlineWidth(value);
                    }
                    refresh();
                }

                // Alpha is part of the keyframe, so captions that have keyframes record one again.
                @Override
                public void onAlpha(float alpha) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setAlpha(alpha);

                    List<AnimationObject> list = mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0 && mKeyframeHandler != null) {
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo, true);
                    }
                    refresh();
                }

                @Override
                public void onShadow(int color, float radius, float distance, float angle, float alpha) {
                    onSaveStep();
                    if (color == 0) {
                        mCurrentInfo.getCaptionItem().setShadow(false);
                    } else {
                        mCurrentInfo.getCaptionItem().setShadow(color, radius, distance, angle);
                        mCurrentInfo.getCaptionItem().setShadowAlpha(alpha);
                    }
                    refresh();
                }

                @Override
                public void onLabel(int color) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem().setBackgroundColor(color);
                    refresh();
                }

                // Only measures the caption again; no refresh or draft save follows.
                @Override
                public void onSpacing(float kerning, float spacing) {
                    onSaveStep();
                    CaptionItem item = mCurrentInfo.getCaptionItem();
                    item.setLineSpacing(spacing);
                    item.setWordKerning(kerning);
                    mCurrentInfo.refreshMeasuring();
                }

                @Override
                public void onHideColorStraw() {
                    setHideTextColorpickerView();
                }

                @Override
                public void onStrawColor() {
                    onStraw();
                }

                // Current player time passed through Utils.ms2s for the style fragment.
                @Override
                public float getCurrentTime() {
                    return Utils.ms2s(mListener.getCurrentPosition());
                }

                @Override
                public FrameLayout getContainer() {
                    return mListener.getContainer();
                }
            });
        }
        // Reset on every showing, so a reused fragment reflects the current caption.
        mStyleFragment.reset(mCurrentInfo);
        if (mCurrentInfo == null)
            mStyleFragment.setStyleLastCheck(-1);
        else
            mStyleFragment.setStyleLastCheck(mCurrentInfo.getStyleId());
        changeFragment(mStyleFragment);
    }

    /**
     * Hides the colour picker and the keyboard, clears all tab underlines on phones, then checks,
     * underlines and opens the chosen menu. With no caption, any id is replaced by the style menu.
     */
    private void onClickMenu(int id) {
        setHideTextColorpickerView();
        //关闭输入法界面-不影响样式文件
        if (mShowKey)
            hideInput();

        if (mCurrentInfo == null) {
            //默认是样式
            id = R.id.menu_style;
        }
        if (!(isPad)) {
            mRbFont.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbMask.setCompoundDrawables(null, null, null, mLineNoneDrawable);
        }
        // Menu ids are matched one by one; an id outside the list does nothing after the
        // underlines are cleared.
        if (id == R.id.menu_bubble) {
            mRbBubble.setChecked(true);
            if (!(isPad))
                mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);
            menuBubble();
        } else if (id == R.id.menu_anim) {
            mRbAnim.setChecked(true);
            if (!(isPad))
                mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);
            menuAnim();
        } else if (id == R.id.menu_style) {
            mRbStyle.setChecked(true);
            if (!(isPad))
                mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
            menuStyle();
        } else if (id == R.id.menu_position) {
            mRbPosition.setChecked(true);
            if (!(isPad))
                mRbPosition.setCompoundDrawables(null, null, null, mLineDrawable);
            menuPosition();
        } else if (id == R.id.menu_flower_text) {
            mRbFlowerText.setChecked(true);
            if (!(isPad))
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);
            menuFlower();
        } else if (id == R.id.menu_keyboard) {//键盘
            showInput();
            mRbKeyboard.setChecked(true);
            if (!(isPad))
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineDrawable);
        } else if (id == R.id.menu_font) {
            mRbFont.setChecked(true);
            if (!(isPad))
                mRbFont.setCompoundDrawables(null, null, null, mLineDrawable);
            menuFont();
        } else if (id == R.id.menu_mask) {
            mRbMask.setChecked(true);
            if (!(isPad))
                mRbMask.setCompoundDrawables(null, null, null, mLineDrawable);
            menuMask();
        }
    }

    /**
     * Throttled draft save. With the last save at 10000 ms, a call at 12000 is skipped (2000 is
     * not more than DEFAULT_TIME), and a call at 13500 saves and records 13500.
     */
    private void onSaveDraft() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mDraftTime > DEFAULT_TIME) {
            mDraftTime = currentTime;
            mListener.getParamHandler().onSaveDraft(3002);
        }
    }

    /**
     * Records one undo step before the first change of a session; onHiddenChanged and the pad path
     * of setCurrentInfo clear the flag.
     */
    private void onSaveStep() {
        if (!mIsSaveStep) {
            mIsSaveStep = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_cover), 3002);
        }
    }

    /**
     * Opens the menu matching mMenuType through onClickMenu, so tabs and underlines are updated
     * too.
     */
    private void onShowMenu() {
        if (mMenuType == MenuType.BUBBLE) {
            onClickMenu(R.id.menu_bubble);
        } else if (mMenuType == MenuType.ANIM) {
            onClickMenu(R.id.menu_anim);
        } else if (mMenuType == MenuType.STYLE) {
            onClickMenu(R.id.menu_style);
        } else if (mMenuType == MenuType.POSITION) {
            onClickMenu(R.id.menu_position);
        } else if (mMenuType == MenuType.FLOWER) {
            onClickMenu(R.id.menu_flower_text);
        } else if (mMenuType == MenuType.FONT) {
            onClickMenu(R.id.menu_font);
        } else if (mMenuType == MenuType.MASK) {
            onClickMenu(R.id.menu_mask);
        }
    }

    /**
     * On a pool thread, builds a separate VirtualVideo from copies of the scenes at the editor's
     * aspect ratio and loads a copied param set. It snapshots the current time (not below 0) into
     * a bitmap the size of the container. On success it posts MSG_CUTOUT after 200 ms, and the
     * video is released in both cases. mHandler is read into a local once, so the check and the
     * send use the same reference.
     */
    private void onStraw() {
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            List<Scene> mSceneList = mListener.getSceneList();
            virtualVideo.setPreviewAspectRatio(1.0F * mListener.getEditor().getVideoWidth() / mListener.getEditor().getVideoHeight());
            for (Scene scene : mSceneList) {
                virtualVideo.addScene(scene.copy());
            }
            DataManager.loadPreview(virtualVideo, mListener.getParamHandler().copy(mContext), 0, false);
            Bitmap mBitmap = Bitmap.createBitmap(mListener.getContainer().getWidth(),
                    mListener.getContainer().getHeight(), Bitmap.Config.ARGB_8888);
            float time = Math.max(0, Utils.ms2s(mListener.getCurrentPosition()));
            if (virtualVideo.getSnapshot(mContext, time, mBitmap, true)) {
                Handler handler = mHandler;
                if (handler != null) {
                    Message message = handler.obtainMessage(MSG_CUTOUT, mBitmap);
                    handler.sendMessageDelayed(message, 200);
                }
            }
            virtualVideo.release();
        });
    }

    /**
     * The first call adds the colour fragment to ll_fragment and wires its listener; later calls
     * only update its colour. Both paths swap the edit panel for ll_fragment, and onSure or
     * onBackPressed swaps them back.
     */
    private void onSwatches(int color) {
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(color);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.ll_fragment, mColorFragment)
                    .show(mColorFragment)
                    .commitAllowingStateLoss();

            mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSubtitleColor(int color) {
                    setSubtitleColor(color);
                }

                @Override
                public void onSure(boolean isExtract, int extractColor) {
                    mStyleFragment.setStarawColor(isExtract, extractColor);
                    $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }
            });
        } else {
            mColorFragment.setExtractColorViewColor(color);
        }

        $(R.id.ll_subtitle_edit).setVisibility(View.GONE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a caption; otherwise it refreshes and saves a throttled draft.
     */
    private void refresh() {
        if (mCurrentInfo != null) {
            mCurrentInfo.refresh(false);
            onSaveDraft();
        }

    }

    /**
     * Unregisters, resets the listener's UI and drops it, so controlKeyboardLayout can register a
     * new one.
     */
    private void removeInputListener() {
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Restores the input area to the base dimension.
     */
    private void resetInputHeight() {
        if (mLlWordEdit == null)
            return;

        final int height = getResources().getDimensionPixelSize(R.dimen.input_edit_parent_height);
        ViewGroup.LayoutParams layoutParams = mLlWordEdit.getLayoutParams();
        layoutParams.height = height;
        mLlWordEdit.setLayoutParams(layoutParams);
    }

    /**
     * Sets mIsRestoreSelection, which the pad path of setCurrentInfo checks so it does not start
     * the session twice. With no caption, every existing menu fragment is cleared and style opens;
     * otherwise existing fragments are synced to the caption and no menu is opened here.
     */
    private void restoreSelection() {
        mIsRestoreSelection = true;
        if (mCurrentInfo == null) {//为空则默认推荐
            mMenuType = MenuType.STYLE;
            if (mStyleFragment != null) {
                mStyleFragment.reset();
            }
            if (mBubbleFragment != null) {
                mBubbleFragment.resetSelect("", "");
            }

            if (mFlowerFragment != null) {
                mFlowerFragment.setCheck(null);
            }
            if (mAnimFragment != null) {
                mAnimFragment.setInfo(null);
            }

            onClickMenu(R.id.menu_style);
        } else {
            if (mStyleFragment != null) {
                mStyleFragment.reset(mCurrentInfo);
            }

            if (mBubbleFragment != null) {
                mBubbleFragment.resetSelect(mCurrentInfo.getCategory(), mCurrentInfo.getResourceId());
            }

            if (mFlowerFragment != null) {
                mFlowerFragment.setCheck(mCurrentInfo.getFlower());
            }

            if (mAnimFragment != null) {
                mAnimFragment.setInfo(mCurrentInfo);
            }
        }
    }

    /**
     * Does nothing until the style fragment exists.
     */
    private void setHideTextColorpickerView() {
        if (mStyleFragment != null) {
            mTextColorpickerView.setVisibility(View.GONE);
            mStyleFragment.setStarawBg();
        }
    }

    /**
     * 设置高度
     */
    private void setInputHeight(boolean isShow) {

        // Base height plus addHeight per extra line, up to two extra lines. With base 120 and
        // addHeight 54, one line gives 120, two give 174, and four give 228. The extra amount
        // lifts mLlText above mCurrentY, so four lines put it at mCurrentY - 108. The work is
        // posted so getLineCount reflects the laid-out text.
        final int height = getResources().getDimensionPixelSize(R.dimen.input_edit_parent_height);
        final int addHeight = CoreUtils.dip2px(mContext, 18);

        if (isShow && !isPad) {
            mEtSubtitle.post(() -> {
                int stringLength = mEtSubtitle.getLineCount();
                int tempHeight = height;
                if (stringLength > 2) {
                    tempHeight += 2 * addHeight;
                } else if (stringLength > 1) {
                    tempHeight += (stringLength - 1) * addHeight;
                }
                ViewGroup.LayoutParams layoutParams = mLlWordEdit.getLayoutParams();
                if (layoutParams.height != tempHeight) {
                    layoutParams.height = tempHeight;
                    mLlWordEdit.setLayoutParams(layoutParams);
                }

                int padTop = tempHeight - height;

                tempHeight = mCurrentY - padTop;
                mLlText.setY(tempHeight);
            });
        } else {
            // When hiding, or on pads, the height is restored and the panel returns to mDefaultY
            // unless that is still 0.
            resetInputHeight();
            float y = mLlText.getY();
            if (y != mDefaultY && mDefaultY != 0)
                mLlText.setY(mDefaultY);
        }
    }

    /**
     * Sends a colour to the style fragment's active tab: text, stroke, shadow or label; any other
     * tab ignores it. mStyleFragment must exist. A colour of 0 turns stroke or shadow off.
     * Otherwise stroke keeps its width, and shadow keeps its radius, distance, angle and alpha.
     */
    private void setSubtitleColor(int color) {
        SubtitleStyleFragment.MenuType menuType = mStyleFragment.getStatue();
        if (menuType == SubtitleStyleFragment.MenuType.TEXT) {
            mStyleFragment.setTextColor(color);
            onSaveStep();
            if (mCurrentInfo != null)
                mCurrentInfo.getCaptionItem().setTextColor(color);
            refresh();
        } else if (menuType == SubtitleStyleFragment.MenuType.STROKE) {
            mStyleFragment.setStrokeColor(color);
            onSaveStep();
            if (color == 0) {
                mCurrentInfo.getCaptionItem().setOutline(false);
            } else {
                mCurrentInfo.getCaptionItem().setOutline(true);
                mCurrentInfo.getCaptionItem().setOutlineColor(color);
                mCurrentInfo.getCaptionItem().setOutlineWidth(mCurrentInfo.getCaptionItem().getOutlineWidth());
            }
            refresh();
        } else if (menuType == SubtitleStyleFragment.MenuType.SHADOW) {
            mStyleFragment.setShadowColor(color);
            onSaveStep();
            if (color == 0) {
                mCurrentInfo.getCaptionItem().setShadow(false);
            } else {
                mCurrentInfo.getCaptionItem().setShadow(color,
                        mCurrentInfo.getCaptionItem().getShadowRadius()
                        , mCurrentInfo.getCaptionItem().getShadowDistance(),
                        mCurrentInfo.getCaptionItem().getShadowAngle());
                mCurrentInfo.getCaptionItem().setShadowAlpha(mCurrentInfo.getCaptionItem().getShadowAlpha());
            }
            refresh();
        } else if (menuType == SubtitleStyleFragment.MenuType.LABEL) {
            mStyleFragment.setLabelColor(color);
            onSaveStep();
            mCurrentInfo.getCaptionItem().setBackgroundColor(color);
            refresh();
        }
    }

    /**
     * With no caption, creates a new one. It starts 50 ms before the current time (not below 0)
     * and ends at min(start + DEFAULT_TIME, duration - theme tail). For example, current 10000,
     * duration 12000 and tail 1000 give 9950 to 11000.
     */
    private void startEdit() {
        if (mCurrentInfo == null) {
            mCurrentInfo = new WordInfoExt();
            mSrcText = null;
            mIsEdit = false;
            mCurrentInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            int start = Math.max(mListener.getCurrentPosition() - 50, 0);
            int end = Math.min(start + DEFAULT_TIME, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
            //初始化默认值
            mCurrentInfo.initDefault(getString(R.string.sub_hint));
            // Picture-in-picture text ends DEFAULT_TIME after the start instead of at the clamped
            // end.
            if (mIsPipText) {
                // Picture-in-picture text keeps the full DEFAULT_TIME, so the example above gives
                // 9950 to 12950.
                mCurrentInfo.setTimeline(start, start + DEFAULT_TIME);
            } else {
                mCurrentInfo.setTimeline(start, end);
            }
            //独立流程-逻辑不同
            if (isPad) {
                // Pads add the new caption to the param handler and select it at once; phones add
                // it in onBackPressed.
                mListener.getParamHandler().addWordNewInfo(mCurrentInfo, Boolean.TRUE);
                mListener.onEditSelectData(mCurrentInfo.getId());
            }
            if (mDragHandler != null)
                mDragHandler.editWordNew(mCurrentInfo);

            if (mListener.isBind()) {
                // When the listener reports isBind, new captions start with the default flower.
                Flower flower = FlowerManager.getInstance().getDefault(getContext());
                mCurrentInfo.setFlower(flower);
            }

            mCurrentInfo.refreshMeasuring();
            mIsChangedByInputManager = false;
            // Cleared with the watcher flag off, so the caption keeps the hint text set by
            // initDefault.
            mEtSubtitle.setText(null);
            // New captions always open the keyboard at the end of this method.
            mKeyBoard = true;
            mDraftTime = 0;
            onSaveDraft();
        } else {//回显数据-主要针对独立逻辑
            // For an existing caption, shows its text with the cursor at the end, without writing
            // it back through the watcher.
            mIsChangedByInputManager = false;
            String text = mCurrentInfo.getCaption().getText();
            mEtSubtitle.setText(text);
            if (!TextUtils.isEmpty(text)) {
                mEtSubtitle.setSelection(text.length());
            }
        }
        if (mStyleFragment != null)
            mStyleFragment.setStyleLastCheck(mCurrentInfo.getStyleId());
        mIsChangedByInputManager = true;

        // Registers a fresh keyboard listener for this session.
        controlKeyboardLayout();
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input puts the EditText hint into the caption, so the caption never shows
                // empty text while editing.
                boolean noInput = s.length() <= 0;
                String newText = noInput ? null : s.toString();
                if (mCurrentInfo != null && mIsChangedByInputManager) {
                    if (noInput) {
                        newText = mEtSubtitle.getHint().toString();
                        mCurrentInfo.setText(newText);
                    } else {
                        mCurrentInfo.setText(newText);
                    }
                    mCurrentInfo.refreshMeasuring();
                }

                // A draft save is attempted on every change, throttled by onSaveDraft.
                onSaveDraft();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input growth follows user edits only.
                if (mIsChangedByInputManager)
                    setInputHeight(true);

            }
        });

        if (mKeyBoard) {
            mKeyBoard = false;
            onClickMenu(R.id.menu_keyboard);
        }
    }

    /**
     * Closes the drag handler first, then removes the caption, records a delete step, saves a
     * draft and removes its lite objects. The editor is refreshed and the field cleared even when
     * there was no caption. mDragHandler must be set.
     */
    public void deleteWordNewInfo() {
        mDragHandler.onSave();
        if (mCurrentInfo != null) {
            mListener.getParamHandler().deleteWordNewInfo(mCurrentInfo);
            mListener.getParamHandler().onDeleteStep();
            mListener.getParamHandler().onSaveDraft(3);
            mCurrentInfo.getCaption().removeListLiteObject();
        }

        mListener.getEditor().refresh();
        mCurrentInfo = null;
    }

    /**
     * In non-cover mode the host context must implement VideoHandlerListener, or the cast throws
     * ClassCastException. In cover mode the listener comes only from setListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            mTtfUrl = bundle.getString(TTF_URL);
            mMinVer = bundle.getInt(MIN_VER);
            isCover = bundle.getBoolean(MODE_COVER);
            if (!isCover) {
                mListener = (VideoHandlerListener) context;
                mKeyframeHandler = new EditKeyframeHandler(mListener);
            }
        }
    }

    /**
     * Returns 1 when it only closed the colour fragment and -1 when it ended the session. New
     * captions are added to the param handler here: picture-in-picture with FALSE, phones with
     * TRUE; pads added theirs in startEdit.
     */
    @Override
    public int onBackPressed() {
        mTextColorpickerView.setVisibility(View.GONE);
        //子界面打开的状态
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
            return 1;
        }
        mIsRestoreSelection = false;
        hideInput();
        boolean onRefresh = false;
        if (mCurrentInfo != null) {
            if (mIsPipText) {
                //独立流程-逻辑不同
                if (!mIsEdit) {
                    mListener.getParamHandler().addWordNewInfo(mCurrentInfo, Boolean.FALSE);
                }
            } else {
                if (!isPad) {
                    if (!mIsEdit)
                        mListener.getParamHandler().addWordNewInfo(mCurrentInfo, Boolean.TRUE);
                }
            }
            String text = mCurrentInfo.getCaption().getText();
            if (isPad) {
                // On pads, a caption left empty or equal to the hint is deleted.
                if (getString(R.string.sub_hint).equals(text) || TextUtils.isEmpty(text)) {
                    deleteWordNewInfo();
                }
            }
            // An edited caption with empty text gets the hint as hint content. The text-change
            // callback fires for isCV captions whose non-empty text differs from mSrcText.
            if (mIsEdit) {
                if (mCurrentInfo != null && TextUtils.isEmpty(text)) {
                    mCurrentInfo.getCaption().getCaptionItem().setHintContent(getString(R.string.sub_hint));
                    mCurrentInfo.refreshMeasuring();
                    mListener.getEditor().refresh();
                }

                if (mTextChangeCallback != null && mIsEdit && mCurrentInfo != null && mCurrentInfo.isCV()) {
                    if (!TextUtils.equals(text, mSrcText) && !TextUtils.isEmpty(text))
                        mTextChangeCallback.onTextChanged(mCurrentInfo);
                }

            } else {
                // A new caption left empty or equal to the hint is deleted. Otherwise, when bound,
                // it is tied to the current scene, takes the index time range [0], [1], and the
                // editor is refreshed after onSure.
                if (getString(R.string.sub_hint).equals(text)
                        || TextUtils.isEmpty(text)) {
                    deleteWordNewInfo();
                } else {
                    if (mListener.isBind()) {
                        Scene scene = mListener.getCurrentScene();
                        mCurrentInfo.setApplyScene(scene, true);
                        int[] times = mListener.getIndexTime();
                        mCurrentInfo.setTimeline(times[0], times[1]);
                        onRefresh = true;
                    }
                }
            }
        }
        // Keyboard handling is torn down, and on phones the lock margin and mDifference go back to
        // 0.
        removeInputListener();
        resetInputHeight();
        if (!(isPad)) {
            mDifference = 0;
            if (mLlLock != null) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                p.bottomMargin = 0;
                mLlLock.setLayoutParams(p);
            }
        }
        // In batch edit the batch callback runs in place of onSure(false); both batch fields are
        // cleared below, so the mode lasts one session.
        if (mIsBacthEdit && mOnBacthEdit != null) {
            mOnBacthEdit.onBacth();
        } else {
            mListener.onSure(false);
        }
        if (onRefresh) {
            mListener.onRefresh(true);
        }
        // Phones reselect the edited caption, or -1 when it was deleted.
        if (!(isPad)) {
            if (mCurrentInfo != null)
                mListener.onSelectData(mCurrentInfo.getId());
            else
                mListener.onSelectData(-1);
        }

        mIsBacthEdit = false;
        mOnBacthEdit = null;
        mShowKey = false;
        mCurrentInfo = null;

        return -1;
    }

    /**
     * isPad comes from the SDK UI config and chooses the layout. initView must run before init,
     * because init posts work that uses the views.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            enableInputListener = isPadCover;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_new, container, false);
        } else {
            enableInputListener = true;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_new, container, false);
        }
        initView();
        init();
        //封面模式隐藏动画菜单
        if (isCover)
            mRbAnim.setVisibility(View.GONE);

        return mRoot;
    }

    /**
     * Removes every pending message and the input runnable, then drops the handler so late posts
     * from onStraw are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mCurrentInfo = null;
        mStyleFragment = null;
        mFlowerFragment = null;
        mBubbleFragment = null;
        mPositionFragment = null;
        mAnimFragment = null;
    }

    /**
     * The layout listener holds views, so it is unregistered with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeInputListener();
    }

    /**
     * Becoming visible starts a new session: the undo guards reset, the fragments are synced,
     * editing starts and the last menu reopens. Hiding unregisters the keyboard listener.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsSaveStep = false;
            mIsApplyAll = false;
            restoreSelection();
            startEdit();
            onShowMenu();
        } else {
            removeInputListener();
        }
    }

    /**
     * Forwarded only once the animation fragment exists.
     */
    @Override
    public void onPaint(AnimPaint paint) {
        if (mAnimFragment != null)
            mAnimFragment.onPaint(paint);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pads this closes the session; on phones it only hides the keyboard.
        onSure();
    }

    /**
     * On pads with a caption: deletes it when empty or equal to the hint, and then always drops
     * the session and selects -1.
     */
    public void onSure() {
        hideInput();
        //独立逻辑
        if (mCurrentInfo != null && isPad) {
            String text = mCurrentInfo.getCaption().getText();
            if (getString(R.string.sub_hint).equals(text) || TextUtils.isEmpty(text)) {
                deleteWordNewInfo();
                mListener.getParamHandler().onChange(true);
            }
            mShowKey = false;
            mCurrentInfo = null;
            mIsRestoreSelection = false;
            mListener.onSelectData(-1);
        }
    }

    @Override
    public void setCallback(PaintCallback callback) {
        mPaintCallback = callback;
    }

    /**
     * Records the text as mSrcText for comparison in onBackPressed and marks the session as an
     * edit. On pads with a caption, the text is shown and, unless restoreSelection already ran, a
     * full session starts here.
     */
    public void setCurrentInfo(WordInfoExt item, MenuType type, boolean key) {
        mCurrentInfo = item;
        mSrcText = mCurrentInfo != null ? mCurrentInfo.getCaption().getText() : null;
        mMenuType = type;
        mKeyBoard = key;
        mIsEdit = true;
        if (mCurrentInfo != null && isPad) {//编辑数据
            mEtSubtitle.setText(mCurrentInfo.getText());
            if (!mIsRestoreSelection) {
                mIsSaveStep = false;
                mIsApplyAll = false;
                restoreSelection();
                startEdit();
                onShowMenu();
            }
        }
    }

    /**
     * 设置拖拽处理
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        this.mDragHandler = dragHandler;
    }

    /**
     * 设置是否是批量编辑
     */
    public void setIsBacthEdit(boolean isBacthEdit) {
        mIsBacthEdit = isBacthEdit;
    }

    /**
     * The keyframe handler is rebuilt around the new listener.
     */
    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
    }

    /**
     * Batch-edit flag, consumed in onBackPressed.
     */
    private boolean mIsBacthEdit;//是否是批量编辑
    private OnBacthEdit mOnBacthEdit;
    /**
     * Caption text when editing began; onBackPressed compares it with the final text.
     */
    private String mSrcText;

    /**
     * Both views must be set before editing starts: controlKeyboardLayout returns early without
     * mLlText, and MSG_PARAMS moves mLlLock.
     */
    public void setLlText(ViewGroup llText, LinearLayout llLock) {
        mLlText = llText;
        mLlLock = llLock;
    }

    public void setOnBacthEdit(OnBacthEdit onBacthEdit) {
        this.mOnBacthEdit = onBacthEdit;
    }

    /**
     * Must be called before onCreateView, which reads it.
     */
    public void setPadCover() {
        isPadCover = true;
    }

    /**
     * 设置是否为画中画文字
     *
     * @param clip 是否为画中画文字
     */
    public void setPipText(Boolean clip) {
        // When the views already exist, the animation tab is hidden now; otherwise initView hides
        // it.
        this.mIsPipText = clip;
        if (mRbAnim != null && mIsPipText) {
            mRbAnim.post(() -> mRbAnim.setVisibility(View.GONE));
        }
    }

    public void setTextChangeListener(TextChangeCallback callback) {
        this.mTextChangeCallback = callback;
    }

    /**
     * Dragging applies each colour live; on release the picker hides and its final colour is
     * applied. Both paths need mStyleFragment.
     */
    public void setTextColorpickerView(TextColorpickerView textColorpickerView) {
        mTextColorpickerView = textColorpickerView;
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                setSubtitleColor(color);
                mStyleFragment.setStarawColor(true, color);
            }

            @Override
            public void onUp() {
                mTextColorpickerView.setVisibility(View.GONE);
                mStyleFragment.setStarawBg();
                int color = mTextColorpickerView.getColor();
                setSubtitleColor(color);
                mStyleFragment.setStarawColor(true, color);
            }
        });

    }

    /**
     * Debounced by removing the pending runnable before posting it again 100 ms later.
     */
    public void showInput() {
        mHandler.removeCallbacks(mInputRunnable);
        mHandler.postDelayed(mInputRunnable, 100);
    }

    /**
     * Text panel from setLlText, moved vertically by setInputHeight.
     */
    private ViewGroup mLlText;

    /**
     * Called from onBackPressed in batch-edit mode in place of the listener's onSure(false).
     */
    public interface OnBacthEdit {
        void onBacth();
    }

}
