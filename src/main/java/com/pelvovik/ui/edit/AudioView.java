/*
 * Paints the audio track of the edit timeline. When music is present it shows a mirrored waveform
 * for each clip, a label and beat dots; otherwise it shows an add-music prompt. Time maps to x at
 * THUMB_WIDTH pixels per ITEM_TIME, offset by mWidthHalf, so the track sits between two
 * half-screen margins. The OnAudioListener supplies the scroll view and the position callbacks.
 * setListener registers this view for playback ticks, each of which triggers a redraw, and release
 * unregisters it, so the two calls belong in pairs. Touch handling separates a short tap inside
 * the track from a drag, and hands drags to the scroll view.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 时间线音频
 */

public class AudioView extends View implements PreviewPositionListener {

    /**
     * A margin in pixels at each end of a waveform, inside which no sample is drawn.
     */
    private static final int SHRINK = 6; //波形两端的内缩距离


    private Paint mBgPaint; // 背景.
    private final Rect mBgRect = new Rect();
    private Context mContext;
    private EditDataHandler mParamHandler;
    private Bitmap mAddBitmap;
    private Bitmap mMusicBitmap;
    /**
     * The x of time zero, fixed in init: half the screen width, or on a pad half of the larger
     * side minus the menu width.
     */
    private int mWidthHalf; //middle line

    private OnAudioListener mListener;
    private boolean mIsCenter = true;

