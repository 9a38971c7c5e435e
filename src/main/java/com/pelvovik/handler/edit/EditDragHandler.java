/*
 * Drives an on-screen drag frame over the video preview, plus a FaceView for one kind of sticker,
 * for whichever item is currently selected: subtitle, bubble text, text template, sticker, mosaic,
 * doodle, watermark, mask, ending text or filter. Each edit path first calls onSave to commit
 * drafts and clear the previous selection, then sets which frame controls apply, stores the item
 * in its nullable field, and calls onGetPosition to show, hide and place the frame for the current
 * playback time. Drag callbacks from EditDragView turn pixel rectangles into fractions of the
 * container, write them back into the selected item, and add keyframes or refresh the editor. A
 * keyboard-attached input bar edits text for templates, ending text and masks. A global layout
 * listener watches the visible window height to place that bar. Every handler checks the selection
 * fields in its own fixed order, so the first non-null field decides what a call acts on.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.SubtitleListAdapter;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.listener.IDragHandlerListener;
import com.pelvovik.listener.ITrackerListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MaskObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑控件处理
 */
public class EditDragHandler implements PreviewPositionListener, IDragHandlerListener {
	/** 编辑视图 */
	public EditDragView mDragView;

	/** 滤镜 */
	public FilterInfo mFilterInfo;
	/** 贴纸信息 */
	public StickerInfo mStickerInfo;
	/** 人脸编辑 */
	public FaceView mFaceView;
	/** 文字模板 */
	public WordTemplateInfo mTemplateInfo;
	/** 气泡文字 */
	public WordInfoExt mWordInfoExt;
	/** 马赛克 */
	public MOInfo mMOInfo;

	/** 涂鸦 */
	private DoodleInfo mDoodleInfo;
	/** 原字幕 */
	private WordInfo mWordInfo;
	/** 片尾 */
	private WordInfo mEndingInfo;
	/** 马赛克样式 */
	private List<MOFragmentModel.MOModel> mModelList;
	/** 水印 */
	private CollageInfo mWatermark;
	/** 遮罩 */
	private MaskObject mMaskObject;
	/** 关键帧 */
	private EditKeyframeHandler mKeyframeHandler;
	/** 上下文 */
	private final Context mContext;
	/** 回调处理相关事件 */
	private OnEditFrameListener mFrameListener;
	/** 监听删除 */
	private OnDeleteListener mOnDeleteListener;
	/** 监听输入键盘系统 */
	private OnKeyboardListener mKeyListener;
    /**
     * 全局变量监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
	/** 字幕广播 */
	private CaptionBroadcastReceiver mReceiver;
	/** 视频数据监听 */
	private VideoHandlerListener mListener;
	/** 字幕框 */
	private View mLlWordEdit;
	/** 输入框 */
	private EditText mEtInput;
	/** 文字列表 */
	private RecyclerView mRvSubtitle;
	/** 标记：是否通过输入法请求的刷新 */
	private boolean mIsChangedByInputManager = true;
	/** 字幕文字列表 */
	private final ArrayList<String> mStringList = new ArrayList<>();
	/** 字幕列表适配器 */
	private SubtitleListAdapter mListAdapter;
	private final Rect mTreeRect = new Rect();
	/** 拖拽对齐边线 */
	private DragBorderLineView mDragBorderView;
	/** Y方向位移 */
	private int mTy;
	/** 整个Activity的内容视图 */
	private View mTreeView;

	/**
	 * Height of a one-line input box: 30dp converted to pixels in the constructor. setInputHeight
	 * uses it as the minimum box height and as an extra offset when placing the bar.
	 */
	private final int mInputHeight;
	/**
	 * Tracking UI callback, told to update the item rectangle after the frame moves or its
	 * progress is applied.
	 */
	private ITrackerListener mITrackerListener;

	/**
	 * Stickers edited together in the FaceView when no single sticker is selected. FaceView
	 * callbacks index into this list with their viewIndex.
	 */
	private ArrayList<StickerInfo> stickerInfos = new ArrayList<>();

	/**
	 * Receives the object removed by a FaceView delete: the selected sticker, or the one taken
	 * from the group list.
	 */
	public interface OnDeleteListener {
		void onDelete(Object obj);
	}

	/**
	 * Host callbacks. onKeyframe(true/false) mostly fires when the frame switches between shown
	 * and hidden as playback enters or leaves the selected item's time range.
	 */
	public interface OnEditFrameListener {
		void onKeyframe(boolean isInfo);

		void onDelete();

		void onClickPosition(float x, float y);

		void onEdit(boolean isInfo);

		void onFreshData();
	}

	/**
	 * onChange(true) fires when the input bar opens with the keyboard and onChange(false) when it
	 * closes. onDelete is used only for mask deletes.
	 */
	public interface OnKeyboardListener {
		void onDelete();

		void onChange(boolean isInfo);
	}

	/** recycle显示和隐藏的标记，开始都是隐藏 */
	private boolean mIsHide = true;

	/**
	 * While true, onGetPosition hides the frame and the face view whatever is selected.
	 */
	private boolean mIsPreview = false;

	/**
	 * Reset to false on each new selection. The first change after that records one adjust step,
	 * so a run of edits to one item gives a single undo step.
	 */
	private boolean mIsChange;
	/**
	 * Index of the mosaic being edited in the param handler. onSaveOSD uses it to reload the
	 * stored entry after the working copy is removed.
	 */
	private int mIndex = -1;
	/**
	 * Static label taken from a string resource in every constructor. It is used as the undo-step
	 * name when a keyframe is removed.
	 */
	private static String PROMPT_KEYFRAME;
	private static final String TAG = "EditDragHandler";

	/** 宽+高 */
	private int mLayoutWidth = 1024;
	/**
	 * Container size snapshot taken in editOSD and used by fixClipPx. It keeps the 1024 default
	 * until a mosaic is first edited.
	 */
	private int mLayoutHeight = 1024;

	/**
	 * When faceEffect is true, the listener, keyframe handler and mosaic style list are left
	 * unset, and setListener must be called before any edit or keyframe call. When wordEdit is
	 * null, no input bar is wired, so the text-input paths need a non-null wordEdit.
	 */
	public EditDragHandler(Activity activity, VideoHandlerListener listener, View wordEdit, boolean faceEffect, boolean isPip) {
		mContext = activity;

		if (!faceEffect) {
			mListener = listener;
            mKeyframeHandler = new EditKeyframeHandler(mListener);
            mListener.registerPositionListener(this);
            prepared();
        }

		PROMPT_KEYFRAME = mContext.getString(R.string.edit_menu_keyframe);

		if (wordEdit != null) {
			mTreeView = activity.findViewById(android.R.id.content);

			mLlWordEdit = wordEdit;
			mEtInput = wordEdit.findViewById(R.id.et_subtitle);
			wordEdit.findViewById(R.id.iv_clear).setOnClickListener(v -> mEtInput.setText(""));
			// The save button closes the keyboard. For ending text it also drops the selection and
			// hides the frame; for a template it asks the host to refresh its data.
			wordEdit.findViewById(R.id.input_save).setOnClickListener(v -> {
                // 收缩
				InputUtls.hideKeyboard(mEtInput);
                //如果是片尾
                if (mEndingInfo != null) {
                    mEndingInfo = null;
                    mDragView.setVisibility(View.INVISIBLE);
                    setFaceViewVisibility(false);
                    setFaceViewVisibility(false);
                } else if (mTemplateInfo != null && mFrameListener != null) {
                    //模板布局，刷新数据
                    mFrameListener.onFreshData();
                }
            });

			// Horizontal list of a template's captions. possiblyResizeChildOfContent shows it only
			// for templates with more than one caption.
			mRvSubtitle = wordEdit.findViewById(R.id.rv_subtitle);
			mListAdapter = new SubtitleListAdapter();
			mRvSubtitle.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
			mRvSubtitle.setAdapter(mListAdapter);
			// Tapping a list entry selects that caption in the template and highlights it in the
			// frame. Its text is loaded with the flag cleared, so the TextWatcher does not write
			// the same text back as a user edit.
			mListAdapter.setOnItemClickListener((position, text) -> {
				if (mTemplateInfo != null){
					mTemplateInfo.getCaption().setIndex(position);
					mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
					mIsChangedByInputManager = false;
					//显示文字
					String input = mTemplateInfo.getCaption().getText();
					mEtInput.setText(input);
					//光标永远靠在文本的最右边
					if (!TextUtils.isEmpty(input)) {
						mEtInput.setSelection(input.length());
					}
					mIsChangedByInputManager = true;
					String hintText = mTemplateInfo.getHintText();
					if (hintText == null){
						mEtInput.setHint(activity.getString(R.string.please_sub_hint));
					}else {
						mEtInput.setHint(hintText);
					}
				}
			});
			//输入框
			mEtInput.addTextChangedListener(new TextWatcher() { // 编辑框输入内容变化，在回调中进行改变
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					// Programmatic setText calls clear the flag first, so only real typing reaches
					// the item.
					if (!mIsChangedByInputManager) {
						return;
					}
					String inputText = charSequence.toString();
					//如果为""，则设置提示语
					if (TextUtils.isEmpty(inputText)) {
						// An empty field is replaced by the hint, so the item renders the hint
						// text rather than nothing.
						inputText = mEtInput.getHint().toString();
					}
					// Only one target is updated, checked in this order: template, then ending
					// text, then mask.
					if (mTemplateInfo != null) {//模板刷新字幕
						mTemplateInfo.setText(inputText);
						if (mRvSubtitle.getVisibility() == View.VISIBLE){
							mListAdapter.modifyName(inputText);
						}
						mTemplateInfo.refreshMeasuring();
						// Only the first keystroke after a selection records a step; later
						// keystrokes only refresh.
						if (!mIsChange) {
							mIsChange = true;
							//草稿和历史提交
							mListener.getParamHandler().onSaveAdjustStep(3001);
						}
					} else if (mEndingInfo != null) {
						mEndingInfo.setInputText(inputText);
						if (!mIsChange) {
							mIsChange = true;
							//草稿和历史提交
							mListener.getParamHandler().onSaveAdjustStep(15);
						}
						// saveDraft true makes freshWord apply the whole caption, not just its
						// position, so the new text shows.
						freshWord(mEndingInfo, true);
					} else if (mMaskObject != null) {
						mMaskObject.getCaption().setText(inputText);
						mMaskObject.getCaption().refreshMeasuring();
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// A text change can change the line count, so the box height and bar position
					// are recomputed.
					if (mIsChangedByInputManager) {
						setInputHeight();
					}
				}
			});
		}
		// Assigned last because it is final. setInputHeight reads it only inside a posted
		// runnable, after construction has finished.
		mInputHeight = CoreUtils.dip2px(activity, 30);
	}

