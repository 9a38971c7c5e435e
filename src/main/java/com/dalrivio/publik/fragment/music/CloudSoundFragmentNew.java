/*
 * Shows one server category's music in a RecyclerView built in code. setSound stores the category,
 * list address and type, and reloads only once the view exists; onCreateView builds the adapter
 * and loads with whatever was set before it. load fetches and parses the JSON on a pool thread,
 * then posts the rows to the main thread, where they replace the adapter's contents. onDestroyView
 * drops the adapter and any pending posts, so a result that arrives late is discarded.
 */
package com.dalrivio.publik.fragment.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDataAdapter;
import com.dalrivio.publik.adapter.MyMusicAdapter;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The music of one category of the resource server: each one is downloaded when picked to be heard, and a picked
 * span goes to the listener.
 */
public class CloudSoundFragmentNew extends Fragment {
    /**
     * Main-thread handler: load's result is posted through it so the adapter is touched only on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SoundSelectionFragment.OnSelectionListener mListener;
    private MusicDataAdapter mAdapter;
    private String mCategory, mUrl, mType;

    /**
     * Call this before onCreateView, because the listener is handed to the adapter only there.
     */
    public void setListener(SoundSelectionFragment.OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * @param category the category (its id)
     * @param url      the music list's address
     * @param type     the resource type
     */
    public void setSound(String category, String url, String type) {
        mCategory = category;
        mUrl = url;
        mType = type;
        // Before the view exists there is no adapter; onCreateView loads then.
        if (mAdapter != null) {
            load();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setBackgroundColor(0xff1a1a1a);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new MusicDataAdapter(inflater.getContext(), Glide.with(this));
        mAdapter.setSoundListener(mListener);
        list.setAdapter(mAdapter);
        load();
        return list;
    }

    private void load() {
        // Locals hold this call's values, so the background task is not affected if setSound
        // changes the fields meanwhile.
        String url = mUrl, type = mType, category = mCategory;
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<MyMusicAdapter.TreeNode> nodes = new ArrayList<>();
            // An empty address skips the request; a null json then gives an empty list, which
            // still replaces the rows shown.
            String json = TextUtils.isEmpty(url) ? null : ModeDataUtils.getModeData(url, type, category);
            // A JSON error stops the parsing, but the rows parsed before it are still shown.
            try {
                JSONObject object = json == null ? null : new JSONObject(json);
                JSONArray data = object == null ? null : object.optJSONArray("data");
                // A missing "data" array gives no rows.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    WebMusicInfo info = new WebMusicInfo();
                    info.setMusicName(item.optString("name"));
                    info.setMusicUrl(item.optString("file"));
                    // seconds on the server (as the recorder's SortModel reads them), milliseconds here
                    info.setDuration((long) (item.optDouble("duration") * 1000));
                    // The local file is named by the MD5 of the music's address, so the same
                    // address always maps to the same file in the music folder.
                    info.setLocalPath(new File(PathUtils.getMusic(), MD5.getMD5(info.getMusicUrl()) + ".mp3").getPath());
                    MyMusicAdapter.TreeNode node = new MyMusicAdapter.TreeNode();
                    node.childs = new MyMusicInfo(info);
                    // Index in the server's array.
                    node.listPosition = i;
                    nodes.add(node);
                }
            } catch (JSONException ignored) {
            }
            mHandler.post(() -> {
                // Null when the view was destroyed after the task started.
                if (mAdapter != null) {
                    mAdapter.replace(nodes, null);
                }
            });
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null adapter makes results still running drop, and removing callbacks cancels posts
        // already queued.
        mAdapter = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
