/*
 * Downloads the font list on a pool thread, turns each JSON entry into a TtfInfo that carries its
 * expected local path, and posts the list to a LiveData that is read on the main thread.
 */
package com.dalrivio.publik.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.model.TtfInfo;
import com.pelvovik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The fonts of the resource server, each with its file on the phone once downloaded (an empty list when there
 * are none).
 */
public class TTFViewModel extends AndroidViewModel {
    private static final String TYPE = "font";
    private final MutableLiveData<ArrayList<TtfInfo>> mTTFData = new MutableLiveData<>();

    public TTFViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<TtfInfo>> getTTFData() {
        return mTTFData;
    }

    public void loadTTF(String fontUrl) {
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<TtfInfo> list = new ArrayList<>();
            String json = ModeDataUtils.getModeData(fontUrl, TYPE);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray data = object.optJSONArray("data");
                    // The code check sits in the loop condition. A reply whose code is not 0, or
                    // has no code (read as -1), or has no data array, yields no items.
                    for (int i = 0; object.optInt("code", -1) == 0 && data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        TtfInfo info = new TtfInfo();
                        // An entry without an id is numbered by its position from 1; for example,
                        // the third entry gets 3.
                        info.id = item.optInt("id", i + 1);
                        info.code = item.optString("name");
                        info.url = item.optString("file");
                        info.icon = item.optString("cover");
                        // The path is where the font file for this name would be stored, and it is
                        // set whether or not the file is there yet.
                        File local = new File(PathUtils.getTTFNameForSdcard(info.code));
                        info.local_path = local.getAbsolutePath();
                        list.add(info);
                    }
                } catch (JSONException ignored) {
                }
            }
            // A parse error stops the loop, but the entries read before it stay in the list, since
            // it is filled in place.
            mTTFData.postValue(list);
        });
    }
}
