/*
 * Draws one scene's clip on an editing timeline as a strip of thumbnails, with badges for the
 * ending label, duration, speed, mute, anti-shake and morph, and keyframe markers while selected.
 * setScene fills mTime with the sample times to fetch and sizes the view from the scene duration.
 * startLoadPicture chooses which samples to request, and downloadImage queues background snapshot
 * jobs. Each job stores its bitmap in ThumbNailCache under an MD5 of media path plus time, then
 * messages the main-thread handler to invalidate. onDraw paints the background, then thumbnails
 * from the cache, keyframes, and finally the badges, which share mTimeBgRect for their layout.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.KeyframeInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.ThumbNailDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ThumbNailLineItem extends View {
    public static final int UP_AND_DOWN = 18;
    public static final int TOP_DISTANCE = 15;
    public static final int TEXT_LR_DISTANCE = 20;
    public static final int RADIUS = 5;
    public static final int PADDING_TB = 10;
    public static final int PADDING_LR = 6;
    public static final int SHRINK_WIDTH = 6;
    /**
     * Overwritten by every init as mScreenWidth / mThumbWidth / 2 + 2; with a 1080 px screen and
     * 90 px thumbs that is 1080 / 90 / 2 + 2 = 8. startLoadPicture uses it as its half window of
     * samples. Being static, the last view constructed sets it for all.
     */
    public static int NAIL_NUM = 6;
    /**
     * Set to 50 in init. A keyframe is drawn as current when its time is closer than this to
     * mPosition.
     */
    public static int KEYFRAME_RANGE;
    private static final String TAG = "ThumbNailLineItem";
    /**
     * Message code the background snapshot jobs post to mHandler; handling it only calls
     * invalidate so the new cache entry gets drawn.
     */
    private final int THUMB_ITEM = 6;
    private Context mContext;
    /**
     * Timeline time covered by one thumbnail width, from Utils.s2ms of EditValueUtils.ITEM_TIME.
     * It is re-read in onDraw and changeZoom so zoom changes take effect.
     */
    private int mItemTime, mScreenWidth;
    private boolean mIsMute = false;
    private Bitmap mMuteBitmap, mSpeedBmp, mKeySelectBmp, mKeyBmp;
    private Bitmap mShakeBitmap, mMorphBitmap;
    private RectF mMuteRct;
    private final RectF mShakeRectF = new RectF();
    private final RectF mMorphRectF = new RectF();
    private Paint mPaint, mEndingText, mBgPaint;
    private Paint mTextPain;
    private float mTextHeight = 0;
    private int mKeyWidth, mKeyHeight;
    private Scene mScene;
    private MediaObject mMediaObject;

    /**
     * Width and height this view reports in onMeasure and passes as FrameLayout params; width is
     * derived from scene duration in setScene or changeScene.
     */
    private final int[] mParams = new int[2];

    private int mViewWidth, mViewHeight;
    private int mThumbWidth, mThumbHeight;

    private final RectF mRectImage = new RectF();
    private final Rect mRectShow = new Rect();

    private boolean mIsSelect = false, mIsUpSelect = false, mIsHideKeyframe = false;

    private final DecimalFormat mDf = new DecimalFormat("0.0");

    private boolean mIsEnding = false;

    /**
     * Horizontal shift of the repeated still-image tiles, accumulated by setImageTrimDistance and
     * reduced modulo one thumbnail width.
     */
    private float mImageTrimDistance = 0;

    /**
     * Bound to the main looper so worker threads can trigger invalidate on the UI thread. recycler
     * sets it to null, after which posted thumbnails no longer cause redraws.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THUMB_ITEM://处理缩略图
                    invalidate();
                    break;
            }
        }
    };

    /**
     * mFixedInfo holds the first thumbnail found in the cache and is then used as the fallback for
     * tiles without their own cached bitmap, and as the only image for stills.
     */
    private Bitmap mPlaceholderBmp, mFixedInfo;// 占位 固定
    private Bitmap mDeleteBmp;// 缺失已删除bmp

    private final RectF mKeyRectF = new RectF();
    /**
     * Receives the rect of a keyframe drawn as current, that is, close to the playhead.
     */
    private final RectF mCurrentKeyRectF = new RectF();

    /**
     * Hit rects of the drawn keyframe markers, exposed by getKeyframeList. Entries are reset and
     * updated in place each draw rather than rebuilt.
     */
    private final ArrayList<KeyframeInfo> mKeyframeList = new ArrayList<>();

    private final RectF mSpeedRetF = new RectF();

    private boolean mIsHideMute = false, mIsHideSpeed = false, mIsHideTime = false;
    /**
     * mShrinkHead and mShrinkTail are pixel insets at the left and right ends; setNum drops them
     * to 0 on the first and last items.
     */
    private int mShowType = ThumbNailLineGroup.TYPE_STANDARD, mShrinkHead = SHRINK_WIDTH, mShrinkTail = SHRINK_WIDTH;
    private boolean mExMode = false;
    private final ArrayList<Integer> mTime = new ArrayList<>();//需要绘制的时间点
    /**
     * Offset added to a sample time to build the snapshot request time; set by startLoadPicture
     * before any download is queued.
     */
    private int mStartTime = 0;
    /**
     * Playhead time relative to this item, set by setPosition; it centres the visible window and
     * decides which keyframe is current.
     */
    private int mPosition = 0;

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Writes under the same getKey(time) key that getBitmapCache reads, so a bitmap stored here is
     * found by drawImage and getThumb.
     */
    private void addCache(Integer time, Bitmap bitmap) {
        ThumbNailCache.getInstance().addCache(getKey(time), bitmap);
    }

    /**
     * Maps a time to an x offset: time / ITEM_TIME * THUMB_WIDTH. If s2ms of ITEM_TIME were 1000
     * and THUMB_WIDTH 60, time 2500 gives 2.5 * 60 = 150 px. It reads the static setting, not
     * mItemTime.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
    }

    private void downloadImage(final int time, int i) {
        // Nothing is queued when a live bitmap is already cached for this sample time.
        Bitmap cache = getBitmapCache(time);
        if (cache == null || cache.isRecycled()) {
            int duration;
            // The requested time is clamped to the clip length: a video with intrinsic length 5300
            // and sample 2100 asks for 2100. For an image the length is halved, so 3000 becomes
            // 1500 and sample 100 stays 100.
            if (mMediaObject.isMotionImage()) {
                duration = (int) Math.min(time, Utils.s2ms(mMediaObject.getMotionIntrinsicDuration()));
            } else {
                duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
                if (Utils.isImage(mMediaObject)) {
                    duration /= 2;
                }
                duration = (int) Math.min(time, duration);
            }
            // Start time and path are captured as finals, so the job builds its key from the
            // values at queue time even if this view is later reused.
            final int requestTime = mStartTime + duration;
            final int minTime = duration;
            final int startTime = mStartTime;
            final String path = mMediaObject.getMediaPath();
            // Priority i and request time mStartTime + duration go to the pool; the job gets the
            // request time back as time1.
            EditThreadPoolUtils.getInstance().execute(new RunnablePriority(i, mStartTime + duration, time1 -> {
                // Subtracting the captured start gives back the clamped duration, so the worker's
                // key is path plus the clamped time. Checking the cache again skips work another
                // job already finished.
                int t = time1 - startTime;
                Bitmap cache1 = ThumbNailCache.getInstance().getCache(MD5.getMD5(path + t));
                if (cache1 == null || cache1.isRecycled()) {
                    // A fresh thumbnail-sized ARGB_8888 bitmap is filled by getSnapshot and cached
                    // only when the snapshot reports success.
                    Bitmap bmp = Bitmap.createBitmap(mThumbWidth, mThumbHeight, Bitmap.Config.ARGB_8888);
                    if (ThumbNailDownUtils.getInstance().getSnapshot(mContext, time1, bmp, mExMode)) {
                        ThumbNailCache.getInstance().addCache(MD5.getMD5(path + t), bmp);
                        // The handler is copied to a local because recycler may null the field
                        // while this job runs on another thread.
                        Handler handler = mHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(THUMB_ITEM);
                        }
                    } else
                        Log.e(TAG, "downloadImage:failed, " + this + " >" + time1 + " st:" + requestTime + " " + mStartTime + " />" + time + " min:" + minTime + " mMediaObject:" + mMediaObject.getMediaPath() + " time:" + mTime);
                }
            }));
        }
    }

    /**
     * 绘制缩略图
     */
    private boolean drawImage(Canvas canvas) {
        // Returning true tells onDraw to stop, because there is no media or nothing to draw; false
        // lets keyframes and badges follow.
        if (null == mMediaObject) {
            return true;
        }
        // Every exit below restores to this save count so the layer is balanced.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);

        Bitmap cache = null;
        // Fallback choice: keep mFixedInfo if still valid; otherwise try the last sample in mTime,
        // then scan downward with keys (i * mItemTime / 1000) * 1000 + 100. The first hit is
        // stored as Bitmap.createBitmap of it in mFixedInfo so later draws skip the search.
        if (null != mFixedInfo && !mFixedInfo.isRecycled()) {
            cache = mFixedInfo;
        } else {
            if (mTime.size() == 0) {
                canvas.restoreToCount(save);
                return true;
            }

            cache = getBitmapCache(mTime.get(mTime.size() - 1));
            if (null == cache) {
                int i = mTime.size() - 1;
                for (; i >= 0; i--) {
                    cache = getBitmapCache((i * mItemTime / 1000) * 1000 + 100);
                    if (null != cache) {
                        mFixedInfo = Bitmap.createBitmap(cache);
                        cache = mFixedInfo;
                        break;
                    }
                }
            } else {
                mFixedInfo = Bitmap.createBitmap(cache);
                cache = mFixedInfo;
            }
        }
        // With nothing cached at all, the placeholder fills every tile.
        if (null == cache || cache.isRecycled())
            cache = mPlaceholderBmp;
        // item_num is the time spanned by one screen of thumbnails. Only the window mPosition ±
        // item_num, clamped to 0 and the clip duration, is drawn. An empty window returns false,
        // so the badges still draw.
        int item_num = mScreenWidth / mThumbWidth * mItemTime;
        int start = Math.max(mPosition - item_num, 0);
        int end = Math.min(mPosition + item_num, Utils.s2ms(mMediaObject.getDuration()));
        if (end <= start) {
            canvas.restoreToCount(save);
            return false;
        }
        {

            if (!Utils.isImage(mMediaObject)) {
                int trimStart = Utils.s2ms(mMediaObject.getTrimStart());
                int intrinsicDuration;
                if (mMediaObject.isMotionImage()) {
                    intrinsicDuration = Utils.s2ms(mMediaObject.getMotionIntrinsicDuration());
                } else {
                    intrinsicDuration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
                }
                // Pixel shift that makes tile index 0 line up with the untrimmed media start. With
                // trimStart 1500, mItemTime 1000, speed 1 and width 60 it is -90, so the loop
                // starts at tile 1 spanning -30 to 30.
                int num = -(int) (trimStart / (mItemTime + 0f) / mMediaObject.getSpeed() * mViewWidth);
                // i is advanced inside the loop; setting it to -1 ends the loop at the right edge
                for (int i = (int) ((start * mMediaObject.getSpeed() + trimStart) / mItemTime / mMediaObject.getSpeed()); i >= 0; ) {
                    // Source time of tile i wraps modulo the intrinsic length, then snaps to whole
                    // seconds plus 100, matching the keys setScene puts in mTime.
                    int s = (int) (mItemTime * i * mMediaObject.getSpeed() % intrinsicDuration);
                    int time = (s / 1000) * 1000 + 100;
                    // Stops once the source time passes the window end plus a 2000 margin.
                    if (time > end * mMediaObject.getSpeed() + trimStart + 2000) {
                        break;
                    }
                    // Within the last second, the tile uses the final mTime entry, the mid-point
                    // of the trailing partial second.
                    if (intrinsicDuration - time < 1000) {
                        time = mTime.get(mTime.size() - 1);
                    }
                    Bitmap temp = getBitmapCache(time);
                    if (null == temp) {
                        temp = cache;
                    }
                    mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                    if (null != temp) {
                        int left = mViewWidth * i + num;
                        i++;
                        int right = mViewWidth * i + num;
                        // Tiles ending left of the head inset are skipped. A tile crossing it is
                        // clipped on both sides: with right 30 and inset 6, dest becomes 6..30 and
                        // source left is 60 - 30 + 6 = 36.
                        if (right < mShrinkHead) {
                            continue;
                        }
                        if (left <= mShrinkHead) {
                            left = mShrinkHead;
                            mRectShow.left = (int) (mThumbWidth - right + mShrinkHead);
                        }
                        // The tile reaching the tail inset is clipped and ends the loop. With
                        // width 200, inset 6 and tile 180..240, source right is 60 - 240 + 194 =
                        // 14 and dest right 194.
                        if (left <= getWidth() && right >= getWidth() - mShrinkTail) {
                            mRectShow.right = (int) (mThumbWidth - right + getWidth() - mShrinkTail);
                            right = getWidth() - mShrinkTail;
                            i = -1;
                        }
                        mRectImage.left = left;
                        mRectImage.right = right;

                        // A missing media file shows the deleted image; a recycled bitmap shows
                        // the placeholder instead.
                        if (FileUtils.isExist(mContext, mMediaObject.getMediaPath()))
                            if (!temp.isRecycled())
                                canvas.drawBitmap(temp, mRectShow, mRectImage, mPaint);
                            else canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                        else
                            canvas.drawBitmap(mDeleteBmp, mRectShow, mRectImage, mPaint);
                    } else {
                        // Even without any bitmap i still advances, so the loop cannot stall.
                        i++;
                    }
                }
            } else {
                // i is advanced inside the loop; setting it to -100 ends the loop at the right edge
                for (int i = -1; i >= -1; ) {
                    // Still images repeat the single fallback bitmap. Starting at i = -1 lets the
                    // first tile sit left of the origin, shifted by mImageTrimDistance; i = -100
                    // ends the loop at the right edge.
                    mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                    float left = mViewWidth * i - mImageTrimDistance;
                    i++;
                    float right = mViewWidth * i - mImageTrimDistance;
                    if (right <= mShrinkHead) {
                        continue;
                    }
                    if (left <= mShrinkHead) {
                        left = mShrinkHead;
                        mRectShow.left = (int) (mThumbWidth - right + mShrinkHead);
                    }
                    if (left < getWidth() && right >= getWidth() - mShrinkTail) {
                        mRectShow.right = (int) (mThumbWidth - right + getWidth() - mShrinkTail);
                        right = getWidth() - mShrinkTail;
                        i = -100;
                    }

                    mRectImage.left = left;
                    mRectImage.right = right;
                    if (FileUtils.isExist(mContext, mMediaObject.getMediaPath()))
                        if (!cache.isRecycled())
                            canvas.drawBitmap(cache, mRectShow, mRectImage, mPaint);
                        else
                            canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                    else
                        canvas.drawBitmap(mDeleteBmp, mRectShow, mRectImage, mPaint);
                }
            }
        }
        canvas.restoreToCount(save);
        return false;
    }

    private void drawKeyframeItem(Canvas canvas, int time, int index) {
        // Marker is centred on the keyframe's x with half the bitmap width per side; its vertical
        // extent was set in onDraw before the loop.
        float x = calculationWidth(time);
        mKeyRectF.left = x - mKeyWidth;
        mKeyRectF.right = x + mKeyWidth;
        // Markers fully outside the view are skipped before the list is touched, so their entries
        // keep the state reset gave them.
        if (mKeyRectF.right <= 0 || mKeyRectF.left >= getWidth()) {
            return;
        }
        // Appends when index is at or past the list size, otherwise updates the entry at index in
        // place.
        if (index >= mKeyframeList.size()) {
            mKeyframeList.add(new KeyframeInfo(time, mKeyRectF));
        } else {
            mKeyframeList.get(index).upData(time, mKeyRectF);
        }
        // Current when the playhead is within KEYFRAME_RANGE: mPosition 1020 and time 1000 differ
        // by 20 < 50, so the selected bitmap draws and the listener hears drawAdd(false).
        if (mPosition < 0 || Math.abs(mPosition - time) >= KEYFRAME_RANGE) {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        } else {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
            if (mListener != null) mListener.drawAdd(false);
        }
    }

    private void drawMorph(Canvas canvas, float x, float y) {
        if (mMediaObject == null) return;
        // Only a VideoOb tag that reports an imported morph gets the badge. The icon box is sized
        // like the mute icon.
        VideoOb ob = (VideoOb) mMediaObject.getTag();
        if (ob == null || !ob.isImportMorph()) {
            return;
        }
        mMorphRectF.set(x, y, x + mMuteBitmap.getWidth(), y + mMuteBitmap.getHeight());
        // Only left and right are changed; top and bottom stay from the last text or speed box, or
        // the full-height rect set at the start of onDraw.
        mTimeBgRect.left = mMorphRectF.left - PADDING_LR;
        mTimeBgRect.right = mMorphRectF.right + PADDING_LR;
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawBitmap(mMorphBitmap, null, mMorphRectF, null);
    }

    private boolean drawMute(Canvas canvas, float x, float y) {
        // Drawn only when muted and not hidden. Returning true tells drawOther to move the next
        // badge past this one.
        if (!mIsHideMute && mIsMute) {
            mMuteRct.set(x, y, x + mMuteBitmap.getWidth(), y + mMuteBitmap.getHeight());
            mTimeBgRect.left = mMuteRct.left - PADDING_LR;
            mTimeBgRect.right = mMuteRct.right + PADDING_LR;
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawBitmap(mMuteBitmap, null, mMuteRct, null);
            return true;
        }
        return false;
    }

    private void drawOther(Canvas canvas) {
        // The first media of the scene decides whether video badges are drawn.
        MediaObject mediaObject = mScene.getAllMedia().get(0);

        float x1 = TEXT_LR_DISTANCE;
        // While selected, badges follow the scroll: x is the playhead's pixel offset minus half
        // the screen. If that is negative they stay at TEXT_LR_DISTANCE from the item's left edge;
        // otherwise TEXT_LR_DISTANCE is added.
        if (mIsSelect && mPosition > 0) {
            x1 = calculationWidth(mPosition) - mScreenWidth / 2.f;
            if (x1 < 0) {
                x1 = TEXT_LR_DISTANCE;
            } else {
                x1 += TEXT_LR_DISTANCE;
            }
        }
        // The ending label wins over the duration. The duration drops one text row plus
        // UP_AND_DOWN below the speed badge, unless speed is hidden.
        if (mIsEnding && !mIsUpSelect) {
            drawText(canvas, x1, TOP_DISTANCE, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else if (mIsSelect && !mIsHideTime) {
            String time = getTime((int) (mScene.getDuration() * 1000));
            drawText(canvas, x1, mIsHideSpeed ? TOP_DISTANCE : mTextHeight + UP_AND_DOWN + TOP_DISTANCE, time, mTextPain);
        }

        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {

            // Each badge starts past the previous one's background. With speed hidden, x1 is read
            // from mTimeBgRect, which still holds the duration label's box at that point.
            if (!mIsHideSpeed) {
                x1 = drawSpeed(canvas, x1, mediaObject);
            } else if (!mIsHideTime) {
                x1 = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            if (drawMute(canvas, x1, TOP_DISTANCE)) {
                x1 = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            if (drawShake(canvas, x1, TOP_DISTANCE)) {
                x1 = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            drawMorph(canvas, x1, TOP_DISTANCE);
        }

    }

    private float drawSpeed(Canvas canvas, float x1, MediaObject mediaObject) {
        Object tag = mediaObject.getTag();
        CurveInfo curveInfo = null;
        if (tag instanceof VideoOb) {
            curveInfo = ((VideoOb) tag).getCurveInfo();
        }
        // Icon first, then the label one icon width plus mShrinkHead further right.
        mSpeedRetF.set(x1, TOP_DISTANCE, x1 + mSpeedBmp.getWidth(), TOP_DISTANCE + mSpeedBmp.getHeight());
        x1 = x1 + (mSpeedBmp.getWidth() + mShrinkHead);
        String time;
        // Without a curve, or with curve id 0, the label is the speed in format 0.0 plus x: speed
        // 1.5 gives 1.5x and 2 gives 2.0x. Otherwise the curve's name is shown.
        if (curveInfo == null || curveInfo.getId() == 0) {
            time = mDf.format(mediaObject.getSpeed()) + "x";
        } else {
            time = curveInfo.getName();
        }
        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        mTextPain.getTextBounds(time, 0, time.length(), mTimeRect);
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // offY = (bottom - top) / 2 - bottom moves the baseline so the text's vertical centre sits
        // on the icon's centre.
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        float baseLine = mSpeedRetF.centerY() + offY;
        float centerX = x1 + mTimeRect.width() / 2f;

        float rectWidth = mTimeRect.width() / 2f + PADDING_LR;
        float rectHeight = mTimeRect.height() / 2f + PADDING_TB;
        // Background runs from the icon's left minus PADDING_LR to the text's right plus
        // PADDING_LR. Its height is the text bounds plus PADDING_TB on each side. It also sets the
        // vertical extent the later badges reuse.
        mTimeBgRect.set(mSpeedRetF.left - PADDING_LR, baseLine - offY - rectHeight, centerX + rectWidth, baseLine - offY + rectHeight);
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(time, centerX, baseLine, mTextPain);
        canvas.drawBitmap(mSpeedBmp, null, mSpeedRetF, null);
        return mTimeBgRect.right + TEXT_LR_DISTANCE;
    }

    private boolean drawShake(Canvas canvas, float x, float y) {
        // Shown whenever the media has any shake config. The icon box takes the mute icon's size.
        if (mMediaObject != null && mMediaObject.getShakeConfig() != null) {
            mShakeRectF.set(x, y, x + mMuteBitmap.getWidth(), y + mMuteBitmap.getHeight());
            mTimeBgRect.left = mShakeRectF.left - PADDING_LR;
            mTimeBgRect.right = mShakeRectF.right + PADDING_LR;
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawBitmap(mShakeBitmap, null, mShakeRectF, null);
            return true;
        }
        return false;
    }

    /**
     * Shared scratch rect: onDraw fills it with the background, then each label or badge
     * overwrites it. The next badge's x and the later badges' height are read from it.
     */
    private final RectF mTimeBgRect = new RectF();
    private final Rect mTimeRect = new Rect();

    private void drawText(Canvas canvas, float x1, float offsetY, String time, Paint textPain) {
        Paint.FontMetrics fontMetrics = textPain.getFontMetrics();
        // Bounds are measured with mTextPain whatever paint is passed. Both paints are created at
        // 8 dp and centre-aligned.
        mTextPain.getTextBounds(time, 0, time.length(), mTimeRect);
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        // Centres the text on the icon row by adding half the mute icon height to offsetY.
        float baseLine = offsetY + mMuteBitmap.getHeight() / 2f + offY;
        float centerX = x1 + mTimeRect.width() / 2f;

        float rectWidth = mTimeRect.width() / 2f + PADDING_LR;
        float rectHeight = mTimeRect.height() / 2f + PADDING_TB;
        mTimeBgRect.set(centerX - rectWidth, baseLine - offY - rectHeight, centerX + rectWidth, baseLine - offY + rectHeight);
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(time, centerX, baseLine, textPain);
    }

    private Bitmap getBitmapCache(Integer time) {
        return ThumbNailCache.getInstance().getCache(getKey(time));
    }


    /**
     * Cache key scheme: MD5 of media path concatenated with the sample time, as also used inside
     * the download job.
     */
    private String getKey(int time) {
        return MD5.getMD5(mMediaObject.getMediaPath() + time);
    }

    private void init(Context context) {
        mContext = context;

        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);

        mViewWidth = EditValueUtils.THUMB_WIDTH;
        mViewHeight = EditValueUtils.THUMB_HEIGHT;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a pad, the screen width is the longer display side minus the edit menu width, and
        // thumbnails are 40 dp tall.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (metrics.widthPixels < metrics.heightPixels) {
                mScreenWidth = metrics.heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = metrics.widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
            mViewHeight = CoreUtils.dip2px(context, 40);
        } else {
            mScreenWidth = metrics.widthPixels;
        }

        mThumbWidth = mViewWidth;
        mThumbHeight = mViewHeight;

        mRectImage.set(0, 0, 0, mThumbHeight);

        NAIL_NUM = mScreenWidth / mThumbWidth / 2 + 2;

        // The placeholder is scaled uniformly so its width equals the thumbnail width; the decoded
        // source is recycled once scaled.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
        float scale = mViewWidth * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (!bitmap.isRecycled()) bitmap.recycle();

        // The deleted-file image is chosen by language and scaled the same way. If the asset
        // cannot be opened, mDeleteBmp stays null.
        try {
            //画已删除
            InputStream open = mContext.getAssets().open(ChangeLanguageHelper.isZh(context) ? "placeholder.png" : "placeholder_en.png");
            bitmap = BitmapFactory.decodeStream(open);

            scale = mViewWidth * 1.0f / bitmap.getWidth();
            matrix = new Matrix();
            matrix.postScale(scale, scale);
            mDeleteBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            if (!bitmap.isRecycled()) bitmap.recycle();
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(getResources().getColor(R.color.black));

        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setStyle(Paint.Style.FILL);
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 8));
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;

        mEndingText = new Paint();
        mEndingText.setAntiAlias(true);
        mEndingText.setTextSize(CoreUtils.dip2px(mContext, 8));
        mEndingText.setTextAlign(Paint.Align.CENTER);
        mEndingText.setColor(Color.WHITE);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.black));

        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mute_n);
        mMuteRct = new RectF();


        mSpeedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_nail_line_speed);
        mShakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_anti_shake);
        mMorphBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_morph_nail);


        mKeySelectBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_p);
        mKeyBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_n);

        // Half sizes, because markers are laid out around their centre point.
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;

        KEYFRAME_RANGE = 50;

    }

    private void showMute(boolean b) {
        // The argument is not used; the hide flag is only cleared in the standard show type.
        if (mShowType == ThumbNailLineGroup.TYPE_STANDARD) {
            mIsHideMute = false;
        }
    }

    private void showSpeed() {
        if (mShowType == ThumbNailLineGroup.TYPE_STANDARD) {
            mIsHideSpeed = false;
        }
    }

    private void showTime() {
        if (mShowType == ThumbNailLineGroup.TYPE_STANDARD) {
            mIsHideTime = false;
        }
    }

    /**
     * Unlike setScene this keeps mTime and rounds the width up. Duration 2510 with mItemTime 1000
     * and width 60 gives ceil(150.6) = 151, where setScene would give 150.
     */
    public void changeScene(Scene scene) {
        if (scene == null) return;
        mScene = scene;
        mMediaObject = mScene.getAllMedia().get(0);

        mParams[0] = 0;
        mParams[1] = mViewHeight;

        int time = Utils.s2ms(scene.getDuration());
        mParams[0] = (int) Math.ceil(time / (0f + mItemTime) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        invalidate();
    }

    /**
     * Needs an earlier scene; changeScene ignores null.
     */
    public void changeZoom() {
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        changeScene(mScene);
    }

    public ArrayList<KeyframeInfo> getKeyframeList() {
        return mKeyframeList;
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Tries the last sample, then scans upward from index 0 with the same key formula as
     * drawImage, ending with the placeholder.
     */
    public Bitmap getThumb() {
        if (mTime.size() <= 0)
            return mPlaceholderBmp;
        Bitmap cache;
        cache = getBitmapCache(mTime.get(mTime.size() - 1));
        if (null != cache)
            return cache;
        for (int i = 0; i < mTime.size(); i++) {
            cache = getBitmapCache((i * mItemTime / 1000) * 1000 + 100);
            if (null != cache) {
                return cache;
            }
        }
        return mPlaceholderBmp;
    }

    public String getTime(int durtion) {
        return DateTimeUtils.stringForMillisecondTime((int) (durtion), true, true);
    }

    /**
     * Background is inset by the shrink widths. mItemTime is refreshed every draw so zoom changes
     * apply without a new scene.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTimeBgRect.set(mShrinkHead, 0, getWidth() - mShrinkTail, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0, 0, mBgPaint);
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);

        if (drawImage(canvas)) {
            return;
        }
        if (mListener != null && mIsSelect) {
            mListener.drawAdd(true);
        }
        // Keyframes show only when selected and not hidden, and only for a VideoOb tag with no
        // imported morph and no anim info.
        if (mIsHideKeyframe || !mIsSelect || mMediaObject == null) {
            mKeyframeList.clear();
        } else {
            VideoOb videoOb = (VideoOb) mMediaObject.getTag();
            if (videoOb == null || videoOb.isImportMorph() || videoOb.getAnimInfo() != null) {
                mKeyframeList.clear();
            } else {
                mKeyRectF.set(0, getHeight() / 2f - mKeyHeight, 0, getHeight() / 2f + mKeyHeight);

                List<AnimationGroup> animationGroups = mMediaObject.getAnimGroupList();

                if (animationGroups == null || animationGroups.size() <= 0) {
                    mKeyframeList.clear();
                } else {
                    List<AnimationObject> animationObjects = animationGroups.get(0).getAnimationObjectList();
                    if (animationObjects != null) {
                        // Entries are reset before drawing so markers skipped this frame don't
                        // report old rects.
                        for (KeyframeInfo key : mKeyframeList) {
                            key.reset();
                        }
                        // The first and last animation objects are skipped; only interior
                        // keyframes get markers.
                        for (int i = 1; i < animationObjects.size() - 1; i++) {
                            int time = Utils.s2ms(animationObjects.get(i).getAtTime());
                            drawKeyframeItem(canvas, time, i);
                        }
                    } else {
                        mKeyframeList.clear();
                    }
                }
            }
        }
        drawOther(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes only from mParams, whatever the parent's measure specs.
        setMeasuredDimension(mParams[0], mParams[1]);
    }

    /**
     * Drops pending messages and the handler itself; background jobs check their local copy, so
     * later results stop triggering redraws.
     */
    public void recycler() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private NailLineItemListener mListener;

    /**
     * The listener hears drawAdd(true) on each draw of a selected item, and drawAdd(false) when a
     * keyframe is under the playhead.
     */
    public void setBtnKeyframe(NailLineItemListener listener) {
        this.mListener = listener;
    }

    public void setEnding(boolean e) {
        mIsEnding = e;
        invalidate();
    }

    public void setExMode(boolean exMode) {
        this.mExMode = exMode;
    }

    public void setHideKeyframe(boolean hide) {
        mIsHideKeyframe = hide;
    }

    /**
     * Java's remainder keeps the sign, so the value stays between minus and plus one thumbnail
     * width.
     */
    public void setImageTrimDistance(float width) {
        mImageTrimDistance += width;
        mImageTrimDistance %= mThumbWidth;
    }

    /**
     * true forces the mute badge. false still counts as muted when the media's mix factor is 0.
     * Redraws only when the state changes.
     */
    public void setMute(boolean isMute) {
        showMute(isMute);
        if (!isMute) {
            isMute = mMediaObject.getMixFactor() == 0;
        }

        if (mIsMute != isMute) {
            mIsMute = isMute;
            invalidate();
        }
    }

    /**
     * With size 1 both insets drop to 0, since cur 0 is both first and last.
     */
    public void setNum(int cur, int size) {
        if (cur == 0) {
            mShrinkHead = 0;
        } else {
            mShrinkHead = SHRINK_WIDTH;
        }
        if (cur == size - 1) {
            mShrinkTail = 0;
        } else {
            mShrinkTail = SHRINK_WIDTH;
        }
    }

    /**
     * sw is subtracted from time to give the item-relative playhead. A redraw happens only when
     * the visible window is non-empty. Returns the clip duration from Utils.s2ms.
     */
    public int setPosition(int time, int sw) {
        mPosition = time - sw;
        int item_num = mScreenWidth / mThumbWidth * mItemTime;
        int start = Math.max(mPosition - item_num, 0);
        int end = Math.min(mPosition + item_num, Utils.s2ms(mMediaObject.getDuration()));
        if (end > start) {
            invalidate();
        }
        return Utils.s2ms(mMediaObject.getDuration());
    }

    public void setScene(Scene scene, int showType) {
        mShowType = showType;
        // mParams is reset before the null check, so a null scene leaves the measured width at 0.
        mParams[0] = 0;
        mParams[1] = mViewHeight;


        if (scene == null) return;
        mScene = scene;
        mMediaObject = mScene.getAllMedia().get(0);
        mIsMute = mMediaObject.getMixFactor() == 0;
        mTime.clear();
        // Images get one sample at 100. Videos get one per full second at i * 1000 + 100, plus the
        // middle of any trailing part: 3400 gives 100, 1100, 2100 and 3400 - 200 = 3200.
        if (Utils.isImage(mMediaObject)) {
            mTime.add(100);
        } else {
            int duration;
            if (mMediaObject.isMotionImage()) {
                duration = Utils.s2ms(mScene.getAllMedia().get(0).getMotionIntrinsicDuration());
            } else {
                duration = Utils.s2ms(mScene.getAllMedia().get(0).getIntrinsicDuration());
            }
            int size = duration / 1000;
            for (int i = 0; i < size; i++) {
                mTime.add(i * 1000 + 100);
            }
            int remainder = duration % 1000;
            if (remainder > 0) {
                mTime.add(duration - (int) (remainder * 0.5));
            }
        }

        int time = Utils.s2ms(scene.getDuration());
        // Width is truncated here; changeScene rounds up instead.
        mParams[0] = (int) (time / (mItemTime + 0f) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
    }

    public void setSelect(boolean is, boolean iss) {
        mIsSelect = is;
        mIsUpSelect = iss;
        showSpeed();
        invalidate();
    }

    /**
     * st becomes mStartTime for the requests that follow; i is passed through as the job priority.
     */
    public void startLoadPicture(int num, int st, int i) {
        mStartTime = st;
        if (mTime.size() <= 0) return;
        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0), i);
            return;
        }
        MediaObject p = mScene.getAllMedia().get(0);
        // Trim points become mTime indices via (t - 100) / 1000: trim 2500 gives 2. A trim end of
        // index 0 is treated as unset and replaced by the duration's index.
        int trimS = (Utils.s2ms(p.getTrimStart()) - 100) / 1000;
        int trimE = (Utils.s2ms(p.getTrimEnd()) - 100) / 1000;
        if (trimE == 0) {
            trimE = (Utils.s2ms(p.getDuration()) - 100) / 1000;
        }

        // A negative num loads only the sample at the trim end, or the last sample if that index
        // is past the list.
        if (num < 0 && trimE >= 0) {
            if (trimE < mTime.size())
                downloadImage(mTime.get(trimE), i);
            else
                downloadImage(mTime.get(mTime.size() - 1), i);
            return;
        }
        // Speeds above 1 step through samples d at a time. The window runs from NAIL_NUM * d
        // before to twice that after num's index, widened by two past the trims. With NAIL_NUM 8,
        // speed 1, trims 0 and 9 and num 3000, the start index is 3 and indices 0 through 10 load.
        int d = (int) Math.max(1, mMediaObject.getSpeed());
        int s = NAIL_NUM * d;
        int start = trimS + (int) (num * mMediaObject.getSpeed() / 1000);

        int sStart = Math.max(Math.max(trimS - 2, start - s), 0);
        int eStart = Math.max(Math.min(trimE + 2, start + s * 2), 0);

        for (int k = sStart; k < mTime.size() && k < eStart; k = k + d) {
            downloadImage(mTime.get(k), i);
        }
    }

    /**
     * Callback from draw code; true marks a selected item being drawn, false a keyframe under the
     * playhead.
     */
    public interface NailLineItemListener {
        void drawAdd(boolean is);
    }
}
