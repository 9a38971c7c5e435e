/*
 * Lets the user bind the effect passed to setEffectInfo either to the main video track or to one
 * picture-in-picture clip that is on screen at the current playback position. On open or re-show,
 * loadVideo builds a cover list on a worker thread: the main-track cover first, then one cover per
 * clip whose time span contains that position. fresh then fills the adapter and marks the current
 * binding. A tap on a row, or the reset button, changes the effect's apply range, its
 * picture-in-picture media and its tag, then reorders the effect in the sort list and the editor.
 * Any change in playback position while the panel is running closes it.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.RoleAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class RoleFragment extends BaseFragment implements PreviewPositionListener {

    private VideoHandlerListener mListener;

    private View mMask;

    private RoleAdapter mRoleAdapter;

    private ExtEffectInfo mEffectInfo;

    public static RoleFragment newInstance() {
        RoleFragment roleFragment = new RoleFragment();
        return roleFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; any other context fails this cast
        // at attach time.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // Clearing isRunning first means later position callbacks and a pending onEnd no longer
        // act on this panel.
        isRunning = false;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (SdkEntry.getSdkService().getUIConfig().isPad())
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_role, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_role, container, false);
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_role);
        // Registered here and removed in onDestroy, so position callbacks reach the fragment for
        // its whole view lifetime.
        if (mListener != null)
            mListener.registerPositionListener(this);
        initView();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListener != null)
            mListener.unregisterPositionListener(this);
    }

    @Override
    public void onGetPosition(int position) {
        // The list holds only the clips that cover one position, so any seek or playback move
        // closes the panel instead of leaving a stale list.
        if (isRunning)
            onBackPressed();
    }

    private void initView() {
        RecyclerView rvAudioTrack = (RecyclerView) $(R.id.rv_role);
        mMask = $(R.id.mask);
        rvAudioTrack.setLayoutManager(new WrapContentLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        mRoleAdapter = new RoleAdapter(Glide.with(this));
        mRoleAdapter.setOnItemClickListener((OnItemClickListener<CoverInfo>) (position, data) -> {
            if (mEffectInfo == null || data == null)
                return;
            // Each tap first detaches any picture-in-picture media, so only the branch taken below
            // can set it again.
            mEffectInfo.setPIPMediaobject(null);
            // Id 0 means the main-track row: loadVideo sets a collage id on every clip cover but
            // never on the main cover.
            if (data.getId() == 0) {
                mEffectInfo.setApplyRange(1);
                updateEffectMain();
            } else {
                mEffectInfo.setApplyRange(0);
                // The tapped row's id is looked up in the collage list, and the effect tag records
                // that id so fresh can find the row again.
                ArrayList<CollageInfo> list = mListener.getParamHandler().getCollageList();
                if (list != null && list.size() > 0) {
                    for (CollageInfo info : list) {
                        if (info.getId() == data.getId()) {
                            EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
                            if (effectsTag == null) {
                                effectsTag = new EffectsTag();
                                mEffectInfo.setTag(effectsTag);
                            }
                            effectsTag.setPipId(info.getId());
                            mEffectInfo.setPIPMediaobject(info.getMediaObject());
                            updateEffectGlobal();
                            break;
                        }
                    }
                }
                // This runs even when no collage matches, leaving apply range 0 with no attached
                // media.
                updateEffectGlobal();
            }
        });
        rvAudioTrack.setAdapter(mRoleAdapter);
        // The reset button clears the binding and the tag's pip id, and setChecked(-1) leaves no
        // row selected.
        $(R.id.btn_role).setOnClickListener(v -> {
            if (mEffectInfo != null) {
                mEffectInfo.setApplyRange(0);
                mEffectInfo.setPIPMediaobject(null);
                EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
                if (tag != null) {
                    tag.setPipId(0);
                }
                mRoleAdapter.setChecked(-1);
                updateEffectGlobal();
            }
        });
        loadVideo();
    }

    private void loadVideo() {
        // The position is read on the calling thread before the background job, so the clip filter
        // uses the position from when the load started.
        int position = mListener.getCurrentPosition();
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            ArrayList<CollageInfo> collageInfos;
            ArrayList<CoverInfo> coverInfos = new ArrayList<>();

            @Override
            public void onBackground() {
                // The current scene must hold at least one media object, because get(0) throws on
                // an empty list.
                MediaObject mediaObject = mListener.getCurrentScene().getAllMedia().get(0);
                //主轨道视频
                coverInfos.add(new CoverInfo(getCoverPath(mediaObject, false), getString(R.string.primary_medias)));
                collageInfos = mListener.getParamHandler().getCollageList();
                //画中画
                if (collageInfos != null && collageInfos.size() > 0)
                    for (CollageInfo collageInfo : collageInfos) {
                        // Both ends are inclusive; for example, a clip spanning 2000 to 5000 ms is
                        // listed at position 5000.
                        if (collageInfo.getStart() <= position && collageInfo.getEnd() >= position) {
                            CoverInfo info = new CoverInfo(getCoverPath(collageInfo.getMediaObject(), true), getString(R.string.edit_menu_pip));
                            info.setId(collageInfo.getId());
                            coverInfos.add(info);
                        }
                    }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // If the panel closed while the worker was running, the results are dropped so the
                // adapter is not filled after close.
                if (!isRunning)
                    return;
                fresh(collageInfos, coverInfos);
            }
        });
    }

    private void fresh(ArrayList<CollageInfo> collageInfos, ArrayList<CoverInfo> coverInfos) {
        int position = mListener.getCurrentPosition();
        mRoleAdapter.addAdd(coverInfos);
        if (mEffectInfo == null) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            // Effect start and end times are compared in seconds, so the millisecond position goes
            // through Utils.ms2s; the mask covers the list when the position is outside the
            // effect's span.
            if (mEffectInfo.getStartTime() <= Utils.ms2s(position) && mEffectInfo.getEndTime() >= Utils.ms2s(position))
                mMask.setVisibility(View.GONE);
            else
                mMask.setVisibility(View.VISIBLE);
            // Apply range 0 is the clip-bound case. A tag matches on the stored pip id; with no
            // tag the code falls back to comparing media object ids.
            if (mEffectInfo.getApplyRange() == 0) {
                MediaObject mediaObject = mEffectInfo.getPIPMediaobject();
                if (mediaObject != null && collageInfos != null && collageInfos.size() > 0) {
                    for (int k = 0; k < collageInfos.size(); k++) {
                        CollageInfo collageInfo = collageInfos.get(k);
                        EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
                        if (tag == null) {
                            if (mediaObject.getId() == collageInfo.getMediaObject().getId()) {
                                // The row is looked up in the listed covers, where position 0 is the main-track cover.
                                mRoleAdapter.setChecked(indexOfCover(coverInfos, collageInfo.getId()));
                                break;
                            }
                        } else {
                            if (tag.getPipId() == collageInfo.getId()) {
                                mRoleAdapter.setChecked(indexOfCover(coverInfos, collageInfo.getId()));
                                break;
                            }
                        }
                    }
                }
            } else {
                // Any apply range other than 0 selects row 0, the main-track cover.
                mRoleAdapter.setChecked(0);
            }
        }
    }


    /**
     * The search starts at 1 to skip the main cover. It returns -1 when the clip is not listed at
     * this position, which clears the selection.
     */
    private int indexOfCover(ArrayList<CoverInfo> coverInfos, int id) {
        for (int i = 1; i < coverInfos.size(); i++) {
            if (coverInfos.get(i).getId() == id)
                return i;
        }
        return -1;
    }

    /**
     * Tries the saved thumbnail file first, then a cached frame, and finally returns the raw media
     * path.
     */
    private String getCoverPath(MediaObject mediaObject, boolean isPip) {
        String thumb = PathUtils.getMediaNail(mediaObject.getMediaPath());
        if (PathUtils.fileExists(thumb)) {
            return thumb;
        }
        int step, start;
        if (isPip) {
            // Clip thumbnails are keyed every second scaled by PIP_WIDTH/THUMB_WIDTH, starting at
            // half a step. If that ratio were 0.5, lookups would run at 250, 750, 1250 ms and so
            // on.
            step = (int) (Utils.s2ms(1.0f) * ((EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH)));
            start = step / 2;
        } else {
            step = 1000;
            start = 100;
        }
        Bitmap cacheBitmap = null;
        int etime = Utils.s2ms(mediaObject.getDurationNoneSpeed());
        // Cache keys are the MD5 of the media path joined with the millisecond offset. The loop
        // stops at the first hit and makes no lookups when the duration is not past start.
        for (int i = start; i < etime; i += step) {
            String key = MD5.getMD5(mediaObject.getMediaPath() + i);
            cacheBitmap = ThumbNailCache.getInstance().getCache(key);
            if (cacheBitmap != null) {
                break;
            }
        }
        if (cacheBitmap != null) {
            // Writing the found frame to the thumbnail path lets the next call return at the file
            // check.
            BitmapUtils.saveBitmapToFile(cacheBitmap, thumb, true);
            return thumb;
        }
        return mediaObject.getMediaPath();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again means the position may have moved, so the cover list is rebuilt.
        if (!hidden) loadVideo();
    }

    /**
     * Detaches the effect from the editor and removes it from the sort list before choosing an
     * anchor, so it cannot pick itself or appear twice. It is then inserted just before the entry
     * returned by getInsertAt(2, true), in both the list and the editor. With no anchor it is
     * appended and added with a null anchor.
     */
    private void updateEffectGlobal() {
        mListener.getEditorVideo().deletePIP(mEffectInfo.getPip(), false);
        mListener.getParamHandler().getPipSortList().remove(mEffectInfo);
        IPip pip = mListener.getParamHandler().getPipSortList().getInsertAt(2, true);
        if (pip == null) {
            mListener.getParamHandler().getPipSortList().add(mEffectInfo);
        } else {
            mListener.getParamHandler().getPipSortList().add(mListener.getParamHandler().getPipSortList().indexOf(pip), mEffectInfo);
        }
        mListener.getEditorVideo().addPip(mEffectInfo, pip == null ? null : pip.getPip());
    }

    /**
     * Moves the effect to the front: the editor gets it ahead of the pip of the sort list's
     * current first entry, so that list must not be empty.
     */
    private void updateEffectMain() {
        mListener.getEditorVideo().deletePIP(mEffectInfo.getPip(), false);
        mListener.getEditorVideo().addPip(mEffectInfo, mListener.getParamHandler().getPipSortList().get(0).getPip());
        mListener.getParamHandler().getPipSortList().remove(mEffectInfo);
        mListener.getParamHandler().getPipSortList().add(0, mEffectInfo);
    }

    /**
     * This must be called before the view loads; otherwise the click handlers return early and
     * fresh only shows the mask.
     */
    public void setEffectInfo(ExtEffectInfo effectInfo) {
        mEffectInfo = effectInfo;
    }
}
