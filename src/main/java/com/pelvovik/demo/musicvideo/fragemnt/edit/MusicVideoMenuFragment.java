/*
 * Shared base for the music-video menu panels. Each subclass names its title through getTitleId.
 * onAttach binds the host as VideoHandlerListener, and onCreateView inflates one common layout,
 * sets that title, and wires the confirm button to the host. Subclasses that add views call super
 * first so that mRoot is already set.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;

/**
 * 音乐视频的菜单面板：标题与确定（收起面板）
 */
public abstract class MusicVideoMenuFragment extends BaseFragment {

    protected VideoHandlerListener mListener;

    @StringRes
    abstract int getTitleId();

    /**
     * The host activity must implement VideoHandlerListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement VideoHandlerListener fails here with ClassCastException,
        // before any view is built.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_music_video_menu, container, false);
        ((TextView) $(R.id.tvTitle)).setText(getTitleId());
        // Every subclass confirms the same way, with onSure(false).
        $(R.id.btnSure).setOnClickListener(v -> mListener.onSure(false));
        return mRoot;
    }
}
