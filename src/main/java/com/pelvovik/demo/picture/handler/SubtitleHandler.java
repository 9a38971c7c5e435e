/*
 * Runs the editing overlay of a picture editor: a text layer, a sticker layer and a doodle layer
 * drawn over the image's display rectangle. start sizes both overlay views to that rectangle and
 * loads the saved infos from EditDataModel, and end either writes them back or discards them, then
 * calls the OnSubtitleListener. The onAdd* methods switch which bottom menu is open and which mode
 * SubtitleView works in. While text is being typed, a global-layout listener on the activity's
 * content view watches the keyboard, lifts the input frame above it and commits the text when the
 * keyboard closes. A delayed message also probes, by binary search, the largest font size at which
 * the test character still draws, and hands that size to SubtitleView.
 */
package com.pelvovik.demo.picture.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;
import com.pelvovik.demo.picture.view.StickerView;
import com.pelvovik.demo.picture.view.SubtitleView;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.sr.uisdk.ui.ColorDragScrollView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubtitleHandler {

    /**
     * Root of the inflated editor layout; every byId lookup searches under it.
     */
    private final View mRoot;
    private final Context mContext;
    private final EditDataModel mDataModel;
    /**
     * Copy of the rectangle passed to start; it stays null until start runs.
     */
    private RectF mDisplayRect;
    /**
     * The activity's content view. It is measured for the keyboard position and carries the
     * global-layout listener.
     */
    private final View mTreeView;
    /**
     * Kept so that removeInputListener can detach exactly the listener that controlKeyboardLayout
     * added; null while none is attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private LinearLayout mRlText;
    private EditText mEtSubtitle;
    private TextView mTvShow;
    private SubtitleInfo mCurrentInfo;
    /**
     * Index of the subtitle being edited in SubtitleView, or -1 when the text menu adds a new
     * subtitle. onSureAddEdit and onCancelAddEdit branch on this value.
     */
    private int mIndex = -1;
    /**
     * True while the doodle menu was opened by onAddDoodle; the SubtitleView touch callbacks then
     * hide the menu on down and show it again on up.
     */
    private boolean mIsHideDoodle = false;

    /**
     * The result is cast to whatever type the caller assigns, so a wrong view type fails with
     * ClassCastException at the assignment, not here.
     */
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * The context must be an Activity, because of the cast below. mTreeRect and mHandler are
     * declared further down but are used here; instance field initializers run before the
     * constructor body, so both already exist.
     */
    public SubtitleHandler(Context context, View view, EditDataModel model) {
        this.mRoot = view;
        this.mContext = context;
        this.mDataModel = model;
        mTreeView = ((Activity) context).findViewById(android.R.id.content);
        mTreeView.getGlobalVisibleRect(mTreeRect);
        initView();
        //预留计算emoji
        mHandler.removeMessages(MSG_EMOJI);
        // The emoji size probe runs 2000 ms after construction; removing any pending message first
        // keeps only one probe queued.
        mHandler.sendEmptyMessageDelayed(MSG_EMOJI, 2000);
    }

    /**
     * Besides releasing the two overlays, this drops every pending handler message, including a
     * probe that has not fired yet.
     */
    public void recycler() {
        mSubtitleView.recycler();
        mStickerView.removeAllSticker();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * SubtitleView type 2 is the only case that opens the text editor. Any other type just closes
     * the text menu and leaves editing off. Either way, the doodle and sticker menus are closed
     * and sticker focus is cleared.
     */
    public void onAddText() {
        if (mSubtitleView.getType() != 2) {
            byId(R.id.menu_text).setVisibility(View.GONE);
            mSubtitleView.setEditing(false);
        } else {
            byId(R.id.titlebar_layout).setVisibility(View.INVISIBLE);
            byId(R.id.menu_text).setVisibility(View.VISIBLE);

            mTvShow.setText("字幕");

            //监听键盘
            controlKeyboardLayout();

            // Starts from empty text; mIndex is left as it is, so after removeInputListener it is
            // -1 and the text is added as a new subtitle.
            mEtSubtitle.setText(null);
            mEtSubtitle.setHint("字幕");
            InputUtls.showInput(mEtSubtitle);
            mSubtitleView.setEditing(true);
        }

        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);

        mStickerView.clearAllFocus();
    }

    /**
     * Toggles the sticker menu, closes the other two menus and puts SubtitleView into type 0.
     */
    public void onAddSticker() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        if (byId(R.id.menu_sticker).getVisibility() == View.GONE) {
            byId(R.id.menu_sticker).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_sticker).setVisibility(View.GONE);
        }
        mSubtitleView.setType(0);

        mStickerView.clearAllFocus();
    }

    /**
     * Toggles the doodle menu and remembers its state in mIsHideDoodle. It then switches
     * SubtitleView to type 1 and pushes the current color, alpha and width, so the pen matches the
     * controls even if they changed while the menu was closed. Progress is divided by max as a
     * float: 30 of 100 gives 0.3. The eraser is always turned off.
     */
    public void onAddDoodle() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        if (byId(R.id.menu_doodle).getVisibility() == View.GONE) {
            byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
            mIsHideDoodle = true;
        } else {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            mIsHideDoodle = false;
        }
        byId(R.id.menu_sticker).setVisibility(View.GONE);

        mStickerView.clearAllFocus();
        mSubtitleView.setType(1);
        mSubtitleView.setDoodleColor(mDoodleColor.getColor());
        mSubtitleView.setDoodleAlpha(mSbAlpha.getProgress() / (mSbAlpha.getMax() + 0.0f));
        mSubtitleView.setDoodleWidth(mSbWidth.getProgress() / (mSbWidth.getMax() + 0.0f));
        mBtnEraser.setSelected(false);
    }

    /**
     * Asks before discarding changes. Cancel does nothing; confirm runs the same teardown as the
     * discard branch of end(false) and then calls onLeft.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                R.color.sub_menu_bgcolor,
                (d, which) -> {
                }, mContext.getString(R.string.sure), R.color.sub_menu_bgcolor, (d, which) -> {
                    byId(R.id.menu_doodle).setVisibility(View.GONE);
                    byId(R.id.menu_text).setVisibility(View.GONE);
                    mSubtitleView.setVisibility(View.GONE);
                    mSubtitleView.reset();
                    mStickerView.setVisibility(View.GONE);
                    mStickerView.removeAllSticker();
                    removeInputListener();
                    if (mListener != null) {
                        mListener.onLeft();
                    }
                    d.dismiss();
                }, false, null).show();
    }

    /**
     * With save true, the subtitle, doodle and sticker infos are copied into the data model before
     * the views are reset and emptied, and then onRight is called. With save false, pending
     * changes in either view send the user to the confirmation dialog; with no changes the view is
     * torn down at once and onLeft is called.
     */
    public void end(boolean save) {
        if (save) {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            byId(R.id.menu_text).setVisibility(View.GONE);
            //保存字幕配置并退出
            mDataModel.setSubtitleInfos(mSubtitleView.getSubtitleInfos());
            mDataModel.setDoodleInfos(mSubtitleView.getDoodleInfos());
            mDataModel.setStickerInfos(mStickerView.getStickerList());
            mSubtitleView.setVisibility(View.GONE);
            mSubtitleView.reset();
            mStickerView.setVisibility(View.GONE);
            mStickerView.removeAllSticker();
            removeInputListener();
            if (mListener != null) {
                mListener.onRight();
            }
        } else {
            // If either view reports a change, the dialog decides; nothing is torn down here.
            if (mSubtitleView.isChange() || mStickerView.isChange()) {
                onShowAlert();
            } else {
                byId(R.id.menu_doodle).setVisibility(View.GONE);
                byId(R.id.menu_text).setVisibility(View.GONE);
                mSubtitleView.setVisibility(View.GONE);
                mSubtitleView.reset();
                mStickerView.setVisibility(View.GONE);
                mStickerView.removeAllSticker();
                removeInputListener();
                if (mListener != null) {
                    mListener.onLeft();
                }
            }
        }
    }

    /**
     * Both overlays take the width and height of the rectangle, cast to int (a width of 720.9
     * becomes 720). Their layout params must be RelativeLayout.LayoutParams or the casts throw.
     * The saved subtitles, doodles and stickers are loaded only after the sizes are set.
     */
    public void start(RectF rectF) {
        mSubtitleView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        // Copied, so later changes to the caller's RectF do not move the overlays.
        this.mDisplayRect = new RectF(rectF);
        ViewGroup.LayoutParams params = mSubtitleView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        layoutParams.width = (int) mDisplayRect.width();
        layoutParams.height = (int) mDisplayRect.height();
        mSubtitleView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params2 = mStickerView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) params2;
        layoutParams2.width = (int) mDisplayRect.width();
        layoutParams2.height = (int) mDisplayRect.height();
        mStickerView.setLayoutParams(layoutParams2);

        mSubtitleView.setInfos(mDataModel);
        mStickerView.restoreStickers(mDataModel, mDataModel.getStickerInfos());
    }

    /**
     * Exit callbacks: onLeft after discarding, onRight after saving.
     */
    public interface OnSubtitleListener {
        void onLeft();

        void onRight();
    }

    private ColorDragScrollView mDoodleColor;
    private SeekBar mSbAlpha, mSbWidth;
    private TextView mTvAlpha;
    private ImageView mBtnEraser;
    private SubtitleView mSubtitleView;
    private StickerView mStickerView;

    /**
     * Looks up the overlay views and wires SubtitleView's touch and edit callbacks. The sticker,
     * text and doodle controls are set up in that order.
     */
    private void initView() {
        mSubtitleView = byId(R.id.sv_subtitle);
        if (mDisplayRect != null) {
            ViewGroup.LayoutParams params = mSubtitleView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.width = (int) mDisplayRect.width();
            layoutParams.height = (int) mDisplayRect.height();
            mSubtitleView.setLayoutParams(layoutParams);
        }
        mSubtitleView.setListener(new SubtitleView.OnSubtitleListener() {
            @Override
            public void onUp() {
                // Brings the doodle menu back after a touch only if onAddDoodle had opened it.
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMove() {

            }

            @Override
            public void onEdit(SubtitleInfo info, int index) {
                // Stores which existing subtitle was tapped; edit() returns at once if the info is
                // null or the index is negative.
                mCurrentInfo = info;
                mIndex = index;

                edit();
            }

            @Override
            public void onDouble() {
                // A double tap goes through the same path as the add-text button.
                onAddText();
            }

            @Override
            public void onDown() {
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.GONE);
                }
            }
        });

        mStickerView = byId(R.id.sv_sticker);

        initSticker();

        initSubView();

        initDoodleView();
    }

    private SortModelEx mModelEx;
    private final ArrayList<StyleInfo> mStickerList = new ArrayList<>();
    private StickerDataAdapter mStickerAdapter;
    private CustomLoadingView mLoadingView;

    /**
     * The loading view's retry asks the sort model to fetch categories again and returns false
     * while no model exists, for example when the config lacked URLs. The sticker grid has four
     * columns. Repeat clicks are enabled so the same sticker can be added more than once.
     */
    private void initSticker() {
        mLoadingView = byId(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean reloadLoading() {
                if (mModelEx != null) {
                    mModelEx.getApiSort();
                    return true;
                }
                return false;
            }
        });

        RecyclerView rvSticker = byId(R.id.rv_sticker);
        rvSticker.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));
        mStickerAdapter = new StickerDataAdapter(mContext, true, Glide.with(mContext));
        mStickerAdapter.setEnableRepeatClick(true);
        mStickerAdapter.setOnItemClickListener((OnItemClickListener<StyleInfo>) (position, struct) -> {
            //增加贴纸限定数量
            if (struct == null || mStickerView.getStickerList().size() >= 50) {
                Toast.makeText(mContext, mContext.getString(R.string.sticker_max, 50), Toast.LENGTH_SHORT).show();
                return;
            }

            if (struct.isdownloaded) {
                // The first file in the sticker's local folder that decodes to a bitmap is used;
                // an empty or unreadable folder adds nothing.
                File[] files = new File(struct.mlocalpath).listFiles();
                Bitmap bitmap = null;
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(file));
                        if (bitmap != null) {
                            break;
                        }
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // A sticker whose default center lies on or outside the crop rectangle is
                        // moved to the crop's center on that axis. With a crop of
                        // (100,100,500,400) and a center x of 50, x becomes 300 and y is kept if
                        // it lies inside.
                        StickerInfo stickerInfo = new StickerInfo(bitmap, mDataModel.getOriginalW(), mDataModel.getOriginalH());
                        RectF crop = mDataModel.getCrop();
                        if (stickerInfo.getCenterX() <= crop.left || stickerInfo.getCenterX() >= crop.right) {
                            stickerInfo.setCenterX(crop.centerX());
                        }
                        if (stickerInfo.getCenterY() <= crop.top || stickerInfo.getCenterY() >= crop.bottom) {
                            stickerInfo.setCenterY(crop.centerY());
                        }
                        mStickerView.addSticker(stickerInfo);
                    }
                }
            } else {
                // A sticker that is not yet downloaded starts downloading instead; a later click
                // adds it.
                mStickerAdapter.startDown(position);
            }
        });
        rvSticker.setAdapter(mStickerAdapter);
        getStickerStyle();
    }

    /**
     * Both URLs in the SDK UI config are required, and without them an error is shown. Otherwise
     * the category list is requested. onSort loads the data of the first category only, and onData
     * replaces the whole list and hides the loading view. Empty data leaves the loading view up.
     */
    private void getStickerStyle() {
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        if (config == null || TextUtils.isEmpty(config.soundTypeUrl)
                || TextUtils.isEmpty(config.stickerUrl)) {
            mLoadingView.loadError(mContext.getString(R.string.url_null), false);
            return;
        }
        mModelEx = new SortModelEx(mContext,
                config.soundTypeUrl,
                config.stickerUrl,
                "stickers", new SortModel.SortAndDataCallBack<StyleInfo>() {

            @Override
            public void onSort(ArrayList<ISortApi> toList) {
                if (toList != null && toList.size() > 0) {
                    mModelEx.getStickerData(toList.get(0).getId());
                }
            }

            @Override
            public void onData(List<StyleInfo> data, String id) {
                if (data != null && data.size() > 0) {
                    mStickerList.clear();
                    mStickerList.addAll(data);
                    mStickerAdapter.addStyles(mStickerList, -1);
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String message) {
                mLoadingView.loadError(message);
            }
        });
        mModelEx.getApiSort(146);
    }

    /**
     * Binds the text editor. Every keystroke in the EditText is mirrored into mTvShow, which holds
     * the color and typeface that onSureAddEdit reads. Cancel discards the typing, while both
     * confirm buttons commit it.
     */
    private void initSubView() {
        mTvShow = byId(R.id.edit_subtitle);
        mEtSubtitle = byId(R.id.subtitle_et);
        mRlText = byId(R.id.rl_edit_frame);
        mEtSubtitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvShow.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        byId(R.id.btn_cancel).setOnClickListener(v -> onCancelAddEdit());
        byId(R.id.btn_sure).setOnClickListener(v -> onSureAddEdit());
        byId(R.id.subtitle_save).setOnClickListener(v -> onSureAddEdit());

        byId(R.id.ivClear).setOnClickListener(v -> mEtSubtitle.setText(""));

        // Flips bold and keeps italic as it is; a null typeface counts as plain. Bold italic
        // becomes italic, and plain becomes bold.
        byId(R.id.btn_bold).setOnClickListener(v -> {
            Typeface tf;
            Typeface old = mTvShow.getTypeface();
            if (old == null) {
                tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                if (old.isBold()) {
                    if (old.isItalic()) {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    } else {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    }
                } else {
                    if (old.isItalic()) {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    } else {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    }
                }
            }
            mTvShow.setTypeface(tf);
        });

        // Flips italic and keeps bold as it is. Bold becomes bold italic, and italic becomes
        // plain.
        byId(R.id.btn_italic).setOnClickListener(v -> {
            Typeface tf;
            Typeface old = mTvShow.getTypeface();
            if (old == null) {
                tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            } else {
                if (old.isBold()) {
                    if (old.isItalic()) {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    } else {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    }
                } else {
                    if (old.isItalic()) {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    } else {
                        tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    }
                }
            }
            mTvShow.setTypeface(tf);
        });

        ColorDragView subtitleColor = byId(R.id.color);
        subtitleColor.setColorChangedListener((color, position) -> mTvShow.setTextColor(color));
    }

    /**
     * Binds the doodle controls. Alpha and width are sent to SubtitleView as progress divided by
     * max, from 0.0 to 1.0. Revoke and reduction are passed straight to SubtitleView.
     */
    private void initDoodleView() {
        mSbAlpha = byId(R.id.sb_alpha);
        mTvAlpha = byId(R.id.tv_alpha);
        mSbWidth = byId(R.id.sb_width);
        mDoodleColor = byId(R.id.color_doodle);
        mBtnEraser = byId(R.id.btn_eraser);

        mBtnEraser.setOnClickListener(v -> {
            // The button's selected state is the eraser state, and SubtitleView is kept in step
            // with it.
            mBtnEraser.setSelected(!mBtnEraser.isSelected());
            mSubtitleView.setEraser(mBtnEraser.isSelected());
        });

        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The percentage label is updated on every change, including ones made in code.
                // With a max of 255, progress 128 gives 0.502, which shows as 50%. Only changes
                // from the user reach SubtitleView.
                float pro = progress / (mSbAlpha.getMax() + 0.0f);
                String show = (int) (100 * pro) + "%";
                mTvAlpha.setText(show);
                if (fromUser) {
                    mSubtitleView.setDoodleAlpha(pro);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user move the pen width.
                if (fromUser) {
                    float pro = progress / (mSbWidth.getMax() + 0.0f);
                    mSubtitleView.setDoodleWidth(pro);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mDoodleColor.setColorChangedListener((color, position) -> {
            mSubtitleView.setDoodleColor(color);
            // Choosing a color switches the eraser off, so the next stroke paints in that color.
            mBtnEraser.setSelected(false);
        });

        byId(R.id.btn_revoke).setOnClickListener(v -> mSubtitleView.revoke());
        byId(R.id.btn_reduction).setOnClickListener(v -> mSubtitleView.reduction());
    }

    /**
     * 取消输入字幕
     */
    private void onCancelAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.titlebar_layout).setVisibility(View.VISIBLE);

        // When an existing subtitle was being edited, the info is handed back to SubtitleView at
        // its index with its fields unchanged, because only onSureAddEdit writes to it.
        if (mIndex != -1) {
            mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
        }

        // Must run before hideKeyboard. Once the listener is gone, the keyboard closing cannot
        // trigger onSureAddEdit.
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }


    /**
     * 输入完毕
     */
    private void onSureAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.titlebar_layout).setVisibility(View.VISIBLE);

        // Trimmed text that ends up empty adds nothing and leaves an existing subtitle unchanged.
        String msg = mEtSubtitle.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            if (mIndex == -1) {
                // A new subtitle takes the preview's color and bold or italic flags and is placed
                // at the center of the crop rectangle.
                SubtitleInfo info = new SubtitleInfo(msg);
                info.setColor(mTvShow.getCurrentTextColor());
                Typeface tf = mTvShow.getTypeface();
                if (tf != null) {
                    info.setBold(tf.isBold());
                    info.setItalic(tf.isItalic());
                }

                RectF crop = mDataModel.getCrop();
                info.setCenterX(crop.centerX());
                info.setCenterY(crop.centerY());
                mSubtitleView.addSub(info);
            } else {
                // An existing subtitle is changed in place and written back at the same index.
                mCurrentInfo.setContent(msg);
                mCurrentInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface tf = mTvShow.getTypeface();
                if (tf != null) {
                    mCurrentInfo.setBold(tf.isBold());
                    mCurrentInfo.setItalic(tf.isItalic());
                }

                mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
            }
        }

        // Resets mIndex to -1 and mCurrentInfo to null and detaches the listener before the
        // keyboard hides, so this method does not run a second time.
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * 使用监听屏幕的变化处理键盘
     */
    private void controlKeyboardLayout() {
        // Any listener already attached is removed first so that only one is active. This also
        // resets mIndex and mCurrentInfo, which edit() restores afterwards.
        removeInputListener();
        if (mTreeView != null && mRlText != null) {
            mGlobalLayoutListener = this::possiblyResizeChildOfContent;
            mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    private OnSubtitleListener mListener;

    public void setListener(OnSubtitleListener listener) {
        this.mListener = listener;
    }

    /**
     * Reused by the keyboard check; initialized with the content view's visible rectangle in the
     * constructor.
     */
    private final Rect mTreeRect = new Rect();
    /**
     * Last keyboard state seen by the listener, true for hidden. Each show or hide transition is
     * acted on only once.
     */
    private boolean mIsHide = true;

    /**
     * 根据键盘显示状态调整输入框位置
     */
    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.height();
        int usableHeightSansKeyboard = mTreeView.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        if (heightDifference > 200) {
            //虚拟键盘显示
            if (mIsHide) {
                mIsHide = false;

                mTreeView.getGlobalVisibleRect(mTreeRect);
                int translationY = mTreeRect.bottom - heightDifference - CoreUtils.dip2px(mContext, 100);
                mRlText.setY(translationY);
            }
        } else {
            //隐藏
            if (!mIsHide) {
                mIsHide = true;
                onSureAddEdit();
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * 删除键盘监听
     */
    private void removeInputListener() {
        mSubtitleView.setEditing(false);
        mIsHide = true;
        mIndex = -1;
        mCurrentInfo = null;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Opens the text menu loaded with the tapped subtitle: its text, color and a typeface rebuilt
     * from its bold and italic flags. The cursor goes to the end of the text.
     */
    private void edit() {
        if (mCurrentInfo == null || mIndex < 0) {
            return;
        }

        byId(R.id.titlebar_layout).setVisibility(View.INVISIBLE);

        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_text).setVisibility(View.VISIBLE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);

        mTvShow.setText(mCurrentInfo.getContent());
        mTvShow.setTextColor(mCurrentInfo.getColor());

        Typeface tf;
        if (mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (mCurrentInfo.isBold()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (mCurrentInfo.isItalic()) {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        mTvShow.setTypeface(tf);

        mEtSubtitle.setText(mCurrentInfo.getContent());
        mEtSubtitle.setSelection(mCurrentInfo.getContent().length());

        //监听键盘
        SubtitleInfo editInfo = mCurrentInfo;
        int editIndex = mIndex;
        controlKeyboardLayout();
        mCurrentInfo = editInfo;
        mIndex = editIndex;
        InputUtls.showInput(mEtSubtitle);
    }

    /*****emoji*****/
    private final int MSG_EMOJI = 10;
    /**
     * The callback returns false, so the Handler's own handleMessage still runs after it for every
     * message.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_EMOJI) {
            maxEmoji();
        }
        return false;
    });

    /**
     * Searches sizes from 50 up to 2000 to a precision of 1.
     */
    private float getMaxEmojiFontSize() {
        Paint paint = new Paint();
        return getMaxEmojiFontSize(paint, 50, 2000, 1);
    }

    /**
     * The probe is wrapped in a RunnablePriority with priority 10 and handed to DraftManager's
     * executor. The size found is passed to SubtitleView from inside that runnable.
     */
    private void maxEmoji() {
        DraftManager.getInstance().execute(new RunnablePriority(10, () -> {
            float maxEmojiFontSize = getMaxEmojiFontSize();
            mSubtitleView.setMaxEmoji(maxEmojiFontSize);
        }));
    }

    private final static String TEST_EMOJI = "\uD83C\uDF0D";

    /**
     * 判断指定font size 能否使用emoji表情字符
     *
     * @param testBitmap 临时位图
     * @param testCanvas 临时画布
     * @param paint      画笔
     * @param fontSize   字号
     * @return true:可以 false:不可以
     */
    private boolean canRenderEmoji(Bitmap testBitmap, Canvas testCanvas, Paint paint, float fontSize) {
        testCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setTextSize(fontSize);

        final float textBaselineY = 0.5f;
        float ascent = Math.abs(paint.ascent());
        float descent = Math.abs(paint.descent());

        paint.setTextAlign(Paint.Align.CENTER);
        testCanvas.drawText(TEST_EMOJI, 0.5f, textBaselineY + (ascent + descent) / 2 - descent, paint);

        //如果像素点为0,则为透明，无法绘制
        return testBitmap.getPixel(0, 0) != Color.TRANSPARENT;
    }


    /**
     * 二分查找法获取最大支持的emoji 字号
     *
     * @param min       范围最小值，此字号可以支持emoji
     * @param max       范围最大值，此字号不可以支持emoji
     * @param precision [min,max]之间区域的精度
     * @return 支持emoji的最大字号
     */
    private float getMaxEmojiFontSize(Paint paint, float min, float max, float precision) {

        // Until a size is proven to draw, result holds min.
        float result = min;

        Bitmap testBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas testCanvas = new Canvas(testBitmap);

        //第一次:倍增确定范围
        while (min < max) {
            if (!canRenderEmoji(testBitmap, testCanvas, paint, min)) {
                max = min;
                break;
            }
            result = min;
            min *= 2;
        }


        //第二次:二分查找 result的最大值
        while ((max - result) > precision) {
            float mid = (max + result) / 2f;
            if (!canRenderEmoji(testBitmap, testCanvas, paint, mid)) {
                max = mid;
            } else {
                result = mid;
            }
        }


        return result;
    }
}
