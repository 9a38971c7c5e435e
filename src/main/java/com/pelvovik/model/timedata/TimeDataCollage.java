/*
 * Draws a collage (picture-in-picture) item on an editing timeline and writes timeline edits back
 * to its CollageInfo. The constructor and restore() take the level and start/end from the
 * CollageInfo, and apply() pushes edited times back and saves them through DataManager. onDrawData
 * tiles cached thumbnails across mDrawRectF inside an offscreen layer, then masks that layer to a
 * rounded rectangle. onDrawOther adds the selection frame with keyframe marks, plus morph and
 * bound-scene badges. For images the tiles are shifted by mImageTrimDistance; for videos the shift
 * comes from the trim start and timeline position.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class TimeDataCollage extends TimeDataInfo<CollageInfo> {

    /**
     * Horizontal pixel shift of the image tiles, kept by setImageTrimDistance as a remainder of
     * PIP_WIDTH, so it lies strictly between -PIP_WIDTH and PIP_WIDTH.
     */
    private float mImageTrimDistance = 0;

    /**
     * Destination rectangle for each thumbnail tile, in canvas coordinates.
     */
    private final RectF mRectImage = new RectF();
    private final RectF mRectPIP = new RectF();
    /**
     * Source crop within a tile bitmap, narrowed when the tile is cut off at the left or right
     * edge.
     */
    private final Rect mRectShow = new Rect();

    /**
     * DST_IN keeps only the already-drawn layer pixels that lie under opaque pixels of the mask
     * drawn next.
     */
    private final Xfermode mXfermodePIP;

    private Bitmap mBindBmp;
    private Bitmap mMorphBitmap;
    private final RectF mBitmapRectF = new RectF();
    /**
     * Fills the badge background behind the morph icon; only the later bg_audio color takes
     * effect.
     */
    private final Paint mPaint = new Paint();
    private final RectF mRectF = new RectF();
    private Bitmap mPlaceholderBmp;
    private final CollageInfo mCollageInfo;


    public TimeDataCollage(Context context, CollageInfo data, int index) {
        super(context);
        // The info is held by reference, and copies made by copy() share it, so apply() on any
        // copy updates the same object.
        mCollageInfo = data;
        mId = data.getId();
        mColor = EditValueUtils.COLOR_PIP;
        // The item's length is the collage media duration, converted with Utils.s2ms.
        mTime = Utils.s2ms(data.getMediaObject().getDuration());
        mIndex = index;
        mType = 5;
        mXfermodePIP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        mLevel = data.getLevel();

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));

        // Sets level and timeline from the stored info, so the item starts where the data says.
        restore();
    }

    /**
     * Copies display state but not the cached bitmaps, which are decoded again lazily. The
     * timeline comes from the clone's current, possibly unsaved, position rather than from the
     * info. The trim offset is reset to 0.
     */
    private TimeDataCollage(TimeDataCollage clone) {
        super(clone.mContext);
        mId = clone.mId;
        mColor = clone.mColor;
        mName = clone.mName;
        mBitmap = clone.mBitmap;
        mTime = clone.mTime;
        mIndex = clone.mIndex;
        mType = clone.mType;

        mLevel = clone.mLevel;

        mImageTrimDistance = 0;
        mXfermodePIP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        setTimeLine(clone.getTimelineStart(), clone.getTimelineEnd());

        mCollageInfo = clone.mCollageInfo;

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
        drawCollage(canvas);
    }

    private void drawCollage(Canvas canvas) {
        // The offscreen layer keeps the later DST_IN mask from cutting into anything drawn outside
        // this item. Every exit path must restore it to this count.
        final int saveLayer = canvas.saveLayer(0f, 0f, mWidth, mHeight, mDataPaint, Canvas.ALL_SAVE_FLAG);
        // Clears any leftover transfer mode so the tiles draw normally.
        mDataPaint.setXfermode(null);
        if (mDrawRectF.width() <= 0) {
            canvas.restoreToCount(saveLayer);
            return;
        }
        mRectImage.set(0, mDrawRectF.top, 0, mDrawRectF.bottom);
        ArrayList<Integer> listTime = mCollageInfo.getTime();
        if (listTime != null && listTime.size() > 0) {
            MediaObject collageMedia = mCollageInfo.getMediaObject();
            // Both values are scaled by PIP_WIDTH/THUMB_WIDTH. mWidthTemp is the time one
            // PIP_WIDTH-wide tile covers, as its use in the pixel offset below shows.
            int timeThumb = (int) (Utils.s2ms(1) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));
            int mWidthTemp = (int) (Utils.s2ms(EditValueUtils.ITEM_TIME) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));

            Bitmap bmp = null;
            for (int j = 0; j < listTime.size(); j++) {
                // Integer math rounds down to a multiple of timeThumb, then adds half of it. For
                // example, with mWidthTemp 3000 and timeThumb 1000, j=1 gives 3000/1000*1000+500 =
                // 3500. Setting j to the size ends the search at the first cached hit.
                int startTime = j * mWidthTemp / timeThumb * timeThumb + timeThumb / 2;
                Bitmap bitmapTemp = ThumbNailCache.getInstance().getCache(mCollageInfo.getKey(startTime));
                if (bitmapTemp != null) {
                    bmp = Bitmap.createBitmap(bitmapTemp);
                    j = listTime.size();
                }
            }

            // With no cached thumbnail, a download is requested and a placeholder scaled to
            // PIP_WIDTH is drawn. That placeholder is decoded and scaled once, then reused.
            if (bmp == null || bmp.isRecycled()) {
                ThumbNailPIPDownUtils.getInstance().down(mCollageInfo);
                if ((mPlaceholderBmp == null || mPlaceholderBmp.isRecycled())) {
                    Bitmap tempImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.placeholder);
                    float scal = EditValueUtils.PIP_WIDTH * 1.0f / tempImg.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scal, scal);
                    mPlaceholderBmp = Bitmap.createBitmap(tempImg, 0, 0, tempImg.getWidth(), tempImg.getHeight(), matrix, false);
                }
                bmp = mPlaceholderBmp;
            }

            if (Utils.isImage(collageMedia)) {
                // Starts one tile to the left so that a positive mImageTrimDistance still covers
                // the left edge. It counts upward until i is set to -100; the next i++ gives -99,
                // which fails the condition and ends the loop.
                for (int i = -1; i >= -1; i++) {
                    mRectShow.set(0, 0, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT);

                    // Tile i spans [i*PIP_WIDTH + shift, (i+1)*PIP_WIDTH + shift] relative to
                    // mDrawRectF.left.
                    float left = i * EditValueUtils.PIP_WIDTH + mImageTrimDistance;
                    float right = (i + 1) * EditValueUtils.PIP_WIDTH + mImageTrimDistance;
                    // Skips tiles that end at or before the visible start.
                    if (right <= 1)
                        continue;
                    if (left <= 1) {
                        left = 1;
                        // Crops the source so only the visible part is drawn. With a tile width of
                        // 100 and right = 80, the source starts at 21.
                        mRectShow.left = (int) (EditValueUtils.PIP_WIDTH - right + 1);
                    }
                    // The tile crosses the right edge, so both source and destination are cut at
                    // width-1 and this becomes the last tile.
                    if (left <= mDrawRectF.width() && right >= mDrawRectF.width() - 1) {
                        mRectShow.right = (int) (EditValueUtils.PIP_WIDTH - right + mDrawRectF.width() - 1);
                        right = mDrawRectF.width() - 1;
                        i = -100;
                    }
                    if (left >= mDrawRectF.width() - 1) {
                        i = -100;
                        continue;
                    }
                    mRectImage.left = left + mDrawRectF.left;
                    mRectImage.right = right + mDrawRectF.left;
                    if (!bmp.isRecycled()) {
                        canvas.drawBitmap(bmp, mRectShow, mRectImage, mDataPaint);
                    }
                }
            } else {
                // Video thumbnails scroll with the trim start.
                int cutd = Utils.s2ms(collageMedia.getTrimStart());

                //记录初始位置
                int mLastItemPos;
                // When mMoveStatue is 3, only the trim start shifts the strip. Otherwise the
                // distance from the media's timeline-from position is added too. The time is
                // converted to pixels (time / mWidthTemp * PIP_WIDTH) and negated so the tiles
                // move left.
                mLastItemPos = (int) -(((3 != mMoveStatue) ? (cutd + getTimelineStart() - (Utils.s2ms(collageMedia.getTimelineFrom()))) : cutd)
                        / (mWidthTemp + 0F) * EditValueUtils.PIP_WIDTH);
                // The upper bound of ten tiles per list entry only limits the loop; it normally
                // ends once a tile reaches the right edge.
                for (int i = 0; i < listTime.size() * 10; i++) {
                    //加入倍速控制,计算每个缩略图的范围
                    float start = i * mWidthTemp * collageMedia.getSpeed();
                    // start is a float here, so there is no rounding down as in the search above:
                    // the result is roughly start plus half of timeThumb.
                    int startTime = (int) (start / timeThumb * timeThumb + timeThumb / 2);
                    //如果超过返回最后一个
                    if (startTime > listTime.get(listTime.size() - 1)) {
                        startTime = listTime.get(listTime.size() - 1);
                    }

                    Bitmap bitmapTemp = ThumbNailCache.getInstance().getCache(mCollageInfo.getKey(startTime));
                    if (bitmapTemp == null) {
                        // A missing tile triggers a download for that time and draws bmp in its
                        // place for now.
                        ThumbNailPIPDownUtils.getInstance().downloadImage(mCollageInfo.getThumbTime(startTime), mCollageInfo.getKey(startTime), 1);
                        bitmapTemp = bmp;
                    }
                    mRectShow.set(0, 0, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT);
                    if (bitmapTemp.isRecycled()) {
                        continue;
                    }

                    // Same edge cropping as the image branch, but offset by mLastItemPos. Tiles
                    // whose right edge is below 0 are skipped.
                    float left = i * EditValueUtils.PIP_WIDTH + mLastItemPos;
                    float right = (i + 1) * EditValueUtils.PIP_WIDTH + mLastItemPos;
                    if (right < 0) {
                        continue;
                    }
                    if (left <= 1) {
                        left = 1;
                        mRectShow.left = (int) (EditValueUtils.PIP_WIDTH - right + 1);
                    }
                    if (left <= mDrawRectF.width() && right >= mDrawRectF.width() - 1) {
                        mRectShow.right = (int) (EditValueUtils.PIP_WIDTH - right + mDrawRectF.width() - 1);
                        right = mDrawRectF.width() - 1;
                        // Pushing i to the loop bound makes this the last tile drawn.
                        i = listTime.size() * 10;
                    }
                    if (left >= mDrawRectF.width()) {
                        i = listTime.size() * 10;
                        continue;
                    }
                    mRectImage.left = left + mDrawRectF.left;
                    mRectImage.right = right + mDrawRectF.left;
                    //画图
                    if (!bitmapTemp.isRecycled()) {
                        canvas.drawBitmap(bitmapTemp, mRectShow, mRectImage, mDataPaint);
                    }
                }
            }

            // Drawing the white rounded rectangle with DST_IN clips every tile in the layer to
            // rounded corners. The mode is cleared afterwards so later draws with mDataPaint are
            // unaffected.
            mDataPaint.setXfermode(mXfermodePIP);
            mRectPIP.set(mDrawRectF);
            canvas.drawBitmap(getBitmapRoundRect((int) mRectPIP.width(), (int) mRectPIP.height()), null, mDrawRectF, mDataPaint);
            mDataPaint.setXfermode(null);

        }
        canvas.restoreToCount(saveLayer);
    }

    /**
     * Builds a new white rounded-rectangle mask on each call, with corner radius 10. Non-positive
     * sizes fall back to 50 so createBitmap is never given zero.
     */
    private Bitmap getBitmapRoundRect(int width, int height) {
        if (width <= 0) {
            width = 50;
        }
        if (height <= 0) {
            height = 50;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, 10, 10, paint);
        return bitmap;
    }


    @Override
    public void setRealLevel(int oldLevel) {
        // Ignores oldLevel and stores the current level.
        mCollageInfo.setLevel(mLevel);
    }

    @Override
    public void apply(boolean isLevel) {
        // A level/move edit stores the level and the new timeline range. Any other edit stores the
        // same range as a trim instead. Both paths then save the collage for the listener's video.
        if (isLevel) {
            mCollageInfo.setLevel(mLevel);
            mCollageInfo.updateLineTime(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        } else
            mCollageInfo.updateTrimTime(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        DataManager.upInsertCollage(mListener.getVideo(), mCollageInfo);

    }

    @Override
    public void restore() {
        setLevel(mCollageInfo.getLevel());
        setTimeLine(mCollageInfo.getStart(), mCollageInfo.getEnd());
    }

    @Override
    public TimeDataInfo<CollageInfo> copy() {
        return new TimeDataCollage(this);
    }

    public CollageInfo getCollageInfo() {
        return mCollageInfo;
    }

    @Override
    public boolean onCopy(int time) {
        // Returning false means a collage cannot be copied at a given time.
        return false;
    }

    @Override
    public int getTimeMin() {
        // For video, the start can move left until the source reaches its beginning. The played
        // span to the trim end is trimEnd/speed, or scaled by duration over the trimmed length
        // when a speed curve exists. For example, trimEnd 6 at speed 2 gives 3, so the minimum is
        // end minus that time. Other media have no limit and return 0.
        MediaObject info = mCollageInfo.getMediaObject();
        if (info.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float inEdit = info.getSpeedCurvePoints().size() > 0 ? (info.getDuration() * info.getTrimEnd()) / (info.getTrimEnd() - info.getTrimStart()) : (info.getTrimEnd()) / info.getSpeed();
            return mCollageInfo.getEnd() - Utils.s2ms(inEdit);
        } else
            return 0;
    }

    @Override
    public int getTimeMax() {
        // Mirrors getTimeMin for the right side: the end can grow until the source's intrinsic
        // duration is used up after trimStart.
        MediaObject info = mCollageInfo.getMediaObject();
        if (info.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float inEdit = info.getSpeedCurvePoints().size() > 0 ? (info.getDuration() * (info.getIntrinsicDuration() - info.getTrimStart())) / (info.getTrimEnd() - info.getTrimStart()) : (info.getIntrinsicDuration() - info.getTrimStart()) / info.getSpeed();
            return mCollageInfo.getStart() + Utils.s2ms(inEdit);
        } else
            return 0;
    }

    @Override
    public boolean isFreshKeyframe(int scrollX) {
        // With no current keyframe rectangle, this checks whether scrollX, taken relative to the
        // item start, lands on any keyframe. The first and last animation objects are skipped.
        // Otherwise it reports true once scrollX has moved more than KEYFRAME_RANGE away from the
        // current keyframe's time.
        if (mCurrentKeyRectF.width() == 0) {
            List<AnimationGroup> groupList = mCollageInfo.getMediaObject().getAnimGroupList();
            if (groupList == null || groupList.size() <= 0) {
                return false;
            }
            List<AnimationObject> objectList = groupList.get(0).getAnimationObjectList();
            if (objectList != null) {
                scrollX = scrollX - mCollageInfo.getStart();
                for (int position = 1; position < objectList.size() - 1; position++) {
                    AnimationObject object = objectList.get(position);
                    if (judgeKey(Utils.s2ms(object.getAtTime()), scrollX)) {

                        return true;
                    }
                }
            }
            return false;
        }
        return Math.abs(scrollX - calculationTime((int) mCurrentKeyRectF.centerX())) > TimeDataInfo.KEYFRAME_RANGE;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        // Morph-imported collages show the frame without keyframe marks.
        if (mCollageInfo.isImportMorph())
            return;
        List<AnimationGroup> groupList = mCollageInfo.getMediaObject().getAnimGroupList();
        if (groupList == null || groupList.size() <= 0)
            return;
        List<AnimationObject> objectList = groupList.get(0).getAnimationObjectList();
        if (objectList == null) {
            return;
        }
        // Keyframe times are relative to the item, so the timeline start is added. The first and
        // last objects are not drawn.
        for (int position = 1; position < objectList.size() - 1; position++) {
            drawKeyframeItem(canvas, Utils.s2ms(objectList.get(position).getAtTime()) + getTimelineStart(), position);
        }
    }

    @Override
    public CollageInfo getData() {
        return mCollageInfo;
    }

    @Override
    public int getOldLevel() {
        return mCollageInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mCollageInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mCollageInfo.getEnd();
    }

    @Override
    public boolean isChangeWidth() {
        return true;
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected)
            drawFrame(canvas);
        if (mMorphBitmap == null) {
            mMorphBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_morph_nail);
        }

        // Badges start 20 px in and 15 px down from the item's top-left.
        mBitmapRectF.set(mDrawRectF.left + 20, mDrawRectF.top + 15, mDrawRectF.left + 20 + mMorphBitmap.getWidth(), mDrawRectF.top + 15 + mMorphBitmap.getHeight());
        if (mCollageInfo.isImportMorph()) {
            mRectF.set(mBitmapRectF);
            mRectF.left = mBitmapRectF.left - 10;
            mRectF.right = mBitmapRectF.right + 10;
            canvas.drawRoundRect(mRectF, 10, 10, mPaint);
            canvas.drawBitmap(mMorphBitmap, null, mBitmapRectF, null);
            // Moves the badge rectangle right so the bind badge sits beside the morph badge.
            mBitmapRectF.offset(mBitmapRectF.width() + 30, 0);
        }
        if (mCollageInfo.isBindScene()) {
            if (mBindBmp == null) {
                mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
            }
            mRectF.set(mBitmapRectF);
            mRectF.left = mBitmapRectF.left - 10;
            mRectF.right = mBitmapRectF.right + 10;
            Scene scene = mCollageInfo.getMediaObject().getBindScene();
            if (scene != null) {
                // The cache key is the MD5 of the first media path with "100" appended. The scene
                // thumbnail is drawn under the bind icon only when already cached.
                String key = scene.getAllMedia().get(0).getMediaPath() + 100;
                Bitmap bitmap = ThumbNailCache.getInstance().getCache(MD5.getMD5(key));
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, mBitmapRectF, null);
                }
            }
            canvas.drawBitmap(mBindBmp, null, mBitmapRectF, null);
        }
    }

    public void setImageTrimDistance(int distance) {
        // Accumulates the drag shift as a remainder of PIP_WIDTH; Java keeps the sign. For
        // example, with shift 0, left 30 and distance 50, the result is -20.
        this.mImageTrimDistance = (mImageTrimDistance + mDrawRectF.left - distance) % (EditValueUtils.PIP_WIDTH);
    }
}
