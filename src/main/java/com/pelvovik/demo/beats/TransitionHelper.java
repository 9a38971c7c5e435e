/*
 * Builds batches of randomly chosen transitions for an OnTransitionListener. The constructor
 * starts an asynchronous load: onSort stores the category list and requests each category's
 * transitions, and onData caches them by category id. getRandom(num) then makes num picks, each
 * choosing a random category and a random entry in it. An entry with a local file or built-in flag
 * is used as is; otherwise it is downloaded, unpacked and classified. Each outcome adds one
 * Transition, falling back to TransitionManager's random one on failure, and once num have been
 * collected the list is delivered and a new batch is allowed.
 */
package com.pelvovik.demo.beats;

import android.content.Context;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.beats.listener.OnTransitionListener;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Transition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransitionHelper {
    private final Context mContext;
    private final OnTransitionListener mListener;

    /**
     * In-flight downloads keyed by info.hashCode(), the same id given to DownLoadUtils, so each
     * download callback can look up its info by the id it receives; every outcome removes the
     * entry.
     */
    private final HashMap<Long, TransitionInfo> mDownList = new HashMap<>();
    private final SortModelEx mTransitionModelEx;
    /**
     * Categories from the latest onSort, cleared and refilled on each call.
     */
    private final ArrayList<ISortApi> mSortApiList = new ArrayList<>();
    /**
     * Category id to its transitions, filled per category as onData arrives; a repeated onData for
     * an id replaces the earlier list.
     */
    private final HashMap<String, List<TransitionInfo>> mTransitionList = new HashMap<>();

    /**
     * Size of the batch in progress; zero means idle, and any positive value makes getRandom
     * ignore new requests.
     */
    private int mNumTransition = 0;

    /**
     * Transitions collected for the current batch; this same ArrayList instance is cleared and
     * delivered for every batch.
     */
    private final ArrayList<Transition> mRandomList = new ArrayList<>();

    /**
     * Takes the listener explicitly; otherwise identical to the context-only constructor below.
     */
    public TransitionHelper(Context context, OnTransitionListener listener) {
        mContext = context;
        mListener = listener;
        final UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // Category and data callbacks run in sequence: onSort triggers one getTransition per
        // category, and each answer lands in onData.
        mTransitionModelEx = new SortModelEx(context, config.mResTypeUrl, config.transitionUrl, "transition", new SortModel.SortAndDataCallBack<TransitionInfo>() {
            @Override
            public void onSort(ArrayList<ISortApi> result) {
                // Clearing before adding stops a repeated sort from duplicating categories; a null
                // result leaves the list empty, so later picks fall back.
                mSortApiList.clear();
                if (result != null) {
                    mSortApiList.addAll(result);
                }
                for (ISortApi sortApi : mSortApiList) {
                    // One request per category; results arrive asynchronously, so mTransitionList
                    // fills up over time.
                    mTransitionModelEx.getTransition(context, sortApi.getId());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onData(List<TransitionInfo> list, String id) {
                mTransitionList.put(id, list);
            }

        });
        // Starts the load, filtered by the minimum transition version from the UI configuration.
        mTransitionModelEx.getApiSort(config.mMinVerTransition);
    }

    /**
     * The context must implement OnTransitionListener, or the cast throws ClassCastException.
     */
    public TransitionHelper(Context context) {
        mContext = context;
        mListener = (OnTransitionListener) context;
        final UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        mTransitionModelEx = new SortModelEx(context, config.mResTypeUrl, config.transitionUrl, "transition", new SortModel.SortAndDataCallBack<TransitionInfo>() {
            @Override
            public void onSort(ArrayList<ISortApi> result) {
                mSortApiList.clear();
                if (result != null) {
                    mSortApiList.addAll(result);
                }
                for (ISortApi sortApi : mSortApiList) {
                    mTransitionModelEx.getTransition(context, sortApi.getId());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onData(List<TransitionInfo> list, String id) {
                mTransitionList.put(id, list);
            }

        });
        mTransitionModelEx.getApiSort(config.mMinVerTransition);
    }

    /**
     * Makes one pick and ends it with a single success or failure, which feeds the batch count.
     */
    private void randomTransition() {

        // Happens when getRandom runs before the asynchronous load has delivered anything; the
        // pick then uses the fallback transition.
        if (mSortApiList.size() <= 0 || mTransitionList.size() <= 0) {
            failTransition();
            return;
        }

        // Math.random() is in [0,1), so the index is in 0..size-1; with 4 categories, 0.9 gives
        // index 3.
        int mRandom = (int) (Math.random() * mSortApiList.size());
        ISortApi path = mSortApiList.get(mRandom);
        // The chosen category's data may not have arrived yet, giving null.
        List<TransitionInfo> infoList = mTransitionList.get(path.getId());
        if (infoList == null || infoList.isEmpty()) {
            failTransition();
            return;
        }
        mRandom = (int) (Math.random() * infoList.size());
        TransitionInfo info = infoList.get(mRandom);
        // A file on disk or a built-in entry needs no download.
        if (info.isExistFile(mContext) || info.isBuiltIn()) {
            Transition transition = TransitionManager.getInstance().fixTransition(mContext, info, info.getId());
            if (transition.isIsError()) {
                failTransition();
            } else {
                successTransition(transition);
            }
        } else {
            // A network check result of 0 is treated as no connection.
            int netInt = CoreUtils.checkNetworkInfo(mContext);
            if (netInt != 0) {
                downLoad(info);
            } else {
                failTransition();
            }
        }

    }

    private void downLoad(TransitionInfo info) {
        // An info already being downloaded counts as a failed pick, so the batch still reaches its
        // count.
        if (mDownList.containsValue(info)) {
            failTransition();
        } else {
            // hashCode() returns an int, which widens to the long download id.
            long mId = info.hashCode();
            mDownList.put(mId, info);
            DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, mId, info.getFile(), this.getTransitionPath(info));
            downLoadUtils.DownFile(new IDownListener() {
                @Override
                public void Canceled(long id) {
                    mDownList.remove(id);
                    failTransition();
                }

                @Override
                public void Finished(long id, String msg) {
                    // remove returns the info stored under this id, so the matching entry goes to
                    // downFinished.
                    TransitionInfo mInfo = mDownList.remove(id);
                    downFinished(mInfo, msg);
                }

                @Override
                public void onFailed(long id, int error) {
                    mDownList.remove(id);
                    failTransition();
                }

                @Override
                public void onProgress(long id, int value) {

                }
            });
        }
    }

    /**
     * Chooses the extension by substring of the file name: "glsl" gives .glsl, else "jpg" gives
     * .jpg, else .zip. The name is the MD5 of the URL, so the same URL always maps to the same
     * path, e.g. "wipe.GLSL" becomes "<dir>/<md5>.glsl".
     */
    private String getTransitionPath(TransitionInfo info) {
        String file = info.getFile();
        String entend = ".zip";
        if (file.toLowerCase().contains("glsl".toLowerCase())) {
            entend = ".glsl";
        } else if (file.toLowerCase().contains("jpg".toLowerCase())) {
            entend = ".jpg";
        }
        return PathUtils.getRdTransitionPath() + "/" + MD5.getMD5(info.getUrl()) + entend;
    }

    /**
     * msg is the path of the downloaded file. Only .zip destinations are unpacked; for .glsl and
     * .jpg, msg becomes the local path unchanged.
     */
    private void downFinished(TransitionInfo info, String msg) {

        String zipPath = getTransitionPath(info);
        if (zipPath.toLowerCase().contains("zip".toLowerCase())) {
            try {
                // The unpack directory is named after the hash of the downloaded path.
                String path = PathUtils.getFilePath(PathUtils.getRdTransitionPath(), String.valueOf(msg.hashCode()));
                String zipFile = msg;
                // From here on, msg is the directory returned by unzip.
                msg = FileUtils.unzip(zipFile, path);
                File mFile = new File(msg);
                File[] list = mFile.listFiles();
                // listFiles() returns null when the path is not a readable directory;
                // classification is then skipped.
                if (list != null) {
                    // the downloaded archive is no longer needed once unpacked
                    FileUtils.deleteAll(zipFile);
                    // Contents are checked in priority order: a glsl file, then a nested zip, then
                    // a json file, then a jpg or jfif image. For example, an archive holding
                    // x.glsl and y.jpg is classed as glsl, and its local path becomes the unpack
                    // result followed by "x.glsl".
                    boolean isGlsl = false;
                    boolean isJson = false;
                    for (File item : list) {
                        String name = item.getName();
                        if (name.toLowerCase().contains("glsl")) {
                            isGlsl = true;
                            info.setGlsl();
                            msg = msg + item.getName();
                            break;
                        }
                    }
                    if (!isGlsl) {
                        for (File item : list) {
                            String name = item.getName();
                            if (name.toLowerCase().contains("zip")) {
                                info.setJson();
                                isJson = true;
                                // A nested archive is unpacked into the same directory, and its
                                // result becomes the local path.
                                msg = FileUtils.unzip(PathUtils.getFilePath(item), path);
                                break;
                            }
                        }
                    }
                    if (!isGlsl && !isJson) {
                        for (File item : list) {
                            String name = item.getName();
                            if (name.toLowerCase().contains("json")) {
                                // For a json entry, the local path stays the unpacked directory.
                                info.setJson();
                                isJson = true;
                                break;
                            }
                        }
                    }
                    if (!isGlsl && !isJson) {
                        for (File item : list) {
                            String name = item.getName();
                            if (name.toLowerCase().contains("jpg") || name.toLowerCase().contains("jfif")) {
                                msg = msg + item.getName();
                                info.setJpg();
                                break;
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                // On an I/O error, msg keeps whatever value it had reached and processing
                // continues; fixTransition's error flag then decides between success and fallback.
                exception.printStackTrace();
            }
        }
        info.setLocalPath(msg);
        Transition transition = TransitionManager.getInstance().fixTransition(mContext, info, info.getId());
        if (transition.isIsError()) {
            failTransition();
        } else {
            successTransition(transition);
        }
    }

    /**
     * Ignored while a batch is still outstanding. With num of 0 or less, no pick runs and nothing
     * is delivered.
     */
    public void getRandom(int num) {
        if (mNumTransition > 0)
            return;
        mNumTransition = num;
        // Emptied before new picks so results from the previous batch don't count.
        mRandomList.clear();
        for (int i = 0; i < num; i++) {
            randomTransition();
        }
    }

    /**
     * Delivers once the collected count reaches the requested one; with num 3, the third addition
     * calls the listener and resets the counter to 0.
     */
    private void successTransition(Transition transition) {
        mRandomList.add(transition);
        if (mRandomList.size() >= mNumTransition) {
            mListener.randomList(mRandomList);
            mNumTransition = 0;
        }
    }

    /**
     * A failed pick substitutes TransitionManager's random transition, so every pick still adds
     * exactly one entry.
     */
    private void failTransition() {
        successTransition(TransitionManager.getInstance().getRandom(mContext));
    }
}
