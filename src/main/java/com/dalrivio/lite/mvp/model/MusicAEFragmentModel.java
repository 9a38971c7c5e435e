/*
 * Loads one category's music templates (type mvae2) on a pool thread. A good answer (code 0)
 * replaces the copy stored in MVData under the sort id; any other answer falls back to that stored
 * copy. The list is parsed with ListDataModel.parse. Each template whose zip already sits at
 * getAEFilePath is replaced by the unpacked template, keeping the server's id, name, address and
 * cover. Results reach the callback on the main thread through post, which drops them once recycle
 * has been called.
 */
package com.dalrivio.lite.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.database.MVData;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.ModeDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * The music templates (AE) of a category of the resource server: the list, kept on the phone (MVData) to show
 * when the server can't be reached; a template already downloaded comes unpacked.
 */
public class MusicAEFragmentModel {
    private static final String TYPE = "mvae2";
    private final IAECallBack<AETemplateInfo> mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRecycled;

    public MusicAEFragmentModel(Context context, IAECallBack<AETemplateInfo> callBack) {
        mCallBack = callBack;
    }

    public void getWebData(String url, String sortId) {
        ThreadPoolUtils.execute(() -> {
            String result = ModeDataUtils.getModeData(url, TYPE, sortId);
            try {
                JSONObject json = new JSONObject(result == null ? "" : result);
                if (json.optInt("code", -1) != 0) {
                    throw new JSONException(json.optString("msg"));
                }
                // The stored copy is overwritten only by a good answer, so a failed fetch never
                // replaces it.
                MVData.getInstance().replace(sortId, result);
            } catch (JSONException e) {
                // Without a stored copy, result is null, the parse below throws and the caller
                // gets onFailed.
                result = MVData.getInstance().query(sortId);
            }
            try {
                List<AETemplateInfo> list = ListDataModel.parse(new JSONObject(result == null ? "" : result).optJSONArray("data"));
                for (int i = 0; i < list.size(); i++) {
                    // The file name is the MD5 of the address, so the same address always maps to
                    // the same zip.
                    String zip = getAEFilePath(list.get(i).getUrl());
                    AETemplateInfo local = null;
                    try {
                        local = FileUtils.isExist(zip) ? AETemplateUtils.parseAE(zip) : null;
                    } catch (JSONException | IOException e) {
                        // a zip that can't be unpacked is shown as a template still to download
                    }
                    // The local template keeps its own parsed details, but the server's id, name,
                    // address and cover override them.
                    if (local != null) {
                        local.setId(list.get(i).getId());
                        local.setName(list.get(i).getName());
                        local.setUrl(list.get(i).getUrl());
                        local.setCoverUrl(list.get(i).getCoverUrl());
                        list.set(i, local);
                    }
                }
                post(() -> mCallBack.onSuccess(sortId, list));
            } catch (JSONException e) {
                post(mCallBack::onFailed);
            }
        });
    }

    /**
     * mRecycled is checked when the runnable runs, not when it is posted, so a result already
     * queued before recycle is still dropped.
     */
    private void post(Runnable runnable) {
        mHandler.post(() -> {
            if (!mRecycled) {
                runnable.run();
            }
        });
    }

    /**
     * Where a template's zip is downloaded to.
     */
    public String getAEFilePath(String url) {
        return PathUtils.getAEPath() + "/" + MD5.getMD5(url) + ".zip";
    }

    public void recycle() {
        mRecycled = true;
        // Removing the queued callbacks clears pending results, and the flag also stops those the
        // background task posts afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface IAECallBack<E> {
        void onSuccess(String sortId, List<E> list);

        @Deprecated
        void onSuccess(List<E> list);

        void onFailed();
    }
}
