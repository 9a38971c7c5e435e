/*
 * Picks random animations for a host screen that implements OnAnimListener. The constructor asks
 * SortModelEx for animation categories, keeps the in, out and group ones tagged as types 1, 2 and
 * 3, and requests each category's list, which arrives asynchronously in mAnimList. getRandom draws
 * the requested number of picks from one type; each pick is used as is when downloaded, downloaded
 * and unzipped first, or replaced by a "none" placeholder. Every path ends in animSuccess, which
 * hands the batch to the listener once the count is reached and then allows a new request.
 */
package com.pelvovik.demo.beats;

import android.content.Context;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.beats.listener.OnAnimListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 随机动画
 */
public class AnimHelper {
    private final Context mContext;
    private final OnAnimListener mListener;
    private final SortModelEx mAnimModelEx;
    /**
     * Downloads in flight, keyed by the download id, which is the AnimInfo's hash code.
     */
    private final HashMap<Long, AnimInfo> mDownList = new HashMap<>();
    private final ArrayList<ISortApi> mSortApiList = new ArrayList<>();
    private final HashMap<String, List<AnimInfo>> mAnimList = new HashMap<>();
    /**
     * Number of picks the current batch needs; 0 means no batch is pending.
     */
    private int mNumAnim = 0;
    private final ArrayList<AnimInfo> mRandomList = new ArrayList<>();

    public AnimHelper(Context context) {
        mContext = context;
        // The context must implement OnAnimListener or this cast throws.
        mListener = (OnAnimListener) context;
        UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
        String animUrl = ui.mResTypeUrl;
        mAnimModelEx = new SortModelEx(context, animUrl, ui.transitionUrl,
                "animate", new SortModel.SortAndDataCallBack<AnimInfo>() {
            @Override
            public void onFailed(String errString) {

            }

            @Override
            public void onData(List<AnimInfo> list, String id) {
                mAnimList.put(id, list);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortAPIList) {
                // Categories matching none of the three menu names are dropped; kept ones get a
                // numeric type string that getRandom parses and compares with animType.
                mSortApiList.clear();
                for (ISortApi sort : sortAPIList) {
                    if (context.getString(R.string.edit_menu_in).equals(sort.getName())) {
                        sort.setName(context.getString(R.string.edit_menu_anim_in));
                        sort.setType(String.valueOf(1));
                    } else if (context.getString(R.string.edit_menu_out).equals(sort.getName())) {
                        sort.setName(context.getString(R.string.edit_menu_anim_out));
                        sort.setType(String.valueOf(2));
                    } else if (context.getString(R.string.edit_menu_group).equals(sort.getName())) {
                        sort.setName(context.getString(R.string.edit_menu_anim_repeat));
                        sort.setType(String.valueOf(3));
                    } else {
                        continue;
                    }
                    mSortApiList.add(sort);
                }
                for (ISortApi sortApi : mSortApiList) {
                    mAnimModelEx.getNewAnim(sortApi.getId(), Integer.parseInt(sortApi.getType()));
                }
            }
        });
        mAnimModelEx.getApiSort();
    }

    /**
     * The placeholder carries the gray drawable's resource id as text, and it still counts toward
     * the batch size.
     */
    private void animFail() {
        AnimInfo AnimInfo = new AnimInfo(mContext.getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray));
        animSuccess(AnimInfo);
    }

    private void animSuccess(AnimInfo AnimInfo) {
        mRandomList.add(AnimInfo);
        // Example: with mNumAnim 3, the third added entry triggers the callback; the listener gets
        // this same list object, which the next getRandom clears.
        if (mRandomList.size() >= mNumAnim) {
            mListener.randomAnimList(mRandomList);
            mNumAnim = 0;
        }
    }

    private void downFinished(AnimInfo animInfo, String zip) {
        try {
            String fileLocal = animInfo.getLocalFilePath();
            // An IOException from unzipping or deleting the zip turns the pick into a placeholder.
            FileUtils.unzip(zip, fileLocal);
            FileUtils.deleteAll(zip);
        } catch (IOException e) {
            animFail();
            return;
        }
        // Later picks of this entry can then skip the download.
        animInfo.setDownloaded(true);
        animSuccess(animInfo);
    }

    private void downLoad(AnimInfo AnimInfo) {
        // An equal AnimInfo already downloading makes this pick a placeholder instead of waiting.
        if (mDownList.containsValue(AnimInfo)) {
            animFail();
            return;
        }
        long id = AnimInfo.hashCode();
        mDownList.put(id, AnimInfo);
        String strUrl = AnimInfo.getInternetFile();
        final String strFilePathTemp = PathUtils.getDownloadZip(MD5.getMD5(AnimInfo.getName()));
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, id, strUrl, strFilePathTemp);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long downid) {
                mDownList.remove(downid);
                animFail();
            }

            @Override
            public void Finished(long downid, String zip) {
                // Removing by id both finds the entry and frees it for a later download.
                AnimInfo animInfo = mDownList.remove(downid);
                if (animInfo == null) {
                    animFail();
                    return;
                }
                downFinished(animInfo, zip);
            }

            @Override
            public void onFailed(long downid, int result) {
                mDownList.remove(downid);
                animFail();
            }

            @Override
            public void onProgress(long downid, int status) {

            }
        });
    }

    private void randomAnim(List<AnimInfo> AnimInfoList) {
        if (AnimInfoList.size() > 0) {
            // Truncating Math.random times the size gives an index from 0 to size minus 1; with 5
            // entries, 0.93 gives 4.65 and index 4.
            AnimInfo AnimInfo = AnimInfoList.get((int) (Math.random() * AnimInfoList.size()));
            if (AnimInfo != null) {
                if (AnimInfo.isDownloaded()) {
                    animSuccess(AnimInfo);
                    return;
                } else if (CoreUtils.checkNetworkInfo(mContext) != 0) {
                    downLoad(AnimInfo);
                    return;
                }
            }
        }
        animFail();
    }

    public void getRandom(int numAnim, int animType) {
        // A request arriving while a batch is pending is ignored.
        if (mNumAnim > 0) {
            return;
        }
        List<AnimInfo> animInfoList = null;
        for (ISortApi sortAPI : mSortApiList) {
            if (Integer.parseInt(sortAPI.getType()) == animType) {
                // onData keeps each category's list under the category's id.
                animInfoList = mAnimList.get(sortAPI.getId());
                break;
            }
        }
        // The list is null when no category has this type or its data has not arrived; then the
        // loading dialog is dismissed and no callback follows.
        if (animInfoList != null) {
            mNumAnim = numAnim;
            mRandomList.clear();
            // Each call adds exactly one entry, at once or after a download, so the callback comes
            // after numAnim additions.
            for (int i = 0; i < numAnim; i++) {
                randomAnim(animInfoList);
            }
        } else {
            SysAlertDialog.cancelLoadingDialog();
        }
    }
}
