/*
 * Finds faces in rendered video frames and moves face stickers so they follow them. setFaceBitmap
 * copies a frame into a bitmap and crops it to the media's clip region. It then passes the bitmap
 * to onFaceDetect, which runs FaceDetector on the RGBA pixels, crops each face, asks
 * VEFaceDetector for a key, and maps the face box into normalized display coordinates. Stickers
 * whose face key matches are synced through VirtualVideo at that rectangle; the others are synced
 * with 0f so they are hidden. initDetector must run before frames arrive, because it supplies the
 * editor data, the detectors and the sizes; refreshData rebuilds the sticker list and its keys.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.face.FaceDetector;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 *  人脸检测辅助类,人脸贴纸
 */

public class FaceHandler {

    private String TAG = "FaceHandelr";

    private Context mContext;

    /**
     * Prepared in initDetector; its faceDetect result feeds every frame's face boxes.
     */
    private FaceDetector mDetector = new FaceDetector();

    /**
     * Camera sizes turn normalized coordinates into pixels. The video sizes only feed scale.
     */
    private int mCameraWidth, mCameraHeight, mVideoWidth, mVideoHeight;

    private VirtualVideo mVirtualVideo;

    private EditDataHandler mEditDataHandler;

    /**
     * Replaced wholesale by refreshData with the editor's list; each entry gets its face key from
     * VEFaceDetector.init.
     */
    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();

    /**
     * Set once refreshData finds at least one sticker; setFaceBitmap skips detection until it is
     * true.
     */
    private boolean isRenovate = false;

    private VEFaceDetector mVEFaceDetector;

    private RectF rectFR = new RectF(0,0,0.2f,0.2f);

    private RectF mEditRectF = new RectF();

    private String mkey;

    /**
     * Video width divided by height, passed to onFaceDetect as ex to shape the sticker box; for
     * example, 1920x1080 gives about 1.778.
     */
    private float scale = 1f;

    /**
     * While true, setFaceBitmap does no detection.
     */
    private boolean isEdit = false;

    /**
     * Double-checked locking creates the single instance lazily. The volatile field below makes
     * the new instance visible to other threads before they skip the synchronized block.
     */
    public static FaceHandler getInstance()
    {
        if (faceHandelr == null)
        {
            synchronized (FaceHandler.class)
            {
                if (faceHandelr == null)
                {
                    faceHandelr = new FaceHandler();
                }
            }
        }
        return faceHandelr;
    }

    private static volatile FaceHandler faceHandelr = null;

