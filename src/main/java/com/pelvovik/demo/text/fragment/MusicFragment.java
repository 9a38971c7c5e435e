/*
 * Panel for the text animation's soundtrack: a name label, a play-state icon, and buttons for no
 * music, the library, local files and a video's audio. The fragment picks nothing itself. It asks
 * the listener through requestMusic, takes the result in setSelect, wraps it in a MusicInfo and
 * reports it with onChangeMusic. The host calls onPlayerPauseUI when preview playback starts or
 * stops. The listener must be set before onCreateView, which reads the initial music and play
 * state.
 */
package com.pelvovik.demo.text.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.Music;
import com.pelvovik.R;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.SoundInfo;

import java.io.File;

/**
 * 文字动画的配乐：无、音乐库、本地音乐或视频里的声音
 */
public class MusicFragment extends BaseFragment {

    private OnMusicListener mListener;
    private TextView mTvName;
    private ImageView mIvPlay;

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    public void setMusicListener(OnMusicListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_music, container, false);
        mTvName = $(R.id.tvMusicName);
        mIvPlay = $(R.id.ivMusicPlay);
        $(R.id.ivSure).setOnClickListener(v -> mListener.onClickSure());
        $(R.id.btnNone).setOnClickListener(v -> {
            // Choosing none reports null, and the label then shows the no-music string.
            mListener.onChangeMusic(null);
            showName(null);
        });
        $(R.id.btnNetwork).setOnClickListener(v -> mListener.requestMusic(MusicInfo.MusicType.NETWORK));
        $(R.id.btnLocal).setOnClickListener(v -> mListener.requestMusic(MusicInfo.MusicType.LOCAL));
        $(R.id.btnVideo).setOnClickListener(v -> mListener.requestMusic(MusicInfo.MusicType.VIDEO));
        MusicInfo init = mListener.getInitMusic();
        showName(init == null ? null : init.getName());
        // Sets the play icon from the listener's current state, since the panel may open while
        // preview is already playing.
        onPlayerPauseUI();
        return mRoot;
    }

    /**
     * 选好的音乐（音乐库、本地或提取出的声音）换上
     */
    public void setSelect(SoundInfo info, MusicInfo.MusicType type) {
        Music music = info.getMusic();
        // A SoundInfo without a Music is ignored, leaving the current choice in place.
        if (music == null) {
            return;
        }
        // Falls back to the file's name when no name is given; for example, a music path ending in
        // song.mp3 is shown as song.mp3.
        String name = TextUtils.isEmpty(info.getName()) ? new File(music.getMusicPath()).getName() : info.getName();
        mListener.onChangeMusic(new MusicInfo(music, name, type));
        showName(name);
    }

    /**
     * 预览播放或暂停后，跟着显示
     */
    public void onPlayerPauseUI() {
        // mIvPlay is null until onCreateView runs, so earlier calls do nothing.
        if (mIvPlay != null) {
            mIvPlay.setImageResource(mListener.isPlayStart() ? R.drawable.btn_edit_pause : R.drawable.btn_edit_play);
        }
    }

    private void showName(String name) {
        // mTvName is null before the view exists; an empty or null name shows the no-music string.
        if (mTvName != null) {
            mTvName.setText(TextUtils.isEmpty(name) ? getString(R.string.vemultitrack_text_anim_music_none) : name);
        }
    }

    public interface OnMusicListener {
        void onClickSure();

        MusicInfo getInitMusic();

        void onChangeMusic(MusicInfo musicInfo);

        void requestMusic(MusicInfo.MusicType type);

        boolean isPlayStart();
    }
}
