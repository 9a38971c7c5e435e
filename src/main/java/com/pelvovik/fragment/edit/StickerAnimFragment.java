/*
 * Lets the user choose an in, out or repeat animation for one sticker and tune its timing.
 * Category tabs come from a SortModel built from the type and data URLs. Each tab drives one
 * ViewPager2 page of animation items. Picking an item copies it into the matching in, out or group
 * slot, where in and out may coexist but group excludes both. setAnim then writes all three slots
 * back to the StickerInfo and asks the host VideoHandlerListener to preview a time window.
 * setStickerInfo is expected before onCreateView, because initView reads the sticker's duration.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.ui.ExtTextView;

import java.util.ArrayList;

public class StickerAnimFragment extends BaseFragment implements ChangePaintListener {
	/**
	 * Full range of the cycle seek bar in seconds, so progress at one third of max means a
	 * 1-second cycle.
	 */
	private static final float CYCLE_DURATION = 3F;

	private static final String TYPE_URL = "type_url";
	private static final String DATA_URL = "data_url";

	private RecyclerView mRvSort;
	private SortAdapter mSortAdapter;
	private DoubleHeadedDragBar mBarTime;
	private ViewPager2 mViewPager;
	private EditDataPageAdapter mPageAdapter;
	/**
	 * Index of the current tab and pager page. The code assumes the order in, out, repeat, so
	 * index 2 is the repeat tab.
	 */
	private int mCurFragmentItem = 0;
	private String mTypeUrl, mDataUrl;
	private CustomLoadingView mLoadingView;
	private VideoHandlerListener mListener;
	/**
	 * Upper bound of the double drag bar in seconds. setStickerInfo replaces the 10-second default
	 * with the sticker's duration.
	 */
	private float MAX_DURATION = 10F;
	private final float MIN_DURATION = 0.1F;
	private ExtSeekBar2 mBarCycleDuration;
	private ExtTextView mTvTime;

	/**
	 * Working copies of the sticker's three animation slots. They are written back only in
	 * setAnim.
	 */
	private AnimInfo mInAnimInfo, mOutAnimInfo, mGroupAnimInfo;
	private StickerInfo mStickerInfo;
	//防止频繁撤销记录
	private boolean mIsChange = false;
	/**
	 * Cache of animations that TemplateUtils registered, matched by getCode in getAnimInfo.
	 */
	private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
	private String mCurrentID;
	/**
	 * Item index inside the current page. Index 0 is treated as the "none" item, and apply clears
	 * the slot for it.
	 */
	private int mCheckPosition;

	/**
	 * Slot type taken from the tab's type string: 1 in, 2 out, 3 repeat.
	 */
	private int mTypeAnim;
	private SortModel mAnimSortModel;
	private boolean mOrientation;
	private boolean isPad = false;
	/**
	 * Items per row passed to the page adapter: 4 on pad, 1 on phone.
	 */
	private int mCount;
	private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
	private PaintCallback mPaintCallback;

	public StickerAnimFragment() {
	}

	/**
	 * The URLs travel through the arguments Bundle and are read back in onAttach.
	 */
	public static StickerAnimFragment newInstance(String typeUrl, String dataUrl) {
		StickerAnimFragment fragment = new StickerAnimFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TYPE_URL, typeUrl);
		bundle.putString(DATA_URL, dataUrl);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host activity must implement VideoHandlerListener, otherwise this cast throws
		// ClassCastException.
		mListener = (VideoHandlerListener) context;
		if (getArguments() != null) {
			mTypeUrl = getArguments().getString(TYPE_URL);
			mDataUrl = getArguments().getString(DATA_URL);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAnimSortModel != null)
			mAnimSortModel.recycle();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Resetting the flag lets the first edit after the fragment is shown again save a
			// fresh undo step.
			mIsChange = false;
			if (mPageAdapter != null)
				restoreSelect();
			if (mStickerInfo != null) {
				// Proportion is 100 divided by the duration in seconds, for example 100 / 5 = 20
				// for a 5000 ms sticker.
				mBarCycleDuration.setProportion(100F / (mStickerInfo.getDuration() / 1000F));
				mListener.onSelectData(mStickerInfo.getId());
			}
		}
	}

	/**
	 * 设置当前贴纸，并同步其动画到进度条
	 */
	public void setStickerInfo(StickerInfo stickerInfo) {
		mStickerInfo = stickerInfo;
		if (mStickerInfo != null) {
			mInAnimInfo = mStickerInfo.getInAnimInfo();
			mOutAnimInfo = mStickerInfo.getOutAnimInfo();
			mGroupAnimInfo = mStickerInfo.getGroupAnimInfo();
			// The bar works in seconds, so the sticker's millisecond duration is converted first.
			MAX_DURATION = Utils.ms2s(mStickerInfo.getDuration());
			if (mBarTime != null) {
				mBarTime.setMaxValue(MAX_DURATION);
				mBarTime.setMinValue(MIN_DURATION);
				// A missing in or out animation hides that handle instead of setting its progress.
				if (mInAnimInfo == null)
					mBarTime.setIsDrawLeft(false);
				else
					mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
				if (mOutAnimInfo == null)
					mBarTime.setIsDrawRight(false);
				else
					mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
				// Progress is the cycle seconds over 3 times max, for example 1.5 s with max 100
				// gives 50. With no group animation it defaults to a 1-second cycle, which is max
				// / 3.
				if (mGroupAnimInfo != null) {
					mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / CYCLE_DURATION * mBarCycleDuration.getMax()));
				} else {
					mBarCycleDuration.setProgress((int) (mBarCycleDuration.getMax() * (1F / CYCLE_DURATION)));
				}
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		isPad = SdkEntry.getSdkService().getUIConfig().isPad();
		// The layout, the orientation flag and the per-row count all depend on whether the UI
		// config reports a pad.
		if (isPad) {
			mRoot = inflater.inflate(R.layout.fragment_edit_pad_sticker_anim, container, false);
			mOrientation = false;
			mCount = 4;
		} else {
			mRoot = inflater.inflate(R.layout.fragment_edit_sticker_anim, container, false);
			mOrientation = true;
			mCount = 1;//竖屏每行显示数量
		}
		// The confirm button takes the same path as back: it commits and leaves.
		$(R.id.btnSure).setOnClickListener(v -> onBackPressed());
		((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_sticker_anim);
		initView();
		init();
		return mRoot;
	}

	private void initView() {
		mLoadingView = (CustomLoadingView) $(R.id.loading);
		mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
			@Override
			public void onCancel() {
				onBackPressed();
			}

			@Override
			public boolean reloadLoading() {
				// Retry from the loading view fetches the categories again. It reports false when
				// no model exists, which happens when a URL was empty.
				if (mAnimSortModel != null) {
					mAnimSortModel.getApiSort();
					return true;
				}
				return false;
			}
		});
		mRvSort = (RecyclerView) $(R.id.rv_sort);
		mViewPager = (ViewPager2) $(R.id.viewpager);
		mBarTime = (DoubleHeadedDragBar) $(R.id.dbar_time);
		mTvTime = (ExtTextView) $(R.id.tvTime);
		mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_left),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_right), (int) (20));
		mBarTime.setMinValue(MIN_DURATION);
		mBarTime.setMaxValue(MAX_DURATION);
		if (mInAnimInfo == null)
			mBarTime.setIsDrawLeft(false);
		else
			mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
		if (mOutAnimInfo == null)
			mBarTime.setIsDrawRight(false);
		else
			mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
		// Tracks which handle moved last, so onUp commits the in animation (type 1) or the out
		// animation (type 2).
		mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
			boolean left = false;

			@Override
			public void onDown() {
				// Playback pauses on every touch, but an undo step is saved only once until
				// mIsChange is reset.
				mListener.onVideoPause();
				if (!mIsChange) {
					mIsChange = true;
					mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim), 31);
				}
			}

			@Override
			public void onLeft(float progress) {
				left = true;
				// Dragging only updates the duration on the slot. Nothing reaches the sticker
				// until onUp calls setAnim.
				if (mInAnimInfo != null)
					mInAnimInfo.setAnimDuration(progress);
			}

			@Override
			public void onRight(float progress) {
				left = false;
				if (mOutAnimInfo != null)
					mOutAnimInfo.setAnimDuration(progress);
			}

			@Override
			public void onUp() {
				setAnim(left ? 1 : 2);
			}
		});
		//循环时间进度
		mBarCycleDuration = (ExtSeekBar2) $(R.id.bar_cycle_duration);
		// Same proportion formula as in onHiddenChanged.
		mBarCycleDuration.setProportion(100F / (mStickerInfo.getDuration() / 1000F));
		mBarCycleDuration.setHideBackground(false);
		if (mGroupAnimInfo != null) {
			mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / CYCLE_DURATION * mBarCycleDuration.getMax()));
		} else {
			mBarCycleDuration.setProgress((int) (mBarCycleDuration.getMax() * (1F / CYCLE_DURATION)));
		}
		mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mGroupAnimInfo != null && fromUser) {
					// Progress maps back to seconds, for example 50 of 100 gives 1.5 s. A value of
					// 0 becomes 0.01 so the cycle duration never reaches zero.
					float cycleProgress = (progress * 1.0f / mBarCycleDuration.getMax()) * CYCLE_DURATION;
					if (cycleProgress <= 0) {
						cycleProgress = 0.01F;
					}
					mGroupAnimInfo.setCycleDuration(cycleProgress);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The cycle change is committed and previewed only when the finger lifts.
				if (mGroupAnimInfo != null) {
					setAnim(3);
				}
			}
		});
	}

	private void init() {
		mSortAdapter = new SortAdapter(Glide.with(this), getContext());
		mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		mRvSort.setAdapter(mSortAdapter);
		// A tab click syncs the pager and the page adapter's checked tab, then sets visibility.
		// The repeat tab shows the cycle bar only if a group animation exists. Other tabs show the
		// double bar only when an in or out animation exists.
		mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, str) -> {
			mCurrentID = str;
			int lastItem = mCurFragmentItem;
			if (mViewPager.getCurrentItem() != position)
				mViewPager.setCurrentItem(position, true);
			if (mPageAdapter != null) {
				//进行排序item选中
				mPageAdapter.setChecked(lastItem, position);
				mPageAdapter.scrollToPosition(position, 0);
			}
			mCurFragmentItem = position;
			if (position == 2) {
				mBarTime.setVisibility(View.GONE);
				mTvTime.setVisibility(View.GONE);
				if (mGroupAnimInfo == null) {
					mBarCycleDuration.setVisibility(View.GONE);
					mTvTime.setVisibility(View.GONE);
				} else {
					mBarCycleDuration.setVisibility(View.VISIBLE);
					mTvTime.setVisibility(View.VISIBLE);
				}
			} else {
				mBarCycleDuration.setVisibility(View.GONE);
				mTvTime.setVisibility(View.GONE);
				if (mInAnimInfo == null && mOutAnimInfo == null) {
					mBarTime.setVisibility(View.GONE);
					mTvTime.setVisibility(View.GONE);
				} else {
					mBarTime.setVisibility(View.VISIBLE);
					mTvTime.setVisibility(View.VISIBLE);
				}
			}
		});

		// Both URLs are required. Otherwise the loading view shows the URL error and no request is
		// made.
		if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
			mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_sticker", new SortModel.SortCallBack() {
				@Override
				public void onFailed(String msg) {
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.loadError(msg);
				}

				@Override
				public void onSort(ArrayList<ISortApi> list) {
					mISortApiList.clear();
					mISortApiList.addAll(list);
					for (ISortApi iSortApi : mISortApiList) {
						// Server names "in", "out" and "repeat" become localized labels with types
						// 1, 2 and 3. Those types later feed mTypeAnim and restoreSelect's tab
						// mapping.
						if ("in".equals(iSortApi.getName())) {
							iSortApi.setName(getString(R.string.edit_menu_anim_in));
							iSortApi.setType(String.valueOf(1));
						} else if ("out".equals(iSortApi.getName())) {
							iSortApi.setName(getString(R.string.edit_menu_anim_out));
							iSortApi.setType(String.valueOf(2));
						} else if ("repeat".equals(iSortApi.getName())) {
							iSortApi.setName(getString(R.string.edit_menu_anim_repeat));
							iSortApi.setType(String.valueOf(3));
						}
					}
					mSortAdapter.addAll(mISortApiList, 0);
					// An empty category list is reported through the same error path as a failed
					// request.
					if (mISortApiList != null && mISortApiList.size() > 0) {
						initPager();
					} else {
						onFailed(getString(R.string.data_null));
					}
				}
			});
			mAnimSortModel.getApiSort();
		} else {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.loadError(getString(R.string.url_null), false);
		}
		//通知选中当前贴纸
		if (mStickerInfo != null) {
			mListener.onSelectData(mStickerInfo.getId());
		}
	}

	private void initPager() {
		// The tab strip is hidden when there is at most one category. Any previous page adapter is
		// recycled before a new one replaces it.
		mRvSort.setVisibility(mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE);
		if (mPageAdapter != null)
			mPageAdapter.recycler();
		mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "ani_sticker", mOrientation, mCount, new DataSelectionFragment.OnSelectionListener() {
			@Override
			public void onData(int position, ArrayList infos) {//position为当前fragmentstate对象的文件夹位置
				// Data loaded for pages other than the current one is ignored here. Only the
				// current page hides the loader and restores the sticker's selection.
				if (position == mCurFragmentItem) {//处理当前对象
					mLoadingView.setVisibility(View.GONE);
					mCurrentID = mISortApiList.get(position).getId();
					restoreSelect();
				}
			}

			@Override
			public void onItemClick(int position, Object object, ISortApi sortApi) {
				//重复点击时，调用画笔
				if (mCheckPosition == position && mCurrentID == sortApi.getId()) {
					AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
					if (mTypeAnim == 1 && mInAnimInfo != null && TextUtils.equals(mInAnimInfo.getResourceId(), animInfo.getResourceId())) {
						if (animInfo.isPaintMode()) {
							if (mPaintCallback != null) {
								AnimInfo animTarget = getTarget();
								mPaintCallback.changePaint(animTarget != null ? animTarget : animInfo);
							}
							return;
						}
					}
				}
				// Any other tap records the new tab, type and item, then applies it through
				// onSelectedAnim.
				mPageAdapter.setPosition(sortApi.getId(), position);
				mCurrentID = sortApi.getId();
				mTypeAnim = Integer.parseInt(sortApi.getType());
				mCheckPosition = position;
				onSelectedAnim();
			}
		});
		mCurFragmentItem = 0;
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(mCurFragmentItem, false);
		// The limit equals the page count, so every category page stays alive while switching.
		mViewPager.setOffscreenPageLimit(mISortApiList.size());
		mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageSelected(int position) {
				// On a swipe, the slot for the page's type is reloaded from the sticker. The
				// matching item is then checked, or item 0 when that slot is empty.
				mCurFragmentItem = position;
				mCurrentID = mISortApiList.get(position).getId();
				mSortAdapter.setCurrent(mCurrentID);
				mRvSort.scrollToPosition(position);
				ISortApi sortApi = mSortAdapter.getItem();
				if (sortApi != null) {
					int type = Integer.parseInt(sortApi.getType());
					AnimInfo animInfo = null;
					if (type == 1) {
						mInAnimInfo = mStickerInfo.getInAnimInfo();
						animInfo = mInAnimInfo;
					} else if (type == 2) {
						mOutAnimInfo = mStickerInfo.getOutAnimInfo();
						animInfo = mOutAnimInfo;
					} else if (type == 3) {
						mGroupAnimInfo = mStickerInfo.getGroupAnimInfo();
						animInfo = mGroupAnimInfo;
					}
					//若已经设置则选中已设置的动画
					if (animInfo != null) {
						mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());

						mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
					} else {//没有设置，则选中第一项
						mPageAdapter.setPosition(mCurrentID, 0);
					}
				}
				showTime();
			}
		});
	}

	//应用
	private void apply(AnimInfo animInfo) {
		if (mTypeAnim == 1) {
			// The duration comes from the left handle. A value of 0.1 s or less becomes 1 s, so an
			// item applied while the bar sits at its minimum gets a 1-second animation.
			animInfo.setAnimDuration(mBarTime.getLeftProgress() <= MIN_DURATION ? 1F : mBarTime.getLeftProgress());
			// Item 0 clears the in slot. Choosing in or out always drops any group animation.
			mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
			mGroupAnimInfo = null;
			if (mInAnimInfo != null)
				mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
			else
				mBarTime.setIsDrawLeft(false);
		} else if (mTypeAnim == 2) {
			animInfo.setAnimDuration(mBarTime.getRightProgress() <= MIN_DURATION ? 1F : mBarTime.getRightProgress());
			mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
			mGroupAnimInfo = null;
			if (mOutAnimInfo != null)
				mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
			else
				mBarTime.setIsDrawRight(false);
		} else if (mTypeAnim == 3) {
			// A repeat animation removes both in and out and hides both handles.
			mInAnimInfo = null;
			mOutAnimInfo = null;
			mBarTime.setIsDrawLeft(false);
			mBarTime.setIsDrawRight(false);
			mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;
		}
	}

	//还原
	private void restoreSelect() {
		// The slot to restore is picked in priority order: in, then out, then group.
		AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo : mOutAnimInfo;
		animInfo = animInfo != null ? animInfo : mGroupAnimInfo;
		// With no animation at all, the view resets to the first tab, item 0 and type 1.
		if (animInfo == null) {
			mSortAdapter.setLastCheck(0);
			mRvSort.scrollToPosition(0);
			mViewPager.setCurrentItem(0, true);
			mPageAdapter.setChecked(mCurFragmentItem, 0);
			mCurrentID = mSortAdapter.getCurrent();
			mPageAdapter.setPosition(mCurrentID, 0);
			mPageAdapter.scrollToPosition(0, 0);
			mCurFragmentItem = 0;
			mTypeAnim = 1;
			mCheckPosition = 0;
		} else {
			mTypeAnim = animInfo.getAnimType();
			// Type 1, 2 or 3 selects tab 0, 1 or 2. A negative checked index is clamped to the
			// first tab.
			if (mTypeAnim == 1)
				mSortAdapter.setLastCheck(0);
			else if (mTypeAnim == 2)
				mSortAdapter.setLastCheck(1);
			else if (mTypeAnim == 3)
				mSortAdapter.setLastCheck(2);
			mCurFragmentItem = mSortAdapter.getChecked();
			if (mCurFragmentItem < 0)
				mCurFragmentItem = 0;
			mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
			mRvSort.scrollToPosition(mCurFragmentItem);
			mViewPager.setCurrentItem(mCurFragmentItem, false);
			mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
			mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
			// The page adapter receives the restored animation's ids and paint settings so the
			// page shows the applied state.
			mPageAdapter.updateAnim(mCurFragmentItem, animInfo.getResourceId(), animInfo.getAnimId(), animInfo.isKok(), animInfo.isPaintMode(), animInfo.getWriteMode());
		}
		showTime();
	}

	private void showTime() {
		if (mBarTime == null) {
			return;
		}
		if (mStickerInfo == null) {
			mBarTime.setVisibility(View.GONE);
			mTvTime.setVisibility(View.GONE);
			return;
		}
		// A group animation shows only the cycle bar. Otherwise the double bar is shown only when
		// an in or out animation exists.
		if (mGroupAnimInfo == null) {
			if (mInAnimInfo == null && mOutAnimInfo == null) {
				mBarTime.setVisibility(View.GONE);
				mTvTime.setVisibility(View.GONE);
			} else {
				mBarTime.setVisibility(View.VISIBLE);
				mTvTime.setVisibility(View.VISIBLE);
			}
			mBarCycleDuration.setVisibility(View.GONE);
		} else {
			mBarTime.setVisibility(View.GONE);
			mBarCycleDuration.setVisibility(View.VISIBLE);
			mTvTime.setVisibility(View.VISIBLE);
		}
	}

	//设置动画
	private void setAnim(int type) {
		// All three slots are written back, null included, before the preview window is computed.
		mStickerInfo.setInAnimInfo(mInAnimInfo);
		mStickerInfo.setOutAnimInfo(mOutAnimInfo);
		mStickerInfo.setGroupAnimInfo(mGroupAnimInfo);
		mStickerInfo.animInfoAll();

		// Start, end and the preview time all default to the player's current position.
		int time = mListener.getCurrentPosition(), start = time, end = time;
		// For example, a start of 2000 with an in duration converting to 1500 ms gives time = 2000
		// + 1500 - 50 = 3450. That previews just the in animation.
		if (type == 1) {//设置入场时间、根据持续时间从持续时间处开始播放
			start = mStickerInfo.getStart();
			if (mInAnimInfo == null) {
				time = start - 50;
			} else {
				time = start + Utils.s2ms(mInAnimInfo.getAnimDuration());
				time -= 50;
			}
		} else if (type == 2) {//设置出场时间、根据持续时间处开始播放
			// The window ends 50 ms before the sticker's end and starts one out-duration earlier.
			// With no out animation, it starts 50 ms after the sticker's start.
			time = mStickerInfo.getEnd() - 50;
			start = time;
			if (mOutAnimInfo == null) {
				start = mStickerInfo.getStart() + 50;
			} else {
				start = time - Utils.s2ms(mOutAnimInfo.getAnimDuration());
			}
		} else if (type == 3) {//设置入场、出场、循环时间、从入场时间开始到出场时间结束播放
			// Repeat previews the whole sticker span up to 50 ms before its end.
			start = mStickerInfo.getStart();
			end = mStickerInfo.getEnd();
			time = end - 50;
		}
		mListener.onRefresh(true);
		mListener.onPreview(-1, start, time);
		showTime();
	}

	@Override
	public int onBackPressed() {
		// Leaving commits without reselecting on pad. Clearing mStickerInfo makes onHiddenChanged
		// and onSelectedAnim skip work until a new sticker is set.
		mListener.onSure(false);
		if (mStickerInfo != null && !isPad) {
			mListener.onSelectData(mStickerInfo.getId());
		}
		mStickerInfo = null;
		return -1;
	}

	private void onSelectedAnim() {
		// isRunning comes from BaseFragment and gates applying while the fragment is not running.
		if (mStickerInfo != null && isRunning) {
			mSortAdapter.setCurrent(mCurrentID);
			AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
			if (animInfo == null)
				return;
			// A real item that is not downloaded yet is downloaded first instead of applied.
			if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
				//未下载则先下载
				mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
			} else {
				if (!mIsChange) {
					mIsChange = true;
					mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim), 31);
				}
				// A cached registered copy with the same code is preferred over the raw item. The
				// type is then set on that copy.
				AnimInfo clone = getAnimInfo(animInfo);
				clone.setAnimType(mTypeAnim);
				// An item with animId -1 must register with TemplateUtils first. If registration
				// fails, nothing is applied.
				if (mCheckPosition != 0 && clone.getAnimId() == -1 && !registered(clone)) {
					return;
				}
				apply(clone);
				setAnim(mTypeAnim);
			}
		}
	}

	private boolean registered(AnimInfo animInfo) {
		// A successful registration is cached so later picks of the same code reuse it.
		boolean registeredAnim = TemplateUtils.registeredAnim(animInfo);
		if (registeredAnim) {
			setAnimInfo(animInfo);
		}
		return registeredAnim;
	}

	private AnimInfo getAnimInfo(AnimInfo animInfo) {
		for (AnimInfo info : mAnimInfoList) {
			// The match is by code, and a copy is returned so edits never change the cached entry.
			if (info.getCode() == animInfo.getCode()) {
				return info.copy();
			}
		}
		return animInfo;
	}

	private void setAnimInfo(AnimInfo animInfo) {
		if (animInfo == null)
			return;
		mAnimInfoList.add(animInfo);
	}

	private AnimInfo getTarget() {
		// Returns the slot for the current type, or null for any other type value.
		if (mTypeAnim == 1) {
			return mInAnimInfo;
		} else if (mTypeAnim == 2) {
			return mOutAnimInfo;
		} else if (mTypeAnim == 3) {
			return mGroupAnimInfo;
		}
		return null;
	}

	//接收画笔回调
	@Override
	public void onPaint(AnimPaint animPaint) {
		if (mStickerInfo == null)
			return;
		AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
		if (animInfo == null) {
			return;
		}
		// The item is copied so the page adapter's object is not changed. A null paint clears the
		// custom paint, and a merge that fails to register aborts without applying.
		animInfo = animInfo.copy();
		animInfo.setAnimType(mTypeAnim);
		if (animPaint != null) {
			AnimInfo animClone = AnimMergeHelper.merge(getContext(), animPaint, animInfo, 101);
			if (!registered(animClone)) {
				return;
			}
			animInfo.setCustomPaint(animClone);
		} else {
			animInfo.setCustomPaint(null);
		}
		apply(animInfo);
		setAnim(mTypeAnim);
	}

	@Override
	public void setCallback(PaintCallback callback) {
		this.mPaintCallback = callback;
	}
}
