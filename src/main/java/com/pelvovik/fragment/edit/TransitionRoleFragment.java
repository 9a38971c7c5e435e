/*
 * Lists the picture-in-picture layers whose start falls between the start of the scene at the
 * transition index and the end of the scene after it, and lets the user bind them to those scenes,
 * one at a time from the list or all at once from a button. getIndexTime turns scene durations
 * into start and end offsets with s2ms. loadData uses those offsets to choose which layers to
 * show, while clickGlobal and refreshCollage use them to cut a layer into trimmed copies, one for
 * each scene it crosses. All editor state comes from the host through OnRoleListener. After each
 * change the host is asked to preview at the point where the two scenes meet.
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
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransitionRoleFragment extends BaseFragment {

    /**
     * Created in initView, which runs before loadData can reach it. It stays null if there was no
     * context when the view was built.
     */
    private RoleAdapter mRoleAdapter;
    /**
     * Stays null until setListener is called. Every method that needs editor data returns early
     * while it is null, so the listener must be set before onCreateView for the list to fill.
     */
    private OnRoleListener mListener;

    public static TransitionRoleFragment newInstance() {
        return new TransitionRoleFragment();
    }

    /**
     * Returns a thumbnail path for a layer's media. It uses the saved thumbnail file if one
     * exists. Otherwise it tries to build that file from the first frame found in ThumbNailCache.
     * If nothing is cached, it falls back to the media path itself.
     */
    private String getCoverPath(MediaObject mediaObject) {
        String mediaPath = PathUtils.getMediaNail(mediaObject.getMediaPath());
        if (!PathUtils.fileExists(mediaPath)) {
            // Probe spacing scales one second by the PIP_WIDTH to THUMB_WIDTH ratio. Probing
            // starts half a step in, so with an interval of 400 the keys tried are for 200, 600,
            // 1000 and so on, up to the unspeeded duration.
            int interval = (int) (Utils.s2ms(1.0f) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));
            int time = interval / 2;
            Bitmap bitmap = null;
            while (time < Utils.s2ms(mediaObject.getDurationNoneSpeed())) {
                // The cache key is the MD5 of the media path joined with the probe time. It must
                // be built the same way the cache entries were written, or no frame is ever found.
                String key = MD5.getMD5(mediaObject.getMediaPath() + time);
                bitmap = ThumbNailCache.getInstance().getCache(key);
                if (bitmap != null) {
                    break;
                }
                time += interval;
            }
            if (bitmap != null) {
                // The frame is written to the thumbnail path, so the next call finds the file and
                // skips the scan.
                BitmapUtils.saveBitmapToFile(bitmap, mediaPath, true);
                return mediaPath;
            }
            return mediaObject.getMediaPath();
        }
        return mediaPath;
    }

    /**
     * 加载画中画数据
     */
    private void loadData() {
        // The adapter is only given a list once the listener and a following scene both exist.
        if (mListener == null) {
            return;
        }
        ArrayList<CoverInfo> list = new ArrayList<>();
        VideoHandlerListener videoListener = mListener.getVideoListener();
        List<Scene> sceneList = videoListener.getSceneList();
        int transitionIndex = videoListener.getTransitionIndex();
        // A transition needs a scene after it. When the index is the last scene or past it, the
        // adapter is left as it was.
        if (transitionIndex >= sceneList.size() - 1) {
            return;
        }
        int[] indexTime = getIndexTime(sceneList, transitionIndex);
        int[] indexTime2 = getIndexTime(sceneList, transitionIndex + 1);
        int time = indexTime[0];
        // The window is [start of current scene, later of the two scene ends), so a layer counts
        // if it starts anywhere in either scene. With converted durations 2000, 3000 and 4000 and
        // transition index 1, the window is 2000 to 9000.
        int time2 = Math.max(indexTime[1], indexTime2[1]);

        List<CollageInfo> collageList = videoListener.getCollageList();
        if (collageList == null || collageList.size() <= 0) {
            // With no layers at all, the adapter is still handed an empty list.
            mRoleAdapter.addAdd(list);
            return;
        }
        for (CollageInfo collageInfo : collageList) {
            if (collageInfo.getStart() >= time && collageInfo.getStart() < time2) {
                CoverInfo role = new CoverInfo(getCoverPath(collageInfo.getMediaObject()),
                        getString(R.string.edit_menu_pip));
                // A row shows as chosen when its layer is already bound to a scene, and the row id
                // lets clicks find the layer again in refreshCollage.
                role.setChoose(collageInfo.isBindScene());
                role.setId(collageInfo.getId());
                list.add(role);
            }
        }
        mRoleAdapter.addAdd(list);
    }

    /**
     * 获取某个场景的时间
     */
    private int[] getIndexTime(List<Scene> sceneList, int index) {
        // Gives {start, end} of one scene by adding up the converted durations of all scenes
        // before it. The index is clamped to the list, so the list must not be empty or get(0)
        // throws.
        int time = 0;
        int minIndex = Math.max(0, Math.min(index, sceneList.size() - 1));
        for (int i = 0; i < minIndex; i++) {
            time += Utils.s2ms(sceneList.get(i).getDuration());
        }
        // With converted durations 2000, 3000 and 4000, index 1 gives {2000, 5000}, and index 7 is
        // clamped to 2 and gives {5000, 9000}. For adjacent indices, the second start equals the
        // first end.
        return new int[]{time, time + Utils.s2ms(sceneList.get(minIndex).getDuration())};
    }

    private void initView() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        RecyclerView rvRole = (RecyclerView) $(R.id.rv_role);
        rvRole.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        mRoleAdapter = new RoleAdapter(Glide.with(this), true);
        mRoleAdapter.setHideName(true);

        // A click flips the row's chosen state in place and passes the new state to
        // refreshCollage, which binds or unbinds the matching layer.
        mRoleAdapter.setOnItemClickListener((OnItemClickListener<CoverInfo>) (position, model) -> {
            boolean choose = !model.isChoose();
            model.setChoose(choose);
            refreshCollage(model.getId(), choose);
        });
        rvRole.setAdapter(mRoleAdapter);

        $(R.id.btn_role).setOnClickListener(v -> clickGlobal(true));

        // Must come after the adapter is assigned, because loadData writes straight into it.
        loadData();
    }

    /**
     * Binds every unbound layer that starts in the transition window. Each one is cut at the scene
     * edges so that each piece belongs to one scene. The work runs on a background thread behind a
     * loading indicator, and an undo step is saved first. With no layers at all, nothing is shown
     * or saved.
     */
    private void clickGlobal(boolean bind) {
        if (mListener == null) {
            return;
        }
        VideoHandlerListener videoListener = mListener.getVideoListener();
        ILoading loadingListener = mListener.getLoadingListener();
        EditDataHandler paramHandler = videoListener.getParamHandler();
        ArrayList<CollageInfo> collageList = paramHandler.getCollageList();
        if (collageList.size() > 0) {
            loadingListener.showLoading();
            videoListener.getParamHandler().onSaveStep(getString(R.string.vemultitrack_bind), 5);
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

                @Override
                public void onBackground() {
                    if (bind) {
                        List<Scene> sceneList = videoListener.getSceneList();
                        int transitionIndex = videoListener.getTransitionIndex();
                        if (transitionIndex >= sceneList.size() - 1) {
                            return;
                        }
                        ArrayList<CollageInfo> removeList = new ArrayList<>();
                        ArrayList<CollageInfo> addList = new ArrayList<>();
                        int[] indexTime = getIndexTime(sceneList, transitionIndex);
                        int[] indexTime2 = getIndexTime(sceneList, transitionIndex + 1);
                        int time = indexTime[0];
                        int time2 = Math.max(indexTime[1], indexTime2[1]);
                        // Layers that are already bound are left alone. The others are pulled out
                        // through the iterator, so the list can shrink while it is walked, and
                        // then handled from removeList.
                        for (Iterator<CollageInfo> iterator = collageList.iterator(); iterator.hasNext(); ) {
                            CollageInfo collageInfo = iterator.next();
                            if (collageInfo.isBindScene()) {
                                continue;
                            }
                            if (collageInfo.getStart() >= time && collageInfo.getStart() < time2) {
                                iterator.remove();
                                removeList.add(collageInfo);
                            }
                        }
                        for (CollageInfo collageInfo : removeList) {
                            // Worked case with the current scene 2000 to 5000 and the next scene
                            // 5000 to 9000. A layer from 3000 to 11000 gives a copy from 3000 to
                            // 5000 bound to the current scene and a copy from 5000 to 9000 bound
                            // to the next one. The original is trimmed to 9000 to 11000 and stays
                            // unbound.
                            if (collageInfo.getEnd() > indexTime2[1]) {
                                if (collageInfo.getStart() < indexTime[1]) {
                                    CollageInfo copy = collageInfo.copy();
                                    copy.setId(Utils.getId());
                                    copy.updateTrimTime(Utils.ms2s(collageInfo.getStart()),
                                            Utils.ms2s(indexTime[1]));
                                    copy.setBindScene(sceneList.get(transitionIndex));
                                    // Pieces whose media duration is 0.05 or less are dropped
                                    // rather than added back.
                                    if (copy.getMediaObject().getDuration() > 0.05f) {
                                        addList.add(copy);
                                    }
                                    copy = collageInfo.copy();
                                    copy.setId(Utils.getId());
                                    copy.updateTrimTime(Utils.ms2s(indexTime2[0]),
                                            Utils.ms2s(indexTime2[1]));
                                    copy.setBindScene(sceneList.get(transitionIndex + 1));
                                    if (copy.getMediaObject().getDuration() > 0.05f) {
                                        addList.add(copy);
                                    }
                                } else {
                                    // The layer starts inside the next scene, so one copy from its
                                    // start to the end of that scene is bound to it.
                                    CollageInfo copy = collageInfo.copy();
                                    copy.setId(Utils.getId());
                                    copy.updateTrimTime(Utils.ms2s(collageInfo.getStart()),
                                            Utils.ms2s(indexTime2[1]));
                                    copy.setBindScene(sceneList.get(transitionIndex + 1));
                                    if (copy.getMediaObject().getDuration() > 0.05f) {
                                        addList.add(copy);
                                    }
                                }
                                collageInfo.updateTrimTime(Utils.ms2s(indexTime2[1]),
                                        Utils.ms2s(collageInfo.getEnd()));
                                if (collageInfo.getMediaObject().getDuration() > 0.05f) {
                                    addList.add(collageInfo);
                                }
                            } else if (collageInfo.getEnd() > indexTime[1]) {
                                if (collageInfo.getStart() < indexTime[1]) {
                                    CollageInfo copy = collageInfo.copy();
                                    copy.setId(Utils.getId());
                                    copy.updateTrimTime(Utils.ms2s(collageInfo.getStart()),
                                            Utils.ms2s(indexTime[1]));
                                    copy.setBindScene(sceneList.get(transitionIndex));
                                    if (copy.getMediaObject().getDuration() > 0.05f) {
                                        addList.add(copy);
                                    }
                                    collageInfo.updateTrimTime(Utils.ms2s(indexTime2[0]),
                                            Utils.ms2s( collageInfo.getEnd()));
                                } else {
                                    collageInfo.updateTrimTime(Utils.ms2s( collageInfo.getStart()),
                                            Utils.ms2s( collageInfo.getEnd()));
                                }
                                collageInfo.setBindScene(sceneList.get(transitionIndex + 1));
                                if (collageInfo.getMediaObject().getDuration() > 0.05f) {
                                    addList.add(collageInfo);
                                }
                            } else {
                                // The layer ends within the current scene, so it is bound whole
                                // and re-added without the length check.
                                collageInfo.setBindScene(sceneList.get(transitionIndex));
                                addList.add(collageInfo);
                            }
                        }
                        // Only layers taken out above, or new copies, are appended, so none
                        // appears twice.
                        paramHandler.getCollageList().addAll(addList);
                    } else {
                        for (CollageInfo info : collageList) {
                            info.setBindScene(null);
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    loadingListener.hideLoading();
                    loadData();
                    int currentPosition = videoListener.getCurrentPosition();
                    videoListener.onRefresh(true);
                    mListener.onPreview(currentPosition, getPreviewTime());
                }
            });
        }
    }

    /**
     * Removes the layer with this id from the editor and changes its binding, cutting it at the
     * scene edges when binding. It then inserts it again, along with any new copies, so the editor
     * matches the list.
     */
    private void refreshCollage(int id, boolean bind) {
        if (mListener == null) {
            return;
        }
        VideoHandlerListener videoListener = mListener.getVideoListener();
        for (CollageInfo info : videoListener.getCollageList()) {
            if (info.getId() != id) {
                continue;
            }
            DataManager.removeCollage(videoListener.getEditorVideo(), info);
            if (bind) {
                List<Scene> sceneList = videoListener.getSceneList();
                int transitionIndex = videoListener.getTransitionIndex();
                if (transitionIndex >= sceneList.size() - 1) {
                    // With no following scene, the layer is bound to whichever scene contains its
                    // timeline start.
                    info.setBindScene(getScene(sceneList, info.getMediaObject().getTimelineFrom()));
                } else {
                    int[] indexTime = getIndexTime(sceneList, transitionIndex);
                    int[] indexTime2 = getIndexTime(sceneList, transitionIndex + 1);
                    ArrayList<CollageInfo> addList = new ArrayList<>();
                    // Because the next scene starts where the current one ends, this branch covers
                    // layers that start before the next scene.
                    if (info.getStart() < indexTime2[0]) {//未包含下个场景
                        if (info.getEnd() > indexTime2[1]) {//包含下个场景
                            CollageInfo copy = info.copy();
                            copy.setId(Utils.getId());
                            copy.updateTrimTime(Utils.ms2s(info.getStart()), Utils.ms2s(indexTime[1]));
                            copy.setBindScene(sceneList.get(transitionIndex));
                            if (copy.getMediaObject().getDuration() > 0.05f) {
                                addList.add(copy);
                                DataManager.upInsertCollage(videoListener.getEditorVideo(), copy);
                            }
                            copy = info.copy();
                            copy.setId(Utils.getId());
                            copy.updateTrimTime(Utils.ms2s(indexTime2[0]), Utils.ms2s(indexTime2[1]));
                            copy.setBindScene(sceneList.get(transitionIndex + 1));
                            if (copy.getMediaObject().getDuration() > 0.05f) {
                                addList.add(copy);
                                DataManager.upInsertCollage(videoListener.getEditorVideo(), copy);
                            }
                            // The original keeps its current binding and now covers only the part
                            // after the next scene's end.
                            info.updateTrimTime(Utils.ms2s(indexTime2[1]), Utils.ms2s(info.getEnd()));
                        } else if (info.getEnd() > indexTime2[0]) {//包含下个场景开头
                            CollageInfo copy = info.copy();
                            copy.setId(Utils.getId());
                            copy.updateTrimTime(Utils.ms2s(info.getStart()), Utils.ms2s(indexTime[1]));
                            copy.setBindScene(sceneList.get(transitionIndex));
                            if (copy.getMediaObject().getDuration() > 0.05f) {
                                addList.add(copy);
                                DataManager.upInsertCollage(videoListener.getEditorVideo(), copy);
                            }
                            info.updateTrimTime(Utils.ms2s(indexTime2[0]), Utils.ms2s(info.getEnd()));
                            // Example with the current scene 2000 to 5000 and the next scene 5000
                            // to 9000. A layer from 4000 to 7000 gives a copy from 4000 to 5000
                            // for the current scene, and the original becomes 5000 to 7000, bound
                            // to the next scene.
                            info.setBindScene(sceneList.get(transitionIndex + 1));
                        } else {//图层不包含下个场景
                            info.setBindScene(getScene(sceneList, info.getMediaObject().getTimelineFrom()));
                        }
                    } else {//下个场景包含图层
                        // The layer starts inside the next scene and runs past its end. The part
                        // up to that end becomes a copy bound to the next scene, and the original
                        // keeps the remainder.
                        if (info.getEnd() > indexTime2[1]) {//图层包含下个场景结尾
                            CollageInfo copy = info.copy();
                            copy.setId(Utils.getId());
                            copy.updateTrimTime(Utils.ms2s(info.getStart()), Utils.ms2s(indexTime2[1]));
                            copy.setBindScene(sceneList.get(transitionIndex + 1));
                            if (copy.getMediaObject().getDuration() > 0.05f) {
                                addList.add(copy);
                                DataManager.upInsertCollage(videoListener.getEditorVideo(), copy);
                            }
                            info.updateTrimTime(Utils.ms2s(indexTime2[1]), Utils.ms2s(info.getEnd()));
                        } else { //图层不包含下个场景
                            info.setBindScene(getScene(sceneList, info.getMediaObject().getTimelineFrom()));
                        }
                    }
                    // New copies join the shared list, and loadData is called again so they can
                    // appear as rows.
                    videoListener.getCollageList().addAll(addList);
                    loadData();
                }
            } else {
                info.setBindScene(null);
            }
            // Always re-inserted after the removal above, whether the layer was bound, split or
            // unbound.
            DataManager.upInsertCollage(videoListener.getEditorVideo(), info);
            mListener.onPreview(videoListener.getCurrentPosition(), getPreviewTime());
            // Stops at the first match. Leaving here also avoids stepping on after the list was
            // grown by addAll, which a fail-fast iterator such as ArrayList's would reject.
            break;
        }
    }

    /**
     * Returns the scene whose [running start, running start plus duration) holds the time, using
     * raw durations with no s2ms conversion. With durations 2, 3 and 4, time 2.5 gives the second
     * scene, and a negative time or one of 9 or more gives null.
     */
    private Scene getScene(List<Scene> sceneList, float time) {
        float totalTime = 0;
        Scene tempScene;
        for (Scene scene : sceneList) {
            tempScene = scene;
            if (time >= totalTime && time < totalTime + tempScene.getDuration()) {
                return tempScene;
            }
            totalTime += tempScene.getDuration();
        }
        return null;
    }

    /**
     * Returns the end of the current scene, which is where the transition sits, or -1 when there
     * is no listener or no next scene.
     */
    private int getPreviewTime() {
        if (mListener == null) {
            return -1;
        }
        VideoHandlerListener videoListener = mListener.getVideoListener();
        List<Scene> sceneList = videoListener.getSceneList();
        int transitionIndex = videoListener.getTransitionIndex();
        if (transitionIndex >= sceneList.size() - 1) {
            return -1;
        }
        return getIndexTime(sceneList, videoListener.getTransitionIndex())[1];
    }

    @Override
    public int onBackPressed() {
        // With a host attached, going back is reported as a confirmation through onSure, and -1 is
        // returned instead of the base result.
        if (mListener != null) {
            mListener.onSure();
            return -1;
        }
        return super.onBackPressed();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before any view lookup, since the button, the title and initView all search
        // inside this root.
        mRoot = inflater.inflate(R.layout.fragment_edit_role_transition, container, false);
        // The confirm button shares the back path, so both end in onSure.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_level);
        initView();
        return mRoot;
    }

    public void setListener(OnRoleListener listener) {
        mListener = listener;
    }

    /**
     * The host's side of the fragment. It provides the editor's video state and loading UI, takes
     * the confirmation, and receives preview requests with the playback position and the
     * transition point.
     */
    public interface OnRoleListener {
        VideoHandlerListener getVideoListener();

        ILoading getLoadingListener();

        void onSure();

        void onPreview(int position, int previewTime);
    }
}
