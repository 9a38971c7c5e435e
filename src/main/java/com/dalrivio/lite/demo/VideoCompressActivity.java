/*
 * Previews a single video taken from the scene passed in the intent and shows its resolution,
 * frame rate, bit rate and file size. The user picks a target resolution, frame rate and bit rate,
 * either through preset modes or custom controls. The video is then compressed through the SDK,
 * and the output path is returned as the activity result. initView wires every listener first.
 * init then loads the scene, builds the VirtualVideo on the player view and fills the source
 * fields through setMediaInfo, and finally checks smart mode so the mode listener sets the
 * starting targets. mNewWidth, mNewHeight, frameRate and mNewBit are the shared targets that
 * initCompressConfig and onPreview read, while mHandler carries export progress back to the UI
 * thread.
 */
package com.dalrivio.lite.demo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.api.SdkService;
import com.dalrivio.api.manager.CompressConfiguration;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.api.manager.VideoMetadataRetriever;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.ICompressVideoCallback;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.ui.HorizontalSeekbar;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.pelvovik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.RUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles its own clicks for the play button and the two preview triggers through onClick.
 */
public class VideoCompressActivity extends LiteBaseActivity implements View.OnClickListener {
    /**
     * Re-enables the preview triggers; onPreview posts it with a one-second delay.
     */
    private final int MSG_EXPORT_END = 101;
    /**
     * Posted from a pool thread once the first frame has been captured, so the progress dialog is
     * created on the main thread.
     */
    private static final int SNAPSHOT = 100;
    /**
     * Frame captured at time 0 when compression starts, then shown inside the progress dialog.
     */
    private Bitmap mBitmap;
    private ImageView mBtnPlay;
    private TextView mSrcSize;
    private TextView mSrcSizes;
    private TextView mSrcFPS;
    private TextView mSrcFPSs;
    private TextView mSrcBit;

    private TextView mSrcBits;
    /**
     * Source bit rate in Mbps, read from metadata in setMediaInfo.
     */
    private float srcBitRate;

    private TextView mOldSize;
    private TextView mNewSize;

    private SeekBar mSbNewBit;
    private TextView mTvNewBit;

    private Scene mScene = null;
    private MediaObject mMediaObject = null;
    private VirtualVideoView mMediaPlayer;
    private VirtualVideo mVirtualVideo;

    /**
     * Lowest bit rate in Mbps the custom slider offers: progress 0 maps to it, and each progress
     * step adds 0.01 Mbps.
     */
    private static final float MIN_BIT = 0.2f;
    private PreviewFrameLayout mPreviewPlayer;

    private float mAsp = 0;
    /**
     * Placeholder target size; setMediaInfo replaces it with the source size and applySize
     * recomputes it per preset.
     */
    private int mNewWidth = 480;
    private int mNewHeight = 640;
    /**
     * Target video bit rate in Mbps; feeds the size estimate, the preview config and the compress
     * config.
     */
    private float mNewBit = 0.85f;
    private TextView customSize;
    private LinearLayout mCustom;
    private LinearLayout non_mCustom;

    /**
     * 0 while a preset mode is shown, 1 while the custom panel is shown.
     */
    private int mStateUI = 0;
    private LinearLayout mCustom_preview;


