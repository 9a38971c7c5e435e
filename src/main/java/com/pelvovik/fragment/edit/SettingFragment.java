/*
 * Builds the export settings panel: it works on its own ExportInfo, binds radio buttons and two
 * list sliders to its fields, and reports each edit through ExportSettingListener.onChange.
 * onCreateView picks a pad or phone layout. initView then wires the handlers, and showData loads
 * the stored values into the controls, normalizing values it does not support. Resolution and
 * frame rate together select a bit rate from EditValueUtils.BIT_RATE, which also drives the
 * estimated file size text. setExportInfo and setListener must both be called before the view is
 * created, since showData reads mExportInfo and upSize calls into the listener directly.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ExportSettingListener;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.ui.RBLinearLayout;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.pelvovik.utils.EditValueUtils;

import java.util.ArrayList;

/**
 * 导出设置栏
 */
public class SettingFragment extends BaseFragment {

    /**
     * Argument key for the flag that decides whether the GIF export option is shown.
     */
    private static final String GIF_SETTING = "gif_setting";
    /**
     * Working instance edited by the handlers and passed to onChange; null until setExportInfo is
     * called.
     */
    private ExportInfo mExportInfo;
    /**
     * Resolution slider (indices 0-3) and, below, frame-rate slider (indices 0-4); their indices
     * are the row and column into EditValueUtils.BIT_RATE.
     */
    private ListSeekBarView mLsbSize;
    private ListSeekBarView mLsbFps;

    private RadioButton rbVideo;
    private RadioButton rbGif;
    private RadioButton mRbProfile1;
    private RadioButton mRbProfile2;
    private RadioButton mRbProfile3;
    private RadioButton mRbFormat264;
    private RadioButton mRbFormat265;
    private RadioButton mRbFormatMp4;
    private RadioButton mRbFormatMov;

    /**
     * Pad-only resolution buttons; they stay null on the phone layout, so each use is guarded by
     * isPad.
     */
    private RadioButton mRb480;
    private RadioButton mRb720;
    private RadioButton mRb1080;
    private RadioButton mRb4K;

    /**
     * GIF size choices; each click handler checks one of them and unchecks the other two by hand.
     */
    private RBLinearLayout rbGIF240;
    private RBLinearLayout rbGIF320;
    private RBLinearLayout rbGIF640;
    private TextView mTvSize;
    /**
     * Defaults to true, so GIF stays available when the fragment is created without arguments.
     */
    private boolean mIsGifSetting = true;
    private boolean isPad = false;

    /**
     * The flag is stored in the arguments so it survives fragment re-creation; onAttach reads it
     * back.
     */
    public static SettingFragment newInstance(boolean isGifSetting) {
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(GIF_SETTING, isGifSetting);
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mIsGifSetting = getArguments().getBoolean(GIF_SETTING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Read before inflating because it picks the layout and later decides which views initView
        // looks up.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_setting, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_setting, container, false);
        }
        initView();
        return mRoot;
    }

    private ExportSettingListener mListener;

    public void setExportInfo(ExportInfo info) {
        // The fragment edits this new ExportInfo built from info, and onChange receives this
        // instance, not the caller's object.
        mExportInfo = new ExportInfo(info);
    }

    public void setListener(ExportSettingListener listener) {
        this.mListener = listener;
    }

    private void changeData() {
        // Edits made before a listener is set are kept in mExportInfo but not reported.
        if (mListener != null) {
            mListener.onChange(mExportInfo);
        }
    }

