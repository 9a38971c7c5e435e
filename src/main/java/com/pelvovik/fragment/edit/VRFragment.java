/*
 * Edits the VR panorama settings of one media object. It places a VRView in the host's container
 * and writes each touch gesture's rotation and zoom back into the object's panorama config, and
 * two switches turn VR mode and gyroscope control on or off. The host activity is cast to
 * VideoHandlerListener in onAttach and supplies the container, the current scene and the pause and
 * confirm callbacks, so onAttach must run before onCreateView. onCreateView inflates the layout
 * and runs init, and both init and onHiddenChanged call restoration to rebuild the switch state
 * from the object.
 */
package com.pelvovik.fragment.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.SwitchButton;
import com.pelvovik.ui.VRView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

public class VRFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private MediaObject mMediaObject;

    private SwitchButton mSwitchVR, mSwitchGyroscope;

    private View mGyroscopeMask;

    private VRView mVRView;

    /**
     * Gives 1 when there is no media and the raw width over height when the show rect is empty.
     * Otherwise it scales the rect by the container size; for example, a 1.0 by 0.5 rect in a 1080
     * by 1920 container gives 1080 / (0.5 * 1920) = 1.125.
     */
    private float getAsp() {
        if (null == mMediaObject) return 1f;
        RectF rectF = mMediaObject.getShowRectF(); //获取显示区域
        if (rectF.isEmpty()) {
            return mMediaObject.getWidth() * 1f / mMediaObject.getHeight();//获取渲染宽高比
        }
        int maxW = mListener.getContainer().getWidth();
        int maxH = mListener.getContainer().getHeight();

        return rectF.width() * maxW / (rectF.height() * maxH);
    }

    /**
     * Writes the default scale (1, aspect) into the config and returns the aspect, so callers can
     * pass the same value to VRView.initValue.
     */
    private float getDefault(VisualFilterConfig.Panorama panorama) {
        float scale = getAsp();
        panorama.setScale(1f, scale);
        return scale;
    }

    /**
     * initView must come first because restoration uses the switches and the mask it finds. The
     * scene's media is taken only when setMediaObject supplied nothing before the view was
     * created.
     */
    private void init() {
        initView();
        if (mMediaObject == null) {
            switchScene();
        }
        restoration();
    }

    private void initVRView() {
        // This guard makes repeated restoration calls reuse one VRView. The view is created again
        // only after onBackPressed nulls it.
        if (null != mVRView) return;
        ViewGroup container = mListener.getContainer();
        mVRView = new VRView(getContext(), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mVRView.setLayoutParams(layoutParams);
        mVRView.setListener(new VRView.OnVRListener() {
            @Override
            public void onTouchStart() {
                // Pauses playback as soon as a drag starts.
                mListener.onVideoPause();
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onChange(float scale, float asp, float rotateX, float rotateY) {
                if (null == mMediaObject) return;
                //操作结果直接保存到mediaobject中
                VisualFilterConfig.Panorama panoramaConfig = mMediaObject.getPanoramaConfig();
                if (null == panoramaConfig) return;
                panoramaConfig.setRotate(rotateX, rotateY);
                // Maps the view's zoom value into the config scale: a view scale of 1 gives 1, and
                // 0.8 gives (1 - 0.8) * 5 + 1 = 2.
                panoramaConfig.setScale((1 - scale) * 5 + 1, asp);
                mMediaObject.setPanoramaConfig(panoramaConfig);
            }
        });

        // Clears whatever the host container showed before, so that only the VRView remains.
        container.removeAllViews();
        container.addView(mVRView);

    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView textView = (TextView) $(R.id.tvTitle);
        textView.setText("VR");

        TextView frtvResetAll = (TextView) $(R.id.btnApplyAll);
        frtvResetAll.setText(getString(R.string.reset));
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (null != drawable) drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        frtvResetAll.setVisibility(View.VISIBLE);
        frtvResetAll.setCompoundDrawables(drawable, null, null, null);
        // Reset keeps the existing config object, restores the default scale and zero rotation,
        // and pushes these values to the VRView so the preview matches the config.
        frtvResetAll.setOnClickListener(v -> {
            if (mMediaObject == null || mMediaObject.getPanoramaConfig() == null) {
                return;
            }
            VisualFilterConfig.Panorama panoramaConfig = mMediaObject.getPanoramaConfig();
            float scale = getDefault(panoramaConfig);
            panoramaConfig.setRotate(0, 0);
            mMediaObject.setPanoramaConfig(panoramaConfig);
            mVRView.initValue(panoramaConfig.getScale(), panoramaConfig.getRotateX(), panoramaConfig.getRotateY(), scale);

        });

        mGyroscopeMask = $(R.id.gyroscopeMask);

        mSwitchGyroscope = (SwitchButton) $(R.id.switchGyroscope);
        mSwitchGyroscope.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null == mVRView) return;
            if (isChecked) {
                mVRView.openSensor();
            } else mVRView.closeSensor();

            // The gyroscope flag is stored on a VideoOb tag. A null tag gets a new VideoOb whose
            // three ranges all equal the trim range. A tag of any other type is left alone, so the
            // flag is not stored.
            Object tag = mMediaObject.getTag();
            if (tag instanceof VideoOb) {
                ((VideoOb) tag).setGyroscope(isChecked);
            } else if (tag == null) {
                tag = new VideoOb(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                        mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), 0, null, 1);
                mMediaObject.setTag(tag);
                ((VideoOb) tag).setGyroscope(isChecked);
            }
        });
        mSwitchVR = (SwitchButton) $(R.id.switchVR);
        mSwitchVR.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mVRView == null || null == mMediaObject) return;
            if (isChecked) {
                // Switching VR on always starts from a fresh panorama config, so any earlier
                // rotation or zoom is discarded.
                mVRView.setControl(true);

                VisualFilterConfig.Panorama panoramaConfig = new VisualFilterConfig.Panorama();
                float scale = getDefault(panoramaConfig);
                mMediaObject.setPanoramaConfig(panoramaConfig);
                mVRView.initValue(panoramaConfig.getScale(), panoramaConfig.getRotateX(), panoramaConfig.getRotateY(), scale);
                mGyroscopeMask.setVisibility(View.GONE);
            } else {
                mGyroscopeMask.setVisibility(View.VISIBLE);
                mVRView.setControl(false);
                mSwitchGyroscope.setChecked(false);
                mMediaObject.setPanoramaConfig(null);
                Object tag = mMediaObject.getTag();
                if (tag instanceof VideoOb) {
                    ((VideoOb) tag).setGyroscope(false);
                } else if (tag == null) {
                    tag = new VideoOb(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                            mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), 0, null, 1);
                    mMediaObject.setTag(tag);
                    ((VideoOb) tag).setGyroscope(false);
                }
            }


        });
    }

    public static VRFragment newInstance() {
        return new VRFragment();
    }

    private void restoration() {
        initVRView();
        // The switches and the mask are first set to the off state while their effect is disabled,
        // and the effect is enabled again at the end.
        mSwitchVR.setEnableEffect(false);
        mSwitchGyroscope.setEnableEffect(false);
        mSwitchVR.setChecked(false);
        mSwitchGyroscope.setChecked(false);
        mGyroscopeMask.setVisibility(View.VISIBLE);
        mVRView.setControl(false);
        if (null != mMediaObject) {
            VisualFilterConfig.Panorama panoramaConfig = mMediaObject.getPanoramaConfig();
            //关闭，打开状态都要还原
            if (panoramaConfig != null) {
                // A stored config means VR was on, so the switch, the mask and the view controls
                // are restored with the saved scale and rotation. The gyroscope comes back only if
                // the tag records it.
                mSwitchVR.setChecked(true);
                mGyroscopeMask.setVisibility(View.GONE);
                mVRView.setControl(true);
                float scale = getAsp();
                mVRView.initValue(panoramaConfig.getScale(), panoramaConfig.getRotateX(), panoramaConfig.getRotateY(), scale);
                Object tag = mMediaObject.getTag();
                if (tag instanceof VideoOb && ((VideoOb) tag).isGyroscope()) {
                    mSwitchGyroscope.setChecked(true);
                    mVRView.openSensor();
                }
            }
        }
        mSwitchVR.setEnableEffect(true);
        mSwitchGyroscope.setEnableEffect(true);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // The media object is cleared first, so any late onChange callback returns early. The view
        // is then removed and released, and nulling it lets initVRView build a new one next time.
        mMediaObject = null;
        mListener.getContainer().removeAllViews();
        if (null != mVRView) mVRView.release();
        mVRView = null;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      Bundle savedInstanceState) {
        // Uses the pad layout when the SDK's UI config reports a tablet.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_vr, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_vr, container, false);
        }
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the state each time the fragment is shown again, which picks up a media
            // object set while it was hidden.
            restoration();
        }
    }

    public void setMediaObject(MediaObject mediaObject) {
        // Only stores the object; it takes effect at the next init or when the fragment is shown
        // again.
        mMediaObject = mediaObject;
    }

    @Override
    public void switchScene() {
        super.switchScene();
        // The field is cleared first, so it stays null when the listener or the scene is missing.
        // The first media of the scene is taken, and an empty list makes get(0) throw.
        mMediaObject = null;
        if (null == mListener) return;
        Scene currentScene = mListener.getCurrentScene();
        if (null == currentScene) return;

        List<MediaObject> list = currentScene.getAllMedia();
        mMediaObject = list.get(0);
    }

}