    /**
     * 初始化
     * @param context 上下文
     * @param width 画面宽
     * @param height 画面高
     * @param editDataHandler 人脸检测需要显示的数据
     */
    public void initDetector(Context context, int width, int height, EditDataHandler editDataHandler, VirtualVideo virtualVideo, int videoWidth, int videoHeight) {
        this.mContext = context;
        this.mCameraWidth = width;
        this.mCameraHeight = height;
        this.mEditDataHandler = editDataHandler;

        // The second argument is true on Android 8.0 (API 26) and newer.
        mDetector.prepare(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        this.mVirtualVideo = virtualVideo;
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        // Float division, so a zero videoHeight gives Infinity or NaN rather than an exception.
        scale = videoWidth * 1f / videoHeight;
        // Created once and reused by later initDetector calls, so keys registered earlier stay
        // with the same instance.
        if (mVEFaceDetector == null)
            mVEFaceDetector = new VEFaceDetector(mContext);
        // Must come last, because refreshData reads mEditDataHandler and mVEFaceDetector set
        // above.
        refreshData();
    }

    /**
     * Registers each sticker's face image with VEFaceDetector under the id
     * "<Utils.getId()>_<index>" and stores the returned key on the sticker. A sticker whose image
     * fails to decode keeps whatever key it already had.
     */
    public void refreshData() {
        //更新数据， 可在初始化初使化1次，更新必要的素材(编辑过程中有增加人脸贴纸，或者删除等操作)
        mStickerList = mEditDataHandler.getShelterFromStickerList();
        for (int i = 0; i < mStickerList.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(mStickerList.get(i).getFaceBitmapPath());
            if (bitmap != null) {
                String key = mVEFaceDetector.init((Utils.getId() + "_" + i), bitmap);
                mStickerList.get(i).setFaceKey(key);
            }else{
                Log.e(TAG, "refreshData====>:bitmap==null ");
            }
        }
        // An empty list leaves isRenovate unchanged rather than setting it back to false.
        if (mStickerList.size() > 0) {
            isRenovate = true;
        }
    }

    /**
     * 画面旋转时调用更新画面、
     * @param CameraWidth 横屏画面宽
     * @param CameraHeight 竖屏 画面高
     */
    public void renovate(int CameraWidth, int CameraHeight, int videoWidth,int videoHeight) {
        mCameraWidth = CameraWidth;
        mCameraHeight = CameraHeight;
        this.mVideoWidth=videoWidth;
        this.mVideoHeight=videoHeight;
        // Recomputed the same way as in initDetector before refreshData re-registers the stickers.
        scale = videoWidth * 1f / videoHeight;
        refreshData();
    }

    public void setVirtualVideo(VirtualVideo virtualVideo) {
        mVirtualVideo = virtualVideo;
    }

    /**
     * A null info leaves the previous key in mkey.
     */
    public void setEditSticker(StickerInfo info) {
        if (info != null) {
            mkey = info.getFaceKey();
        }
    }

    /**
     * The same RectF instance is returned whatever key is passed, so all callers share it.
     */
    public RectF getEditRectF(String key) {

        return mEditRectF;
    }


    /**
     * 有返回时代表人脸检测有结果了，可以在这里处理显示业务
     */
    private void onFaceDetect(long time, Bitmap bitmap, RectF clipRect, int angle, float ex, FlipType flipType) {
        // The time is converted by Utils.ms2s before being stored as the FaceInfo time.
        FaceInfo faceInfo = new FaceInfo(Utils.ms2s(time));
        byte[] rgba = getPixelsRGBA(bitmap);
        // As read below, element 0 holds the face count, followed by four ints per face: left,
        // top, right and bottom in bitmap pixels.
        int[] faceresult = mDetector.faceDetect(rgba, bitmap.getWidth(), bitmap.getHeight(), 4);

        // A result holding only the count carries no boxes, so it is ignored.
        if (faceresult != null && faceresult.length > 1) {
            int num = faceresult[0];
            if (num > 1) { // 多个人脸
                for (int i = 0; i < num; i++) {
                    // Face i reads elements i*4+1 to i*4+4; for example, i = 1 reads elements 5 to
                    // 8.
                    int index = i * 4;
                    RectF rectF = new RectF(faceresult[index + 1], faceresult[index + 2], faceresult[index + 3], faceresult[index + 4]);
                    // 抠出人脸
                    Bitmap faceBitmap = Bitmap.createBitmap(bitmap, (int) rectF.left, (int) rectF.top,
                            (int) rectF.width(), (int) rectF.height());

                    // A result equal to "false" is recorded below as an empty FaceKey, so that
                    // face matches no sticker.
                    String mKey = mVEFaceDetector.processFrame(faceBitmap);

                    if (faceBitmap != null && !mKey.equals("false")) {
                        // 归一化矩形

                        RectF normalizedFaceRect = new RectF(rectF.left / bitmap.getWidth(), rectF.top / bitmap.getHeight(), rectF.right / bitmap.getWidth(), rectF.bottom / bitmap.getHeight());

                        //人脸显示矩形
                        if (clipRect != null && clipRect.width() > 0 && clipRect.height() > 0) {

                            // Maps a 0..1 position inside the crop onto the display rect; for
                            // example, left 0.5 with clip left 0.1 and width 0.6 becomes 0.1 +
                            // 0.5*0.6 = 0.4.
                            normalizedFaceRect.left = normalizedFaceRect.left * clipRect.width() + clipRect.left;
                            normalizedFaceRect.right = normalizedFaceRect.right * clipRect.width() + clipRect.left;

                            normalizedFaceRect.top = normalizedFaceRect.top * clipRect.height() + clipRect.top;
                            normalizedFaceRect.bottom = normalizedFaceRect.bottom * clipRect.height() + clipRect.top;
                        }

                        // Only the face centre is rotated, by -angle about the display centre. The
                        // rect keeps its pre-rotation width and height.
                        if (angle != 0) {
                            Matrix matrix = new Matrix();
                            // Rotation works in camera pixels so that a non-square frame does not
                            // skew the angle; results are divided back into 0..1 below.
                            matrix.postRotate(-angle, clipRect.centerX() * mCameraWidth, clipRect.centerY() * mCameraHeight);
                            float[] faceCenter = new float[2];
                            float[] src = new float[]{normalizedFaceRect.centerX() * mCameraWidth, normalizedFaceRect.centerY() * mCameraHeight};
                            matrix.mapPoints(faceCenter, src);

                            float newHalfWidth = normalizedFaceRect.width() / 2;
                            float newHalfHeight = normalizedFaceRect.height() / 2;
                            normalizedFaceRect.left = (faceCenter[0] / mCameraWidth - newHalfWidth);
                            normalizedFaceRect.right = (faceCenter[0] / mCameraWidth + newHalfWidth);
                            normalizedFaceRect.top = (faceCenter[1] / mCameraHeight - newHalfHeight);
                            normalizedFaceRect.bottom = (faceCenter[1] / mCameraHeight + newHalfHeight);
                        }
                        float centerX = normalizedFaceRect.centerX();
                        float centerY = normalizedFaceRect.centerY();

                        float halfWidth;
                        float faceHeight;
                        // For a wider-than-tall box, the half-width comes from the normalized
                        // height and the height is stretched by ex. With height 0.2 and ex 1.778
                        // this gives half-width 0.1 and height about 0.356. Otherwise the
                        // half-width is 0.2/1.778/2, about 0.056, and the height stays 0.2.
                        if (rectF.width() > rectF.height()) {//横向
                            halfWidth = normalizedFaceRect.height() / 2;
                            faceHeight = normalizedFaceRect.height() * ex;
                        } else {//以人是竖向生成
                            halfWidth = normalizedFaceRect.height() / ex / 2;
                            faceHeight = normalizedFaceRect.height();
                        }
                        float halfHeight = faceHeight / 2;

                        //TODO 镜像功能，需要将坐标转化为翻转后人脸的坐标（  绕媒体中心，以中心轴进行对称）
                        normalizedFaceRect = setFlip(flipType, clipRect, new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight));


                        // The bitmap path is left null; only the key and the rect are used when
                        // matching stickers.
                        faceInfo.addFaceKey(new FaceInfo.FaceKey(mKey, normalizedFaceRect, null));
                    } else {
                        // An empty placeholder still adds an entry, so the list size equals the
                        // number of faces handled and the check below can fire.
                        faceInfo.addFaceKey(new FaceInfo.FaceKey());
                    }

                    // One key is added per iteration, so this is true only on the last face;
                    // sticker syncing then runs once with all faces known.
                    if (num == faceInfo.getFaceKeyList().size()) {
                        //有可能所有人脸都添加到列表中
                        //数据刷新
                        for (int k = 0; k < mStickerList.size(); k++) {
                            StickerInfo info = mStickerList.get(k);
                            boolean isFind = false;

                            ArrayList<FaceInfo.FaceKey> faceKeyList = faceInfo.getFaceKeyList();
                            for (int j = 0; j < faceKeyList.size(); j++) {
                                FaceInfo.FaceKey faceKey = faceKeyList.get(j);
                                // Empty placeholders have a null key and are skipped. A sticker
                                // takes the rect of the face whose key equals its own.
                                if (faceKey.getKey() != null && info.getFaceKey().equals(faceKey.getKey())) {
                                    for (CaptionLiteObject object : info.getList()) {

                                        RectF sRect = new RectF(faceKey.getRectF());
                                        // mapRect writes the scaled rect back into sRect, which is
                                        // a copy of the FaceKey's rectangle.
                                        if (info.getDisf() != 1f) {
                                            // Scales the face box about its centre by the
                                            // sticker's disf; with disf 1.5, a box 0.2 wide
                                            // becomes 0.3 wide with the same centre.
                                            Matrix scaleMatrix = new Matrix();
                                            scaleMatrix.postScale(info.getDisf(), info.getDisf(), sRect.centerX(), sRect.centerY());
                                            scaleMatrix.mapRect(sRect);
                                        }
                                        //从相对到绝对
                                        mVirtualVideo.syncRendererData(object, sRect, angle, 1f);
                                        // Pixel rect stored on the sticker; for example, a
                                        // normalized left of 0.25 with camera width 1280 becomes
                                        // 320.
                                        RectF rectOriFinal = new RectF(sRect.left * mCameraWidth, sRect.top * mCameraHeight,
                                                sRect.right * mCameraWidth, sRect.bottom * mCameraHeight);
                                        info.setRotateAngle(angle);
                                        info.setRectOriginal(rectOriFinal);
                                    }
                                    // The first matching face wins and later faces are not checked
                                    // for this sticker.
                                    isFind = true;
                                    break;
                                }
                            }
                            //TODO 隐藏处理
                            if (!isFind) {//没有找到这隐藏该人脸
                                // No face carried this sticker's key, so each caption keeps its
                                // current show rect but is synced with 0f instead of 1f.
                                for (CaptionLiteObject object : info.getList()) {
                                    mVirtualVideo.syncRendererData(object, object.getShowRectF(), angle, 0f);
                                }
                            }
                        }
                    }
                    // Each face crop is recycled at the end of its own iteration.
                    faceBitmap.recycle();
                }
            } else if (num == 1) {
                // One face: its box sits in elements 1 to 4.
                RectF rectF = new RectF(faceresult[1], faceresult[2], faceresult[3], faceresult[4]);
                // 抠出人脸
                Bitmap faceBitmap = Bitmap.createBitmap(bitmap, (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height());

                String mKey = mVEFaceDetector.processFrame(faceBitmap);

                if (faceBitmap != null) {
                    // 归一化矩形
                    RectF normalizedFaceRect = new RectF(rectF.left / bitmap.getWidth(), rectF.top / bitmap.getHeight(), rectF.right / bitmap.getWidth(), rectF.bottom / bitmap.getHeight());

                    //人脸显示矩形
                    if (clipRect != null && clipRect.width() > 0 && clipRect.height() > 0) {
                        normalizedFaceRect.left = normalizedFaceRect.left * clipRect.width() + clipRect.left;
                        normalizedFaceRect.right = normalizedFaceRect.right * clipRect.width() + clipRect.left;

                        normalizedFaceRect.top = normalizedFaceRect.top * clipRect.height() + clipRect.top;
                        normalizedFaceRect.bottom = normalizedFaceRect.bottom * clipRect.height() + clipRect.top;

                    }

                    if (angle != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(-angle, clipRect.centerX() * mCameraWidth, clipRect.centerY() * mCameraHeight);
                        float[] faceCenter = new float[2];
                        float[] src = new float[]{normalizedFaceRect.centerX() * mCameraWidth, normalizedFaceRect.centerY() * mCameraHeight};
                        matrix.mapPoints(faceCenter, src);

                        float newHalfWidth = normalizedFaceRect.width() / 2;
                        float newHalfHeight = normalizedFaceRect.height() / 2;
                        normalizedFaceRect.left = (faceCenter[0] / mCameraWidth - newHalfWidth);
                        normalizedFaceRect.right = (faceCenter[0] / mCameraWidth + newHalfWidth);
                        normalizedFaceRect.top = (faceCenter[1] / mCameraHeight - newHalfHeight);
                        normalizedFaceRect.bottom = (faceCenter[1] / mCameraHeight + newHalfHeight);
                    }

                    float centerX = normalizedFaceRect.centerX();
                    float centerY = normalizedFaceRect.centerY();
                    float halfWidth;
                    float faceHeight;
                    //横向人脸 以高为基准
                    if (rectF.width() > rectF.height()) {
                        halfWidth = normalizedFaceRect.height() / 2;
                        faceHeight = normalizedFaceRect.height() * ex;
                    } else {//以人是竖向生成
                        halfWidth = normalizedFaceRect.height() / ex / 2;
                        faceHeight = normalizedFaceRect.height();
                    }
                    float halfHeight = faceHeight / 2;


                    //TODO 镜像功能，需要将坐标转化为翻转后人脸的坐标（  绕媒体中心，以中心轴进行对称）
                    normalizedFaceRect = setFlip(flipType, clipRect, new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight));

                    faceInfo.addFaceKey(new FaceInfo.FaceKey(mKey, normalizedFaceRect, null));

                } else {
                    faceInfo.addFaceKey(new FaceInfo.FaceKey());
                }

                //数据刷新
                for (int k = 0; k < mStickerList.size(); k++) {
                    StickerInfo info = mStickerList.get(k);
                    ArrayList<FaceInfo.FaceKey> faceKeyList = faceInfo.getFaceKeyList();
                    if (faceKeyList.size() > 0) {
                        RectF r = faceKeyList.get(0).getRectF();
                        // A missing or zero-size rect sends every caption of this sticker to the
                        // hide path below.
                        if (r != null && r.width() > 0 && r.height() > 0) {

                            // Records the normalized face centre on the sticker.
                            info.setCenterxy(new float[]{r.centerX(), r.centerY()});

                            for (CaptionLiteObject object : info.getList()) {
                                RectF sRect = new RectF(r);
                                if (info.getDisf() != 1f) {
                                    float disf = info.getDisf();
                                    Matrix scaleMatrix = new Matrix();
                                    scaleMatrix.postScale(disf, disf, sRect.centerX(), sRect.centerY());
                                    scaleMatrix.mapRect(sRect);
                                }
                                //从相对到绝对
                                mVirtualVideo.syncRendererData(object, sRect, angle, 1f);
                                RectF rectOriFinal = new RectF(sRect.left * mCameraWidth, sRect.top * mCameraHeight,
                                        sRect.right * mCameraWidth, sRect.bottom * mCameraHeight);
                                info.setRotateAngle(angle);
                                info.setRectOriginal(rectOriFinal);
                            }

                            }else
                        {//没有找到这隐藏该人脸
                            for (CaptionLiteObject object : info.getList()) {
                                mVirtualVideo.syncRendererData(object, object.getShowRectF(), angle, 0f);
                            }
                        }
                    }
                }
                // Frees the single face crop after all stickers are synced.
                faceBitmap.recycle();
            }
        }
    }

