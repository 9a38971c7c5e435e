/*
 * Lets the user place and shape a mask over one media object inside a host container, and writes
 * every change straight back to that object. The host must call setMode, setLinearWords and
 * setTouchListener before the view is created, because initView reads the media object, measures
 * the container and calls the listener. initView seeds the working fields from the object's
 * existing mask or from defaults, builds or reuses a MaskMediaView fitted to the object's shown
 * rectangle, and wires up the mask-type list, the feather bar and the cancel and confirm buttons.
 * Overlay gestures, the feather bar and setInvert each rebuild the mask from the shared fields and
 * then notify the host.
 */
package com.dalrivio.publik.fragment;


import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MaskAdapter;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.edit.MaskMediaView;
import com.pelvovik.manager.MaskManager;
import com.pelvovik.utils.SysAlertDialog;

public class MaskFragment extends BaseFragment {

    private MaskObject mMaskObject;
    /**
     * Backup built in setMode from the media object's mask at entry, written back when the user
     * confirms discarding changes; null when the object had no mask.
     */
    private MaskObject mbk;
    /**
     * Working mask parameters shared by the overlay, the feather bar and setInvert; every rebuild
     * reads all of them, so changing one keeps the others.
     */
    private PointF mPoint = new PointF(0, 0);
    private float mRotate;
    private float mDisf = 0;
    private float mFillet = 0;
    private float mWidth = 1;
    private float mHeight = 1;

    private MediaObject m_mediaObject;
    private FrameLayout mFlContainer;
    private RecyclerView maskType;
    private LinearLayout llEmergence;
    private MaskAdapter mMaskAdapter;
    private OnTouchListener mTouchListener;
    private boolean isEditDraft = false;
    private MaskMediaView mMaskMediaView;
    private float mFeather = 0f;
    private ExtSeekBar2 mSeekBar2;
    private boolean isInverse = false;
    private TextView tvPosition;
    /**
     * Position in MaskManager's name list and in the adapter; 0 hides the feather bar row.
     */
    private int mIndex = 0;

    @Override
    public int onBackPressed() {
        // The host hears the cancel before the base class handles the back press.
        mTouchListener.onCancel();
        return super.onBackPressed();
    }

