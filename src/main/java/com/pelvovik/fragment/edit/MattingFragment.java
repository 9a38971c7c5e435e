/*
 * Offers person and reverse segmentation on one media object and keeps both buttons' text and
 * selection in step with that object's VideoOb segment value. In edit mode 5 the actions use the
 * CollageInfo given through setPip; otherwise they use the current scene's first media. Each
 * action records an undo step before running AnalyzerManager keying or SegmentReverseHelper.
 * Position callbacks and re-showing re-read the segment state.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ILoading;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.alvaza.models.MediaObject;

/**
 * 抠图部分
 */

public class MattingFragment extends BaseFragment implements PreviewPositionListener {

	/**
	 * The cast in onAttach throws ClassCastException unless the host context implements
	 * VideoHandlerListener.
	 */
	private VideoHandlerListener mListener;
	/**
	 * Loading handle passed to SegmentReverseHelper; it is null unless setILoading was called.
	 */
	private ILoading mILoading;

	private TextView btnPerson, btnReverse;
	/**
	 * Target of the mode-5 paths; set only through setPip.
	 */
	private CollageInfo mCollageInfo;

	public static MattingFragment newInstance() {
		return new MattingFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mListener = (VideoHandlerListener) context;
	}

	@Override
	public int onBackPressed() {
		mListener.onSure(false);
		return -1;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (SdkEntry.getSdkService().getUIConfig().isPad()) {
			mRoot = inflater.inflate(R.layout.fragment_edit_pad_matting, container, false);
		} else {
			mRoot = inflater.inflate(R.layout.fragment_edit_matting, container, false);
		}
		initView();
		// Registered after initView so position callbacks find the buttons; unregistered in
		// onDestroy.
		mListener.registerPositionListener(this);
		return mRoot;
	}

	private void initView() {
		TextView tvTitle = (TextView) $(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.edit_menu_intelligent_matting_title));

		$(R.id.btnSure).setOnClickListener(view -> mListener.onSure(false));

		btnPerson = (TextView) $(R.id.btn_segment_person);
		btnReverse = (TextView) $(R.id.btn_segment_reverse);
		// Clears the reverse highlight, runs person keying, then reads the result back from the
		// VideoOb to set text and selection.
		btnPerson.setOnClickListener(v -> {
			btnReverse.setSelected(false);
			onSegmentPerson();
			refreshSegement();
		});

		//反选
		btnReverse.setOnClickListener(v -> {
			// Selection changes at once, but the button texts update only when the reverse
			// callback reports success.
			btnPerson.setSelected(false);
			btnReverse.setSelected(true);
			onSegmentReverse();
		});

	}

	/**
	 * Mode 1 reads the scene's first media and mode 5 reads the collage media, returning if no
	 * collage is set. Other modes leave the buttons unchanged.
	 */
	private void refreshSegement() {
		int iModeFlag = mListener.getParamHandler().getEditMode();
		// 视频
		if (iModeFlag == 1) {
			MediaObject object = mListener.getCurrentScene().getAllMedia().get(0);
			segment((VideoOb) object.getTag());
		} else if (iModeFlag == 5) {// 画中画
			if (mCollageInfo == null) {
				return;
			}
			MediaObject object = mCollageInfo.getMediaObject();
			segment((VideoOb) object.getTag());
		}

	}

	/**
	 * A segment value of 1 selects person and shows its "_un" text. A value of 2 selects reverse
	 * and shows its "_un" text. Any other value, or a null VideoOb, clears both buttons and shows
	 * the plain texts.
	 */
	private void segment(VideoOb ob) {
		String person, reverse;
		if (ob != null) {
			if (ob.getSegment() == 1) {
				person = getString(R.string.edit_menu_segment_person_un);
				reverse = getString(R.string.edit_menu_segment_reverse);
				btnPerson.setSelected(true);
				btnReverse.setSelected(false);
			} else if (ob.getSegment() == 2) {
				person = getString(R.string.edit_menu_segment_person);
				reverse = getString(R.string.edit_menu_segment_reverse_un);
				btnPerson.setSelected(false);
				btnReverse.setSelected(true);
			} else {
				person = getString(R.string.edit_menu_segment_person);
				reverse = getString(R.string.edit_menu_segment_reverse);
				btnPerson.setSelected(false);
				btnReverse.setSelected(false);
			}

		} else {
			person = getString(R.string.edit_menu_segment_person);
			reverse = getString(R.string.edit_menu_segment_reverse);
			btnPerson.setSelected(false);
			btnReverse.setSelected(false);
		}
		btnPerson.setText(person);
		btnReverse.setText(reverse);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshSegement();
		}
	}

	public void onSegmentPerson() {
		if (mListener.getParamHandler().getEditMode() == 5) {
			MediaObject object = mCollageInfo.getMediaObject();
			if (object != null) {
				// Only the mode-5 branch saves a draft after keying; the other branch records just
				// the step.
				mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_person), 5);
				AnalyzerManager.getInstance().keyingSegment(mContext, object);
				mListener.getParamHandler().onSaveDraft(5);
			}
		} else {
			mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_segment_person), 1);
			AnalyzerManager.getInstance().keyingSegment(mContext, mListener.getCurrentScene().getAllMedia().get(0));
		}
	}

	public void onSegmentReverse() {
		if (mListener.getParamHandler().getEditMode() == 5) {
			MediaObject object = mCollageInfo.getMediaObject();
			if (object != null) {
				mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_reverse), 5);
				// The draft is saved inside the callback, so only after a successful reverse.
				SegmentReverseHelper.reverse(object, mListener, mILoading, success -> {
					if (success) {
						VideoOb videoOb = (VideoOb) object.getTag();
						segment(videoOb);
						mListener.getParamHandler().onSaveDraft(5);
					}

				});
			}
		} else {
			mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_segment_reverse), 1);
			MediaObject object = mListener.getCurrentScene().getAllMedia().get(0);
			SegmentReverseHelper.reverse(object, mListener, mILoading, success -> {
				if (success) {
					VideoOb videoOb = (VideoOb) object.getTag();
					segment(videoOb);
				}

			});
		}

	}

	/**
	 * 加载dialog
	 */
	public void setILoading(ILoading l) {
		mILoading = l;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mListener.unregisterPositionListener(this);

	}


	public void setPip(CollageInfo pip) {
		mCollageInfo = pip;
	}

	/**
	 * Each preview-position change re-reads the segment state of the current target object.
	 */
	@Override
	public void onGetPosition(int position) {
		refreshSegement();
	}

	/**
	 * Does nothing on a scene switch; the next position callback or re-show refreshes the buttons.
	 */
	@Override
	public void switchScene() {

	}
}