    private Paint mTextPaint;
    private final Rect mTextRect = new Rect();
    private String mPromptAll;
    private String mPromptNo;
    /**
     * The scroll amount subtracted before the no-music prompt follows the scroll position.
     */
    private float mOffsetLeft = 0.0f;

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        int bgColor = ContextCompat.getColor(context, R.color.bg_audio);
        mPromptAll = context.getString(R.string.audio_all);
        mPromptNo = context.getString(R.string.audio_no);
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_music);
        mMusicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_collection);

        if (SdkEntry.getSdkService().getUIConfig().isPad()){
            if(CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels){
                mWidthHalf = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }else {
                mWidthHalf = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        }else {
            mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dip2px(context, 10));
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setColor(ContextCompat.getColor(context, R.color.wave_point));

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画音频的背景色
        mBgRect.set(mWidthHalf, 0, getWidth() - mWidthHalf, getHeight());
        // The background spans only the timeline area between the two half-screen margins. Its
        // rect is reused below to clamp the prompt and bound hits.
        canvas.drawRect(mBgRect, mBgPaint);

        if (mParamHandler != null && mParamHandler.isPresenceMusic()) {
            mFramePaint.setColor(ContextCompat.getColor(mContext, R.color.wave_point));
            ArrayList<SoundInfo> musicInfoList = mParamHandler.getMusicInfoList();

            if (musicInfoList.size() > 0) {
                for (SoundInfo info : musicInfoList) {
                    // Clips without wave data are skipped, so a clip whose points are not yet
                    // loaded simply shows no waveform.
                    ArrayList<Float> wavePoints = info.getWavePoints();
                    if (wavePoints != null && wavePoints.size() > 0) {
                        drawGains(canvas, info);
                    }
                }
            }

            ArrayList<SoundInfo> audios = mParamHandler.getAudios();
            if (audios.size() > 0) {
                for (SoundInfo info : audios) {
                    ArrayList<Float> wavePoints = info.getWavePoints();
                    if (wavePoints != null && wavePoints.size() > 0) {
                        drawGains(canvas, info);
                    }
                }
            }

            float left = (getHeight() - mMusicBitmap.getHeight()) / 2.0f;
            canvas.drawBitmap(mMusicBitmap, mWidthHalf + 20, left, mTextPaint);

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float x = fontMetrics.bottom;
            // Shifts the baseline so the text's box is centred on the view's middle. For example,
            // top -30 and bottom 8 give dy = 19 - 8 = 11, so the baseline sits 11 px below centre.
            float dy = (x - fontMetrics.top) / 2.0f - x;
            float baseline = getHeight() / 2.0f + dy;
            canvas.drawText(mPromptAll, mWidthHalf + 40 + mMusicBitmap.getWidth(), baseline, mTextPaint);



            // Beat dots come last so they are painted over the waveforms.
            drawPoint(canvas);
        } else {
            float left = (getHeight() - mAddBitmap.getHeight()) / 2.0f;
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float x = fontMetrics.bottom;
            float dy = (x - fontMetrics.top) / 2.0f - x;
            float baseline = getHeight() / 2.0f + dy;
            int start = mWidthHalf + 40 + mAddBitmap.getWidth();
            // When centring is on and a listener exists, the prompt moves with the scroll so it
            // stays in view. This happens only if icon, gap and text fit inside the track.
            if (mIsCenter && mListener != null) {
                mTextPaint.getTextBounds(mPromptNo, 0, mPromptNo.length(), mTextRect);
                if (mTextRect.width() + 50 + mAddBitmap.getWidth() < mBgRect.width()) {
                    start += (mListener.getScroll().getScrollX() - mOffsetLeft);
                    // Stops the prompt 20 px short of the track's right end while scrolling.
                    if (start + mTextRect.width() > mBgRect.right - 20) {
                        start = mBgRect.right - mTextRect.width() - 20;
                    }
                }
            }
            // The icon sits 10 px left of the text start.
            canvas.drawBitmap(mAddBitmap, start - 10 - mAddBitmap.getWidth(), left, mTextPaint);
            canvas.drawText(mPromptNo, start, baseline, mTextPaint);
        }
    }

    /**
     * Rebuilt from scratch on every drawPoint call, so entries kept between draws do not survive.
     */
    private ArrayList<Float> mTimeList = new ArrayList<>();

    private void drawPoint(Canvas canvas) {
        mTimeList.clear();
        ArrayList<SoundInfo> musicInfoList = mParamHandler.getMusicInfoList();
        ArrayList<SoundInfo> audios = mParamHandler.getAudios();
        for (int i = 0; i < musicInfoList.size(); i++) {
            ArrayList<Float> beatList = musicInfoList.get(i).getBeatList();
            if (beatList.size() > 0) {
                for (int j = 0; j < beatList.size(); j++) {
                    // Only beats inside the trimmed part of the clip are kept. trimStart and
                    // trimEnd are divided by 1000 for the comparison against beat times.
                    if (beatList.get(j) >= musicInfoList.get(i).getTrimStart() / 1000.0f
                            && beatList.get(j) <= musicInfoList.get(i).getTrimEnd() / 1000.0f) {
                        // Shifts a beat from clip time to timeline time. For example, start 5000
                        // and trimStart 2000 with beat 3.5 give 3.5 + 3.0 = 6.5.
                        mTimeList.add(beatList.get(j) +
                                (musicInfoList.get(i).getStart() - musicInfoList.get(i).getTrimStart()) / 1000.0f);
                    }
                }
            }
        }
        for (int i = 0; i < audios.size(); i++) {
            ArrayList<Float> beatList = audios.get(i).getBeatList();
            if (beatList.size() > 0) {
                for (int j = 0; j < beatList.size(); j++) {
                    if (beatList.get(j) >= audios.get(i).getTrimStart() / 1000.0f
                            && beatList.get(j) <= audios.get(i).getTrimEnd() / 1000.0f) {
                        mTimeList.add(beatList.get(j) +
                                (audios.get(i).getStart() - audios.get(i).getTrimStart()) / 1000.0f);
                    }
                }
            }
        }
        if (mTimeList.size() <= 0) {
            return;
        }
        mFramePaint.setColor(Color.parseColor("#C2B45E"));
        for (int i = 0; i < mTimeList.size(); i++) {
            float start = getStart(mTimeList.get(i));
            // Beats past the track's right end are not drawn. Each dot is a 4 px radius circle, 10
            // px above the bottom.
            if (start <= getWidth() - mWidthHalf) {
                canvas.drawCircle(start,getHeight() - 10,
                        4,mFramePaint);
            }
        }
    }

    private float mDownX, mDownY;
    private long mTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, every event is declined, so the view takes no touch input at all.
        if (null == mListener) {
            return false;
        }
        final int action = event.getAction();
        // Events with two or more pointers return false untouched.
        if (event.getPointerCount() == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mListener.onDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger moves more than 10 px on either axis, or is held over a
                    // second, the gesture is handed to the scroll view as a drag. From then on
                    // this view returns false for it.
                    if (Math.abs(event.getX() - mDownX) > 10 ||
                            Math.abs(event.getY() - mDownY) > 10 ||
                            System.currentTimeMillis() - mTime > 1000) {
                        mListener.getScroll().setIntercept(true);
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    performClick();
                    // A click needs under 10 px of travel, under 500 ms, and a down point strictly
                    // inside the track between the margins. Taps in the margins do nothing.
                    if (Math.abs(mDownX - event.getX()) < 10 && Math.abs(mDownY - event.getY()) < 10
                            && System.currentTimeMillis() - mTime < 500 && mDownX > mWidthHalf && mDownX < getWidth() - mWidthHalf) {
                        mListener.onClick();
                    }
                    break;
            }
            // Any handled single-pointer event triggers a redraw, which lets the scroll-following
            // prompt catch up.
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCenter(boolean center) {
        this.mIsCenter = center;
    }

    public void setParamHandler(EditDataHandler paramHandler) {
        this.mParamHandler = paramHandler;
    }


    private float getStart(float time) {
        return time/ EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH + mWidthHalf;
    }

    private Paint mFramePaint;

    //画波形图
    private void drawGains(Canvas canvas, SoundInfo info) {
        float midY = getHeight() / 2.0f;
        // Clip times are converted to pixels by dividing by ITEM_TIME passed through s2ms. The
        // casts drop fractional pixels.
        float gainStart = (int) (info.getStart() * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        float gainEnd = (int) (info.getEnd() * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        // A speed above 1 shortens the drawn width. For example, 400 px of clip at speed 2 becomes
        // 200 px.
        float gainWidth = (int) ((gainEnd - gainStart) / info.getSpeed());
        float offset = (info.getStart() * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        // The pixel width of 50 time units, the spacing between wave points. It matches the
        // division of trimStart by 50 below.
        float bgTime = 50 * 1.0f * EditValueUtils.THUMB_WIDTH / Utils.s2ms(EditValueUtils.ITEM_TIME);
        float bgStart = (int) (offset + mWidthHalf);
        float x = bgStart;

        ArrayList<Float> gains = info.getWavePoints();
        Path line = new Path();
        Path reflectPath = new Path();
        line.moveTo(x + SHRINK, midY);
        reflectPath.moveTo(x + SHRINK, midY);
        // Skips the wave points that fall before the trim start.
        int trimStart = info.getTrimStart() / 50;
        //每500个点分段绘制一次
        int pos = 0;
        int i = 0;
        // The source index advances by speed per drawn step. At speed 2 from trimStart 10 it reads
        // 10, 12, 14, and so on, until the list runs out.
        for (int index = trimStart; index < gains.size(); i++, index = (int) (i * info.getSpeed()) + trimStart) {
            x += bgTime;
            // Points inside the left SHRINK margin are skipped.
            if (x - SHRINK <= bgStart) {
                continue;
            }
            // At the right margin x is stepped back so the closing vertex lands on the last drawn
            // point.
            if (x + SHRINK >= gainWidth + bgStart) {
                x -= bgTime;
                break;
            }
            // Each sample is split half above and half below the centre line. The second path
            // mirrors the first.
            float startY = midY - (gains.get(index) / 2.0f);
            float endY = midY + (gains.get(index) / 2.0f);
            line.lineTo(x, startY);
            reflectPath.lineTo(x, endY);
            // Every 500 steps the current outline is closed to the centre line and drawn. New
            // paths then start at the same x and sample, so the segments join without a gap.
            if (i / 500 > pos) {
                pos++;
                line.lineTo(x, midY);
                reflectPath.lineTo(x, midY);
                line.addPath(reflectPath);
                canvas.drawPath(line, mFramePaint);
                line = new Path();
                reflectPath = new Path();
                line.moveTo(x, midY);
                reflectPath.moveTo(x, midY);
                line.lineTo(x, startY);
                reflectPath.lineTo(x, endY);
            }
        }
        // Closes and draws the last segment. This also runs when no sample was added, which leaves
        // a bare stroke at the centre.
        line.lineTo(x, midY);
        reflectPath.lineTo(x, midY);
        line.addPath(reflectPath);
        canvas.drawPath(line, mFramePaint);
    }

    /**
     * 播放监听
     *
     * @param position
     */
    @Override
    public void onGetPosition(int position) {
        // Redraws only while visible, so hidden instances cost nothing per tick.
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }

    /**
     * Callbacks to the host: touch start, tap, the scroll view used for the prompt offset and drag
     * interception, and registration for playback ticks.
     */
    public interface OnAudioListener {
        void onDown();

        void onClick();

        ThumbHorizontalScrollView getScroll();

        void registerPositionListener(PreviewPositionListener listener);

        void unregisterPositionListener(PreviewPositionListener listener);

    }

    public void setListener(OnAudioListener listener) {
        this.mListener = listener;
        // Registering here means the host holds a reference to this view until release is called.
        if (this.mListener != null) {
            mListener.registerPositionListener(this);
        }
    }

    public void setOffsetLeft(float offsetLeft) {
        this.mOffsetLeft = offsetLeft;
    }

    /**
     * Replaces the list object that drawPoint clears and refills on each draw.
     */
    public void setTimeList(ArrayList<Float> timeList) {
        this.mTimeList = timeList;
    }

    public void release() {
        if (this.mListener != null) {
            mListener.unregisterPositionListener(this);
        }
    }
}