    private void initView() {
        rbVideo = $(R.id.rbExportVideo);
        rbVideo.setOnClickListener(v -> {
            onVideo();
            changeData();
        });

        rbGif = $(R.id.rbExportGIF);
        rbGif.setOnClickListener(v -> {
            onGif();
            changeData();
        });
        // Only the button is hidden; the stored GIF mode is not changed here.
        if (!mIsGifSetting) {
            rbGif.setVisibility(View.GONE);
        }

        rbGIF240 = $(R.id.rbGIF240);
        rbGIF320 = $(R.id.rbGIF320);
        rbGIF640 = $(R.id.rbGIF640);

        rbGIF240.setOnClickListener(v -> {
            rbGIF240.setChecked(true);
            rbGIF320.setChecked(false);
            rbGIF640.setChecked(false);
            mExportInfo.setMinGIFSide(240);
            changeData();
        });

        rbGIF320.setOnClickListener(v -> {
            rbGIF240.setChecked(false);
            rbGIF320.setChecked(true);
            rbGIF640.setChecked(false);
            mExportInfo.setMinGIFSide(320);
            changeData();
        });

        rbGIF640.setOnClickListener(v -> {
            rbGIF240.setChecked(false);
            rbGIF320.setChecked(false);
            rbGIF640.setChecked(true);
            mExportInfo.setMinGIFSide(640);
            changeData();
        });


        mRbProfile1 = $(R.id.rb_profile_baseline);
        mRbProfile2 = $(R.id.rb_profile_main);
        mRbProfile3 = $(R.id.rb_profile_high);

        mRbFormat264 = $(R.id.rb_format_264);
        mRbFormat265 = $(R.id.rb_format_265);
        mRbFormatMp4 = $(R.id.rb_video_format_mp4);
        mRbFormatMov = $(R.id.rb_video_format_mov);

        if (isPad) {
            // The close button forwards to onHide, so on pads a listener must be set before the
            // user can tap it.
            $(R.id.close).setOnClickListener(v -> mListener.onHide());
            mRb480 = $(R.id.rb_480);
            mRb720 = $(R.id.rb_720);
            mRb1080 = $(R.id.rb_1080);
            mRb4K = $(R.id.rb_4k);
            // Each button unchecks the other three and passes its position to onResolution, from 0
            // for 480 through 3 for 4K.
            mRb480.setOnClickListener(v -> {
                mRb480.setChecked(true);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
                onResolution(0);
            });
            mRb720.setOnClickListener(v -> {
                mRb480.setChecked(false);
                mRb720.setChecked(true);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
                onResolution(1);
            });
            mRb1080.setOnClickListener(v -> {
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(true);
                mRb4K.setChecked(false);
                onResolution(2);
            });
            mRb4K.setOnClickListener(v -> {
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(true);
                onResolution(3);
            });
            // The tips panel is only toggled between visible and gone; its text comes from
            // setSizeTipsText.
            $(R.id.iv_size_tips).setOnClickListener(v -> {
                $(R.id.ll_setting_tips).setVisibility(View.VISIBLE);
            });
            $(R.id.tv_tips_close).setOnClickListener(v -> {
                $(R.id.ll_setting_tips).setVisibility(View.GONE);
            });
            // Reset selects 720P (index 1), 24 fps (index 0), format 264 and profile 1. The FPS
            // slider is reset before onResolution(1), so that call reads the 24 fps column.
            $(R.id.tv_reset).setOnClickListener(v -> {
                mRb480.setChecked(false);
                mRb720.setChecked(true);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
                mLsbFps.setIndex(0);
                onResolution(1);
                // onResolution has already notified the listener with the old fps, so setFps(24)
                // is reported by the later changeData calls.
                mExportInfo.setFps(24);
                setFormat264();
                mRbProfile1.setChecked(true);
                mRbProfile2.setChecked(false);
                mRbProfile3.setChecked(false);
                mExportInfo.setEncoderProfile(1);
                changeData();
            });
        }

        mRbFormat264.setOnClickListener(v -> {
            // setFormat264 already calls changeData, so this handler does not call it again.
            setFormat264();

        });
        mRbFormat265.setOnClickListener(v -> {
            // Encoder type 2 disables the profile buttons but keeps the stored profile, so
            // switching back to 264 restores it.
            mExportInfo.setEncoderType(2);
            mRbProfile1.setEnabled(false);
            mRbProfile2.setEnabled(false);
            mRbProfile3.setEnabled(false);
            mRbFormat264.setChecked(false);
            mRbFormat265.setChecked(true);
            changeData();
        });
        mRbFormatMp4.setOnClickListener(v -> {
            // Video type 0 is mp4 and 1 is mov, matching how showData checks these buttons.
            mExportInfo.setVideoType(0);
            changeData();
        });
        mRbFormatMov.setOnClickListener(v -> {
            mExportInfo.setVideoType(1);
            changeData();
        });

        // Profile values are 1 to 3, in the same order as the three buttons.
        mRbProfile1.setOnClickListener(v -> {
            mRbProfile1.setChecked(true);
            mRbProfile2.setChecked(false);
            mRbProfile3.setChecked(false);
            mExportInfo.setEncoderProfile(1);
            changeData();
        });
        mRbProfile2.setOnClickListener(v -> {
            mRbProfile1.setChecked(false);
            mRbProfile2.setChecked(true);
            mRbProfile3.setChecked(false);
            mExportInfo.setEncoderProfile(2);
            changeData();
        });
        mRbProfile3.setOnClickListener(v -> {
            mRbProfile1.setChecked(false);
            mRbProfile2.setChecked(false);
            mRbProfile3.setChecked(true);
            mExportInfo.setEncoderProfile(3);
            changeData();
        });

        mLsbSize = $(R.id.lsb_size);
        mLsbFps = $(R.id.lsb_fps);

        // The slider position is used directly as the resolution index.
        mLsbSize.setListener((position, name) -> onResolution(position));

        mLsbFps.setListener((position, name) -> {

            // Reads both slider indices rather than the callback position; for example, 1080P (row
            // 2) at 30 fps (column 2) reads BIT_RATE[2][2].
            float bitRate = EditValueUtils.BIT_RATE[mLsbSize.getIndex()][mLsbFps.getIndex()];

            // getData() is parsed as an integer, so the fps labels set in showData must be plain
            // numbers; a non-numeric label would throw NumberFormatException.
            int fps = Integer.parseInt(mLsbFps.getData());
            upSize(bitRate);
            mExportInfo.setBitRate(bitRate);
            mExportInfo.setFps(fps);
            changeData();
        });

        mTvSize = $(R.id.tv_size);
        // Must run after mTvSize is assigned, because showData calls upSize, which writes to it.
        showData();
    }

