/*
 * Fetches a music type's category list on a pool thread, parses the server's JSON reply and posts
 * the result to the main thread through the handler inherited from BaseModel. The recycled flag
 * and the callback decide there whether anyone hears it. Each category's id and its name/icon
 * entry are added in the same step, so the two lists stay index-aligned.
 */
package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.model.IMusicApi;
import com.pelvovik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The music categories of the resource server.
 */
public class MoreMusicModel extends BaseModel {

    public MoreMusicModel(IMusicCallBack callBack) {
        super(callBack);
    }

    /**
     * Loads the categories of a music type: onSound with their ids and entries (name, icon), or onFailed.
     */
    public void getSoundType(String typeUrl, String type) {
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<IMusicApi> apis = new ArrayList<>();
            // A null or empty reply skips parsing and ends as a failure.
            String json = ModeDataUtils.getModeData(typeUrl, type);
            boolean ok = false;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray data = object.optJSONArray("data");
                    // Only a code of 0 together with a data array counts as success, and a missing
                    // code reads as -1. A data array with no items still succeeds, with two empty
                    // lists.
                    if (object.optInt("code", -1) == 0 && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            // getJSONObject throws when an entry is not an object, which abandons
                            // the whole list as failed because ok is still false.
                            JSONObject item = data.getJSONObject(i);
                            ids.add(item.optString("id"));
                            apis.add(new IMusicApi(item.optString("name").trim(), item.optString("icon")));
                        }
                        ok = true;
                    }
                } catch (JSONException ignored) {
                }
            }
            // ok is reassigned inside the try, so the posted lambda needs this effectively final
            // copy.
            boolean success = ok;
            mHandler.post(() -> {
                // Checked again on the main thread, since recycle can run between the post and its
                // delivery.
                if (isRecycled || mCallBack == null) {
                    return;
                }
                // The cast holds because the constructor accepts only an IMusicCallBack.
                if (success) {
                    ((IMusicCallBack) mCallBack).onSound(ids, apis);
                } else {
                    mCallBack.onFailed();
                }
            });
        });
    }

    public interface IMusicCallBack extends ICallBack<IMusicApi> {
        void onRdCloudMusic(ArrayList<IMusicApi> list);

        void onSound(ArrayList<String> items, ArrayList<IMusicApi> musicApis);
    }
}