	/**
	 * 判断软键盘的打开状态，并控制收回
	 */
	private void controlKeyboardLayout() {
        // Any earlier listener is removed first so only one is attached. This also resets mIsHide
        // to true, so the next layout pass with the keyboard up counts as an opening.
        removeInputListener();
        if (mTreeView != null && mLlWordEdit != null) {
			// With no text-editable item selected (ending, template or mask), the bar is hidden on
			// each layout pass; otherwise its size and position follow the keyboard.
			mGlobalLayoutListener = () -> {
				//监听输入框是否隐藏
				if (mEndingInfo == null
						&& mTemplateInfo == null
						&& mMaskObject == null)
				    mLlWordEdit.setVisibility(View.GONE);
				else//改变布局大小
				    possiblyResizeChildOfContent();
			};
			//添加全局变量监听
			mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		}
    }

	/** doodle相关 */
	private void editDoodle(final int index) {
		// onSave runs before the lookup, so the previous selection is committed and cleared even
		// if this index returns no doodle.
		onSave();

		DoodleInfo doodleInfo = mListener.getParamHandler().getDoodleInfo(index);
		if (doodleInfo == null) {
			return;
		}
		// Doodles get rotation and delete controls, a free angle and the area outline, with no
		// align or edit buttons.
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(false);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(true);

		mIsChange = false;
		mDoodleInfo = doodleInfo;
		onGetPosition(mListener.getCurrentPosition());
	}

