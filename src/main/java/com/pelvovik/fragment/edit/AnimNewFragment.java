/*
 * Lets the user pick an in (type 1), out (type 2) or group (type 3) animation for one media object
 * and set its length with a seek bar. The media is either the collage item given by setCollageInfo
 * or the first media of the current scene. AnimationModel loads the list from the two URLs passed
 * to newInstance, and a "none" entry is always put at index 0. A tap, or releasing the seek bar,
 * runs setAnim, which applies the animation id to the MediaObject, records the AnimInfo in its
 * VideoOb tag and previews the affected range through the host VideoHandlerListener. Each time the
 * fragment is shown again, the selection is restored from that tag.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.AnimDataAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class AnimNewFragment extends BaseFragment implements ChangePaintListener {

    /**
     * Bundle keys under which newInstance stores the two URLs that onAttach reads back.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    /**
     * Edited slot: 1 in, 2 out, 3 group, and 0 after onBackPressed. It picks the title, the
     * VideoOb field read and written, and the setAnimation slots used.
     */
    private int mAnimType = 0;
    private VideoHandlerListener mListener;
    /**
     * When non-null, the collage item's media is edited and undo steps go through onSaveStep. When
     * null, mMediaObject from the current scene is used and onSaveMediaStep records the steps.
     */
    private CollageInfo mCollageInfo;
    private RecyclerView mRvAnim;
    private AnimDataAdapter mAnimDataAdapter;
    private ExtSeekBar2 mSbAnim;
    private RelativeLayout mLlTime;

    /**
     * 用于记录当前动画信息
     **/
    private AnimInfo mCurrentAnim;
    private PaintCallback mCallback;
    private AnimationModel mModel;

    private String mTypeUrl;
    private String mDataUrl;

    /**
     * 上次添加的类型
     **/
    private int mTempAnimType = -1;

    /**
     * switchScene and the lazy setup in setAnim and onPaint set MAX_DURATION to the media length.
     * DURATION then becomes that length minus MIN_DURATION, the seconds the seek bar spans above
     * the 0.1 s minimum.
     */
    private float MAX_DURATION = 10f;
    private final float MIN_DURATION = 0.1f;
    private float DURATION = 10f;
    /**
     * 动画时间
     */
    private float mAnimDuration = 1.0f;
    /**
     * Adapter index of the selected item. Index 0 is the prepended "none" entry, which setAnim
     * treats as clearing the animation.
     */
    private int mPosition = 0;
    /**
     * Set on the first change while shown, so only one undo step is saved per showing.
     * onHiddenChanged clears it.
     */
    private boolean mIsChange = false;

    /**
     * First media of the current scene. It is filled only in edit mode 1 and only when no collage
     * is set.
     */
    private MediaObject mMediaObject;
    private CustomLoadingView mLoadingView;
    private boolean isPad = false;

    public static AnimNewFragment newInstance(String typeUrl, String dataUrl) {
        AnimNewFragment fragment = new AnimNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener; any other context fails this cast with
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_new_anim, container, false);
        }else {
            mRoot = inflater.inflate(R.layout.fragment_edit_new_anim, container, false);
        }
        // The confirm button runs the same path as Back.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        // The title depends on mAnimType, so setAnimType must be called before the view is created
        // for the right title to show.
        if (mAnimType ==1) {
            ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_anim_in);
        } else if (mAnimType ==2) {
            ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_anim_out);
        } else {
            ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_anim_group);
        }
        // initView must run first, because init uses the mLoadingView and mRvAnim it looks up.
        initView();
        init();
        return mRoot;
    }

    private void initView(){
        mRvAnim = (RecyclerView) $(R.id.rv_anim);
        mSbAnim = (ExtSeekBar2) $(R.id.sb_anim);
        mLlTime = (RelativeLayout) $(R.id.ll_time);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Retrying needs the mModel that init builds; without it, false is returned and
                // nothing is refetched.
                if(mModel != null) {
                    getData();
                    return true;
                }
                return false;
            }
        });
        // Duration maps to progress as (d - MIN_DURATION) / DURATION of getMax(). With the
        // defaults (DURATION 10, mAnimDuration 1.0) and a max of 100, this gives progress 9 and a
        // minimum value of 1.
        mSbAnim.setMinValue((MIN_DURATION / DURATION) * mSbAnim.getMax());
        mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION) * mSbAnim.getMax()));
        mSbAnim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by code is ignored, so restoring a stored value does not rewrite
                // mAnimDuration.
                if (!fromUser) {
                    return;
                }
                // Inverse of the mapping above: with a max of 100 and DURATION 10, progress 9
                // gives 9/100*10 + 0.1 = 1.0 s.
                mAnimDuration = ((progress * 1.0f / seekBar.getMax()) * DURATION) + MIN_DURATION;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves one undo step before the first change; collage items pass 5 to onSaveStep.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mCollageInfo == null) {
                        mListener.getParamHandler().onSaveMediaStep(mContext.getString(R.string.edit_menu_anim_time));
                    }else {
                        mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim_time),5);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new duration reaches the media only on release, when the current animation
                // is reapplied.
                setAnim(mCurrentAnim);
            }
        });
    }


    private void init() {
        // When detached, nothing is built, so mModel and mAnimDataAdapter stay null.
        if(getContext() == null){
            return;
        }
        mModel = new AnimationModel(getContext());
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            // onData uses mAnimDataAdapter, which is assigned further down. The list itself is
            // requested by getData at the end of init, after the adapter exists.
            mModel.initNewAnim(mTypeUrl, mDataUrl,new AnimationModel.CallBackData() {
                @Override
                public void onData(ArrayList<AnimInfo> data, int local) {
                    ArrayList<AnimInfo> arr = new ArrayList<>();
                    // The "none" entry always takes index 0, which is why mPosition 0 means no
                    // animation.
                    arr.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
                    if(data!=null&&data.size()>0){
                        arr.addAll(data);
                    }
                    mAnimDataAdapter.addStyles(arr);
                    restoreSelect();
                    // A list holding only the "none" entry means nothing was loaded, so the error
                    // view is shown instead.
                    if(arr.size()<=1){
                        onFailed(mContext.getString(R.string.data_null));
                    }else{
                        mLoadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(String message) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(message);
                }
            });
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            // Without both URLs nothing is loaded; the error view shows, but the adapter and list
            // are still set up below.
            mLoadingView.loadError(getString(R.string.url_null),false);
        }
        mAnimDataAdapter = new AnimDataAdapter(getContext(), Glide.with(this));
        if(isPad) {
            mRvAnim.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        }else{
            mRvAnim.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        mRvAnim.setAdapter(mAnimDataAdapter);
        mAnimDataAdapter.setOnItemClickListener((OnItemClickListener<AnimInfo>) (position, data) -> {
            mRvAnim.smoothScrollToPosition(position);
            if (position < 0) {
                return;
            }
            // Tapping the already selected paint-mode item again opens the paint editor through
            // mCallback instead of reapplying. It passes the current animation when one is set,
            // else the list item.
            if (mPosition == position && mAnimDataAdapter.getItem(position).isPaintMode()) {
                if (mCallback != null) {
                    AnimInfo target = getTarget();
                    mCallback.changePaint(target != null ? target : mAnimDataAdapter.getItem(position));
                }
                return;
            }
            // Same one-undo-step-per-showing rule as the seek bar.
            if (!mIsChange) {
                mIsChange = true;
                if (mCollageInfo == null) {
                    mListener.getParamHandler().onSaveMediaStep(mContext.getString(R.string.edit_menu_anim));
                }else{
                    mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim),5);
                }

            }
            mPosition = position;
            // setAnim stores the copy as mCurrentAnim and sets its duration, rather than the
            // adapter's item.
            setAnim(data.copy());
        });

        getData();
        showTime();
    }

    private void getData(){
        if(mModel != null) {
            // The list requested depends on mAnimType. Results come back through the CallBackData
            // given to initNewAnim.
            mModel.getAnim(mAnimType);
        }
    }

    private AnimInfo getTarget() {
        return mCurrentAnim;
    }

    /**
     * Returns the type that was active before the last setAnimType call, not the current one.
     */
    public int getAnimType() {
        return mTempAnimType;
    }

    public void setAnimType(int type) {
        mTempAnimType = mAnimType;
        mAnimType = type;
    }

    @Override
    public void setCallback(PaintCallback callback) {
        mCallback = callback;
    }

    private void restoreSelect() {
        // Without a collage, switchScene reloads the scene media and does its own restore.
        if (mCollageInfo ==null) {
            switchScene();
        } else {
            final MediaObject mediaObject = mCollageInfo.getMediaObject();
            // Default duration is the clip length if under 1 s, else 1 s; group animations span
            // the whole clip. For example, a 0.6 s clip gives 0.6, and a 4 s clip gives 1.0, or
            // 4.0 for type 3.
            if (mediaObject.getDuration() < 1f) {
                mAnimDuration = mediaObject.getDuration();
            } else if (mediaObject.getDuration() >= 1f) {
                mAnimDuration = 1f;
            }
            if (mAnimType==3) {
                mAnimDuration = mediaObject.getDuration();
            }
            if(mSbAnim!=null){
                mSbAnim.setProportion(100f / mCollageInfo.getMediaObject().getDuration());
            }
            // DURATION is not recalculated on this path, so the mapping uses the value it last
            // held.
            mSbAnim.setMinValue((MIN_DURATION / DURATION) * mSbAnim.getMax());
            mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION) * mSbAnim.getMax()));
            // Posting to mRvAnim's queue makes restore run after this call returns.
            mRvAnim.post(new Runnable() {
                @Override
                public void run() {
                    restore(mediaObject);
                }
            });
        }
    }

    private void restore(MediaObject media) {
        // Looks up the stored AnimInfo for the edited slot in the media's VideoOb tag. With no
        // media or no tag, the "none" item is selected.
        if (media ==null) {
            mCurrentAnim = null;
        } else {
            VideoOb ob = (VideoOb) media.getTag();
            if (ob == null) {
                mCurrentAnim = null;
            } else {
                if (mAnimType==1) {
                    mCurrentAnim = ob.getInAnimInfo();
                } else if (mAnimType==2) {
                    mCurrentAnim = ob.getOutAnimInfo();
                } else if (mAnimType==3) {
                    mCurrentAnim = ob.getGroupAnimInfo();
                }
            }
        }
        if (mCurrentAnim ==null) {
            mPosition = 0;
            mAnimDataAdapter.setChecked(0);
            mRvAnim.smoothScrollToPosition(mAnimDataAdapter.getChecked());
        } else {
            // Selects the list item by resource id and copies the stored animation id and paint
            // settings into it. mPosition then follows the adapter's checked index.
            mAnimDataAdapter.setCheckItem(mCurrentAnim.getResourceId());
            mAnimDataAdapter.updateItem(mCurrentAnim.getResourceId(), mCurrentAnim.getAnimId(), mCurrentAnim.isKok(), mCurrentAnim.isPaintMode(), mCurrentAnim.getWriteMode());
            mRvAnim.smoothScrollToPosition(mAnimDataAdapter.getChecked());
            mPosition = mAnimDataAdapter.getChecked();
            // The stored duration replaces the default set by restoreSelect or switchScene.
            mAnimDuration = mCurrentAnim.getAnimDuration();
            mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION) * mSbAnim.getMax()));
        }
        showTime();
    }

    /**
     * Previews the range the animation affects. A null info means none is applied, so the whole
     * clip is previewed after pausing.
     */
    private void onPreview(AnimInfo info) {
        int start;
        int end;
        final int current = mListener.getCurrentPosition();
        if (info ==null) {
            mListener.onVideoPause();
            if (mCollageInfo ==null) {
                int[] times = mListener.getIndexTime();
                // Takes 50 off each end of the index range; for example, [2000, 8000] previews
                // 2050 to 7950.
                start = times[0] + 50;
                end = times[1] - 50;
            } else {
                start = mCollageInfo.getStart();
                end = mCollageInfo.getEnd();
            }
            mListener.onRefresh(true);
            mListener.onPreview(-1, start, end);
            return;
        }
        if (mCollageInfo ==null) {
            int[] times = mListener.getIndexTime();
            // In and group animations preview from the clip start for their length, and out
            // animations preview the final stretch. With times [2000, 8000] and a 1500 result from
            // Utils.s2ms, an out animation gives start 6500 and end 7950.
            if (info.getAnimType() == 1) {
                start = times[0];
                end = start + Utils.s2ms(info.getAnimDuration());
            } else if (info.getAnimType() == 2) {
                end = times[1];
                start = end - Utils.s2ms(info.getAnimDuration());
                end -= 50;
            } else if (info.getAnimType() == 3) {
                start = times[0];
                end = start + Utils.s2ms(info.getAnimDuration());
            } else {
                // Any other type previews an empty range at the current position.
                start = current;
                end = current;
            }
        } else {
            if (info.getAnimType() == 1) {
                start = mCollageInfo.getStart();
                end = start + Utils.s2ms(info.getAnimDuration());
            } else if (info.getAnimType() == 2) {
                // Here the 50 is taken off before start is derived, so the window keeps its full
                // length: an end of 8000 with 1500 gives 6450 to 7950.
                end = mCollageInfo.getEnd() - 50;
                start = end - Utils.s2ms(info.getAnimDuration());
            } else if (info.getAnimType() == 3) {
                start = mCollageInfo.getStart();
                end = start + Utils.s2ms(info.getAnimDuration());
            } else {
                start = current;
                end = current;
            }
        }
        mListener.onPreview(-1, start, end);
    }

    /**
     * Writes mCurrentAnim into the field for mAnimType. If the media has no VideoOb, one is
     * created from its trim range. Null media does nothing.
     */
    private void save(MediaObject media) {
        if (media == null) {
            return;
        }
        VideoOb ob = (VideoOb) media.getTag();
        if (ob ==null) {
            ob = new VideoOb(media.getTrimStart(), media.getTrimEnd(),
                    media.getTrimStart(), media.getTrimEnd(),
                    media.getTrimStart(), media.getTrimEnd(),
                    0, null, 1);
            media.setTag(ob);
        }
        if (mAnimType ==1) {
            ob.setInAnimInfo(mCurrentAnim);
        } else if (mAnimType ==2) {
            ob.setOutAnimInfo(mCurrentAnim);
        } else if (mAnimType ==3) {
            ob.setGroupAnimInfo(mCurrentAnim);
        }
    }

    @Override
    public int onBackPressed() {
        mTempAnimType = 0;
        mAnimType = 0;
        save(mCollageInfo ==null ? mMediaObject : mCollageInfo.getMediaObject());
        // The media references are dropped, so the next showing has to resolve its target again
        // through switchScene or setCollageInfo.
        mMediaObject = null;
        mCollageInfo = null;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls closeDown on the adapter, whose startDown setAnim uses for downloads, and resets
        // the model.
        if (mAnimDataAdapter != null) {
            mAnimDataAdapter.closeDown();
        }
        if (mModel != null) {
            mModel.reset();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, a new undo step is allowed. Then an empty list is
        // refetched, or else the selection is restored from the media.
        if (!hidden) {
            mIsChange = false;
            if (mAnimDataAdapter != null) {
                if (mAnimDataAdapter.getItemCount() == 0) {
                    getData();
                } else {
                    restoreSelect();
                }
            }
        }
    }

    @Override
    public void onPaint(AnimPaint bitmap) {
        // Works on a copy of the selected list item.
        AnimInfo target = mAnimDataAdapter.getItem(mPosition);
        if(target == null){
            return;
        }
        target = target.copy();
        if (bitmap != null) {
            // The merged AnimInfo must be registered with the model before use; if registration
            // fails, nothing is changed.
            AnimInfo info = AnimMergeHelper.merge(getContext(), bitmap, target, 102);
            if (!mModel.registered(info)) {
                Log.e(TAG,"onPaint:registered:" + info);
                return;
            }
            target.setCustomPaint(info);
        } else {
            // A null paint removes the custom paint, so the item's own animation id is used again.
            target.setCustomPaint(null);
        }
        if (mCollageInfo ==null) {
            // In edit mode 1 with no media yet, the first scene media is set up here on any
            // device, in the same way as switchScene. setAnim does this only when isPad is true.
            if(mListener.getParamHandler().getEditMode()==1 && mMediaObject==null){
                mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
                if (mMediaObject.getDuration() < 1f) {
                    mAnimDuration = mMediaObject.getDuration();
                } else if (mMediaObject.getDuration() >= 1f) {
                    mAnimDuration = 1f;
                }
                MAX_DURATION = mMediaObject.getDuration();
                DURATION = MAX_DURATION - MIN_DURATION;
                if (mAnimType==3) {
                    mAnimDuration = MAX_DURATION;
                }
                mSbAnim.setProportion(mSbAnim.getMax() / DURATION);
                mSbAnim.setMinValue((MIN_DURATION / DURATION) * mSbAnim.getMax());
                mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION) * mSbAnim.getMax()));
                mRvAnim.post(new Runnable() {
                    @Override
                    public void run() {
                        restore(mMediaObject);
                    }
                });
            }
            if (mMediaObject == null) {
                LogUtil.i(TAG,"onPaint: mMediaObject is null");
                return;
            }
            // A true result means setAnim stopped early, because a download started or
            // registration failed, so the time row is left as it was.
            if (setAnim(target, mMediaObject)) {
                LogUtil.i(TAG,"onPaint: setAnim 0");
                return;
            }

        } else {
            if (setAnim(target, mCollageInfo.getMediaObject())) {
                LogUtil.i(TAG,"onPaint: setAnim 1");
                return;
            }
        }
        showTime();
    }

    private void setAnim(AnimInfo target) {
        // isRunning comes from BaseFragment; while it is false, taps and seek-bar releases change
        // nothing.
        if (!isRunning) {
            return;
        }
        if (mCollageInfo ==null) {
            if(isPad && mListener.getParamHandler().getEditMode()==1 && mMediaObject==null){
                mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
                if (mMediaObject.getDuration() < 1f) {
                    mAnimDuration = mMediaObject.getDuration();
                } else if (mMediaObject.getDuration() >= 1f) {
                    mAnimDuration = 1f;
                }
                MAX_DURATION = mMediaObject.getDuration();
                DURATION = MAX_DURATION - MIN_DURATION;
                if (mAnimType==3) {
                    mAnimDuration = MAX_DURATION;
                }
                mSbAnim.setProportion(mSbAnim.getMax() / DURATION);
                mSbAnim.setMinValue((MIN_DURATION / DURATION) * mSbAnim.getMax());
                mSbAnim.setProgress((int) (((mAnimDuration - MIN_DURATION) / DURATION) * mSbAnim.getMax()));
                mRvAnim.post(new Runnable() {
                    @Override
                    public void run() {
                        restore(mMediaObject);
                    }
                });
            }
            if (mMediaObject == null) {
                return;
            }
            if (setAnim(target, mMediaObject)) {
                return;
            }
        } else {
            if (setAnim(target, mCollageInfo.getMediaObject())) {
                return;
            }
        }
        showTime();
    }

    private boolean setAnim(AnimInfo target, final MediaObject mediaObject) {
        // Position 0 or a null target clears the edited slot with id 0. Type 3 sets both slots to
        // 0.
        if (mPosition==0 || target ==null) {
            mCurrentAnim = null;

            if (mAnimType ==1) {
                mediaObject.setAnimation(1, 0, mAnimDuration);
            } else if (mAnimType ==2) {
                mediaObject.setAnimation(2, 0, mAnimDuration);
            } else if (mAnimType==3) {
                mediaObject.setAnimation(2, 0, mAnimDuration);
                mediaObject.setAnimation(1, 0, mAnimDuration);
            }
        } else {
            mCurrentAnim = target;
            mCurrentAnim.setAnimDuration(mAnimDuration);
            // An item that is not yet downloaded starts its download and returns true without
            // being applied.
            if (!mCurrentAnim.isDownloaded()) {
                mAnimDataAdapter.startDown(mPosition);
                return true;
            }
            // An id of -1 means the model has not registered this animation yet. It must be
            // registered before setAnimation can use it.
            if (mCurrentAnim.getAnimId() == -1 && !mModel.registered(target)) {
                Log.e(TAG,"setAnim: registered: " + target);
                return true;
            }
            if (mAnimType ==1) {
                AnimInfo custom = target.getCustomPaint();
                mediaObject.setAnimation(1, custom == null ? target.getAnimId() : custom.getAnimId(), mAnimDuration);
            } else if (mAnimType ==2) {
                AnimInfo custom = target.getCustomPaint();
                mediaObject.setAnimation(2, custom == null ? target.getAnimId() : custom.getAnimId(), mAnimDuration);
            } else if (mAnimType ==3) {
                AnimInfo custom = target.getCustomPaint();
                int animId = custom == null ? target.getAnimId() : custom.getAnimId();
                // A group animation is applied through slot 1, with slot 2 set to 0.
                mediaObject.setAnimation(2, 0, mAnimDuration);
                mediaObject.setAnimation(1, animId, mAnimDuration);
            }
            mAnimDataAdapter.updateItem(mCurrentAnim.getResourceId(), mCurrentAnim.getAnimId(), mCurrentAnim.isKok(), mCurrentAnim.isPaintMode(), mCurrentAnim.getWriteMode());
        }
        VideoOb ob = (VideoOb) mediaObject.getTag();
        if (ob ==null) {
            ob = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    0, null, 1);
            mediaObject.setTag(ob);
        }
        // Keeps the tag consistent with the slots: an in or out animation drops any group info,
        // and a group drops both in and out.
        if (mAnimType ==1) {
            ob.setGroupAnimInfo(null);
            ob.setInAnimInfo(mCurrentAnim);
        } else if (mAnimType ==2) {
            // A previous group animation occupies slot 1, so choosing an out animation also sets
            // slot 1 to 0.
            if (ob.getGroupAnimInfo() != null) {
                mediaObject.setAnimation(1, 0, mAnimDuration);
            }
            ob.setGroupAnimInfo(null);
            ob.setOutAnimInfo(mCurrentAnim);
        } else if (mAnimType==3) {
            ob.setInAnimInfo(null);
            ob.setOutAnimInfo(null);
            ob.setGroupAnimInfo(mCurrentAnim);
        }
        mediaObject.setBlendEnabled(true);
        mediaObject.refresh();
        onPreview(mCurrentAnim);
        // False means the animation was applied and previewed, so the callers go on to showTime.
        return false;
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        if(mSbAnim!=null){
            // The proportion is set only when the view already exists.
            mSbAnim.setProportion(100f / mCollageInfo.getMediaObject().getDuration());
        }
    }

    @Override
    public void switchScene() {
        // Applies only to non-collage editing. It saves to the previous media, then targets the
        // first media of the current scene in edit mode 1, or no media otherwise.
        if(mCollageInfo!=null){
            return;
        }
        save(mMediaObject);
        if(mListener!=null && mListener.getParamHandler().getEditMode()==1) {
            mMediaObject = null;
            mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
        }else{
            mMediaObject = null;
        }
        if(mMediaObject==null){
            Log.e(TAG,"switchScene: mMediaObject is null");
            return;
        }
        if (mMediaObject.getDuration() < 1f) {
            mAnimDuration = mMediaObject.getDuration();
        } else if (mMediaObject.getDuration() >= 1f) {
            mAnimDuration = 1f;
        }
        MAX_DURATION = mMediaObject.getDuration();
        // For example, a 5 s clip gives MAX 5 and DURATION 4.9. The default 1 s then maps to (1 -
        // 0.1) / 4.9, about 0.18 of the bar, and a full bar maps back to 4.9 + 0.1 = 5 s, the clip
        // length.
        DURATION = MAX_DURATION - MIN_DURATION;
        if (mAnimType==3) {
            mAnimDuration = MAX_DURATION;
        }
        if(mSbAnim!=null) {
            mSbAnim.setProportion(100f /mMediaObject.getDuration());
            mSbAnim.setMinValue((MIN_DURATION / DURATION) * mSbAnim.getMax());
            mSbAnim.setProgress((int)(((mAnimDuration - MIN_DURATION) / DURATION) * mSbAnim.getMax()));
        }
        mRvAnim.post(new Runnable() {
            @Override
            public void run() {
                restore(mMediaObject);
            }
        });

    }

    /**
     * The time row is visible only while an animation is selected. INVISIBLE keeps its layout
     * space.
     */
    private void showTime() {
        if(mLlTime == null){
            return;
        }
        mLlTime.setVisibility(View.INVISIBLE);
        if (mCurrentAnim != null) {
            mLlTime.setVisibility(View.VISIBLE);
        }
    }
}