    private TextView mTvTotalTime;
    private TextView mTvCurTime;
    private SeekBar seekBarTime;
    /**
     * Clip length in milliseconds, set once the player is prepared; it is the upper bound for user
     * seeks.
     */
    private int mDuration = 0;
    private HorizontalSeekbar mHsCompressSize;
    private HorizontalSeekbar mHsCompressFps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before init, because checking smart mode in init relies on the radio
        // listeners, and setMediaInfo writes into the views found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_video_compress);
        initView();
        init();
        showWatermark(mPreviewPlayer);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Preview triggers are disabled while paused and turned back on here.
        enablePreview(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        enablePreview(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the play or pause icon is re-synced with the actual player state.
        if (hasFocus) {
            if (mMediaPlayer.isPlaying()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    /**
     * Disabled while a preview export is being set up, so a second tap cannot start another one.
     */
    private void enablePreview(boolean enable) {
        $(R.id.mCustom_preview).setEnabled(enable);
        $(R.id.non_mCustom).setEnabled(enable);
    }

    @Override
    public void onDestroy() {
        // Releases the player's resources and drops the scene references before the base class
        // tears down.
        if (mMediaPlayer != null) {
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        mScene = null;
        mMediaObject = null;
        super.onDestroy();

    }

    @Override
    public void onExportVideo() {
        // Stops preview playback, then compresses with whatever targets are currently set.
        pauseVideo();
        export();
    }

    @Override
    public void onNextClick() {
        pauseVideo();
        prepareExport(1);
    }

    /**
     * Switches between preset mode (state 0) and the custom panel (state 1). Entering custom mode
     * also resets the bit rate and slider stops to defaults.
     */
    public void setUI(int state) {
        mStateUI = state;
        if (state == 0) {
            mCustom.setVisibility(View.GONE);
            $(R.id.ll_no_custom).setVisibility(View.VISIBLE);

        } else if (state == 1) {
            mCustom.setVisibility(View.VISIBLE);
            $(R.id.ll_no_custom).setVisibility(View.GONE);
            // The custom default is half the source bit rate, clamped between MIN_BIT and the
            // source. For example, 3 Mbps gives 1.5, 8 Mbps gives 4 (slider progress 380), and 0.3
            // Mbps gives max(0.2, 0.15) = 0.2, which is progress 0.
            mNewBit = Math.min(srcBitRate, Math.max(MIN_BIT, srcBitRate / 2));
            mSbNewBit.setProgress((int) ((mNewBit - MIN_BIT) * 100));
            mTvNewBit.setText(format(mNewBit) + "Mbps");
            mTvNewBit.setText(format(mNewBit) + "Mbps");
            // Short sides below 720 default to the Original stop (index 0); anything else defaults
            // to the 720 stop (index 2).
            if (oldImgResotion < 720) {
                imgResSelectId = 0;
            } else if (oldImgResotion >= 720) {
                imgResSelectId = 2;
            }
            // Sources below 24 fps default to Original (index 0); others default to the 24 fps
            // stop (index 2).
            if (oldFrameRate < 24) {
                frameSelectId = 0;
            } else if (oldFrameRate >= 24) {
                frameSelectId = 2;
            }
            // Remembered so that onNoise can snap back to these stops when the Original choice is
            // refused.
            oldframeSelectId = frameSelectId;
            oldimgResSelectId = imgResSelectId;
            // Posted so it runs on the UI thread after the current message, once the seekbar view
            // is attached.
            mHsCompressSize.post(new Runnable() {
                @Override
                public void run() {
                    mHsCompressSize.setNoise(imgResSelectId);
                    mHsCompressSize.setOriginalSize(mMediaObject.getWidth() + "*" + mMediaObject.getHeight());
                }
            });
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    /**
     * Binds views and installs every listener; nothing here reads media data, so it can run before
     * the scene is loaded.
     */
    private void initView() {
        mCustom_preview = (LinearLayout) $(R.id.mCustom_preview);
        mCustom = (LinearLayout) $(R.id.mCustom);
        non_mCustom = (LinearLayout) $(R.id.non_mCustom);
        non_mCustom.setOnClickListener(this);
        mBtnPlay = (ImageView) $(R.id.btnPlay);
        mSrcSize = (TextView) $(R.id.srcSize);
        mSrcSizes = (TextView) $(R.id.srcSizes);
        mSrcFPS = (TextView) $(R.id.srcFrame);
        mSrcFPSs = (TextView) $(R.id.srcFrames);
        mSrcBit = (TextView) $(R.id.srcBitRate);
        mSrcBits = (TextView) $(R.id.srcBitRates);
        mOldSize = (TextView) $(R.id.tv_compress_old_size);
        mSbNewBit = (SeekBar) $(R.id.sb_compress_bit);
        mTvNewBit = (TextView) $(R.id.tv_compress_bit);
        mNewSize = (TextView) $(R.id.tv_compress_new_size);
        customSize = (TextView) $(R.id.tv_compress_customise_new_size);
        mPreviewPlayer = (PreviewFrameLayout) $(R.id.rlPreview_playerHori);
        mMediaPlayer = (VirtualVideoView) $(R.id.epvPreviewHori);
        mBtnPlay.setOnClickListener(this);
        mCustom_preview.setOnClickListener(this);

        mTvCurTime = (TextView) $(R.id.tvPlayTime);
        mTvTotalTime = (TextView) $(R.id.tvTotalTime);
        seekBarTime = (SeekBar) $(R.id.seekBarTime);
        // Time seekbar: only user drags seek the player, which avoids feedback from onProgress
        // setting the progress during playback.
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once more to the final thumb position when the drag ends.
                onProgressChanged(seekBar.getProgress());
            }

            private void onProgressChanged(int progress) {
                // Clamps to 0..mDuration milliseconds and converts to the seconds the player
                // takes. For example, progress 2500 seeks to 2.5.
                int pro = Math.min(mDuration, Math.max(0, progress));
                mMediaPlayer.seekTo(Utils.ms2s(pro));
                onProgress(pro);
            }
        });


        ((RadioGroup) $(R.id.rb_size)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_compress_size) {
                    $(R.id.customize_bit).setVisibility(View.GONE);
                    $(R.id.l_compress_size).setVisibility(View.VISIBLE);
                    $(R.id.l_compress_fps).setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_compress_fps) {
                    $(R.id.customize_bit).setVisibility(View.GONE);
                    $(R.id.l_compress_size).setVisibility(View.GONE);
                    $(R.id.l_compress_fps).setVisibility(View.VISIBLE);
                    // The first time the frame-rate panel is shown, its seekbar is seeded with the
                    // preselected stop and the source frame rate. This is posted because the panel
                    // has only just become visible.
                    if (isFirst) {
                        mHsCompressFps.post(new Runnable() {
                            @Override
                            public void run() {
                                isFirst = false;
                                mHsCompressFps.setNoise(frameSelectId);
                                mHsCompressFps.setOriginalSize(oldFrameRate + "");
                            }
                        });
                    }
                } else if (checkedId == R.id.rb_compress_bitrate) {
                    $(R.id.customize_bit).setVisibility(View.VISIBLE);
                    $(R.id.l_compress_size).setVisibility(View.GONE);
                    $(R.id.l_compress_fps).setVisibility(View.GONE);
                }
            }
        });
        ((RadioButton) $(R.id.rb_compress_size)).setChecked(true);
        // Stop order (Original, 480, 720, 1080) must match the position checks in onNoise below.
        mHsCompressSize = (HorizontalSeekbar) $(R.id.hs_compress_size);
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.veliteuisdk_compress_size_original));
        list.add(getResources().getString(R.string.veliteuisdk_compress_size_480));
        list.add(getResources().getString(R.string.veliteuisdk_compress_size_720));
        list.add(getResources().getString(R.string.veliteuisdk_compress_size_1080));
        mHsCompressSize.setValueList(list);
        mHsCompressSize.setOnSeekListener(new HorizontalSeekbar.OnSeekListener() {
            @Override
            public void onNoise(int position) {
                // Original means keeping the source short side. Sources above 1080 are refused
                // with a toast and the bar snaps back, so imgResotion keeps its previous value.
                // For example, a short side of 1440 stays on the remembered stop.
                if (position == 0) {
                    if (oldImgResotion > 1080) {
                        onToast(R.string.veliteuisdk_imgreso_point);
                        mHsCompressSize.setNoise(oldimgResSelectId);
                    } else {
                        imgResotion = oldImgResotion;
                    }
                } else if (position == 1) {
                    imgResotion = 480;
                } else if (position == 2) {
                    imgResotion = 720;
                } else if (position == 3) {
                    imgResotion = 1080;
                }
                // Recomputes mNewWidth and mNewHeight from the chosen short side.
                applySize(imgResotion);
            }
        });
        // Frame-rate stops are Original, 20, 24 and 30, matched by position in onNoise.
        mHsCompressFps = (HorizontalSeekbar) $(R.id.hs_compress_fps);
        ArrayList<String> list2 = new ArrayList<>();
        list2.add(getResources().getString(R.string.veliteuisdk_compress_size_original));
        list2.add("20");
        list2.add("24");
        list2.add("30");
        mHsCompressFps.setValueList(list2);
        mHsCompressFps.setOnSeekListener(new HorizontalSeekbar.OnSeekListener() {
            @Override
            public void onNoise(int position) {
                if (position == 0) {
                    // Original is refused above 30 fps, and frameRate stays unchanged in that
                    // case.
                    if (oldFrameRate > 30) {
                        onToast(R.string.veliteuisdk_frame_point);
                        mHsCompressFps.setNoise(oldframeSelectId);
                    } else {
                        frameRate = oldFrameRate;
                    }
                } else if (position == 1) {
                    frameRate = 20;
                } else if (position == 2) {
                    frameRate = 24;
                } else if (position == 3) {
                    frameRate = 30;
                }
            }
        });
        ((RadioGroup) $(R.id.rg_compress_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_size_customize) {
                    setUI(1);
                } else {
                    setUI(0);
                }
                // Smart mode uses 60% of the source when it is below 2 Mbps and caps at 2
                // otherwise. For example, 1.5 gives 0.9 and 5 gives 2.
                if (checkedId == R.id.rb_smart_mode) {
                    applySize(720);
                    frameRate = 24;
                    if (srcBitRate < 2f) {
                        mNewBit = (float) (srcBitRate * 0.6);
                    } else {
                        mNewBit = 2;
                    }
                } else if (checkedId == R.id.rb_clarity_first) {
                    applySize(720);
                    frameRate = 24;
                    if (srcBitRate < 3f) {
                        mNewBit = (float) (srcBitRate * 0.75);
                    } else {
                        mNewBit = 3;
                    }
                } else if (checkedId == R.id.rb_shrink_first) {
                    applySize(720);
                    frameRate = 24;
                    if (srcBitRate < 1f) {
                        mNewBit = (float) (srcBitRate * 0.5);
                    } else {
                        mNewBit = 1;
                    }
                }
                // The estimate is refreshed for every mode, including custom, which has just reset
                // mNewBit in setUI.
                setNewSize();
            }
        });

        // Custom bit-rate slider: the value is MIN_BIT plus progress/100, rounded half-up to two
        // decimals.
        mSbNewBit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // BigDecimal of a float holds its exact binary value, so rounding acts on that
                    // value. For example, progress 130 gives 1.5.
                    BigDecimal b1 = new BigDecimal(MIN_BIT + progress / 100f);
                    mNewBit = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    // The max is truncated from the source rate, so at the end mNewBit can sit
                    // just below it. For example, 2.567 Mbps gives max 236, mNewBit 2.56, and the
                    // label shows 2.57.
                    if (progress == mSbNewBit.getMax())
                        mTvNewBit.setText(format(srcBitRate) + "Mbps");
                    else if (progress == 0) {
                        b1 = new BigDecimal(mNewBit);
                        mTvNewBit.setText(b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "Mbps");
                    } else {
                        mTvNewBit.setText(mNewBit + "Mbps");
                    }
                    setNewSize();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Player callbacks drive the time bar and the total-time label.
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float position) {
                // Player positions arrive in seconds and are converted to milliseconds for the
                // seekbar.
                int pos = Utils.s2ms(position);
                onProgress(pos);
            }

            @Override
            public void onPlayerCompletion() {
                // Rewinds to the start and resets the icon, so the next play starts from the
                // beginning.
                mMediaPlayer.seekTo(0);
                pauseVideo();
            }

            @Override
            public void onPlayerPrepared() {
                // Duration becomes known only now, so the seekbar max and total-time label are set
                // here.
                SysAlertDialog.cancelLoadingDialog();
                fixWatermarkRect();
                mDuration = Utils.s2ms(mMediaPlayer.getDuration());
                mTvTotalTime.setText(getFormatTime(mDuration));
                seekBarTime.setMax(mDuration);
            }
        });
        // Registering a listener makes the frame clickable, so taps on it are consumed without
        // action.
        mPreviewPlayer.setOnClickListener(v -> {

        });
    }

    /**
     * Shared by playback updates and user seeks to move the bar and the current-time label
     * together.
     */
    private void onProgress(int progress) {
        seekBarTime.setProgress(progress);
        mTvCurTime.setText(getFormatTime(progress));
    }

    private String getFormatTime(int progress) {
        return DateTimeUtils.stringForMillisecondTime(progress, true, true);
    }

    /**
     * English locale keeps a dot as the decimal separator on every device. For example, 1.5
     * becomes "1.50".
     */
    private String format(float val) {
        return String.format(Locale.ENGLISH, "%.2f", val);
    }

    /**
     * Target frame rate, set by the presets and the fps bar.
     */
    private int frameRate;
    /**
     * Frame rate read from the source metadata.
     */
    private int oldFrameRate;

    /**
     * Non-cancelable notice for sources below 0.5 Mbps; OK broadcasts "action_filter_compress" and
     * closes the screen.
     */
    private void bitRateLimit() {
        SysAlertDialog.createSingleAlertDialog(this, "", getString(R.string.veliteuisdk_bit_point), "", "",
                null, getString(R.string.veliteuisdk_album_dialog_ok), (dialog1, which) -> {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_filter_compress"));
                    finish();
                }, false, null, Gravity.CENTER).show();
    }

    /**
     * Bound to the main looper so that messages sent from the snapshot worker thread touch views
     * safely.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SNAPSHOT:

                    // The dialog is built once per export; the complete and error callbacks reset
                    // epdExport to null so the next export builds a new one.
                    if (epdExport == null) {
                        epdExport = SysAlertDialog.showHoriProgressDialog(VideoCompressActivity.this, getString(R.string.exporting),
                                false, true, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                });
                        epdExport.setBitmap(mBitmap);
                        epdExport.setCanceledOnTouchOutside(false);
                        // Cancel asks for confirmation; only "yes" calls
                        // SdkEntry.cancelCompressVideo.
                        epdExport.setOnCancelClickListener(() -> {
                            dialog = SysAlertDialog.showAlertDialog(VideoCompressActivity.this, "", getString(R.string.cancel_export),
                                    getString(R.string.veliteuisdk_no), (dialog1, which) -> {

                                    }, getString(R.string.veliteuisdk_yes), (dialog1, which) -> {
                                        if (epdExport != null) {
                                            SdkEntry.cancelCompressVideo();
                                        }
                                    });
                        });
                    }
                    // Keeps the screen on during compression; the error callback clears the flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case MSG_EXPORT_END:
                    enablePreview(true);
                    break;
            }
        }
    };
    private HorizontalProgressDialog epdExport = null;
    private Dialog dialog = null;

    /**
     * The compress configuration must be pushed before the call, because onCompressVideo takes
     * only the source path.
     */
    private void export() {
        initCompressConfig();
        SdkEntry.onCompressVideo(this, mMediaObject.getMediaPath(), new ICompressVideoCallback() {

            @Override
            public void onCompressComplete(String path) {
                // Both dialogs are dismissed before leaving, so they are not left attached to the
                // finishing window.
                if (epdExport != null) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                gotoNext(path);
            }

            @Override
            public void onCompressError(String errorInfo) {
                // On failure the user stays on this screen with the current settings, so the flag
                // and dialogs are cleared before the toast.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (epdExport != null) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                onToast(R.string.export_failed);

            }

            @Override
            public void onCompressStart() {
                // Captures the frame at time 0 off the UI thread into a bitmap sized to the video.
                // The progress dialog appears only if the capture succeeds.
                ThreadPoolUtils.executeEx(() -> {
                    mBitmap = Bitmap.createBitmap(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), Bitmap.Config.ARGB_8888);
                    if (mVirtualVideo.getSnapshot(VideoCompressActivity.this, 0, mBitmap, true)) {
                        // Drops any pending SNAPSHOT so the dialog is requested at most once per
                        // capture.
                        mHandler.removeMessages(SNAPSHOT);
                        mHandler.sendEmptyMessage(SNAPSHOT);
                    }
                });
            }

            @Override
            public void onProgress(int progress, int max) {
                // Updates that arrive before the dialog exists are dropped.
                if (epdExport != null) {
                    epdExport.setProgress(progress);
                    epdExport.setMax(max);
                }
            }
        });

    }

    private void gotoNext(String path) {
        Intent intent = new Intent();
        // The caller reads the compressed file path from the "edit_result" extra.
        intent.putExtra("edit_result", path);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void init() {
        initDemoTitleBar(R.string.veliteuisdk_compress);

        // Without a scene there is nothing to preview, so the activity closes, and the early
        // return keeps later lines from dereferencing null.
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            onToast(R.string.veliteuisdk_no_media);
            finish();
            return;
        }
        // Only the first media item of the scene is compressed.
        mMediaObject = mScene.getAllMedia().get(0);
        mAsp = mMediaObject.getWidth() / (mMediaObject.getHeight() + 0f);
        // Width over height: for example, 1920x1080 gives about 1.78, which sizes the preview
        // frame.
        float aspect_ratio = (float) mMediaObject.getWidth() / mMediaObject.getHeight();
        mPreviewPlayer.setAspectRatio(aspect_ratio);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideo.addScene(mScene);
        try {
            // A build failure is only printed, and setup continues.
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        setMediaInfo();
        ((RadioButton) $(R.id.rb_smart_mode)).setChecked(true);
    }

    private float mAudio = 0f;

    /**
     * Reads source metadata into the fields and labels, sets up the bit-rate slider and computes
     * both size figures.
     */
    private void setMediaInfo() {
        VideoMetadataRetriever mmr = new VideoMetadataRetriever();
        mmr.setDataSource(mMediaObject.getMediaPath());
        String frame_rate = mmr.extractMetadata(VideoMetadataRetriever.METADATA_KEY_FRAME_RATE);
        // Integer.parseInt requires each metadata value to be an integer string; anything else
        // throws NumberFormatException.
        int frameRate = Integer.parseInt(frame_rate);
        this.frameRate = frameRate;
        this.oldFrameRate = frameRate;
        String audioSample = mmr.extractMetadata(VideoMetadataRetriever.METADATA_KEY_AUDIO_BITRATE);
        String bit = mmr.extractMetadata(VideoMetadataRetriever.METADATA_KEY_BITRATE);
        // Bits per second to Mbps: 4,000,000 becomes 4.0.
        srcBitRate = Integer.parseInt(bit) / 1000f / 1000;
        mAudio = Integer.parseInt(audioSample) / 1000f / 1000;

        mNewWidth = mMediaObject.getWidth();
        mNewHeight = mMediaObject.getHeight();

        mNewBit = srcBitRate;
        mSrcBit.setText("" + format(srcBitRate) + "Mbps");
        mSrcBits.setText("" + format(srcBitRate) + "Mbps");
        mSrcFPS.setText("" + frameRate + "/s");
        mSrcFPSs.setText("" + frameRate + "/s");
        mSrcSize.setText("" + mNewWidth + "*" + mNewHeight);
        mSrcSizes.setText("" + mNewWidth + "*" + mNewHeight);
        // The shorter side is the resolution measure: 1920x1080 gives 1080.
        oldImgResotion = mNewWidth > mNewHeight ? mNewHeight : mNewWidth;
        // Slider range in hundredths of a Mbps above MIN_BIT. For example, a 4 Mbps source gives
        // max 380, and progress starts at the max because mNewBit equals the source.
        mSbNewBit.setMax((int) ((srcBitRate - MIN_BIT) * 100));
        mSbNewBit.setProgress((int) ((mNewBit - MIN_BIT) * 100));
        mTvNewBit.setText(format(mNewBit) + "Mbps");

        long length = readFileLength();
        String oldSize;
        // Uses the real file size in MB when it is known. When the length is 0, it falls back to
        // (audio + video Mbps) times duration divided by eight.
        if (length > 0) {
            mOldSizeValue = length / 1024f / 1024;
        } else {
            mOldSizeValue = (mAudio + mNewBit) * mMediaObject.getDuration() / 8;
        }
        oldSize = format(mOldSizeValue) + "MB";
        mOldSize.setText(oldSize);
        setNewSize();
        // Sources below 0.5 Mbps are not compressed; the notice closes the screen.
        if (srcBitRate < 0.5f) {
            bitRateLimit();
        }
    }

    /**
     * Content URIs are measured through a read descriptor and available(), while plain paths use
     * File.length, which gives 0 for a missing file. A result of 0 makes setMediaInfo estimate the
     * size instead.
     */
    private long readFileLength() {
        InputStream is = null;
        ParcelFileDescriptor pfd = null;
        long fileTotalLength = 0;
        if (RUtils.isUri(mMediaObject.getMediaPath())) {
            try {
                pfd = getContentResolver().openFileDescriptor(Uri.parse(mMediaObject.getMediaPath()), "r");
                is = new FileInputStream(pfd.getFileDescriptor());
                fileTotalLength = is.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both the stream and the descriptor are closed whatever happened, and errors on
                // close are ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
            return fileTotalLength;
        } else {
            return new File(mMediaObject.getMediaPath()).length();
        }
    }

    private float mNewSizeValue;
    private float mOldSizeValue;

    /**
     * The estimate uses the same bitrate-times-duration formula as setMediaInfo but is capped at
     * the original size. For example, with an original of 10 MB and an estimate of 15, "10.00M" is
     * shown.
     */
    private void setNewSize() {
        mNewSizeValue = (float) Math.min((mAudio + mNewBit) * mMediaObject.getDuration() / 8, mOldSizeValue);
        mNewSize.setText(format(mNewSizeValue) + "M");
        customSize.setText(format(mNewSizeValue) + "M");
    }

    /**
     * wh is the target short side and the long side follows the source ratio, truncated. For
     * example, 1920x1080 at 720 gives 1280x720, 1080x1920 gives 720x1280, and a square source
     * gives 720x720.
     */
    private void applySize(int wh) {
        imgResotion = wh;
        float aspectRatio = (float) mMediaObject.getWidth() / mMediaObject.getHeight();
        if (aspectRatio > 1) {
            mNewHeight = wh;
            mNewWidth = (int) (wh * aspectRatio);
        } else {
            mNewWidth = wh;
            mNewHeight = (int) (wh / aspectRatio);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPlay) {
            playOrPause();
        } else if (v.getId() == R.id.mCustom_preview || v.getId() == R.id.non_mCustom) {
            enablePreview(false);
            onPreview();
        }
    }

    /**
     * Exports a preview of the source's 0 to 10 time range on a separate VirtualVideo, using the
     * current target settings; the main scene is left untouched.
     */
    private void onPreview() {
        ExportHandler handler = new ExportHandler(this, virtualVideo -> {
            try {
                Scene scene = VirtualVideo.createScene();
                MediaObject mediaObject = new MediaObject(mMediaObject.getMediaPath());
                mediaObject.setTimeRange(0, 10);
                scene.addMedia(mediaObject);
                virtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        });
        VideoConfig config = new VideoConfig();
        config.setAspectRatio(imgResotion, (float) mMediaObject.getWidth() / mMediaObject.getHeight());
        // Mbps to bits per second: 1.5 becomes 1,500,000.
        config.setVideoEncodingBitRate((int) (mNewBit * 1000 * 1000));
        config.setVideoFrameRate(frameRate);
        config.setBackgroundColor(Color.BLACK);
        enablePreview(false);
        mHandler.removeMessages(MSG_EXPORT_END);
        // Re-enables the triggers one second later, whether or not the preview export finishes.
        mHandler.sendEmptyMessageDelayed(MSG_EXPORT_END, 1000);//保险措施
        handler.onExportPreview(false, config, BaseSdkEntry.getSdkService().getExportConfig().saveDir, success -> {
            if (success) {
                enablePreview(false);
                // After a successful preview, the one-second re-enable timer is restarted.
                mHandler.removeMessages(MSG_EXPORT_END);
                mHandler.sendEmptyMessageDelayed(MSG_EXPORT_END, 1000);//保险措施
            }
        });
    }

    /**
     * Back press asks before leaving; confirming finishes without setting a result.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel),
                (dialog, which) -> {
                }, getString(R.string.veliteuisdk_sure), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, false, null).show();
    }

    @Override
    public void onBackPressed() {
        onShowAlert();
    }

    private void playOrPause() {
        if (mMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    private void playVideo() {
        mMediaPlayer.start();
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
    }

    /**
     * Resets the icon even when nothing was playing, which lets callers use it to sync the button.
     */
    private void pauseVideo() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    /**
     * Pushes the targets into the SDK with hardware coding off and output to the DCIM path;
     * nothing is configured when no service is available.
     */
    private void initCompressConfig() {
        SdkService sdkService = BaseSdkEntry.getSdkService();
        if (sdkService != null)
            sdkService.initCompressConfiguration(new CompressConfiguration.Builder().enableHWCode(false)

                    .setBitRate(mNewBit)//设置码率
                    .setVideoSize(mNewWidth, mNewHeight)//设置要合成的  单位为 像素点
                    .setFrameRate(frameRate)//设置要合成的视频的帧率
                    .setSavePath(PathUtils.getVEDCIM())//设置视频的保存路径
                    .get());
    }

    /**
     * Target short side in pixels, passed to applySize and the preview config.
     */
    private int imgResotion;
    /**
     * Source short side, used for the Original stop and the default-stop choice.
     */
    private int oldImgResotion;
    private int imgResSelectId;
    private int frameSelectId;
    private int oldframeSelectId;
    private int oldimgResSelectId;
    /**
     * Makes sure the frame-rate bar is seeded only the first time its panel is shown.
     */
    private boolean isFirst = true;
}