	/** 片尾 */
	private void editEnding() {
		// Ending text takes no index; the param handler holds at most the one ending text it
		// returns.
		onSave();
		WordInfo wordInfo = mListener.getParamHandler().getEndingText();
		if (wordInfo == null) {
			return;
		}
		mEndingInfo = wordInfo;
		mDragView.setCtrRotation(false);
		mDragView.setCtrDelete(false);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(false);
		mDragView.setControl(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(false);
		//监听
		controlKeyboardLayout();
		//弹出输入法
		InputUtls.showInput(mEtInput);
		//设置参数
		mIsChangedByInputManager = false;
		mEtInput.setText(mEndingInfo.getInputText());
		mEtInput.setSelection(mEndingInfo.getInputText().length());
		mIsChangedByInputManager = true;

		onGetPosition(mListener.getCurrentPosition());
		// The hint is set after positioning; the watcher uses it as the fallback text when the
		// field is emptied.
		mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
	}

	/** 滤镜 */
	private void editFilter(final int index) {
		// Unlike the other edit paths, this one skips onSave and changes no frame controls. It
		// only stores the filter and tells the host that keyframe UI applies, so mFrameListener
		// must already be set.
		mFilterInfo = mListener.getParamHandler().getFilterInfo(index);
		mFrameListener.onKeyframe(true);
	}

	/** 编辑新的马赛克 */
	private void editOSD(int index) {
		// Every selection field is cleared explicitly here, including mFilterInfo and mEndingInfo,
		// which onSave leaves alone.
		onSave();

		mEndingInfo = null;
		mWordInfo = null;
		mStickerInfo = null;
		mTemplateInfo = null;
		mWordInfoExt = null;
		mDoodleInfo = null;
		mMaskObject = null;
		mFilterInfo = null;

		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(false);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(false);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(false);
		mDragView.setEnabledProportion(true);
		mDragView.setShowArea(false);

		// Container size is captured now because fixClipPx turns the mosaic's fractional rectangle
		// into pixels with these values.
		mLayoutWidth = mListener.getContainer().getWidth();
		mLayoutHeight = mListener.getContainer().getHeight();

		if (mMOInfo != null) {
			onSaveOSD();
		}
		mIsChange = false;
		mIndex = index;
		// mIndex is stored before the lookup so that onSaveOSD later reloads this same entry.
		mMOInfo = mListener.getParamHandler().getMOInfo(index);
        // If the mosaic cannot be bound to the video, the selection is dropped and the method
        // returns before the frame is set up.
        try {
            mMOInfo.getObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            mMOInfo = null;
            return;
        }
		// The style is matched by the saved style id; getMOModel falls back to the first style.
		MOFragmentModel.MOModel model = getMOModel(mMOInfo.getStyleId());
        setCommonStyleImp(model, mMOInfo);
        // The mosaic leaves caption edit mode before the editor is refreshed, so the preview shows
        // the applied mosaic.
        mMOInfo.getObject().quitEditCaptionMode(true);
		mListener.getEditor().refresh();
	}

	/** 贴纸 */
	private void editSticker(int index) {
		// Same flow as the doodle path, but the sticker is also raised to the top layer so it
		// draws above other overlays while selected.
		onSave();

		StickerInfo stickerInfo = mListener.getParamHandler().getStickerInfo(index);
		if (stickerInfo == null) return;

		mIsChange = false;
		mStickerInfo = stickerInfo;
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(false);
		mDragView.setControl(false);
		mDragView.setShowArea(true);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		//层级放在最顶部
        mStickerInfo.applyZOrderOnTop(mListener.getEditorVideo());

		onGetPosition(mListener.getCurrentPosition());
	}

	/** 模板布局 */
	private void editTemplate(int index) {
		// Templates enable the edit button. The caption must be bound to the video before
		// registeredCaption runs, because that method reads the caption's auto-size state and
		// registers the size receiver with it.
		onSave();
		WordTemplateInfo wordInfo = mListener.getParamHandler().getWordTemplateInfo(index);
		if (wordInfo == null) {
			return;
		}
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(true);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(true);

		mIsChange = false;
		mTemplateInfo = wordInfo;
		mTemplateInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
		registeredCaption();
		mTemplateInfo.applyZOrderOnTop(mListener.getEditorVideo());

		onGetPosition(mListener.getCurrentPosition());
		// A template may supply its own hint; otherwise the generic subtitle hint is used.
		String hintText = mTemplateInfo.getHintText();
		if (hintText == null){
			mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
		}else {
			mEtInput.setHint(hintText);
		}
	}

	/** 原字幕 */
	private void editWord(int index) {
		// Binding or position failures are only logged, and editing continues with the caption in
		// whatever state it has.
		onSave();

        WordInfo wordInfo = mListener.getParamHandler().getWordInfo(index);
		if (wordInfo == null) return;

		mIsChange = false;
		mWordInfo = wordInfo;

        try {
            wordInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            //立刻生效显示
            wordInfo.getCaptionObject().applyPosition();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        //层级放在最顶部
        mWordInfo.applyZOrderOnTop(mListener.getEditorVideo());

        //刷新
		mListener.getEditor().refresh();

		// Subtitles are the only item type that turns on the alignment control.
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(true);
		mDragView.setCtrEdit(true);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);

		onGetPosition(mListener.getCurrentPosition());
	}

	/**
	 * Scales a fractional rectangle to pixels in place using the snapshot from editOSD. For
	 * example, left 0.25 with a 1080 width becomes 270.
	 */
	private void fixClipPx(RectF rf) {
		rf.left *= mLayoutWidth;
		rf.top *= mLayoutHeight;
		rf.right *= mLayoutWidth;
		rf.bottom *= mLayoutHeight;
	}

	/**
	 * Playback is paused first so the refreshed doodle stays on the frame being edited.
	 */
	private void freshDoodle(DoodleInfo doodleInfo) {
		if (doodleInfo == null) {
			return;
		}
		mListener.onVideoPause();
        doodleInfo.refresh(false, true);
	}

	/** 滤镜(遮罩) */
	private void freshFilterInfo(FilterInfo filterInfo) {
		if (filterInfo == null) {
			return;
		}
		mListener.onVideoPause();
		mListener.getEditor().refresh();
	}

	/** 马赛克 */
	private void freshMoInfo(MOInfo info, List<AnimationObject> oldKeyFrames) {
		if (info == null) {
			return;
		}
		mListener.onVideoPause();
		if (info.getObject().getAnimationList().size() != oldKeyFrames.size()) {
			info.trackerRefresh(mListener.getEditorVideo());
		}
		mListener.getEditor().refresh();
	}

	/** 设置贴纸相关 */
	private void freshSticker(StickerInfo info) {
		if (info == null) return;

		mListener.onVideoPause();

		ArrayList<CaptionLiteObject> captionObjects = info.getList();
		int width = mListener.getContainer().getWidth();
		int height = mListener.getContainer().getHeight();
		if (captionObjects == null) { //还没有导出，先导出
			StickerExportHandler exportHandler = new StickerExportHandler(
					mContext, info,
					width, height);
			exportHandler.export(mListener.getEditorVideo());
		} else {
			CaptionLiteObject captionObject;
			RectF rectF = info.getRectOriginal();
			// Example: a rectangle from 270 to 810 in a container 1080 wide becomes 0.25 to 0.75.
			RectF showRectF = new RectF(rectF.left / (float) width, rectF.top / (float) height,
					rectF.right / (float) width, rectF.bottom / (float) height);

			for (CaptionLiteObject temp : captionObjects) {
				captionObject = temp;
				// Each caption object gets its own RectF copy, so they do not share one mutable
				// rectangle. The angle is the negated sticker rotation.
				captionObject.setShowRectF(new RectF(showRectF));
				captionObject.setAngle((int) -info.getRotateAngle());
				mListener.getEditorVideo().fastCaptionLite(captionObject);
			}
			mListener.getEditor().refresh();
		}
	}

	/** 按类型查找马赛克样式，找不到则取第一个 */
	private MOFragmentModel.MOModel getMOModel(int style) {
		MOFragmentModel.MOModel result = null;
		for (MOFragmentModel.MOModel model : mModelList) {
			if (model.getType().ordinal() != style) {
				continue;
			}
			result = model;
			break;
		}
		return result == null ? mModelList.get(0) : result;
	}

	/**
	 * The edited working copy is removed from the video and recycled. The stored entry at mIndex
	 * is then rebound and given the final rectangle.
	 */
	private void onSaveOSD() {
		if (mMOInfo != null) {
            //退出编辑模式
            mMOInfo.getObject().quitEditCaptionMode(true);
            mMOInfo.getObject().remove();
			// The rectangle is copied before recycle, because recycle may clear the object it came
			// from.
			RectF showRectF = new RectF(mMOInfo.getShowRectF());
			mMOInfo.recycle();
			mMOInfo = null;
			MOInfo tmpInfo = mListener.getParamHandler().getMOInfo(mIndex);
			if (tmpInfo != null) {
                try {
                    tmpInfo.getObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                tmpInfo.setShowRectF(showRectF);
                //退出编辑模式
                tmpInfo.getObject().quitEditCaptionMode(true);
                mListener.getEditor().refresh();
			}
		}
		mMOInfo = null;
	}

    /**
     * 改变布局大小
     */
    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        //计算视窗区域（左上角0,0，右下角width,height）
        mTreeView.getWindowVisibleDisplayFrame(r);
        //可视控件高度
        int usableHeightNow = r.height();
        //获取原始高度
        int rootHeight = mTreeView.getRootView().getHeight();
        //键盘高度
        int heightDifference = rootHeight - usableHeightNow;
        //判断键盘是否展开了
        if (heightDifference > 200) {
            //展开
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                mTy = rootHeight - heightDifference;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
				//多字幕模板处理
				if (mTemplateInfo != null && mTemplateInfo.getCaption().getCaptionAll().size() > 1) {
					mRvSubtitle.setVisibility(View.VISIBLE);
					//当前拖动的是第几个
					mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
					mStringList.clear();
					List<CaptionItem> captionItemList = mTemplateInfo.getCaption().getCaptionAll();
					for (CaptionItem item : captionItemList) {
						String text = item.getTextContent();
						if (TextUtils.isEmpty(text)) {
							text = item.getHintContent();
						}
						mStringList.add(text);
					}
					mListAdapter.addAll(mStringList);
					//选中的是第几个
					int index = mTemplateInfo.getCaption().getIndex();
					// The list highlight follows the template's current caption index.
					mListAdapter.setChecked(index);
				}
                if (mKeyListener != null) {
                    mKeyListener.onChange(true);
                }
                mTreeView.requestLayout(); //重新设置位置
            }
        } else {
            //隐藏
            if (!mIsHide) {
                //添加至草稿和撤销处理
                if (mEndingInfo != null) {
                    mEndingInfo = null;
                    mDragView.setVisibility(View.INVISIBLE);
                    setFaceViewVisibility(false);
                    mListener.getParamHandler().onSaveDraft(15);
                } else if (mTemplateInfo != null) {
                    mListener.getParamHandler().onSaveDraft(3001);
                }
                mLlWordEdit.setVisibility(View.GONE);
                mIsHide = true;

				mRvSubtitle.setVisibility(View.GONE);

				//收起键盘后取消多字幕选中
				mDragView.setOtherIndex(-1);
                //监听是否收缩
                if (mKeyListener != null){
                    mKeyListener.onChange(false);
                }
                mTreeView.requestLayout();
            }
        }
    }

    /**
     * 移除监听和标记
     */
	private void removeInputListener() {

        mIsHide = true;
		if (mTreeView == null || mGlobalLayoutListener == null) return;
		mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        mGlobalLayoutListener = null;
    }

	/**
	 * A mosaic with an empty rectangle is new: it takes the style's default rectangle and gets
	 * both type and rectangle set. An existing mosaic keeps its rectangle and only changes type.
	 * The rectangle is scaled to pixels and given to the frame at angle 0 after onGetPosition has
	 * run.
	 */
	private void setCommonStyleImp(MOFragmentModel.MOModel model, MOInfo info) {
		RectF rectF;
		RectF curRectF = info.getShowRectF();
		if (curRectF.isEmpty()) {
			rectF = new RectF(model.getRectF());
			try {
				info.getObject().setMORectF(model.getType(), model.getRectF());
			} catch (InvalidArgumentException e) {
				e.printStackTrace();
			}
		} else {
			try {
				info.getObject().setMOType(model.getType());
			} catch (InvalidArgumentException e) {
				e.printStackTrace();
			}
			rectF = new RectF(curRectF);
		}
		fixClipPx(rectF);
		onGetPosition(mListener.getCurrentPosition());
		mDragView.setData(rectF, 0);
	}

	/**
	 * Showing the face view also hides the drag view. Hiding it resets the face view but leaves
	 * the drag view as it is. Nothing happens when no face view is set.
	 */
	private void setFaceViewVisibility(boolean show) {
		if (mFaceView != null) {
			if (show) {
				mFaceView.setVisibility(View.VISIBLE);
				mDragView.setVisibility(View.GONE);
			} else {
				mFaceView.setVisibility(View.GONE);
				mFaceView.reset();
			}
		}
	}

	private void updateItemRectF() {
		if (mITrackerListener != null)
			mITrackerListener.updateItemRectF();
	}

    /**
     * 设置输入高度
     */
    private void setInputHeight() {
		int singleLineHeight = CoreUtils.dip2px(mContext, 18);
		mEtInput.post(() -> {
			final int lineCount = mEtInput.getLineCount();
			int inputHeight;

            // 超过四行后高度不再变化
            if (lineCount > 4) {
				inputHeight = mInputHeight + 3 * singleLineHeight;
			} else if (lineCount > 1) {
				inputHeight = lineCount * singleLineHeight + (mInputHeight - singleLineHeight);
			} else {
				inputHeight = mInputHeight;
			}
			//设置高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
			params.height = inputHeight;
			mEtInput.setLayoutParams(params);
			//显示控件
			int y = mTy - inputHeight - mInputHeight;
			if (mRvSubtitle.getVisibility() == View.VISIBLE){
				y -= CoreUtils.dip2px(mContext, 50);
			}
			mLlWordEdit.setY(y);
		});
	}

