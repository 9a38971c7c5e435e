/*
 * Shows the background-music panel for the book: a mix-level seek bar seeded from the fragment
 * arguments, an add-music action, and a replacement-music area with its own volume seek bar and
 * path line. Each button tap and seek-bar change is passed straight to the owner's ClickListener,
 * which must be set before the user touches the view. The owner updates the view back through
 * setMixFactor, setPathInfo, setPathInfoVG and setAddMusicVG.
 */
package com.pelvovik.fragment.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

public class MusicBackgroundFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvComplete, tvLoading;
    private SeekBar musicSeekBar;
    private ClickListener clickListener;
    private TextView tvAddMusic;
    /**
     * Mix level in percent. It is read from the arguments in onAttach, so it is ready when init
     * runs in onCreateView.
     */
    private int mMixFactor = 0;
    private LinearLayout llPathInfo, llMusicInfo;

    private ImageView imgReplace;
    private TextView tvReplace;
    private TextView tvMusicPath;
    private ImageView imgClosePath;
    private TextView tvClosePath;
    private LinearLayout llPrimordial;
    private SeekBar musicSeekBar1;
    private TextView tvLoading1;
    private ImageView img_close;

    /**
     * Nothing here sets this to true, so the path and music-info panels start hidden until
     * setPathInfoVG(true).
     */
    private boolean isDisplayDubbing = false;



    @SuppressLint("SetTextI18n")
    private void init() {
        tvComplete = mRoot.findViewById(R.id.tv_complete);
        musicSeekBar = mRoot.findViewById(R.id.musicSeekBar);
        tvLoading = mRoot.findViewById(R.id.tv_loading);
        tvLoading1 = mRoot.findViewById(R.id.tv_loading1);
        tvAddMusic = mRoot.findViewById(R.id.tv_add_music);
        llPathInfo = mRoot.findViewById(R.id.ll_path_info);
        llMusicInfo = mRoot.findViewById(R.id.ll_music_info);
        imgReplace = mRoot.findViewById(R.id.img_replace);
        tvReplace = mRoot.findViewById(R.id.tv_replace);
        tvMusicPath = mRoot.findViewById(R.id.tv_music_path);
        imgClosePath = mRoot.findViewById(R.id.img_close_path);
        tvClosePath = mRoot.findViewById(R.id.tv_close_path);
        llPrimordial = mRoot.findViewById(R.id.ll_primordial);
        musicSeekBar1 = mRoot.findViewById(R.id.musicSeekBar1);
        img_close = mRoot.findViewById(R.id.img_close);

        if (isDisplayDubbing) {
            llPathInfo.setVisibility(View.VISIBLE);
            llMusicInfo.setVisibility(View.VISIBLE);
        }else {
            llPathInfo.setVisibility(View.GONE);
            llMusicInfo.setVisibility(View.GONE);
        }

        // Progress is set before onListener attaches the listeners, so these starting values are
        // not reported to the owner.
        tvLoading.setText(mMixFactor +"%");
        musicSeekBar.setProgress(mMixFactor);


        // Replacement volume starts at 100 percent, the same value setPathInfoVG(false) resets it
        // to.
        musicSeekBar1.setProgress(100);
    }


    private void initView() {
        getActivity();
    }

    public static MusicBackgroundFragment newInstance(int mixFactor) {
        MusicBackgroundFragment fragment = new MusicBackgroundFragment();
        Bundle args = new Bundle();
        args.putInt("mMixFactor", mixFactor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the level stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMixFactor = bundle.getInt("mMixFactor");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            clickListener.onComplete();
        } else if (v.getId() == R.id.tv_add_music || v.getId() == R.id.img_replace || v.getId() == R.id.tv_replace) {
            clickListener.onAddMusic();
        } else if (v.getId() == R.id.img_close_path || v.getId() == R.id.tv_close_path) {
            setPathInfoVG(false);
            clickListener.onCloseMusic();
        }else if(v.getId()==R.id.img_close){
            clickListener.onClose();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_music_background, container, false);
        initView();
        init();
        onListener();
        return mRoot;
    }



    public void onListener() {
        tvComplete.setOnClickListener(this);
        tvAddMusic.setOnClickListener(this);
        imgReplace.setOnClickListener(this);
        tvReplace.setOnClickListener(this);
        imgClosePath.setOnClickListener(this);
        tvClosePath.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // Every progress change, whether from the user or from setMixFactor, updates the label and
        // reaches the owner, because fromUser is not checked.
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               tvLoading.setText(progress+"%");
                clickListener.onLoading(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same handling for the replacement volume, reported through onReplaceLoading.
        musicSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLoading1.setText(progress+"%");
                clickListener.onReplaceLoading(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Uses tvAddMusic without a null check, so it only works after onCreateView.
     */
    public void setAddMusicVG(boolean visiable) {
        if (visiable) {
            tvAddMusic.setVisibility(View.VISIBLE);
        } else {
            tvAddMusic.setVisibility(View.GONE);
        }
    }

    public void setClickListenr(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        //完成
        void onComplete();

        //添加音乐
        void onAddMusic();

        //音乐进度
        void onLoading(int value);

        //关闭音乐
        void onCloseMusic();

        //替换音乐
        void onReplace();

        //替换音乐进度
        void onReplaceLoading(int value);

        //返回键
        void onClose();
    }


    @SuppressLint("SetTextI18n")
    public void setMixFactor(int value) {
        // If the value differs from the current progress, the seek-bar listener also fires and
        // sends it back through onLoading.
        musicSeekBar.setProgress(value);
        tvLoading.setText(value+"%");
    }


    public void setPathInfo(String outPutPath) {
        // The null check makes calls before onCreateView do nothing.
        if (tvMusicPath != null) {
            tvMusicPath.setText(outPutPath);
        }
    }

    public void setPathInfoVG(boolean isShow) {
        if (llPathInfo != null && llMusicInfo != null) {
            if (isShow) {
                llPathInfo.setVisibility(View.VISIBLE);
                llMusicInfo.setVisibility(View.VISIBLE);
            } else {
                // The reset comes before hiding the panels and fires onReplaceLoading(100) when
                // the level changes.
                musicSeekBar1.setProgress(100);
                llPathInfo.setVisibility(View.GONE);
                llMusicInfo.setVisibility(View.GONE);
            }
        }
    }


}
