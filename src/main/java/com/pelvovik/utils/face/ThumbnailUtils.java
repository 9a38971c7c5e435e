/*
 * Finds faces in a video frame at a given time and turns each one into a saved crop with a key and
 * a normalized box. init prepares the face detectors and a VirtualVideo built from copies of the
 * clip scenes, and sets the width-to-height ratio used to shape boxes; it must run before
 * setThumbNail or processFrame. setThumbNail grabs the frame into a camera-sized bitmap on a pool
 * thread, and timeFace then detects, crops, registers and saves each face on a second pool task.
 * When that task ends, its keys replace mKeyList and go to the Callback with the FaceInfo.
 */
package com.pelvovik.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;

import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.face.FaceDetector;
import com.alvaza.models.Scene;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 按时间戳的抠脸方案
 */
public class ThumbnailUtils {
    private FaceDetector mDetector = new FaceDetector();
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ThumbnailUtils singleton = null;
    private VirtualVideo mVirtualVideo;
    private Context mContext;
    private Callback mCallback;
    private int mCameraWidth;
    private int mCameraHeight;
    private VEFaceDetector mVEFaceDetector;
    /**
     * Keys from the last finished detection; cleared when a new snapshot starts and by recycle.
     */
    private ArrayList<String> mKeyList = new ArrayList<>();

    public static ThumbnailUtils getInstance() {
        if (singleton == null) {
            synchronized (ThumbnailUtils.class) {
                if (singleton == null) {
                    singleton = new ThumbnailUtils();
                }
            }
        }
        return singleton;
    }

    private byte[] getPixelsRGBA(Bitmap bitmap) {
        // 需要一个RGBA通道的缓冲区来保存图像
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Camera width over height from init; 1280x720 gives about 1.78.
     */
    private float scale; // 尺寸缩放比例
    /**
     * 某时间戳当前帧进行抠脸
     */
    private void timeFace(float currentTime, Bitmap bitmap){
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            FaceInfo faceInfo = new FaceInfo(Utils.s2ms(currentTime));
            ArrayList<String> keyList = new ArrayList<>();
            @Override
            public void onBackground() {
                VEFaceDetector detector = mVEFaceDetector;
                byte[] rgba = getPixelsRGBA(bitmap);
                int[] faceResult = mDetector.faceDetect(rgba, bitmap.getWidth(), bitmap.getHeight(), 4);
                if(faceResult != null&&faceResult.length>0){
                    // Layout is the count followed by four values per face, so face i sits at
                    // indices 4i+1 to 4i+4, e.g. face 1 at 5 through 8.
                    int faceCount=  faceResult[0];
                    for (int i = 0; i < faceCount; i++) {
                        int faceStartIndex = i*4;
                        int left = faceResult[faceStartIndex+1];
                        int top = faceResult[faceStartIndex+2];
                        int right = faceResult[faceStartIndex+3];
                        int bottom = faceResult[faceStartIndex+4];
                        RectF detectRect = new RectF(left, top, right, bottom);
                        // 获取人脸区域裁图
                        Bitmap cutBitmap = Bitmap.createBitmap(bitmap, left, top, (int) detectRect.width(), (int) detectRect.height());
                        if (detector != null) {
                            // The returned key also names the crop's file path.
                            String key = detector.init(Utils.getId() + "_" + i, cutBitmap);
                            String path = PathUtils.getFacePath(key);
                            boolean saved = false;
                            try {
                                saved = BitmapUtils.saveBitmapToFile(cutBitmap, true, 100, path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A failed save drops the face, so the key list and FaceInfo hold only
                            // saved faces; the crop is recycled here because continue skips the
                            // later recycle.
                            if (!saved) {
                                cutBitmap.recycle();
                                continue;
                            }
                            keyList.add(key);
                            // 转换坐标，以大小比例范围(0, 1)来填充
                            RectF temp = new RectF(detectRect.left * 1.0f / bitmap.getWidth(), detectRect.top * 1.0f / bitmap.getHeight(),
                                    detectRect.right * 1.0f / bitmap.getWidth(), detectRect.bottom * 1.0f / bitmap.getHeight());

                            float centerX = temp.centerX();
                            float centerY = temp.centerY();

                            // Both branches give a square in pixels on a camera-sized frame: with
                            // scale 1280/720 and normalized height 0.2, a tall face gets
                            // half-sizes 0.056 and 0.1 (144x144 px) and a wide face gets 0.1 and
                            // 0.178 (256x256 px).
                            float w , h ; // 填充需要的新半宽、高度
                            if (detectRect.width()>detectRect.height()){
                                w  = temp.height()/2;
                                h = temp.height()*scale;
                            }else {
                                w = (temp.height() / scale)/2;
                                h= temp.height();
                            }

                            h /= 2 ;
                            temp.set(centerX - w, centerY - h, centerX + w, centerY + h);
                            FaceInfo.FaceKey faceKey = new FaceInfo.FaceKey(key, temp,path);
                            faceInfo.addFaceKey(faceKey);

                        }
                        cutBitmap.recycle();
                    }
                }else{
                    // With no face found the preview video is reset, and the callback still
                    // receives an empty result.
                    VirtualVideo video = mVirtualVideo;
                    if (video != null) {
                        video.reset();
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The task's own list becomes the shared one, so callers see only this frame's
                // keys.
                mKeyList = keyList;
                mCallback.onCurrentEnd(mKeyList,faceInfo);
            }
        });
    }


    public void init(Context context, float previewAspectRatio, int cameraWidth, int cameraHeight,
                     Scene currentScene, List<Scene> clipSceneList, Callback callback){
        mContext = context;
        mDetector.prepare(mContext,Build.VERSION.SDK_INT>=Build.VERSION_CODES.O);
        mCallback = callback;
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        if(mVEFaceDetector == null){
            mVEFaceDetector = new VEFaceDetector(mContext);
        }
        mVirtualVideo.setPreviewAspectRatio(previewAspectRatio);
        for (Scene scene : clipSceneList) {
            Scene new0= scene.copy();
            new0.getAllMedia().get(0).setShowAngle(0);
            mVirtualVideo.addScene(new0);
        }
        mCameraWidth = cameraWidth;
        mCameraHeight = cameraHeight;
        scale = cameraWidth*1.0f/cameraHeight;
    }

    public String processFrame(Bitmap bitmap){
       return mVEFaceDetector.processFrame(bitmap);
    }

    public void recycle(){
        // Both are rebuilt by the next init; mDetector is kept.
        mVEFaceDetector = null;
        mVirtualVideo = null;
        mKeyList.clear();
    }

    /**
     * 获取当前时间戳进行预览顺序抠脸
     */
    public void setThumbNail(final float currentTime) {
        // Cleared at once so old keys are not read while the new frame is processed.
        mKeyList.clear();
        final VirtualVideo video = mVirtualVideo;
        ThreadPoolUtils.executeEx(() ->{
            Bitmap bitmap = Bitmap.createBitmap(mCameraWidth, mCameraHeight, Bitmap.Config.ARGB_8888);
            // A failed snapshot runs no detection and makes no callback.
            if (video.getSnapshot(mContext, currentTime, bitmap, true)) {
                    timeFace(currentTime,bitmap);
            } else {
                video.reset();
            }
        });
    }

    /**
     * listener：进行当前帧数据抠脸回调
     */
    public interface Callback {
        void onCurrentEnd(ArrayList<String> list,FaceInfo faceInfo);
    }
}
