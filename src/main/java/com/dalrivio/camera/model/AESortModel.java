/*
 * Loads effect lists from mode data and hands them to the callback. Each public method fetches a
 * JSON string with ModeDataUtils.getModeData on a ThreadPoolUtils thread, parses it there into
 * ParticleInfo or AETemplateInfo items, and posts onData or onFailed through mHandler. The
 * callback, handler, data URL and isRecycled flag come from SortModel. The onData posts cast
 * mCallBack to SortAndDataCallBack, so a callback of another type fails only when the posted
 * runnable runs on the handler's thread.
 */
package com.dalrivio.camera.model;

import com.pelvovik.model.ISortApi;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.dalrivio.camera.utils.PathUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AESortModel extends SortModel {


    public AESortModel(ICallBack callBack, String dataUrl, String modeName, String funName) {
        super(callBack, dataUrl, modeName, funName);
    }

    /**
     * A non-zero code posts onFailed. An empty "data" array posts onData with an empty list, and a
     * missing "data" or bad JSON posts onFailed.
     */
    private void onParseParticleDataJson(final String jsonData, final String type) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getInt throws if "code" is missing or not numeric, which lands in the catch below
            // and posts onFailed.
            int errCode = jsonObject.getInt("code");
            if (errCode == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                final int length = jsonArray.length();
                if (length > 0) {

                    // The list is filled entirely on the worker thread and only read afterwards by
                    // the posted runnable.
                    final ArrayList<ParticleInfo> mList = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        JSONObject childAt = jsonArray.getJSONObject(i);
                        final String name = childAt.optString("name");
                        String id = childAt.optString("file");
                        String cover = childAt.optString("cover");

                        // The entry type and the "file" value both go into the ParticleInfo, and
                        // the same file value also derives the local path below.
                        ParticleInfo particleInfo = new ParticleInfo(type, id);
                        particleInfo.setName(name);
                        particleInfo.setCover(cover);

                        particleInfo.setLocalPath(PathUtils.getParticle(id));

                        mList.add(particleInfo);
                    }
                    // isRecycled is checked here on the worker thread, not inside the posted
                    // runnable.
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(() -> {
                            ((SortAndDataCallBack) mCallBack).onData(mList, type);
                        });
                    }
                } else if (mCallBack != null && !isRecycled) {
                    mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(new ArrayList<ParticleInfo>(), type));
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(() -> mCallBack.onFailed());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null && !isRecycled) {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

    /**
     * As in the particle parser, an empty array posts onData with an empty list. Unlike it, a
     * missing "data" posts nothing.
     */
    private void onParseRecorderAEDataJson(final String jsonData, final String type) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int errCode = jsonObject.getInt("code");
            if (errCode == 0) {
                // optJSONArray also gives null when "data" holds a value that is not an array,
                // which takes the same no-post path.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    final int length = jsonArray.length();
                    final ArrayList<AETemplateInfo> mList = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        // Stopping early leaves a partial list, and the same flag is checked again
                        // before anything is posted.
                        if (isRecycled) {
                            break;
                        }
                        JSONObject childAt = jsonArray.getJSONObject(i);
                        if (childAt != null) {
                            // getString throws if "file" is missing, which aborts the whole list
                            // and posts onFailed.
                            String url = childAt.getString("file");
                            String name = childAt.optString("name");
                            String cover = childAt.optString("cover");
                            // A missing or non-numeric updatetime becomes 0 and is stored as the
                            // string "0".
                            long updatetime = childAt.optLong("updatetime", 0);

                            AETemplateInfo aeInfo = new AETemplateInfo();
                            aeInfo.setUrl(url);
                            aeInfo.setIconPath(cover);
                            aeInfo.setName(name);

                            aeInfo.setUpdatetime(String.valueOf(updatetime));
                            mList.add(aeInfo);
                        }
                    }
                    if (mCallBack != null && !isRecycled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SortAndDataCallBack) mCallBack).onData(mList, type);
                            }
                        });
                    }
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFailed();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null && !isRecycled) {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

    /**
     * 提供给Particle回调内获取的内容
     */
    public void getParticleData(String type) {
        // Fetching and parsing both run on the pool thread, and only the callbacks are posted to
        // mHandler.
        ThreadPoolUtils.execute(() -> {
            String data = ModeDataUtils.getModeData(mDataUrl, "shoot_particle", type);
            // TextUtils.isEmpty covers both null and "", so a failed fetch posts onFailed without
            // attempting to parse.
            if (!TextUtils.isEmpty(data)) {
                onParseParticleDataJson(data, type);
            } else {
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }


    /**
     * sideBar serves both as the lookup key passed to getModeData and as the type passed back to
     * onData.
     */
    public void getRecorderAE(final String sideBar) {

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String data = ModeDataUtils.getModeData(mDataUrl, "recorderAE",
                        sideBar);

                if (!TextUtils.isEmpty(data)) {
                    onParseRecorderAEDataJson(data, sideBar);
                } else {
                    // An empty or null result posts onFailed here without the isRecycled check
                    // that the particle path uses.
                    if (mCallBack != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onFailed();
                            }
                        });
                    }
                }
            }
        });
    }
}
