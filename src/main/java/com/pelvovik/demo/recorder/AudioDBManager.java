/*
 * Keeps a process-wide list of recorded-audio entries in memory and stores it in a private
 * SharedPreferences file as one string, which ParcelableUtils builds from a RecordList. init must
 * run first. It opens the preferences, restores the list and prunes entries whose files are gone,
 * and saveItem and getList both use the static fields it sets. saveItem puts each new entry at the
 * front and rewrites the whole stored list. getList prunes again and returns the shared list
 * itself, not a copy.
 */
package com.pelvovik.demo.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.demo.recorder.bean.RecordList;
import com.pelvovik.utils.RUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioDBManager {
    private static final String TAG = "AudioDBManager";
    private static final String SP_NAME = TAG;
    private static final String KEY_LIST = "_audio_list";
    private static SharedPreferences preferences;
    private static List<RecordAudioInfo> mList;

    /**
     * Removes, in place, each entry whose file is not found. A path that is a Uri counts as
     * missing when UriUtils.getAbsolutePath returns the same string; otherwise FileUtils.isExist
     * decides. The index steps back after each removal so the element shifted into that slot is
     * checked too. Pruning only changes memory; the stored string is rewritten on the next
     * saveItem.
     */
    private static void checkFiles(Context context) {
        for (int index = 0; index < mList.size(); index++) {
            boolean exist = true;
            RecordAudioInfo item = mList.get(index);
            if (RUtils.isUri(item.getPath())) {
                String newPath = UriUtils.getAbsolutePath(context, item.getPath());
                if (TextUtils.equals(newPath, item.getPath())) {
                    exist = false;
                } else {
                    exist = FileUtils.isExist(context, item.getPath());
                }
            } else {
                exist = FileUtils.isExist(context, item.getPath());
            }
            if (!exist) {
                mList.remove(index);
                index--;
            }
        }
    }

    public static List<RecordAudioInfo> getList(Context context) {
        checkFiles(context);
        return mList;
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String data = preferences.getString(KEY_LIST, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                RecordList recordList = ParcelableUtils.toParcelObj(data, RecordList.CREATOR);
                if (recordList != null) {
                    mList = recordList.getList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            checkFiles(context);
        }
    }

    /**
     * Index 0 holds the newest entry: with [B, A] in the list, saving C gives [C, B, A]. The whole
     * list is then serialized again and written with apply, which queues the write rather than
     * waiting for it.
     */
    public static void saveItem(RecordAudioInfo audioInfo) {
        if (mList.size() > 0) {
            mList.add(0, audioInfo);
        } else {
            mList.add(audioInfo);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LIST, ParcelableUtils.toParcelStr(new RecordList(mList)));
        editor.apply();
    }


}