    /**
     * Mirrors the rect about the display centre and returns a new rect; the input is not changed.
     * For example, with centre x 0.5, a horizontal flip maps 0.1..0.3 to 0.7..0.9.
     * Vertical-horizontal applies both flips, and any other type returns an unchanged copy.
     */
    private RectF setFlip(FlipType flipType, RectF display, RectF normalizedFaceRect) {
        Matrix matrix = new Matrix();
        RectF rectF = new RectF(normalizedFaceRect);

        if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            matrix.postScale(-1, 1, display.centerX(), display.centerY());
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
            matrix.postScale(1, -1, display.centerX(), display.centerY());
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            matrix.postScale(-1, 1, display.centerX(), display.centerY());
            matrix.postScale(1, -1, display.centerX(), display.centerY());
        }

        // mapRect re-sorts the edges, so left stays below right after a mirror.
        matrix.mapRect(rectF, normalizedFaceRect);
        return rectF;
    }


    //释放人脸检测资源
    public void release() {
        if (mDetector != null) {
            mDetector.release();
        }
        if (mVEFaceDetector != null) {
            mVEFaceDetector.release();
        }
        // Only the local list is cleared; the editor's list is untouched and is read again by the
        // next refreshData.
        mStickerList.clear();
    }

    /**
     * 进入人脸检测
     * @param mediaObject
     * @param glFrame
     */
    public void setFaceBitmap(long time, MediaObject mediaObject, final ExtraDrawFrame glFrame)
    {
        // Reloads whenever the local count differs from the editor's, which picks up added or
        // deleted stickers. A change that keeps the count the same is not noticed here.
        if (mEditDataHandler!= null && mStickerList.size()!=mEditDataHandler.getShelterFromStickerList().size())
            refreshData();

        if (isRenovate && mStickerList.size()>=1 )
        {
            // 非编辑模式
            if (!isEdit)
            {
                // A new ARGB bitmap is filled from the GL frame on every call; it is recycled
                // after detection.
                Bitmap bitmap = getBitmap(glFrame, glFrame.width, glFrame.height);
                if (bitmap != null) {
                    //去显示edit
                    int angle = mediaObject.getShowAngle();
                    FlipType flipType = mediaObject.getFlipType();
                    // The display rect becomes onFaceDetect's clipRect parameter and is used there
                    // for placement, rotation and flipping.
                    RectF display = mediaObject.getCoreShowRect();
                    RectF clipRect = mediaObject.getClipRectF();

                    // Rewrites clipRect in place from media pixels to frame pixels, so the crop
                    // below lines up with the frame bitmap.
                    initClipRect(clipRect, mediaObject, glFrame);


                    if (clipRect != null && clipRect.width() > 0 && clipRect.height() > 0) { // 抠图
                        try {
                            // If the crop throws, the full frame is still passed on to detection.
                            Bitmap newbitmap = Bitmap.createBitmap(bitmap, (int) clipRect.left, (int) clipRect.top, (int) clipRect.width(), (int) clipRect.height());
                            Bitmap oldBitmap = bitmap;
                            bitmap = newbitmap;
                            // createBitmap can return the source itself when the crop covers the
                            // whole bitmap, and recycling it then would break the bitmap passed
                            // on.
                            if (oldBitmap != newbitmap) // 不想等
                                oldBitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    // scale is the video aspect ratio and becomes ex in the sticker-size
                    // calculation.
                    onFaceDetect(time,bitmap, display, angle, scale, flipType);
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Normalizes each edge by the media size, then scales by the frame size; for example, left 480
     * on 1920-wide media is 0.25, which becomes 240 on a 960-wide frame.
     */
    private void initClipRect(RectF  clipRectF, MediaObject mediaObject, final ExtraDrawFrame glFrame)
    {
        if (clipRectF!= null && clipRectF.width()>0 && clipRectF.height()>0){
            float left = clipRectF.left/ mediaObject.getWidth();
            float right = clipRectF.right/ mediaObject.getWidth();

            float top = clipRectF.top / mediaObject.getHeight();
            float bottom = clipRectF.bottom / mediaObject.getHeight();

            float width = glFrame.width;
            float height = glFrame.height;
            clipRectF.set(left*width, top * height, right * width, bottom * height);
        }

    }


    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Removal is by equals on the local list only. If the count then differs from the editor's
     * list, the next setFaceBitmap runs refreshData and reloads it.
     */
    public void deleteSticker(StickerInfo temp) {
        if (mStickerList.size() > 0 && temp != null) {
            mStickerList.remove(temp);
        }
    }

    private Bitmap getBitmap(ExtraDrawFrame glFrame, int width, int height) {

        // ARGB_8888 uses four bytes per pixel, which getPixelsRGBA relies on for its buffer size.
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        glFrame.asBitmap(bitmap);

        return bitmap;
    }

    // 得到图片的RGBA数据
    private byte[] getPixelsRGBA(Bitmap image) {
        // calculate how many bytes our image consists of
        int bytes = image.getByteCount();
        // For ARGB_8888, getByteCount is width*height*4; a 640x360 frame gives 921600 bytes,
        // copied in R, G, B, A byte order.
        ByteBuffer buffer = ByteBuffer.allocate(bytes); // Create a new buffer
        image.copyPixelsToBuffer(buffer); // Move the byte data to the buffer
        byte[] temp = buffer.array(); // Get the underlying array containing the data
        return temp;
    }
}
