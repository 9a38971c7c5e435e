/*
 * Runs the text, doodle and sticker layer of a picture editor: it wires the panel controls to a
 * SubtitleView, which holds the text and doodle strokes, and to a StickerView, which holds the
 * stickers. start() sizes both views to the shown picture and loads what the EditDataModel already
 * holds. end() either writes the subtitles, doodles and stickers back into that model, or discards
 * them (after a dialog if anything changed), then reports onRight or onLeft to the listener. Text
 * editing shares mIndex and mCurrentInfo between edit(), the keyboard listener and the save and
 * cancel paths. A global layout listener on the activity's content view watches the soft keyboard
 * to move the text panel and to save when the keyboard closes.
 */
package com.dalrivio.lite.demo.editpicture.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.EditPictureActivity;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;
import com.pelvovik.demo.picture.view.StickerView;
import com.pelvovik.demo.picture.view.SubtitleView;
import com.dalrivio.publik.adapter.ImageAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StyleInfo;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.mvp.model.SortModel;
import com.sr.uisdk.ui.ColorDragScrollView;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ColorPicker;
import com.pelvovik.utils.SysAlertDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SubtitleHandler {

    private View mRoot;
    private Context mContext;
    private EditDataModel mDataModel;

    /**
     * The context must be an Activity, since its content view is looked up through the cast; that
     * view's visible rect is read once here and read again each time the keyboard opens.
     */
    public SubtitleHandler(Context context, View view, EditDataModel modelInfo, RequestManager imageManager) {
        mRoot = view;
        mContext = context;
        mDataModel = modelInfo;
        mTreeView = ((Activity) mContext).findViewById(android.R.id.content);
        mTreeView.getGlobalVisibleRect(mTreeRect);

        initView(imageManager);
    }

    /**
     * Looks up a view under the panel root and returns it as whatever View subtype the caller
     * assigns it to, so a wrong id or type fails only at that assignment.
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Releases what the subtitle view holds and drops every sticker.
     */
    public void recycler() {
        mSubtitleView.recycler();
        mStickerView.removeAllSticker();
    }

    private TextView mTvShow;
    private EditText mEtSubtitle;
    private SubtitleView mSubtitleView;
    private StickerView mStickerView;

    /**
     * The subtitle view's callbacks drive the other panels. A touch hides the doodle panel for the
     * length of the stroke, a double tap starts a new text, and tapping a text hands its info and
     * position to edit().
     */
    private void initView(RequestManager imageManager) {
        mSubtitleView = byId(R.id.sv_subtitle);
        if (mDisplayRect != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            params.width = (int) mDisplayRect.width();
            params.height = (int) mDisplayRect.height();
            mSubtitleView.setLayoutParams(params);
        }

        mSubtitleView.setListener(new SubtitleView.OnSubtitleListener() {
            @Override
            public void onDown() {
                // mIsHideDoodle is true only while onAddDoodle has left the doodle panel open, so
                // a touch never brings back a panel the user closed.
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.GONE);
                }
            }

            @Override
            public void onUp() {
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMove() {

            }

            @Override
            public void onDouble() {
                onAddText();
            }

            @Override
            public void onEdit(SubtitleInfo subtitleInfo, int index) {
                mCurrentInfo = subtitleInfo;
                mIndex = index;
                edit();
            }
        });

        mStickerView = byId(R.id.sv_sticker);
        initSticker(imageManager);

        initSubView();
        initDoodleView();
    }

    /**
     * Binds the doodle controls: the eraser toggle, the alpha and width seek bars, the color
     * strip, and the revoke and reduction buttons, each passed straight to the subtitle view.
     */
    private void initDoodleView() {
        mSbAlpha = byId(R.id.sb_alpha);
        mTvAlpha = byId(R.id.tv_alpha);
        mSbWidth = byId(R.id.sb_width);
        mDoodleColor = byId(R.id.color_doodle);
        mBtnEraser = byId(R.id.btn_eraser);
        mBtnEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the eraser flag; the view gets the new value
                // after each toggle.
                mBtnEraser.setSelected(!mBtnEraser.isSelected());
                mSubtitleView.setEraser(mBtnEraser.isSelected());
            }
        });

        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is turned into a fraction of the bar's maximum; for example,
                // progress 30 on a bar of max 100 gives 0.3 and the label "30%".
                float alpha = progress / (mSbAlpha.getMax() + 0.0F);
                mTvAlpha.setText((int) (alpha * 100) + "%");
                // The label follows every change, including ones set from code, but the view is
                // only told about changes the user made.
                if (fromUser) {
                    mSubtitleView.setDoodleAlpha(alpha);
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
                if (fromUser) {
                    // The width is passed as a fraction from 0 to 1 of the bar's range, like
                    // alpha.
                    float width = progress / (mSbWidth.getMax() + 0.0F);
                    mSubtitleView.setDoodleWidth(width);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mDoodleColor.setColorChangedListener(new ColorDragScrollView.OnColorChangedListener() {
            @Override
            public void getColor(int color, int position) {
                mSubtitleView.setDoodleColor(color);
                // Picking a color turns the eraser off, so the next stroke draws in that color.
                mBtnEraser.setSelected(false);
            }
        });

        byId(R.id.btn_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubtitleView.revoke();
            }
        });

        byId(R.id.btn_reduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubtitleView.reduction();
            }
        });
    }

    private RecyclerView mRvSticker;
    private ImageAdapter mImgAdapter;

    /**
     * Sets up the horizontal sticker list and starts loading the server's sticker styles into it.
     */
    private void initSticker(RequestManager imageManager) {
        mRvSticker = byId(R.id.rv_sticker);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSticker.setLayoutManager(layoutManager);

        mImgAdapter = new ImageAdapter(mContext, imageManager);
        mImgAdapter.setOnItemClickListener(new OnItemClickListener<IStyle>() {
            @Override
            public void onItemClick(int position, IStyle item) {
                // The adapter's checked mark is cleared on every tap, so no item stays highlighted
                // after it is added.
                mImgAdapter.clearChecked();

                // A null item, or a sticker list already holding nine or more entries, is
                // refused with the toast.
                if ((item == null) || mStickerView.getStickerList().size() >= 9) {
                    Toast.makeText(mContext, "Sticker max 9", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap bitmap = null;
                try {

                    // An app asset (asset:///...: the first nine characters are dropped, so what
                    // remains is a path relative to the assets root), or a downloaded sticker's
                    // picture.
                    String file = item.getAssetFile();
                    InputStream is = file.startsWith("asset:///") ? mContext.getAssets().open(file.substring(9)) : new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nothing is added if decoding failed or the file could not be opened, because the
                // bitmap is then still null.
                if (null != bitmap && !bitmap.isRecycled()) {
                    // The sticker is sized against the picture's original width and height. Its
                    // center is then moved to the crop's center on any axis where it lies on or
                    // outside the crop edges; for example, a centerX of 50 with a crop from 100 to
                    // 500 becomes 300.
                    StickerInfo info = new StickerInfo(bitmap, mDataModel.getOriginalW(), mDataModel.getOriginalH());
                    RectF crop = mDataModel.getCrop();
                    if (info.getCenterX() <= crop.left || info.getCenterX() >= crop.right) {
                        info.setCenterX(crop.centerX());
                    }

                    if (info.getCenterY() <= crop.top || info.getCenterY() >= crop.bottom) {
                        info.setCenterY(crop.centerY());
                    }
                    mStickerView.addSticker(info);
                }
            }
        });

        mRvSticker.setAdapter(mImgAdapter);
        getStickerStyle();
    }

    private ArrayList<IStyle> mImageList = new ArrayList<>();
    private SortModel mModelEx;

    /**
     * Needs a UI configuration that has both a sound URL and a sticker URL set. Otherwise the list
     * keeps only what the adapter already holds and no request is made.
     */
    private void getStickerStyle() {
        UIConfiguration config = BaseSdkEntry.getSdkService().getUIConfig();
        if (null == config) {
            return;
        }
        if (TextUtils.isEmpty(config.soundUrl) || TextUtils.isEmpty(config.stickerUrl)) {
            return;
        }

        // getApiSort() fetches the categories first. onSort() then asks for the stickers of the
        // last category, and onData() fills the list.
        mModelEx = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                if (null != list && list.size() > 0) {
                    mModelEx.getStickerData(list.get(list.size() - 1).getId());
                }
            }

            @Override
            public void onData(List list, String cateId) {
                if (null != list && list.size() > 0) {
                    mImageList.clear();
                    // The server's stickers as pictures of the list: their cover, their package's
                    // address and their name.
                    for (Object sticker : list) {
                        StyleInfo info = (StyleInfo) sticker;
                        mImageList.add(new IStyle(info.icon, info.caption, info.code));
                    }
                    // mImageList is rebuilt from scratch on each reply before it is handed to the
                    // adapter.
                    mImgAdapter.addAll(mImageList, -1);
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(List datas) {

            }
        }
                , config.soundTypeUrl, config.stickerUrl, "stickers");
        mModelEx.getApiSort();
    }

    private LinearLayout mRlText;

    /**
     * Binds the text panel. mTvShow is a live preview of the text being typed, and bold, italic
     * and color are set on the preview; onSureAddEdit reads them back from it.
     */
    private void initSubView() {
        mTvShow = byId(R.id.edit_subtitle);
        mEtSubtitle = byId(R.id.subtitle_et);
        mRlText = byId(R.id.rl_edit_frame);
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every change in the input into the preview, including ones made by
                // setText.
                mTvShow.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        byId(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelAddEdit();
            }
        });
        byId(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureAddEdit();
            }
        });
        // The save button takes the same path as the confirm button.
        byId(R.id.subtitle_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureAddEdit();
            }
        });
        byId(R.id.ivClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSubtitle.setText("");
            }
        });

        byId(R.id.btn_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles bold and keeps the italic state. A null typeface counts as plain, so the
                // first tap gives bold. Every result is built from Typeface.DEFAULT, so any other
                // font family on the preview is replaced.
                Typeface typeface = mTvShow.getTypeface();
                if (null == typeface) {
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                } else if (typeface.isBold()) {
                    if (typeface.isItalic()) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    }
                } else {
                    if (typeface.isItalic()) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    }
                }
                mTvShow.setTypeface(typeface);
            }
        });
        byId(R.id.btn_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles italic and keeps the bold state, with the same null and DEFAULT handling
                // as the bold button; for example, bold without italic becomes BOLD_ITALIC.
                Typeface typeface = mTvShow.getTypeface();
                if (null == typeface) {
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                } else if (typeface.isBold()) {
                    if (typeface.isItalic()) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    }
                } else {
                    if (typeface.isItalic()) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    }
                }
                mTvShow.setTypeface(typeface);
            }
        });
        ColorDragView ivColor = byId(R.id.color);
        ivColor.setColorChangedListener(new ColorDragView.IColorListener() {
            @Override
            public void getColor(int color, int position) {
                mTvShow.setTextColor(color);
            }
        });
    }

    /**
     * Position of the subtitle being edited, or -1 while a new one is being written; onSureAddEdit
     * chooses between adding and updating on this value.
     */
    private int mIndex = -1;

    /**
     * Opens the text panel loaded with the tapped subtitle's text, color and style, with the
     * cursor at the end of the text.
     */
    private void edit() {
        if (null == mCurrentInfo || mIndex < 0) {
            return;
        }
        byId(R.id.menu_top).setVisibility(View.INVISIBLE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_text).setVisibility(View.VISIBLE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mTvShow.setText(mCurrentInfo.getContent());
        mTvShow.setTextColor(mCurrentInfo.getColor());
        Typeface typeface;
        if (mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (mCurrentInfo.isBold() && !mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        mTvShow.setTypeface(typeface);

        mEtSubtitle.setText(mCurrentInfo.getContent());
        mEtSubtitle.setSelection(mCurrentInfo.getContent().length());
        // controlKeyboardLayout() calls removeInputListener(), which clears mCurrentInfo and sets
        // mIndex to -1. Both are kept here and put back afterwards; without that, saving would add
        // a new subtitle instead of updating this one.
        SubtitleInfo editInfo = mCurrentInfo;
        int editIndex = mIndex;
        controlKeyboardLayout();
        mCurrentInfo = editInfo;
        mIndex = editIndex;
        InputUtls.showInput(mEtSubtitle);
    }

    private SubtitleInfo mCurrentInfo;

    /**
     * Closes the text panel and commits the trimmed input. Text that is empty or only spaces
     * commits nothing. Either way, it ends editing, drops the keyboard listener and hides the
     * keyboard.
     */
    private void onSureAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_top).setVisibility(View.VISIBLE);
        String str = mEtSubtitle.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            if (mIndex == -1) {
                SubtitleInfo info = new SubtitleInfo(str);
                info.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (null != typeface) {
                    info.setBold(typeface.isBold());
                    info.setItalic(typeface.isItalic());
                }
                // The new subtitle's center is pulled into the crop in the same way as a
                // sticker's.
                RectF crop = mDataModel.getCrop();
                // Its size is given for a picture as wide as the screen decodes one for showing (SHOW_WIDTH), and is
                // kept in pixels of the picture as decoded and cropped, which a small picture leaves narrower.
                info.setSize(info.getSize() * mDataModel.getOriginalW() * crop.width() / EditPictureActivity.SHOW_WIDTH);
                if (info.getCenterX() <= crop.left || info.getCenterX() >= crop.right) {
                    info.setCenterX(crop.centerX());
                }

                if (info.getCenterY() <= crop.top || info.getCenterY() >= crop.bottom) {
                    info.setCenterY(crop.centerY());
                }
                mSubtitleView.addSub(info);
            } else {
                // The edited info object is changed in place with the preview's text, color and
                // style, then set back at its position.
                mCurrentInfo.setContent(str);
                mCurrentInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (null != typeface) {
                    mCurrentInfo.setBold(typeface.isBold());
                    mCurrentInfo.setItalic(typeface.isItalic());
                }
                mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
            }
        }
        // The listener is removed before the keyboard is hidden. Its closing branch would
        // otherwise call this method a second time.
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);

    }

    /**
     * Ends editing and restores the idle state. mIsHide is set back to true so that the next
     * keyboard opening is seen as one, mIndex becomes -1 and mCurrentInfo becomes null. The layout
     * listener is dropped only if one is registered.
     */
    private void removeInputListener() {
        mSubtitleView.setEditing(false);
        mIsHide = true;
        mIndex = -1;
        mCurrentInfo = null;
        if (null != mTreeView && null != mGlobalLayoutListener) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Leaves the text panel without saving. When an existing subtitle was being edited, its info,
     * which only the preview and input changed, is handed back to the view at its position.
     */
    private void onCancelAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_top).setVisibility(View.VISIBLE);
        if (mIndex != -1) {
            mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Outside type 2 it only closes the text panel and stops editing. In type 2 it opens the panel
     * for a new subtitle, with the keyboard listener registered before the input is cleared and
     * focused. Both paths close the doodle and sticker panels and drop sticker focus.
     */
    public void onAddText() {
        // type 2: text mode
        if (mSubtitleView.getType() != 2) {
            byId(R.id.menu_text).setVisibility(View.GONE);
            mSubtitleView.setEditing(false);
        } else {
            byId(R.id.menu_top).setVisibility(View.INVISIBLE);
            byId(R.id.menu_text).setVisibility(View.VISIBLE);
            mTvShow.setText("字幕");
            // This also resets mIndex to -1 through removeInputListener(), so the text is saved as
            // a new subtitle.
            controlKeyboardLayout();
            mEtSubtitle.setText(null);
            mEtSubtitle.setHint("字幕");
            InputUtls.showInput(mEtSubtitle);
            mSubtitleView.setEditing(true);
        }
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
    }

    private SeekBar mSbAlpha;
    private TextView mTvAlpha;
    private SeekBar mSbWidth;
    private ColorDragScrollView mDoodleColor;
    private ImageView mBtnEraser;

    private boolean mIsHideDoodle = false;

    /**
     * Toggles the doodle panel and switches the view to type 1. It then pushes the panel's current
     * color, alpha and width to the view, so the view matches the controls even before they are
     * touched, and turns the eraser off.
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
        // type 1: doodle mode
        mSubtitleView.setType(1);
        mSubtitleView.setDoodleColor(mDoodleColor.getColor());
        mSubtitleView.setDoodleAlpha(mSbAlpha.getProgress() / (mSbAlpha.getMax() + 0.0F));
        mSubtitleView.setDoodleWidth(mSbWidth.getProgress() / (mSbWidth.getMax() + 0.0F));
        mBtnEraser.setSelected(false);
    }


    /**
     * Toggles the sticker panel, closes the text and doodle panels, and sets the subtitle view to
     * type 0.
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
     * True while the keyboard is taken to be closed; possiblyResizeChildOfContent() acts only on a
     * change of this state.
     */
    private boolean mIsHide = true;
    // 视图树区域
    private Rect mTreeRect = new Rect();
    // 视图树内容
    private View mTreeView;
    // 视图树事件监听
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /***
     *  控制软键盘属否打开界面
     */
    private void controlKeyboardLayout() {
        // Any earlier listener is removed first, so at most one is registered at a time.
        removeInputListener();

        if (null == mTreeView || mRlText == null) {
            return;
        }
        // The listener runs on every layout pass of the content view for as long as it stays
        // registered.
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /***
     *  图布视图树显示变化监听
     */
    private void possiblyResizeChildOfContent() {
        // 获取可视图高度
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        // 绘图可视图高度
        int useableHeight = r.height();
        // 整体视图树高度
        int rootHeight = mTreeView.getRootView().getHeight();
        // 获取键盘高度
        int heightDifference = rootHeight - useableHeight;
        if (heightDifference > 200) {
            //此时就能说明键盘是可见状态。键盘弹出
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Puts the text panel 100dp above the top of the keyboard. For example, a visible
                // bottom of 1920, a keyboard of 800 and a density of 3 (100dp = 300 px) give y =
                // 820.
                int v = mTreeRect.bottom - heightDifference- CoreUtils.dip2px(mContext,100);
                mRlText.setY(v);
                // Laid out again only when the panel moved (a layout asked for on every layout
                // would never end).
                mTreeView.requestLayout();
            }
        } else {
            //键盘关闭
            if (!mIsHide) {
                // Closing the keyboard while a text is open saves it, in the same way as the
                // confirm button.
                mIsHide = true;
                onSureAddEdit();
            }
        }
    }

    /**
     * Asks before discarding. Cancel leaves everything as it is; confirm hides and resets both
     * views, removes all stickers, ends any text editing and reports onLeft.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.veliteuisdk_dialog_tips),
                mContext.getString(R.string.veliteuisdk_cancel_all_changed), mContext.getString(R.string.veliteuisdk_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, mContext.getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                        dialog.dismiss();
                    }
                }, false, null).show();
    }

    /**
     * With isRight true, it saves the subtitles, doodles and stickers to the model before the
     * views are reset. The lists must be read first, because reset and removeAllSticker follow.
     * With isRight false, it discards at once when neither view reports a change, and otherwise
     * asks through onShowAlert().
     */
    public void end(boolean isRight) {
        if (isRight) {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            byId(R.id.menu_text).setVisibility(View.GONE);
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
     * Told once the layer closes: onRight after saving, onLeft after discarding.
     */
    private OnSubtitleListener mListener;

    public void setListener(OnSubtitleListener listener) {
        this.mListener = listener;
    }

    public interface OnSubtitleListener {
        void onLeft();

        void onRight();
    }

    /**
     * The picture's on-screen rect as copied in start(); null until start() runs.
     */
    private RectF mDisplayRect;

    /**
     * Shows both views at the size of the given rect and refills them from the model's subtitles,
     * doodles and stickers. The rect is copied, so later changes to the caller's object do not
     * reach this class.
     */
    public void start(RectF rectF) {
        mSubtitleView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        mDisplayRect = new RectF(rectF);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        params.width = (int) mDisplayRect.width();
        params.height = (int) mDisplayRect.height();
        mSubtitleView.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();
        params.width = (int) mDisplayRect.width();
        params.height = (int) mDisplayRect.height();
        mStickerView.setLayoutParams(params);
        mSubtitleView.setInfos(mDataModel);
        mStickerView.restoreStickers(mDataModel, mDataModel.getStickerInfos());
    }
}