    private void onGif() {
        mExportInfo.setGIFMode(true);
        $(R.id.videoLayout).setVisibility(View.GONE);
        $(R.id.gifLayout).setVisibility(View.VISIBLE);

        int side = mExportInfo.getMinGIFSide();
        rbGIF240.setChecked(false);
        rbGIF320.setChecked(false);
        rbGIF640.setChecked(false);
        // Any side other than 640 or 320 shows 240 as checked, without writing 240 back to
        // mExportInfo.
        if (side == 640) {
            rbGIF640.setChecked(true);
        } else if (side == 320) {
            rbGIF320.setChecked(true);
        } else {
            rbGIF240.setChecked(true);
        }
    }

    /**
     * Encoder type 1 enables the profile buttons again.
     */
    private void setFormat264() {
        mExportInfo.setEncoderType(1);
        mRbProfile1.setEnabled(true);
        mRbProfile2.setEnabled(true);
        mRbProfile3.setEnabled(true);
        mRbFormat264.setChecked(true);
        mRbFormat265.setChecked(false);

        // Restores the profile check from the stored value; any value other than 2 or 3 is
        // normalized to 1.
        int profile = mExportInfo.getEncoderProfile();
        if (profile == 2) {
            mRbProfile2.setChecked(true);
        } else if (profile == 3) {
            mRbProfile3.setChecked(true);
        } else {
            //默认值
            mExportInfo.setEncoderProfile(1);
            mRbProfile1.setChecked(true);
        }
        changeData();
    }

    /**
     * index must be 0-3, or the side array and BIT_RATE go out of bounds. For example, index 2
     * stores min side 1080 and, with fps index 2, bit rate BIT_RATE[2][2].
     */
    private void onResolution(int index) {
        if (isPad) {
            setSizeTipsText(index);
        }
        mExportInfo.setMinSide(new int[]{480, 720, 1080, 2160}[index]);

        float bitRate = EditValueUtils.BIT_RATE[index][mLsbFps.getIndex()] ;
        upSize(bitRate);
        mExportInfo.setBitRate(bitRate);
        changeData();


    }

    private void onVideo() {
        mExportInfo.setGIFMode(false);
        $(R.id.videoLayout).setVisibility(View.VISIBLE);
        $(R.id.gifLayout).setVisibility(View.GONE);

    }

    /**
     * Picks one tip string per resolution index 0-3; any other index leaves the text null.
     */
    private void setSizeTipsText(int index) {
        String text = null;
        if (index == 0) {
            text = "普通清晰度，内存占用小，适合分享";
        } else if (index == 1) {
            text = "标准清晰度，大多数抖音视频分辨率";
        } else if (index == 2) {
            text = "高清视频，观感更好";
        } else if (index == 3) {
            text = "完美还原你的高清视频，但会占用更大内存";
        }
        ((TextView) $(R.id.tv_size_tips)).setText(text);
    }


