/*
 * Keeps the editing state of the text animation screen (words, background, music, recorded TTS
 * nodes and durations) and builds a VirtualVideo from it. addDataSource creates one scene holding
 * either the source video or a transparent placeholder. It then applies the background through
 * updateBG, adds the scene, and calls loadMusic to add the local music, the music list and the TTS
 * clips. The remaining methods work on the same music lists to change volumes and delete temporary
 * files.
 */
package com.pelvovik.demo.text.vm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.text.bean.CanvasInfo;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextAnimActivityViewModel extends ViewModel {
    private static final String TAG = "TextAnimActivityViewMod";

    /**
     * addDataSource divides the placeholder width by this value to get its height, and updateBG
     * passes it to the canvas info.
     */
    public float mPreViewAsp = 0.5625f;

    public CanvasInfo mCanvasInfo;

    //存储文字信息
    public final ArrayList<WordInfoExt> mWordList = new ArrayList<>();
    //保存配乐列表
    public final ArrayList<Music> mMusicList = new ArrayList<>();

    //保存录音列表
    public final ArrayList<TextNode> mTextNodes = new ArrayList<>();
    //备份的文本节点

    public final List<TextNode> mBackupNodes = new ArrayList<>();


    //时长
    public float mDuration;
    //备份时长
    public float mBackupDuration;

    //本地音乐
    public MusicInfo mMusicInfo;

    public TextAnimActivityViewModel() {
        // The canvas starts opaque black.
        mCanvasInfo = new CanvasInfo(0xFF000000);
    }


    /**
     * 背景变化
     *
     * @param nColor
     * @param path
     */
    public void changeBG(int nColor, String path) {
        if (mCanvasInfo == null) {
            mCanvasInfo = new CanvasInfo(0xFF000000);
        }

        mCanvasInfo.setColor(nColor);
        mCanvasInfo.setPath(path);
    }

    public Scene addDataSource(VirtualVideo vv, CanvasFragmentViewModel canvasFragmentViewModel, boolean bSubTemplate) {
        Scene scene = VirtualVideo.createScene();

        // The source video is used only when the flag is set and a path exists; its sound is muted
        // so that only the added music plays.
        if (canvasFragmentViewModel.isShowSRCVideo() && !TextUtils.isEmpty(canvasFragmentViewModel.mVideoPath)) {
            try {
                MediaObject object = new MediaObject(canvasFragmentViewModel.mVideoPath);
                 object.setAudioMute(true);
                scene.addMedia(object);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                int nWidth = 360;
                // With the default 0.5625 the placeholder is 360 by 640; it is transparent and
                // lasts mDuration.
                int nHeight = (int) (nWidth / mPreViewAsp);
                Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0x00000000);
                MediaObject mo = new MediaObject(bitmap);
                mo.setClearImageDefaultAnimation(true);
                mo.setIntrinsicDuration(mDuration);
                scene.addMedia(mo);
                bitmap.recycle();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }


        // The background is applied before the scene is added and the music after it; captions are
        // added as sub templates only when bSubTemplate is true.
        updateBG(scene);
        vv.addScene(scene);
        loadMusic(vv);

        if (mWordList != null) {
            if (bSubTemplate) {
                for (WordInfoExt item : mWordList) {
                    vv.addSubTemplate(item.getCaption());
                }
            }
        }

        return scene;
    }

    public void updateBG(Scene scene) {
        // A media background from the canvas info takes priority; otherwise the plain color is
        // used.
        MediaObject mo = mCanvasInfo.getMedia(mPreViewAsp);
        if (mo != null) {
            scene.setBackground(mo);
        } else {
            scene.setBackground(mCanvasInfo.getColor());
        }
    }

    public void loadMusic(VirtualVideo vv) {
        if (mMusicInfo != null && mMusicInfo.getMusic() != null) {
            try {
                vv.addMusic(mMusicInfo.getMusic());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }


        if (mMusicList.size() > 0) {
            for (Music music : mMusicList) {
                try {
                    vv.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }


        if (mTextNodes.size() > 0) {
            for (TextNode item : mTextNodes) {
                Music music = item.getTTSMusic();
                if (music != null) {
                    try {
                        // Each TTS clip is moved to start at its word's start, given in
                        // milliseconds, and keeps its length: start 2500 with range 1.0 to 3.6
                        // becomes 2.5 to 5.1.
                        float time = item.getWordExt().getStart() / 1000f;
                        music.setTimelineRange(time, (music.getTimelineEnd() - music.getTimelineStart()) + time);
                        vv.addMusic(music);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public void clearTemp() {
        // Deletes the files behind the music list and the TTS clips; the local music in mMusicInfo
        // is left in place.
        for (Music music : mMusicList) {
            new File(music.getMusicPath()).delete();
        }

        if (mTextNodes.size() > 0) {
            for (TextNode node : mTextNodes) {
                Music music = node.getTTSMusic();
                if (music != null) {
                    new File(music.getMusicPath()).delete();
                }
            }
        }
    }

    /**
     * One volume is applied to both the music list and every TTS clip.
     */
    public void updateMusicListVolume(int nVolume) {
        if (mMusicList.size() > 0) {
            for (Music music : mMusicList) {
                music.setMixFactor(nVolume);
            }
        }

        if (mTextNodes.size() > 0) {
            for (TextNode item : mTextNodes) {
                Music ttsMusic = item.getTTSMusic();
                if (ttsMusic != null) {
                    ttsMusic.setMixFactor(nVolume);
                }
            }
        }
    }

    /**
     * 统计初始化的存储音量
     *
     * @return
     */
    public int[] getInitVolume() {
        // Returns {voice, music}, with -1 marking a missing source. voice comes from the first
        // entry of mMusicList, or else from the first TTS node's clip; music comes from
        // mMusicInfo.
        int voice = -1;
        int music = -1;
        if (mMusicList.size() > 0) {
            voice = mMusicList.get(0).getMixFactor();
        }
        if (voice == -1 && mTextNodes.size() > 0) {
            Music ttsMusic = mTextNodes.get(0).getTTSMusic();
            if (ttsMusic != null) {
                voice = ttsMusic.getMixFactor();
            }
        }

        if (mMusicInfo != null && mMusicInfo.getMusic() != null) {
            music = mMusicInfo.getMusic().getMixFactor();
        }

        return new int[]{voice, music};
    }

    public void updateMusicVolume(int nVolume) {
        if (mMusicInfo != null && mMusicInfo.getMusic() != null) {
            mMusicInfo.getMusic().setMixFactor(nVolume);
        }
    }
}