	/**
	 * Guarded because the context is used to reach the vibrator.
	 */
	private void vibration() {
		if (mContext == null) return;
		Utils.vibration(mContext);
	}

	/**
	 * Acts on the first selected item in this order: subtitle, sticker, bubble, template, doodle,
	 * mosaic. For every type except subtitles, removing a keyframe (add false) records a named
	 * undo step first. Each branch then updates keyframes, refreshes the preview, repositions the
	 * frame and asks the host to refresh.
	 */
	@Override
	public void addKeyframe(boolean add) {
		if (mWordInfo != null) { //原字幕
			mKeyframeHandler.addKeyframeText(mWordInfo, add);
			freshWord(mWordInfo, false);
			onGetPosition(mListener.getCurrentPosition());
			mFrameListener.onFreshData();
		} else if (mStickerInfo != null) {
			if (!add) {
				mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME,
						31);
			}
			mKeyframeHandler.addKeyframeSticker(mStickerInfo, add);
			freshSticker(mStickerInfo);//更新数据与刷新数据分开
			onGetPosition(mListener.getCurrentPosition());
			mFrameListener.onFreshData();
		} else if (mWordInfoExt != null) {
			if (!add) {
				mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME,
						3002);
			}
			mKeyframeHandler.addKeyframeWordExt(mWordInfoExt, add);
			freshWordExt(mWordInfoExt);//更新数据与刷新数据分开
			onGetPosition(mListener.getCurrentPosition());
			mFrameListener.onFreshData();
		} else if (mTemplateInfo != null) {//模板
			if (!add) {
				mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME,
						3001);
			}
			mKeyframeHandler.addKeyframeWordTemplate(mTemplateInfo, add);
			freshWordTemplate(mTemplateInfo);//更新数据与刷新数据分开
			onGetPosition(mListener.getCurrentPosition());
			mFrameListener.onFreshData();
		} else if (mDoodleInfo != null) {//涂鸦
			if (!add) {
				mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME,
						12);
			}
			mKeyframeHandler.addKeyframeDoodle(mDoodleInfo, add);
			freshDoodle(mDoodleInfo);//更新数据与刷新数据分开
			onGetPosition(mListener.getCurrentPosition());
			mFrameListener.onFreshData();
		} else if (mMOInfo != null) {
			if (!add) {
				mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME,
						9);
			}
			// The keyframe list is read before the change, so freshMoInfo can compare counts and
			// refresh tracking only when a keyframe was added or removed.
			List<AnimationObject> oldKeyFrames = mMOInfo.getObject().getAnimationList();
			mKeyframeHandler.addKeyframeMoInfo(mMOInfo, add);
			freshMoInfo(mMOInfo, oldKeyFrames);
			onGetPosition(mListener.getCurrentPosition());
			mFrameListener.onFreshData();
		}
	}

	/**
	 * The keyboard listener is removed first. Each recognised type code opens its own edit path,
	 * and an unrecognised code does nothing more. The ending path ignores the index.
	 */
	@Override
	public void edit(int index, int type) {
		removeInputListener();
		if (type == 9 ||
				type == 999) {
			editOSD(index);
		} else if (type == 31) {
			editSticker(index);
		} else if (type == 3001) {
			editTemplate(index);
		} else if (type == 12) {
			editDoodle(index);
		} else if (type == 14) {
			editEnding();
		} else if (type == 30) {
			editWord(index);
		} else if (type == 3002) {
			editWordNew(index);
		} else if (type == 7){
			editFilter(index);
		}

	}

	/**
	 * Looks up the pip with a matching id by a linear scan. A collage, a missing id or an
	 * unsupported type leaves the index at -1, so the method returns false without editing.
	 */
	@Override
	public boolean editById(int id) {
		IPip pip = null;
		List<IPip> pipList = mListener.getParamHandler().getPipSortList();
		for (IPip ipip : pipList) {
			if (ipip.getId() == id) {
				pip = ipip;
				break;
			}
		}
		if (pip instanceof CollageInfo) {
			return false;
		}
		int type = 0, index = -1;
		if (pip instanceof StickerInfo) {
			type = 31;
			index = mListener.getParamHandler().getStickerIndexById(id);
		} else if (pip instanceof WordInfoExt) {
			type = 3002;
			index = mListener.getParamHandler().getWordNewIndex(id);
		} else if (pip instanceof WordTemplateInfo) {
			type = 3001;
			index = mListener.getParamHandler().getWordTemplateInfoIndex(id);
		}
		if (index >= 0) {
			edit(index, type);
			return true;
		}
		return false;
	}

	/** 遮罩 */
	public void editMaskObject(MaskObject maskObject) {
		onSave();

		if (maskObject == null || maskObject.getCaption() == null) {
			return;
		}
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(true);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(true);

		mIsChange = false;
		mMaskObject = maskObject;
		// Binding failures are logged and registration continues, so the mask caption still gets
		// its size receiver.
		CaptionExtObject captionExtObject = mMaskObject.getCaption();
        try {
            captionExtObject.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
		registeredCaption();
		onGetPosition(mListener.getCurrentPosition());
	}

	/** 气泡文字 */
	public void editNewWord(WordInfoExt wordInfoExt) {
		onSave();
		if (wordInfoExt == null) return;

		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(true);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(true);

		mIsChange = false;
		mWordInfoExt = wordInfoExt;
		mWordInfoExt.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
		registeredCaption();
		mWordInfoExt.applyZOrderOnTop(mListener.getEditorVideo());

		onGetPosition(mListener.getCurrentPosition());
	}

	/** 贴纸 */
	public void editStickerInfo(StickerInfo stickerInfo) {
		onSave();

		if (stickerInfo == null) return;
		mIsChange = false;
		mStickerInfo = stickerInfo;
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(false);
		mDragView.setControl(false);
		mDragView.setShowArea(true);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mStickerInfo.applyZOrderOnTop(mListener.getEditorVideo());

		onGetPosition(mListener.getCurrentPosition());
	}

	/** 水印 */
	public void editWatermark() {
		onSave();
		CollageInfo watermark = mListener.getParamHandler().getWatermark();
		if (watermark == null) {
			return;
		}
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(false);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(false);

		mWatermark = watermark;
		onGetPosition(mListener.getCurrentPosition());
	}

	/** 新字幕(气泡字幕) WordInfoExt */
	public void editWordNew(WordInfoExt wordInfoExt) {
		onSave();
		if (wordInfoExt == null) return;
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(true);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(true);

		mIsChange = false;
		mWordInfoExt = wordInfoExt;

        mWordInfoExt.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        mWordInfoExt.applyZOrderOnTop(mListener.getEditorVideo());

		registeredCaption();
		onGetPosition(mListener.getCurrentPosition());
	}

	/**
	 * 刷新遮罩
	 */
	public void freshMask(MaskObject object) {
		if (object == null) {
			return;
		}
		mListener.onVideoPause();
        object.getCaption().refresh(false, false);
		onGetPosition(mListener.getCurrentPosition());
	}

	/** 刷新水印位置 */
	public void freshWatermark(CollageInfo info) {
		if (info == null) {
			return;
		}
		info.getMediaObject().refresh();
		mListener.getEditor().refresh();
	}

	/**
	 * 字幕刷新
	 */
	public void freshWord(WordInfo info, boolean saveDraft) {
		if (info == null) {
			return;
		}
		//添加草稿和撤销
		if (!mIsChange) {
			mIsChange = true;
			mListener.getParamHandler().onSaveAdjustStep(30);
		}
		if (info.getCaptionObject().isEditing()) {
			return;
		}
        try {
            info.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
		if (saveDraft) {
            try {
                info.getCaptionObject().apply();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            info.getCaptionObject().applyPosition(true);
        }
		mListener.getEditor().refresh();
	}

	/** 气泡字幕 */
	public void freshWordExt(WordInfoExt wordInfoExt) {
		if (wordInfoExt == null) {
			return;
		}
		mListener.onVideoPause();
        wordInfoExt.refresh(false);
	}

	/** 模板字幕 */
	public void freshWordTemplate(WordTemplateInfo templateInfo) {
		if (templateInfo == null) {
			return;
		}
		mListener.onVideoPause();
		templateInfo.refresh();
	}

	/**
	 * Requires setFaceView to have been called.
	 */
	public int getFaceIndex() {
		return mFaceView.getFaceIndex();
	}

    /**
     * 不同字幕广播处理
     */
	public BroadcastReceiver getReceiver() {
		if (mWordInfoExt != null
				|| mTemplateInfo != null) {
			if (mReceiver != null) {
				unRegisteredCaption();
			}
			mReceiver = new CaptionBroadcastReceiver();
		}
		return mReceiver;
	}

	public void hideInput() {
		InputUtls.hideKeyboard(mEtInput);
	}

	@Override
	public void onGetPosition(final int position) {
		if (mDragView == null) {
			return;//异常终止
		}

		// Preview mode hides the frame and face view and skips every per-type update.
		if (mIsPreview) {
			mDragView.setVisibility(View.INVISIBLE);
			setFaceViewVisibility(false);
			return;
		}

		if (mMaskObject != null) {
			mDragView.setVisibility(View.VISIBLE);
			mKeyframeHandler.setMaskObjectProgress(mDragView, mMaskObject);
		} else if (mWatermark != null) {
			mDragView.setVisibility(View.VISIBLE);
			mKeyframeHandler.setWatermarkProgress(mDragView, mWatermark);
		} else if (mDoodleInfo != null) { //涂鸦
			// Doodle times are converted with s2ms before comparison; the other types compare
			// their start and end against the position directly.
			if (Utils.s2ms(mDoodleInfo.getTimeLineStart()) <= position
					&& Utils.s2ms(mDoodleInfo.getTimeLineEnd()) >= position) {
				if (mDragView.getVisibility() == View.INVISIBLE) {
					mDragView.setVisibility(View.VISIBLE);
					mFrameListener.onKeyframe(true);
				}
				mKeyframeHandler.setDoodleProgress(position, mDragView, mDoodleInfo);
			} else {
				if (mDragView.getVisibility() == View.VISIBLE) {
					mDragView.setVisibility(View.INVISIBLE);
					mFrameListener.onKeyframe(false);
				}
			}
		} else if (mTemplateInfo != null) {//文字模板
			if (mTemplateInfo.getStart() <= position
					&& mTemplateInfo.getEnd() >= position) {
				if (mDragView.getVisibility() == View.INVISIBLE) {
					mDragView.setVisibility(View.VISIBLE);
					mFrameListener.onKeyframe(true);
				}
				mKeyframeHandler.setWordTemplateProgress(position, mDragView, mTemplateInfo);
			} else {
				if (mDragView.getVisibility() == View.VISIBLE) {
					mDragView.setVisibility(View.INVISIBLE);
					mFrameListener.onKeyframe(false);
				}
			}
		} else if (mWordInfoExt != null) {//气泡文字
			if (mWordInfoExt.getStart() <= position
					&& mWordInfoExt.getEnd() >= position) {
				if (mDragView.getVisibility() == View.INVISIBLE) {
					mDragView.setVisibility(View.VISIBLE);
					mFrameListener.onKeyframe(true);
				}
				mKeyframeHandler.setWordExtProgress(position, mDragView, mWordInfoExt);
				updateItemRectF();
			} else {
				if (mDragView.getVisibility() == View.VISIBLE) {
					mDragView.setVisibility(View.INVISIBLE);
					mFrameListener.onKeyframe(false);
				}
			}
		} else if (mEndingInfo != null) {//片尾
			if (mEndingInfo.getStart() <= position
					&& mEndingInfo.getEnd() >= position) {
				if (mDragView.getVisibility() == View.INVISIBLE) {
					mDragView.setVisibility(View.VISIBLE);
				}
				// The ending frame is built from the caption's corner points. If the map has
				// several entries, each is set in turn and the last one stays.
				Map<Float, RectF> rectFMap = Utils.point2RectF(mEndingInfo.getCaptionObject().getListPoint());
				if (rectFMap.size() > 0) {
					for (Map.Entry<Float, RectF> entry : rectFMap.entrySet()) {
						mDragView.setData(entry.getValue(), entry.getKey());
					}
				}
			} else {
				if (mDragView.getVisibility() == View.VISIBLE) {
					mDragView.setVisibility(View.INVISIBLE);
				}
			}
		} else if (mMOInfo != null) {//新的马赛克
			if (mMOInfo.getStart() <= position && mMOInfo.getEnd() >= position) {
				if (mDragView.getVisibility() == View.INVISIBLE) {
					mDragView.setVisibility(View.VISIBLE);
				}
				mKeyframeHandler.setMoInfoProgress(position, mDragView, mMOInfo);
				updateItemRectF();
			} else {
				if (mDragView.getVisibility() == View.VISIBLE) {
					mDragView.setVisibility(View.INVISIBLE);
				}
			}
		} else if (mWordInfo != null || mStickerInfo != null) {//原字幕和贴纸处理
			if (mWordInfo != null) {
				if (mWordInfo.getStart() <= position
						&& mWordInfo.getEnd() >= position) {
					if (mDragView.getVisibility() == View.INVISIBLE) {
						mDragView.setVisibility(View.VISIBLE);
						mFrameListener.onKeyframe(true);
					}
					mDragView.setAlign(mWordInfo.getCaptionObject().getTextAlignment());

					//编辑中
					if (mWordInfo.getCaptionObject().isEditing()) {
						Map<Float, RectF> rectFMap = Utils.point2RectF(mWordInfo.getCaptionObject().getListPoint());
						if (rectFMap.size() > 0) {
							for (Map.Entry<Float, RectF> entry : rectFMap.entrySet()) {
								mDragView.setData(entry.getValue(), entry.getKey());
							}
						}
					} else { //非编辑状态设置数据
						mKeyframeHandler.setWordProgress(position, mDragView, mWordInfo);
					}
				} else {
					if (mDragView.getVisibility() == View.VISIBLE) {
						mDragView.setVisibility(View.INVISIBLE);
						mFrameListener.onKeyframe(false);
					}
				}
			} else {
				if (mStickerInfo.getStart() <= position
						&& mStickerInfo.getEnd() >= position) {

					// Stickers of type 1 are placed in the FaceView's own coordinate system, so
					// mFaceView must be set for them. Only the first switch hides the drag view.
					if (mStickerInfo.getStickerType() == 1) { //是FaceView，用自己的坐标显示系统
						if (mFaceView.getVisibility() == View.GONE) {
							mDragView.setVisibility(View.GONE);
							setFaceViewVisibility(true);
						}
						mKeyframeHandler.setStickerProgress(position, mFaceView, mStickerInfo);
						updateItemRectF();
					} else {
						if (mDragView.getVisibility() == View.INVISIBLE) {
							mDragView.setVisibility(View.VISIBLE);
							setFaceViewVisibility(false);
							mFrameListener.onKeyframe(true);
						}
						mKeyframeHandler.setStickerProgress(position, mDragView, mStickerInfo);
						updateItemRectF();
					}
				} else {
					// Outside its range a sticker hides both views and sends onKeyframe(false) on
					// every call, not only on a visibility change.
					setFaceViewVisibility(false);
					mDragView.setVisibility(View.INVISIBLE);
					mFrameListener.onKeyframe(false);
				}
			}
		} else {
			mDragView.setVisibility(View.INVISIBLE);
		}
	}

	/** 遮罩文字输入 */
	public void onMaskInput() {
		if (mMaskObject != null
				&& mLlWordEdit.getVisibility() != View.VISIBLE) {
			InputUtls.showInput(mEtInput);
			controlKeyboardLayout();
			mIsChangedByInputManager = false;
			String input = mMaskObject.getCaption().getText();
			mEtInput.setText(input);
			//光标永远靠在文本的最右边
			if (!TextUtils.isEmpty(input)) {
				mEtInput.setSelection(input.length());
			}
			mIsChangedByInputManager = true;
		}
	}

	@Override
	public void onPreview(boolean isPreview) {
		if (mIsPreview != isPreview) {
			mIsPreview = isPreview;
			onGetPosition(mListener.getCurrentPosition());
		}
	}

	@Override
	public void onReset() {
        if (mWordInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 30);
            mWordInfo.getCaptionObject().rotateCaption(0);
            mWordInfo.setDisf(1.5f);
            mWordInfo.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
            mKeyframeHandler.addKeyframeText(mWordInfo, true);
            freshWord(mWordInfo, true);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
            mListener.getParamHandler().onSaveDraft(30);
        } else if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 31);

            mStickerInfo.setRotateAngle(0);
            mStickerInfo.setCenterxy(new float[]{0.5f, 0.5f});
            RectF rectF = mStickerInfo.getRectOriginal();
            // A sticker is resized to a quarter of the container along its limiting axis, keeping
            // its aspect ratio, and centred. Example: a 1080x1920 container (ratio 0.5625) and a
            // 200x100 sticker (ratio 2) take the else branch, giving 270x135 at (405, 892.5, 675,
            // 1027.5).
            if (rectF != null && rectF.width() > 0) {
                View view = mListener.getContainer();
                int width = view.getWidth();
                int height = view.getHeight();
                float imgSelf = rectF.width() / rectF.height();
                float imgTarget = width * 1f / height;
                // A container relatively wider than the sticker fixes the height at a quarter of
                // the container height; otherwise the width is fixed at a quarter of the container
                // width.
                if (imgTarget > imgSelf) {
                    float viewHeight = height / 4f;
                    float viewWidth = viewHeight * imgSelf;
                    mStickerInfo.setRectOriginal(new RectF((width * 1f - viewWidth) / 2f,
                            (height * 1f - viewHeight) / 2f, (width * 1f + viewWidth) / 2f,
                            (height * 1f + viewHeight) / 2f));
                } else {
                    float viewWidth = width / 4f;
                    float viewHeight = viewWidth / imgSelf;
                    mStickerInfo.setRectOriginal(new RectF((width * 1f - viewWidth) / 2f,
                            (height * 1f - viewHeight) / 2f, (width * 1f + viewWidth) / 2f,
                            (height * 1f + viewHeight) / 2f));
                }
            }
            mStickerInfo.setDisf(1f);
            mStickerInfo.setShadowColor(0);
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(31);
        } else if (mWordInfoExt != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 3002);
            mWordInfoExt.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(3002);
        } else if (mTemplateInfo != null) {//模板重置
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 3001);
            mTemplateInfo.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(3001);
        } else if (mDoodleInfo != null) {//涂鸦
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 12);
            mDoodleInfo.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(12);
        }
    }

	@Override
	public void onSave() {
		if (mMOInfo != null) {
			onSaveOSD();
		}
		//统一处理草稿
        if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveDraft(31);
        } else if (mWordInfo != null) {
            mListener.getParamHandler().onSaveDraft(30);
        } else if (mMOInfo != null) {
            mListener.getParamHandler().onSaveDraft(9);
        } else if (mTemplateInfo != null) {
            mListener.getParamHandler().onSaveDraft(3001);
        } else if (mWordInfoExt != null) {
            mListener.getParamHandler().onSaveDraft(3002);
        } else if (mDoodleInfo != null) {
            mListener.getParamHandler().onSaveDraft(12);
        }
        unRegisteredCaption();
        mStickerInfo = null;
        mWordInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        // mReceiver has already been unregistered from the selected caption above.
        mReceiver = null;
        mDoodleInfo = null;
        mWatermark = null;
        mMaskObject = null;
        //数据控制
        if (mDragView != null) {
			// The frame stays hidden until a new edit path calls onGetPosition.
			mDragView.setVisibility(View.INVISIBLE);
			mDragView.setOtherShow(false);
		}
		setFaceViewVisibility(false);
	}

	/** 编辑模板 */
	public void onTemplateInput() {
		if (mTemplateInfo != null
				&& mLlWordEdit.getVisibility() != View.VISIBLE) {
			InputUtls.showInput(mEtInput);
			controlKeyboardLayout();
			mIsChangedByInputManager = false;
			String input = mTemplateInfo.getCaption().getText();
			mEtInput.setText(input);
			//光标永远靠在文本的最右边
			if (!TextUtils.isEmpty(input))
				mEtInput.setSelection(input.length());
			mIsChangedByInputManager = true;
		}
	}

	/**
	 * Builds the mosaic style list from the current container size; getMOModel needs this list.
	 */
	public void prepared() {
		mModelList = new MOFragmentModel(mListener.getContainer().getWidth(),
				mListener.getContainer().getHeight()).getData();
	}

	/**
	 * A new receiver is registered with the selected caption, checked in this order: bubble,
	 * template, mask. Bubble and template captions that size themselves automatically get none.
	 * The action returned by registration is kept on the receiver. Callers run this after onSave,
	 * which has already unregistered the previous receiver.
	 */
	public void registeredCaption() {
		//注册广播
		if (mWordInfoExt != null
				&& !mWordInfoExt.getCaption().isAutoSize()) {
			mReceiver = new CaptionBroadcastReceiver();
			String action = mWordInfoExt.getCaption().registered(mReceiver);
			mReceiver.setAction(action);
		} else if (mTemplateInfo != null
				&& !mTemplateInfo.getCaption().isAutoSize()) {
			mReceiver = new CaptionBroadcastReceiver();
			String action = mTemplateInfo.getCaption().registered(mReceiver);
			mReceiver.setAction(action);
		} else if (mMaskObject != null
				&& mMaskObject.getCaption() != null) {
			mReceiver = new CaptionBroadcastReceiver();
			String action = mMaskObject.getCaption().registered(mReceiver);
			mReceiver.setAction(action);
		}
	}

	@Override
	public void release() {
		mListener.unregisterPositionListener(this);
		if (mDragView != null) {
			mDragView.reset();
		}
	}

	/**
	 * Wires every gesture from the drag view. The frame works in container pixels, while items
	 * store rectangles as fractions of the container.
	 */
	public void setDragView(EditDragView dragView, DragBorderLineView borderView, ITrackerListener trackerListener) {
		mDragView = dragView;
		mDragBorderView = borderView;
		mITrackerListener = trackerListener;

		dragView.setListener(new EditDragView.OnDragListener() {

			// Snapping tolerances: the frame centre within 5dp of the middle, and a 1300ms window
			// measured from mHorTime or mVerTime.
			final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(5);
			final int TOLERANCE_TIME = 1300;

			// Latest frame rectangle as fractions of the container. onRectChange fills it,
			// dragBorder may recentre it, and the per-type code then stores it.
			final RectF mShowRectF = new RectF();
			long mHorTime = 0, mVerTime = 0;

			boolean isDrawHor = false, isDrawVer = false;

			/**
			 * 处理拖拽边栏监听
			 */
			private void dragBorder() {
				if (mDragBorderView == null) return;

				int width = (int) getWidth();
				int height = (int) getHeight();
				PointF center = mDragView.getCenter();

				// 因为坐标系的原点在左上角，所以算出的坐标是相对于左上角的坐标。故在此需要减去view的宽高的一半
				final boolean isHor = Math.abs(center.x - mDragView.getWidth() / 2) < TOLERANCE_PIXEL;
				if (isHor && (System.currentTimeMillis() - mHorTime) < TOLERANCE_TIME) {
					float s = (mShowRectF.right - mShowRectF.left) / 2;
					mShowRectF.set(1f / 2f - s, mShowRectF.top, 1f / 2f + s, mShowRectF.bottom);
					mDragView.setMoveShowRect(mShowRectF.left * width, mShowRectF.top * height, mShowRectF.right * width, mShowRectF.bottom * height);
				} else {
					mHorTime = System.currentTimeMillis();
				}

				mDragBorderView.drawHorLine(isHor);

				final boolean isVer = Math.abs(center.y - mDragView.getHeight() / 2) < TOLERANCE_PIXEL;
				if (isVer && (System.currentTimeMillis() - mVerTime) < TOLERANCE_TIME) {
					float s = (mShowRectF.bottom - mShowRectF.top) / 2;
					mShowRectF.set(mShowRectF.left, 1f / 2f - s, mShowRectF.right, 1f / 2f + s);
					mDragView.setMoveShowRect(mShowRectF.left * width, mShowRectF.top * height, mShowRectF.right * width, mShowRectF.bottom * height);
				} else {
					mVerTime = System.currentTimeMillis();
				}

				mDragBorderView.drawVerLine(isVer);
				// Vibrates only when a guide first appears, not while it stays on.
				if ((isHor && !isDrawHor) || (isVer && !isDrawVer)) {
					vibration();
				}
				isDrawHor = isHor;
				isDrawVer = isVer;
			}

			// The frame's coordinate space is the preview container, read fresh on each call.
			@Override
			public float getHeight() {
				return mListener.getContainer().getHeight();
			}

			@Override
			public float getWidth() {
				return mListener.getContainer().getWidth();
			}

			@Override
			public void onAlign(int align) {
				if (mWordInfo != null) {
					mWordInfo.getCaptionObject().setTextAlignment(align);
					freshWord(mWordInfo, false);
				} else if (mWordInfoExt != null) {
					mWordInfoExt.getCaptionItem().setAlignment(align, align);
				} else if (mMaskObject != null) {
					mMaskObject.getCaption().getCaptionItem().setAlignment(align, align);
				}
			}

			@Override
			public void onClick(boolean edit, float rawX, float rawY) {
				if (trackerListener != null && trackerListener.isTracking()) {
					Log.e(TAG, "onClick: tracking...");
					RectF showRectF = trackerListener.getTrackViewRectF();
					TrackView trackView = trackerListener.getTackView();
                    if (showRectF != null && showRectF.contains(rawX, rawY)) {
                        if (trackView != null && trackView.isUnTrackTouch()) {
							Log.e(TAG, "onClick: 2TrackView...");
							trackerListener.onMainDragEnable(false);
							trackView.unableTrackTouch(false);
                        }
                    }
					return;
				}
				if (edit) {//编辑
					onEdit();
				} else {
					mFrameListener.onClickPosition(rawX, rawY);
				}
			}

			@Override
			public void onClickOther(int index) {
				if (mTemplateInfo != null){
					mTemplateInfo.getCaption().setIndex(index);
					//显示提示语
					String hintText = mTemplateInfo.getHintText();
					if (hintText == null){
						mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
					}else {
						mEtInput.setHint(hintText);
					}
					if (mListAdapter != null && mRvSubtitle.getVisibility() == View.VISIBLE){
						//改变列表选择
						mListAdapter.setChecked(index);
						//获取该字幕的text
						mIsChangedByInputManager = false;
						//显示文字
						String input = mTemplateInfo.getCaption().getText();
						mEtInput.setText(input);
						//光标永远靠在文本的最右边
						if (!TextUtils.isEmpty(input)) {
							mEtInput.setSelection(input.length());
						}
						mIsChangedByInputManager = true;

						mDragView.setOtherIndex(index);
					}else {
						mDragView.setOtherIndex(-1);
					}
				}
			}

			@Override
			public void onDelete() {
				if (mMaskObject != null) {
					mKeyListener.onDelete();
				} else {
					mFrameListener.onDelete();
				}
			}

			@Override
			public void onEdit() {
				if (mWordInfo != null) {//原字幕
					mFrameListener.onEdit(true);
				} else if (mStickerInfo != null) {//贴纸
					mFrameListener.onEdit(false);
				} else if (mTemplateInfo != null) {
					onTemplateInput();
				} else if (mWordInfoExt != null) {//气泡字幕
					mFrameListener.onEdit(true);
				} else if (mMaskObject != null) {//遮罩
					onMaskInput();
				}
			}

			@Override
			public boolean onRectChange(RectF showRectF, float degree) {
				mShowRectF.set(showRectF.left / getWidth(),
						showRectF.top / getHeight(),
						showRectF.right / getWidth(),
						showRectF.bottom / getHeight());

				dragBorder();
				if (mWordInfo != null) { //原字幕的逻辑处理
					if (mWordInfo.getCaptionObject().isEditing()) { //编辑状态
						mWordInfo.setRotateAngle(degree);
						List<PointF> temp = mWordInfo.getCaptionObject().getListPoint();
						Map<Float, RectF> map = Utils.point2RectF(temp);
						float xChanged;
						float yChanged;
						float scaleChanged;
						if (map.size() > 0) {
							for (Map.Entry<Float, RectF> entry : map.entrySet()) {
								RectF preRectF = entry.getValue();
								// The old centre is the midpoint of corner points 0 and 2. The
								// offset is passed as a fraction of the container.
								float xBefore = (temp.get(0).x + temp.get(2).x) / 2;
								float yBefore = (temp.get(0).y + temp.get(2).y) / 2;
								xChanged = showRectF.centerX() - xBefore;
								yChanged = showRectF.centerY() - yBefore;
								//坐标改变监听
								if (xChanged != 0 || yChanged != 0) {
									mWordInfo.getCaptionObject().offSetCenter(xChanged / getWidth(), yChanged / getHeight());
								}
								//缩放改变监听
								scaleChanged = (showRectF.width() / preRectF.width() - 1f);
								if (Math.abs(scaleChanged) > 0.001 && Math.abs(scaleChanged) < 3f) {
									mWordInfo.getCaptionObject().offSetScale(scaleChanged);
								}
							}
						}
						onGetPosition(mListener.getCurrentPosition());
					} else { // 非编辑状态
						mWordInfo.setRotateAngle(degree);
						mWordInfo.getCaptionObject().setShowRectF(mShowRectF);
						addKeyframe(true);
					}
				} else {
					if (mStickerInfo != null) {//贴纸
						// Moving a tracked sticker, mosaic or bubble by hand turns tracking off
						// and clears its keyframes.
						if (mStickerInfo.isEnableTracking()) {
							mStickerInfo.setEnableTracking(false);
							mStickerInfo.clearAllKeyFrame();
						}
						mStickerInfo.setCenterxy(new float[]{mShowRectF.centerX(), mShowRectF.centerY()});
						mStickerInfo.setRectOriginal(showRectF);
						mStickerInfo.setRotateAngle(degree);
						addKeyframe(true);
					} else if (mMOInfo != null) {//马赛克
						mMOInfo.setShowRectF(mShowRectF);
						if (mMOInfo.isEnableTracking()) {
							mMOInfo.setEnableTracking(false);
							mMOInfo.clearAllKeyFrame();
							try {
								mMOInfo.getObject().apply(true);
							} catch (InvalidArgumentException e) {
								e.printStackTrace();
							}
						} else {
							// A mosaic of watermark type is applied in full; other types use a
							// fast refresh.
							if (mMOInfo.getObject().getType() == DewatermarkObject.Type.watermark) {
								try {
									mMOInfo.getObject().apply(true);
								} catch (InvalidArgumentException e) {
									e.printStackTrace();
								}
							} else {
								mMOInfo.getObject().fastRefresh();
							}
						}
						addKeyframe(true);
					} else if (mTemplateInfo != null) {//模板布局
						mTemplateInfo.setAngle(degree);
						mTemplateInfo.refreshShow(mShowRectF);
						List<AnimationObject> animationObjects = mTemplateInfo.getCaption().getKeyFrameAnimateList();
						// A template with keyframes records a keyframe at this pose; one without
						// keyframes is just redrawn.
						if (animationObjects != null && animationObjects.size() > 0) {
							addKeyframe(true);
						} else {
							mTemplateInfo.refresh();
						}
					} else if (mWordInfoExt != null) {//气泡字幕
						mWordInfoExt.setAngle((int) degree);
						mWordInfoExt.refreshShow(mShowRectF);
						if (mWordInfoExt.isEnableTracking()) {
							mWordInfoExt.setEnableTracking(false);
							mWordInfoExt.clearAllKeyFrame();
						}
						List<AnimationObject> animationObjects = mWordInfoExt.getCaption().getKeyFrameAnimateList();
						if (animationObjects != null && animationObjects.size() > 0) {
							addKeyframe(true);
						} else {
							mWordInfoExt.refresh(false);
						}
					} else if (mDoodleInfo != null) {//涂鸦
						mDoodleInfo.setShowAngle(degree);
						mDoodleInfo.setShowRectF(mShowRectF);
						List rectList = mDoodleInfo.getDoodle().getKeyFrameList();
						if (rectList != null && rectList.size() > 0) {
							addKeyframe(true);
						} else {
							freshDoodle(mDoodleInfo);
						}
					} else if (mWatermark != null) {//水印
						// The watermark stores the negated frame angle.
						mWatermark.getMediaObject().setShowAngle((int) -degree);
						mWatermark.getMediaObject().setShowRectF(mShowRectF);
						freshWatermark(mWatermark);
					} else if (mMaskObject != null) {//遮罩
						mMaskObject.setAngle(degree);

						mMaskObject.getCaption().setRotateCaption(degree);
						mMaskObject.getCaption().refreshShowRectF(mShowRectF, true);
						mMaskObject.getCaption().refresh(false, false);
					}
				}
				if (trackerListener != null)
					trackerListener.updateItemRectF();
				return true;
			}

            /**
             * 按下时暂停并记录撤销步骤
             */
			@Override
			public void onTouchDown() {
				mListener.onVideoPause();
				if (mWordInfo != null) {
					if (mWordInfo.getAnimList() != null && mWordInfo.getAnimList().size() > 0) {
						mListener.onSeekTo((mWordInfo.getEnd() + mWordInfo.getStart()) / 2, true);
					}
				} else if (mMOInfo != null) {
					if (!mIsChange) {
						mIsChange = true;
						mListener.getParamHandler().onSaveAdjustStep(9);
					}
				}
				if (mWordInfo != null) {//原字幕
					//添加草稿和撤销操作
					mListener.getParamHandler().onSaveAdjustStep(30);
				} else if (mWordInfoExt != null) {//气泡字幕
					//草稿和撤销
					mListener.getParamHandler().onSaveAdjustStep(3002);
				} else if (mStickerInfo != null) {//贴纸
					mListener.getParamHandler().onSaveAdjustStep(31);
				} else if (mTemplateInfo != null) {//模板布局
					mListener.getParamHandler().onSaveAdjustStep(3001);
				} else if (mMOInfo != null){//马赛克
					mListener.getParamHandler().onSaveAdjustStep(9);
				} else if (mDoodleInfo != null) {//涂鸦
					mListener.getParamHandler().onSaveAdjustStep(12);
				}
			}

			@Override
			public void onTouchUp() {
				if (mMOInfo != null) {//新马赛克
					mMOInfo.getObject().quitEditCaptionMode(true);
				} else {//抬起添加关键帧
					if (mWordInfo != null) {
						if (mWordInfo.getCaptionObject().isEditing()) {
							return;
						} else {
                            try {
                                mWordInfo.getCaptionObject().apply();
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
					}
					addKeyframe(true);
				}
				if (mDragBorderView != null) {
					mDragBorderView.drawHorLine(false);
					mDragBorderView.drawVerLine(false);
				}
				if (trackerListener != null)
					trackerListener.updateItemRectF();
			}

			@Override
			public void unableTrackView(boolean enabled) {
				if (trackerListener != null) {
					TrackView trackView = trackerListener.getTackView();
					if (trackView != null)
						trackView.unableTrackTouch(enabled);
				}
			}
		});
	}

	/**
	 * Handles FaceView touches. With one sticker selected they act on it; otherwise they act on
	 * the sticker in the group list at viewIndex, which must be in range.
	 */
	public void setFaceView(FaceView faceView) {
		mFaceView = faceView;
		mFaceView.setOnTouchListener(new FaceView.OnTouchListener() {
			@Override
			public void onClickPosition(float rawX, float rawY) {
				mFrameListener.onClickPosition(rawX, rawY);
			}

			/** 触摸删除  */
			@Override
			public void onDelete(int viewIndex) {
				if (mStickerInfo != null) { // 编辑
					mFrameListener.onDelete();
					mOnDeleteListener.onDelete(mStickerInfo);
				} else {
					if (stickerInfos.size() > 0) {
						// A grouped sticker is removed from the param handler, the group list and
						// the video, then reported to mOnDeleteListener.
						StickerInfo stickerInfo = stickerInfos.get(viewIndex);
						if (stickerInfo != null) {
							mListener.getParamHandler().deleteSticker(stickerInfo);
							stickerInfos.remove(stickerInfo);
                            stickerInfo.removeListLiteObject(mListener.getEditorVideo());
                            mListener.getEditorVideo().deletePIP(stickerInfo.getPip(), true);
                            mOnDeleteListener.onDelete(stickerInfo);
                        }
                        mListener.getEditor().refresh();
                    }
                }
			}

			@Override
			public void onScale(int viewIndex, RectF rect) {
				int width = mListener.getContainer().getWidth();
				int height = mListener.getContainer().getHeight();
				mListener.getEditor().getVideoHeight();
				RectF showRectF = new RectF(rect.left / width, rect.top / height,
						rect.right / width, rect.bottom / height);
				if (mStickerInfo != null) { // 编辑中
					float zoom = rect.height() * 1.0f / mStickerInfo.getOriginalRectF().height();
					mStickerInfo.setDisf(zoom);
					mStickerInfo.setCenterxy(new float[]{showRectF.centerX(), showRectF.centerY()});

					CaptionLiteObject captionObject;
					for (CaptionLiteObject temp : mStickerInfo.getList()) {
						captionObject = temp;
						captionObject.setShowRectF(showRectF);
						captionObject.setAngle((int) mStickerInfo.getRotateAngle());
						mListener.getEditorVideo().fastCaptionLite(captionObject);
					}
					mListener.getEditor().refresh();
				} else {
					if (stickerInfos.size() > 0) {
						StickerInfo stickerInfo = stickerInfos.get(viewIndex);
						if (stickerInfo != null) {
							float zoom = rect.width() * 1.0f / stickerInfo.getOriginalRectF().width();
							stickerInfo.setDisf(zoom);
							stickerInfo.setCenterxy(new float[]{showRectF.centerX(), showRectF.centerY()});
							CaptionLiteObject captionObject;
							for (CaptionLiteObject temp : stickerInfo.getList()) {
								captionObject = temp;
								captionObject.setShowRectF(showRectF);
								captionObject.setAngle(-(int) stickerInfo.getRotateAngle());
								mListener.getEditorVideo().fastCaptionLite(captionObject);
							}
							mListener.getEditor().refresh();
						}
					}
				}
			}
		});
	}

	/**
	 * Needed by most paths; the edit, keyframe and drag callbacks call it without a null check.
	 */
	public void setFrameListener(OnEditFrameListener frameListener) {
		mFrameListener = frameListener;
	}

	public void setKeyListener(OnKeyboardListener keyboardListener) {
		mKeyListener = keyboardListener;
	}

	/**
	 * Does what the constructor does when faceEffect is false and must be called after a
	 * face-effect construction. The container must already be laid out, since its size feeds the
	 * mosaic styles.
	 */
	public void setListener(VideoHandlerListener listener) {
		mListener = listener;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        mListener.registerPositionListener(this);
        mModelList = new MOFragmentModel(mListener.getContainer().getWidth(),
                mListener.getContainer().getHeight()).getData();
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		mOnDeleteListener = listener;
	}

	/** 解注册 */
	public void unRegisteredCaption() {
		if (mReceiver != null) {
			if (mWordInfoExt != null) {
				mWordInfoExt.getCaption().unRegistered(mReceiver);
			} else if (mTemplateInfo != null) {
				mTemplateInfo.getCaption().unRegistered(mReceiver);
			} else if (mMaskObject != null) {
				mMaskObject.getCaption().unRegistered(mReceiver);
			}
		}
		mReceiver = null;
	}

	/** FaceView刷新 */
	public void editSticker(StickerInfo stickerInfo) {
		onSave();

		if (stickerInfo == null) return;
		stickerInfos.clear();

		mStickerInfo = stickerInfo;
		mIsChange = false;
		mFaceView.setEdit(true);
		mStickerInfo.applyZOrderOnTop(mListener.getEditorVideo());

		if (mFaceView.getVisibility() == View.GONE) {
			setFaceViewVisibility(true);
		}

		mKeyframeHandler.setStickerProgress(mListener.getCurrentPosition(), mFaceView, mStickerInfo);

	}

	/** 新字幕(气泡字幕) 按索引编辑 */
	private void editWordNew(int index) {
		onSave();
		WordInfoExt wordNewInfo = mListener.getParamHandler().getWordNewInfo(index);
		if (wordNewInfo == null) return;
		mDragView.setCtrRotation(true);
		mDragView.setCtrDelete(true);
		mDragView.setCtrAlign(false);
		mDragView.setCtrEdit(true);
		mDragView.setControl(false);
		mDragView.setEnabledAngle(true);
		mDragView.setEnabledProportion(false);
		mDragView.setShowArea(true);

		mIsChange = false;
		mWordInfoExt = wordNewInfo;

		wordNewInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
		mWordInfoExt.applyZOrderOnTop(mListener.getEditorVideo());

		registeredCaption();
		onGetPosition(mListener.getCurrentPosition());
	}

	/**
	 * Group FaceView editing. onSave leaves mStickerInfo null, so FaceView callbacks use the group
	 * list. Each sticker is raised to the top layer and placed in the face view at the current
	 * time.
	 */
	public void editSticker(ArrayList<StickerInfo> stickerInfos) {
		onSave();

		if (stickerInfos == null || stickerInfos.size() < 1) return;
		this.stickerInfos.clear();
		this.stickerInfos.addAll(stickerInfos);
		mIsChange = false;
		mFaceView.setEdit(false);

		for (StickerInfo stickerInfo : stickerInfos) {
			stickerInfo.applyZOrderOnTop(mListener.getEditorVideo());

			if (mFaceView.getVisibility() == View.GONE) {
				setFaceViewVisibility(true);
			}

			mKeyframeHandler.setStickerProgress(mListener.getCurrentPosition(), mFaceView, stickerInfo);

		}

	}

    /**
     * Adds a subtitle keyframe without refreshing anything. It does nothing before a listener has
     * been set.
     */
    public void addKeyframe(WordInfo info) {
        if (mKeyframeHandler != null) {
            mKeyframeHandler.addKeyframeText(info, true);
        }
    }

	/**
	 * 广播类
	 */
	public class CaptionBroadcastReceiver extends BroadcastReceiver {
		String action;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent instanceof LabelStatusUpdatedIntent) {
				//原字幕不需要广播
				if (mWordInfoExt != null){
					mWordInfoExt.refreshSize();
				}else if (mTemplateInfo != null){
					mTemplateInfo.refreshSize();
				}else if (mMaskObject != null){
					mMaskObject.getCaption().refreshSize();
				}else {
					return;
				}
				onGetPosition(mListener.getCurrentPosition());
			}
		}
		public void setAction(String action){
			this.action = action;
		}
	}

}