    /**
     * Guards against running before initView has looked up the sliders.
     */
    private void showData() {
        if (mLsbSize == null) {
            return;
        }

        ArrayList<String> sizes = new ArrayList<>();
        sizes.add("480P");
        sizes.add("720P");
        sizes.add("1080P");
        sizes.add("2K/4K");

        ArrayList<String> fpss = new ArrayList<>();
        fpss.add("24");
        fpss.add("25");
        fpss.add("30");
        fpss.add("50");
        fpss.add("60");

        // Defaults are 720P and 24 fps; the code below then overrides them from mExportInfo.
        mLsbSize.setData(sizes, 1);
        mLsbFps.setData(fpss, 0);
        // Unknown sides fall into the last branch and are rewritten as 720; for example, 1440
        // becomes 720 with slider index 1.
        int minSide = mExportInfo.getMinSide();
        if (minSide == 1080) {
            mLsbSize.setIndex(2);
            if (isPad) {
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(true);
                mRb4K.setChecked(false);
            }
        } else if (minSide == 480) {
            mLsbSize.setIndex(0);
            if (isPad) {
                mRb480.setChecked(true);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
            }
        } else if (minSide == 2160) {
            mLsbSize.setIndex(3);
            if (isPad) {
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(true);
            }
        } else {
            mExportInfo.setMinSide(720);
            mLsbSize.setIndex(1);
            if (isPad) {
                mRb480.setChecked(false);
                mRb720.setChecked(true);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
            }
        }


        // Same pattern: 25, 30, 50 and 60 map to indices 1, 2, 3 and 4, and any other value is
        // stored as 24 at index 0.
        int fps = mExportInfo.getFps();

        if (fps == 30) {
            mLsbFps.setIndex(2);
        } else if (fps == 25) {
            mLsbFps.setIndex(1);
        } else if (fps == 50) {
            mLsbFps.setIndex(3);
        } else if (fps == 60) {
            mLsbFps.setIndex(4);
        } else {
            mExportInfo.setFps(24);
            mLsbFps.setIndex(0);
        }

        // Uses the stored bit rate instead of a BIT_RATE lookup, so the size text matches
        // mExportInfo as given.
        upSize(mExportInfo.getBitRate());

        mRbProfile1.setEnabled(true);
        mRbProfile2.setEnabled(true);
        mRbProfile3.setEnabled(true);

        int profile = mExportInfo.getEncoderProfile();
        if (profile == 2) {
            mRbProfile2.setChecked(true);
        } else if (profile == 3) {
            mRbProfile3.setChecked(true);
        } else {
            //默认值
            mExportInfo.setEncoderProfile(1);
            mRbProfile1.setChecked(true);
        }
        // Any encoder type other than 1 is stored as 2, and the profile buttons enabled above are
        // disabled again.
        if (mExportInfo.getEncoderType() == 1) {
            mRbFormat264.setChecked(true);
            mRbFormat265.setChecked(false);
        } else {
            mExportInfo.setEncoderType(2);
            mRbFormat264.setChecked(false);
            mRbFormat265.setChecked(true);
            mRbProfile1.setEnabled(false);
            mRbProfile2.setEnabled(false);
            mRbProfile3.setEnabled(false);
        }

        if (mExportInfo.getVideoType() == 1) {
            mRbFormatMov.setChecked(true);
        } else {
            mRbFormatMp4.setChecked(true);
        }

        // Runs last so the GIF or video layout is shown after all controls are set. The
        // normalizations above are not reported to the listener until the next change.
        if (mExportInfo.isGIFMode()) {
            rbGif.setChecked(true);
            onGif();
        } else {
            rbVideo.setChecked(true);
            onVideo();
        }

    }

    /**
     * Estimates the export size from a bit rate and the listener's duration, and shows it in
     * mTvSize.
     */
    private void upSize(float bit) {

        float minBit = mListener.getMinBit();
        // the smaller of the listener's minimum and the given bit rate is used
        if (!(minBit > bit)) {
            bit = minBit;
        }
        // For example, a bit rate of 8,000,000 and a duration of 10,000 give 8,000,000 × 10,000 /
        // 1000 / 8 = 10,000,000. The float-to-int cast drops the fraction and caps values above
        // Integer.MAX_VALUE.
        int size = (int) (bit * mListener.getDuration() / 1000.0f / 8.0f);
        mTvSize.setText(getString(R.string.export_file_size, size));
    }
}