    /**
     * Mask type 0 hides the feather row; any other type shows it.
     */
    private void checkBarVisibility(int position) {
        llEmergence.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        mMaskObject = m_mediaObject.getMaskObject();
        if (mMaskObject != null) {
            mPoint = mMaskObject.getCenter();
            mRotate = mMaskObject.getAngle();
            mDisf = mMaskObject.getDisf();
            mFillet = mMaskObject.getCornerRadius();
            mWidth = mMaskObject.getSize().getWidth();
            mHeight = mMaskObject.getSize().getHeight();
            mFeather = mMaskObject.getFeather();
            isInverse = mMaskObject.isInvert();
            // Math.max turns a negative index from getIndex into the first mask type.
            mIndex = Math.max(0, MaskManager.getInstance().getIndex(mMaskObject.getName()));
        } else {
            mPoint = new PointF(0, 0);
            mRotate = 0;
            mDisf = 0;
            mFillet = 0;
            mWidth = 1;
            mHeight = 1;
            mFeather = 0f;
            isInverse = false;
            mIndex = 0;
        }

        // Container size in pixels; a container not yet laid out reports 0 and collapses the rect
        // to a point.
        int[] wh = new int[2];
        wh[0] = mFlContainer.getWidth();
        wh[1] = mFlContainer.getHeight();

        // showRectF is scaled by the container size, e.g. left 0.1 in a 1080-wide container gives
        // 108.
        RectF showRectF = m_mediaObject.getShowRectF();
        RectF rect = new RectF(showRectF.left * wh[0],
                showRectF.top * wh[1], showRectF.right * wh[0],
                showRectF.bottom * wh[1]);

        // isEditDraft records whether an existing mask is being edited, so the branches below know
        // to load its geometry into the overlay.
        if (mMaskObject == null) {
            isEditDraft = false;
            mMaskObject = new MaskObject();
        } else {
            isEditDraft = true;
        }

        // The overlay is kept across view recreation and only reconfigured; the shown angle is
        // negated before it is handed over.
        if (mMaskMediaView == null) {
            if (!isEditDraft) {
                mMaskMediaView = new MaskMediaView(getActivity(),
                        -m_mediaObject.getShowAngle(), rect);

                mMaskMediaView.setMode(mIndex);
                // A new mask starts with id 0 instead of a registered id looked up by name.
                mMaskObject.setMaskId(0);
            } else {
                mMaskMediaView = new MaskMediaView(getActivity(),
                        -m_mediaObject.getShowAngle(), rect);

                mIndex = Math.max(0, MaskManager.getInstance().getIndex(mMaskObject.getName()));
                mMaskMediaView.setMode(mIndex);
                // The registered id is looked up through the name at mIndex, keeping the id and
                // the selected type in step.
                mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(MaskManager.getInstance().mName[mIndex]));

                mMaskMediaView.setRectData(-m_mediaObject.getShowAngle(), rect, mMaskObject);
            }
        } else {
            mMaskMediaView.setMode(mIndex);
            mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(MaskManager.getInstance().mName[mIndex]));
            mMaskMediaView.setRectData(-m_mediaObject.getShowAngle(), rect, mMaskObject);
        }

        maskType = (RecyclerView) $(R.id.mask_type);
        llEmergence = (LinearLayout) $(R.id.llEmergence);
        tvPosition = (TextView) $(R.id.tvPosition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        maskType.setLayoutManager(linearLayoutManager);
        mMaskAdapter = new MaskAdapter(Glide.with(this));
        // The adapter receives the full mask list and the index to show as selected.
        mMaskAdapter.addAll(MaskManager.getInstance().getList(), mIndex);
        maskType.setAdapter(mMaskAdapter);
        // Posted so the bar's visibility is set through the view's message queue, after this setup
        // has finished.
        llEmergence.post(new Runnable() {
            @Override
            public void run() {
                checkBarVisibility(mIndex);
            }
        });
        mMaskAdapter.setOnClickListener(new MaskAdapter.OnClickListener() {
            @Override
            public void onItemListener(int position) {
                // Picking a type updates the index, bar, mask id and overlay, but does not call
                // the host; the new name reaches the mask on the next bar move, gesture or
                // setInvert.
                mIndex = position;
                checkBarVisibility(position);

                mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(MaskManager.getInstance().mName[mIndex]));
                mMaskMediaView.setMode(position);

            }
        });

        mSeekBar2 = (ExtSeekBar2) $(R.id.sbarStrength);
        mSeekBar2.post(new Runnable() {
            @Override
            public void run() {
                // Feather in 0..1 maps to progress 0..100, e.g. 0.35 gives 35; posted like the bar
                // visibility above.
                mSeekBar2.setProgress((int) (mFeather * 100f));
            }
        });

        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last user progress, shown in tvPosition once the drag ends.
            private int progres;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(progres + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags count, so the programmatic setProgress above does not rewrite
                // the mask.
                if (fromUser) {
                    progres = progress;
                    tvPosition.setVisibility(View.INVISIBLE);

                    // Progress 42 gives a feather of 0.42.
                    mFeather = progress * 1f / 100f;
                    // Rebuilds the mask from the shared fields; the host call passes only null and
                    // zeros, so the new values reach it only through the media object's mask.
                    m_mediaObject.setMaskObject(mMaskObject.setSize(mWidth, mHeight).setCenter(mPoint.x, mPoint.y).setAngle(mRotate).setCornerRadius(mFillet).setFeather(mFeather).setInvert(isInverse));
                    mMaskObject.setDisf(mDisf);
                    mMaskObject.setName(MaskManager.getInstance().mName[mIndex]);
                    mTouchListener.onRectChange(null, 0, 0, 0, 0, 0, 0);
                }
            }
        });
        mMaskMediaView.setTouchListener(new MaskMediaView.OnTouchListener() {

            @Override
            public void onRectChange(PointF point, float rotate, float disf, float fillet, float width, float height) {
                // Keeps the overlay's geometry so later feather or invert changes reuse it.
                mPoint = point;
                mRotate = rotate;
                mDisf = disf;
                mFillet = fillet;
                mWidth = width;
                mHeight = height;

                // Same rebuild as the feather bar, using the new geometry and the current feather
                // and invert values.
                m_mediaObject.setMaskObject(mMaskObject.setSize(width, height).setCenter(point.x, point.y).setAngle(rotate).setCornerRadius(fillet).setFeather(mFeather).setInvert(isInverse));
                mMaskObject.setDisf(mDisf);
                mMaskObject.setName(MaskManager.getInstance().mName[mIndex]);
                mTouchListener.onRectChange(null, 0, 0, 0, 0, 0, 0);
            }
        });

        ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.mask));
        $(R.id.ivCancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onShowAlert();
            }
        });
        $(R.id.ivSure).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming keeps the mask already on the media object and takes the overlay out
                // of the container.
                mTouchListener.onSure();
                mFlContainer.removeView(mMaskMediaView);
            }
        });

        // addView throws if the view already has a parent, so the reused overlay is detached
        // first.
        ViewParent parent = mMaskMediaView.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(mMaskMediaView);
        mFlContainer.addView(mMaskMediaView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_mask, container, false);
        initView();
        return mRoot;
    }

    /**
     * Arguments are empty; all inputs arrive through the setters below.
     */
    public static MaskFragment newInstance() {

        Bundle args = new Bundle();

        MaskFragment fragment = new MaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callbacks to the host: onCancel on back press, onSure when the panel is finished,
     * onRectChange after each mask update.
     */
    public interface OnTouchListener {
        void onCancel();

        void onSure();

        /**
         * 遮罩参数已更新
         */
        void onRectChange(PointF point, float rotate, float disf, float fillet, float width, float height, float position);
    }

    /**
     * Must run before the view is created; with no existing mask the backup is null and the
     * selection starts at type 0.
     */
    public void setMode(MediaObject mediaObject, VirtualVideoView mVirtualVideoView) {
        m_mediaObject = mediaObject;
        if (m_mediaObject != null && m_mediaObject.getMaskObject() != null) {
            mbk = new MaskObject(m_mediaObject.getMaskObject());
        } else {
            mbk = null;
            mIndex = 0;
        }
    }

    public void setLinearWords(FrameLayout linearWords) {
        mFlContainer = linearWords;
    }

    /**
     * Needs initView to have run, since it writes through mMaskObject and mIndex; it rebuilds and
     * notifies like the feather bar.
     */
    public void setInvert(boolean isInvert) {
        isInverse = isInvert;
        m_mediaObject.setMaskObject(mMaskObject.setSize(mWidth, mHeight).setCenter(mPoint.x, mPoint.y).setAngle(mRotate).setCornerRadius(mFillet).setFeather(mFeather).setInvert(isInverse));
        mMaskObject.setDisf(mDisf);
        mMaskObject.setName(MaskManager.getInstance().mName[mIndex]);
        mTouchListener.onRectChange(null, 0, 0, 0, 0, 0, 0);
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.mTouchListener = touchListener;
    }

    /**
     * 弹出提示框
     */
    private void onShowAlert() {
        // Cancel leaves the panel open; sure puts back the backup, then finishes through onSure,
        // the same exit as confirming, and detaches the overlay.
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                mContext.getString(R.string.sure),
                (dialog, which) -> {
                    m_mediaObject.setMaskObject(mbk);
                    dialog.dismiss();
                    mTouchListener.onSure();
                    mFlContainer.removeView(mMaskMediaView);
                },
                false, null).show();
    }

}
