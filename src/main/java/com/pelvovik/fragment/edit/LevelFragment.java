/*
 * Shows the IPip items that cover the current preview position as a list the user can reorder. The
 * user can move the checked row to the top or bottom, or drag it to a new place. Data flows from
 * the shared PipSortList through loadData, which filters by position and type, into loadVideo,
 * which fills the adapter and toggles the empty view. Each reorder updates PipSortList, passes the
 * new neighbour to updatePIPInsertAt and refreshes the editor. Preview-position callbacks and
 * re-showing the fragment rebuild the list, and the first reorder in each showing records one undo
 * step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.LevelAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.RecycItemTouchHelperCallback;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.utils.pop.LevelTypeHelper;
import com.alvaza.models.EffectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图层部分
 */
public class LevelFragment extends BaseFragment implements
		PreviewPositionListener {

	/**
	 * Supplies the current item and receives row selections by id. It is set in onAttach or
	 * setVideoHandlerListener and must be non-null by onCreateView, which dereferences it.
	 */
	private ILevelListener mLevelListener;
	/**
	 * Host access used for position-listener registration, the param handler (sort list and undo
	 * steps), the current preview position, and the editor objects refreshed after each reorder.
	 */
	private VideoHandlerListener mListener;
	private LevelTypeHelper helper;
	private RecyclerView mRvLevel;
	private LevelAdapter mLevelAdapter;
	private TextView tvTop;
	private TextView tvBottom;

	/**
	 * Shared ordering of all items, re-read from the param handler on each showing. loadData walks
	 * it from the last index down, so its last entry is row 0, which is why a move to the top
	 * scrolls to position 0.
	 */
	private PipSortList mPipSortList;
	private TextView tvType;
	private boolean isPad = false;
	/**
	 * Set by setVideoHandlerListener; when true the type selector and its arrow are hidden.
	 */
	private boolean isPipText = false;
	/**
	 * The item the list is built around. With onlySelf its class decides which items match, and
	 * loadVideo checks its row after each reload.
	 */
	private IPip mCurrent;
	/**
	 * 是否仅在自身类型有效
	 */
	private boolean onlySelf = true;
	/**
	 * True when mCurrent is an ExtEffectInfo with apply range 1. loadData then lists only such
	 * effects, and top/bottom moves pass it to PipSortList.
	 */
	private boolean isMainEffect;

	/**
	 * Reset on each showing, so however many moves are made, at most one undo step is recorded per
	 * showing.
	 */
	private boolean bSaveStep = false; // 是否保存过步骤

	/**
	 * Rows last handed to the adapter, compared by loadData and onGetPosition to decide whether a
	 * reload is needed.
	 */
	private ArrayList<IPip> mPipList = new ArrayList<>();
	/**
	 * Set by loadData when a matching item is not in mPipList; onGetPosition clears it first so it
	 * reports only newly appearing items.
	 */
	private boolean change = false;
	/**
	 * Mode from LevelTypeHelper.getMode(mCurrent), used for the type label and popup.
	 */
	private int srcMode = -1;


	public static LevelFragment newInstance() {
		return new LevelFragment();
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof VideoHandlerListener)
			mListener = (VideoHandlerListener) context;
		if (context instanceof ILevelListener)
			mLevelListener = (ILevelListener) context;
	}

	/**
	 * The confirm button also routes here; the host closes via onSure(false).
	 */
	@Override
	public int onBackPressed() {
		mListener.onSure(false);
		return -1;
	}


	/**
	 * Recomputes isMainEffect from mCurrent and labels the selector for onlySelf or all tracks;
	 * loadData's filtering depends on isMainEffect.
	 */
	private void initType() {
		boolean mainEffect = false;
		if (mCurrent instanceof ExtEffectInfo) {
			ExtEffectInfo effectInfo = (ExtEffectInfo) mCurrent;
			mainEffect = effectInfo.getApplyRange() == 1;
		}
		this.isMainEffect = mainEffect;
		if (onlySelf) {
			tvType.setText(helper.getSelfMsg(srcMode, mCurrent));
		} else {
			tvType.setText(R.string.vemultitrack_level_all_track);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		isPad = SdkEntry.getSdkService().getUIConfig().isPad();
		helper = new LevelTypeHelper(getActivity());
		if (isPad) {
			mRoot = inflater.inflate(R.layout.fragment_edit_pad_level, container, false);
		} else {
			mRoot = inflater.inflate(R.layout.fragment_edit_level, container, false);
		}
		tvTop = (TextView) $(R.id.ivTop);
		tvBottom = (TextView) $(R.id.ivBottom);
		// saveStep runs before the reorder so the undo step holds the old order. The neighbour
		// returned by PipSortList.top, or null, goes to updatePIPInsertAt.
		tvTop.setOnClickListener(v -> {
			int pos = mLevelAdapter.getChecked();
			if (pos < 0) {
				return;
			}
			IPip current = mLevelAdapter.getItem(pos);
			if (current == null) {
				return;
			}
			saveStep();
			IPip pip = mPipSortList.top(current, onlySelf, isMainEffect);
			mListener.getEditorVideo().updatePIPInsertAt(current.getPip(), pip != null ? pip.getPip() : null, true);
			mListener.getEditor().refresh();

			// Keeping the moved item as mCurrent makes loadVideo check it again at its new row.
			mCurrent = current;
			loadPipAdapter();
			mRvLevel.smoothScrollToPosition(0);

		});
		tvBottom.setOnClickListener(v -> {
			int pos = mLevelAdapter.getChecked();
			if (pos < 0 || pos >= mLevelAdapter.getItemCount()) {
				return;
			}
			IPip current = mLevelAdapter.getItem(pos);
			if (current == null) {
				return;
			}
			saveStep();
			IPip pip = mPipSortList.bottom(current, onlySelf, isMainEffect);
			mListener.getEditorVideo().updatePIPInsertAt(current.getPip(), pip != null ? pip.getPip() : null, true);
			mListener.getEditor().refresh();

			mCurrent = current;
			loadPipAdapter();
			// getChecked is -1 when mCurrent is absent from the rebuilt list, so scrolling is
			// skipped then.
			if (mLevelAdapter.getChecked() >= 0) {
				mRvLevel.smoothScrollToPosition(mLevelAdapter.getChecked());
			}

		});
		tvType = (TextView) $(R.id.tvListType);
		$(R.id.viewListType).setOnClickListener(v -> onType(v));
		$(R.id.btnSure).setOnClickListener(view -> onBackPressed());
		TextView tvTitle = (TextView) $(R.id.tvTitle);
		tvTitle.setText(R.string.edit_menu_levels);

		// From here onGetPosition runs on each preview-position change until onDestroy unregisters
		// it.
		if (mListener != null) {
			mListener.registerPositionListener(this);
			mPipSortList = mListener.getParamHandler().getPipSortList();
		}
		// mCurrent must be set before initView, whose onGetPosition call does nothing while
		// mCurrent is null.
		mCurrent = mLevelListener.getCurrentPip();
		srcMode = LevelTypeHelper.getMode(mCurrent);
		Log.e(TAG, "onCreateView: " + srcMode + " " + mCurrent);
		onlySelf = true;
		initView();
		initType();
		// Runs after layout, covering the case where isPipText was set but the views did not yet
		// exist.
		tvType.post(new Runnable() {
			@Override
			public void run() {
				if (isPipText) {
					tvType.setVisibility(View.INVISIBLE);
					$(R.id.iv_arrow).setVisibility(View.INVISIBLE);
				}
			}
		});
		return mRoot;
	}

	/**
	 * If there is no context, no adapter is built; loadVideo then skips its work because it checks
	 * for a null adapter.
	 */
	private void initView() {
		mRvLevel = (RecyclerView) $(R.id.rv_level);
		Context context = getContext();
		if (context == null) return;
		mLevelAdapter = new LevelAdapter(context, Glide.with(this));

		// Receives the dragged item and the item it lands against (null when none), applies the
		// same reorder to PipSortList and the editor, then re-evaluates the buttons.
		mLevelAdapter.setCallback((from, to) -> {
			saveStep();
			mPipSortList.move(from, to);
			mListener.getEditorVideo().updatePIPInsertAt(from.getPip(), to == null ? null : to.getPip(), true);
			mListener.getEditor().refresh();
			checkEnable(mLevelAdapter.getChecked());
		});
		mLevelAdapter.setOnItemClickListener((OnItemClickListener<IPip>) (position, data) -> {
			mLevelListener.onSelectDataByLevel(data.getId());
			checkEnable(position);
		});

		ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new RecycItemTouchHelperCallback(mLevelAdapter, false));
		mItemTouchHelper.attachToRecyclerView(mRvLevel);

		mRvLevel.setAdapter(mLevelAdapter);
		onGetPosition(mListener.getCurrentPosition());
	}

	/**
	 * Top is enabled only below the first row, bottom only above the last; -1 disables both.
	 * Example with 3 rows: pos 0 gives top off and bottom on, pos 2 gives top on and bottom off.
	 */
	private void checkEnable(int pos) {
		tvTop.setEnabled(pos > 0);
		tvBottom.setEnabled(pos < mLevelAdapter.getItemCount() - 1 && pos >= 0);
	}

	/**
	 * Keeps items whose start..end includes currentPosition with both ends inclusive; for example
	 * 1000..2000 matches position 2000 but not 2001. Scene-bound collages are skipped. In
	 * main-effect mode only apply-range-1 effects are kept. Otherwise, effects with range 1, or
	 * range 0 with a PIP media object, are dropped. With onlySelf, only mCurrent's class is kept.
	 * A null mCurrent yields an empty list.
	 */
	private List<IPip> loadData(int currentPosition) {
		List<IPip> list = new ArrayList<>();
		if (mCurrent == null) {
			return list;
		}
		int size = mPipSortList.size();

		String currentClassName = mCurrent.getClass().getName();
		Log.e(TAG, "loadData: " + mCurrent);
		for (int i = size - 1; i >= 0; i--) {
			IPip pip2 = mPipSortList.get(i);
			if (pip2 instanceof CollageInfo && ((CollageInfo) pip2).isBindScene()) {
				continue;
			}
			Log.e(TAG, "loadData: " + i + " /" + size + " " + currentPosition + "  line:" + pip2.getStart() + "<>" + pip2.getEnd());
			if (isMainEffect) { // 只加载主体类型，不区分
				if (pip2 instanceof ExtEffectInfo) {
					ExtEffectInfo pipEffect = (ExtEffectInfo) pip2;
					if (pipEffect.getApplyRange() == 1) {
						if (pip2.getStart() <= currentPosition
								&& pip2.getEnd() >= currentPosition) {
							list.add(pip2);
							if (!change && !mPipList.contains(pip2)) {
								change = true;
							}
						}
					}
				}
				continue;
			}
			if ((pip2 instanceof ExtEffectInfo)) {
				EffectInfo pipEffect = (ExtEffectInfo) pip2;
				if (pipEffect.getApplyRange() == 1
						|| (pipEffect.getApplyRange() == 0 && pipEffect.getPIPMediaobject() != null)) {
					continue;
				}
			}
			if (pip2.getStart() <= currentPosition
					&& pip2.getEnd() >= currentPosition) {
				if (onlySelf) {
					String nextClassName = pip2.getClass().getName();
					// Classes that are both listed in mStickerText count as one type, so they can
					// be layered against each other.
					if (TextUtils.equals(nextClassName, currentClassName)
							|| (PipSortList.mStickerText.contains(currentClassName) && PipSortList.mStickerText.contains(nextClassName))) {
						list.add(pip2);
						if (!change && !mPipList.contains(pip2)) {
							change = true;
						}
					}
				} else { // 所有类型都显示
					list.add(pip2);
					if (!change && !mPipList.contains(pip2)) {
						change = true;
					}
				}
			}
		}
		return list;
	}

	/**
	 * Unlike onGetPosition, this reloads without comparing against mPipList, so a changed order
	 * with the same items is still shown.
	 */
	private void loadPipAdapter() {
		change = true;
		List<IPip> list = loadData(mListener.getCurrentPosition());
		loadVideo(list);
	}


	/**
	 * Replaces mPipList and the adapter rows and checks mCurrent's index (-1 if absent). An empty
	 * list shows the no-data view and hides the tips and data layout. Buttons follow the adapter's
	 * checked row.
	 */
	private void loadVideo(List<IPip> list) {
		if (mLevelAdapter != null) {
			mPipList.clear();
			mPipList.addAll(list);
			int checkIndex = -1;
			if (mCurrent != null) {
				checkIndex = list.indexOf(mCurrent);
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Log.e(TAG, "loadVideo: " + i + "/" + size + " " + list.get(i));
			}
			Log.e(TAG, "loadVideo: " + checkIndex + " " + mCurrent);
			if (list.size() == 0) {
				$(R.id.tvTips).setVisibility(View.GONE);
				$(R.id.no_data).setVisibility(View.VISIBLE);
				$(R.id.dataLayout).setVisibility(View.GONE);
			} else {
				$(R.id.tvTips).setVisibility(View.VISIBLE);
				$(R.id.no_data).setVisibility(View.GONE);
				$(R.id.dataLayout).setVisibility(View.VISIBLE);
			}
			mLevelAdapter.addAll(list, checkIndex);
			checkEnable(mLevelAdapter.getChecked());
		}
	}

	/**
	 * 显示当前的类型；点击显示可以选择
	 */
	private void onType(View view) {
		// The popup reads onlySelf through getType; on a pick it stores the choice, relabels the
		// selector and rebuilds the list.
		helper.show(view, srcMode, mCurrent, new LevelTypeHelper.LevelTypCallback() {
			@Override
			public boolean getType() {
				return onlySelf;
			}

			@Override
			public void onType(boolean onlySelf) {
				LevelFragment.this.onlySelf = onlySelf;
				initType();
				loadPipAdapter();
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-reads the sort list, current item and mode, since they may have changed while hidden.
		// Clearing mPipList makes onGetPosition's size check force a reload unless the new list is
		// empty too.
		if (!hidden) {
			bSaveStep = false;
			mPipList.clear();
			mPipSortList = mListener.getParamHandler().getPipSortList();
			mCurrent = mLevelListener.getCurrentPip();
			Log.e(TAG, "onHiddenChanged: " + mCurrent);
			srcMode = LevelTypeHelper.getMode(mCurrent);
			initType();
			onGetPosition(mListener.getCurrentPosition());
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bSaveStep = false;
		onGetPosition(mListener.getCurrentPosition());
	}

	/**
	 * Returns early when isRunning is false or mCurrent is null. Moving the playhead while the
	 * same items stay in range leaves the adapter untouched.
	 */
	@Override
	public void onGetPosition(int position) {
		if (!isRunning) {
			return;
		}
		if (mCurrent != null) {
			change = false;
			List<IPip> list = loadData(position);
			// 如果当前列表有相同的数据，不需要重新加载
			if (change || mPipList.size() != list.size()) {
				loadVideo(list);
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mListener != null)
			mListener.unregisterPositionListener(this);
	}

	/**
	 * Records a single undo step through the param handler on the first reorder after creation or
	 * re-showing.
	 */
	private void saveStep() {
		if (!bSaveStep) {
			bSaveStep = true;
			mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_level), 19);
		}
	}

	/**
	 * 文字和贴图直接显示当前支持图层调整
	 */
	public void setVideoHandlerListener(VideoHandlerListener mListener, ILevelListener mLevelListener) {
		// Sets listeners directly rather than through onAttach. Views already inflated are hidden
		// now; otherwise the post in onCreateView hides them.
		this.mListener = mListener;
		this.mLevelListener = mLevelListener;
		isPipText = true;
		if (tvType != null) {
			tvType.setVisibility(View.INVISIBLE);
			$(R.id.iv_arrow).setVisibility(View.INVISIBLE);
		}
	}
}
