/*
 * Hosts a playback surface view and a centered caption container inside one frame layout, and
 * routes the host app's configuration calls to the internal playback view. The constructor
 * resolves transparency and background color from XML attributes, restores saved core
 * configuration when the core is not initialized, and registers a broadcast receiver that turns
 * incoming custom filters into registerCustomFilter calls. Visual list operations go to the holder
 * in extVirtualView, which subclasses assign; cleanUp, reset and the visual methods call it
 * directly, so it has to be assigned before them. Frame capture uses a renderer callback pair
 * sharing one lock: onBitmap clears frameReady and hands the bitmap to a worker thread for
 * onFrameShot.
 */
package com.alvaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.pkt.R;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.BroadcastManager;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.extview.PlaybackHolder;

/**
 * 视图基类
 */
public abstract class BaseVirtualView<T extends PlaybackHolder> extends FrameLayout implements Refreshable {
    public static final int SEEK_OPTION_NONE_CHECK_DUPLICATE = 4;
    public static final int SEEK_OPTION_CLOSEST_SYNC = 0x00;
    public static final int SEEK_OPTION_CLOSEST = 0x01;
    /**
     * Namespace URI used to read the standard android:background attribute straight from the
     * AttributeSet, because that attribute is not part of the custom styleable.
     */
    private final String androidNamespace = "http://schemas.android.com/apk/res/android";
    protected final EnhancePlaybackView playbackView;
    protected T extVirtualView;
    protected AspectRatioFitMode aspectRatioFitMode;
    protected PreviewFrameLayout previewLayout;
    /**
     * Only stored and reported through enableViewBGHolder and isEnableViewBGHolder; this class
     * passes it nowhere else.
     */
    protected boolean viewBgHolder;
    /**
     * Package-private and guarded by lock; prepareFrame reports 1 while it is true.
     */
    boolean frameReady;
    /**
     * Last width/height ratio passed to setPreviewAspectRatio; 0 until one is set.
     */
    private float previewAspectRatio = 0;
    /**
     * Sentinel for "no color found" while parsing attributes; a real color whose int value equals
     * Integer.MIN_VALUE is read as unset and replaced by the default.
     */
    private final int undefinedValue = Integer.MIN_VALUE;
    /**
     * Capped at 4096 by setPreviewAspectRatio; a value of 0 or below makes getPreviewMaxWH fall
     * back to 1080.
     */
    private int previewMaxSize = 0;
    /**
     * Mirrors only the scale passed through setPositionAndScale or resetPositionAndScale; it is
     * never read back from the playback view.
     */
    private float scale = 1.0f;
    private int backgroundColor;
    private FrameLayout wordLayout;
    private boolean viewZoom = false;
    /**
     * Matches the action string onReceive checks; registered with BroadcastManager in the
     * constructor and unregistered in cleanUp.
     */
    private IntentFilter filterIntent = new IntentFilter(
            "action_register_custom_filter");
    private BroadcastReceiver customFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter arrives as a Serializable extra; a missing or null extra is ignored
            // rather than registered.
            if (TextUtils.equals(intent.getAction(),
                    "action_register_custom_filter")) {
                /**
                 * 用户注册自定义滤镜
                 */
                VisualCustomFilter filter = (VisualCustomFilter) intent
                        .getSerializableExtra("_custom_filter");
                if (filter != null) {
                    registerCustomFilter(filter);
                }
            }
        }
    };
    /**
     * Guards frameReady between the renderer's prepareFrame call and the bitmap capture callback,
     * which may run on different threads.
     */
    private final Object lock = new Object();

    private SurfaceRenderer.BitmapListener bitmapListener = new SurfaceRenderer.BitmapListener() {

        @Override
        public void onBitmap(SurfaceRenderer renderer, final Bitmap bitmap) {
            // This shares the lock with prepareFrame. Clearing frameReady here makes the
            // renderer read 0 until the flag is set again.
            synchronized (lock) {
                frameReady = false;
            }
            // The bitmap goes to the thread pool so onFrameShot, which subclasses override, runs
            // off the renderer's callback thread.
            ThreadPoolUtils.executeEx(new Runnable() {

                @Override
                public void run() {
                    onFrameShot(bitmap);
                }
            });
        }
    };

    public BaseVirtualView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
        aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
        // When the core was not initialized in this process, the configuration that
        // CoreHelper.initialize saved is restored; a failed restore is printed and construction
        // continues.
        if (!CoreHelper.isInitialized()) {
            try {
                CoreConfigStore.restore(context);
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        int color = undefinedValue;
        boolean transparent = false;
        if (attrs != null) {
            // Any RuntimeException while reading attributes is swallowed, leaving color and
            // transparent at whatever values were reached, so the defaults below still apply.
            try {
                // The TypedArray is recycled before the background lookup because that lookup goes
                // through the AttributeSet, not the array.
                TypedArray typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.VEVirtualView);
                transparent = typedArray.getBoolean(R.styleable.VEVirtualView_transparent,
                        false);
                typedArray.recycle();
                // 获取背景色资源ID
                int backgroundId = attrs
                        .getAttributeResourceValue(androidNamespace, "background",
                                undefinedValue);
                // A resource reference is resolved through Resources; otherwise the attribute is
                // read as a literal int, and undefinedValue comes back when it is absent.
                if (backgroundId != undefinedValue) {
                    color = getResources().getColor(backgroundId);
                } else {
                    color = attrs.getAttributeIntValue(androidNamespace, "background",
                            undefinedValue);
                }
            } catch (RuntimeException e) {
                // nothing
            }
        }
        // Must exist before the color calls below, because the overridden setBackgroundColor and
        // setViewBackgroundColor both write to it.
        playbackView = new EnhancePlaybackView(context, attrs, transparent);
        // Transparent mode puts the surface on top, clears the preview background and defaults the
        // view background to transparent; otherwise an unset color becomes black. An explicit
        // android:background color is kept in both cases.
        if (transparent) {
            playbackView.setZOrderOnTop(true);
            setBackgroundColor(Color.TRANSPARENT);
            if (color == undefinedValue) {
                color = Color.TRANSPARENT;
            }
            setViewBackgroundColor(color);
        } else {
            if (color == undefinedValue) {
                color = Color.BLACK;
            }
            setViewBackgroundColor(color);
        }
        BroadcastManager.getInstance().registerReceiver(customFilterReceiver, filterIntent);
        // Only VirtualVideoView instances install the renderer state listener. Other subclasses
        // never receive onFrameShot or prepareFrame calls.
        if (this instanceof VirtualVideoView) {
                    /* 预览视图,监听 渲染状态 */
            setupRendererStateListener();
        }
        // The playback surface is added first and the preview layout holding wordLayout second, so
        // caption views come after the surface in this frame's drawing order.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(playbackView, params);
        previewLayout = new PreviewFrameLayout(context, null);
        wordLayout = new FrameLayout(context);
        // The preview layout spans the full width, wraps its height and is centered, while
        // wordLayout fills the preview layout.
        FrameLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        LayoutParams wordLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        previewLayout.addView(wordLayout, wordLayoutParams);
        addView(previewLayout, params2);
        // The software decoder area is read from CoreHelper once here, so a later setSWDecoderArea
        // affects only views constructed after it.
        playbackView.setSWDecoderSize(CoreHelper.getSWDecoderArea());
    }

    /**
     * Unregisters the filter receiver, drops the holder's pending visuals, destroys the playback
     * view and restores the default fit mode, in that order.
     */
    public void cleanUp() {
        Log.i("AlvaZa(BaseVirtualView)", "cleanUp ");
        BroadcastManager.getInstance().unregisterReceiver(customFilterReceiver);
        extVirtualView.clearPending();
        playbackView.destroy();
        aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    }

    /**
     * 开启视图黑边填充
     */
    public void enableViewBGHolder(boolean enable) {
        this.viewBgHolder = enable;
    }

    /**
     * 开启预览视图的缩放功能
     *
     * @param zoom 是否支持缩放
     */
    public void enableViewZoom(boolean zoom) {
        // Stored for isViewZoomEnabled and also forwarded to the renderer as its flag.
        this.viewZoom = zoom;
        playbackView.setRendererFlag(zoom);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            cleanUp();
        } finally {
            super.finalize();
        }
    }

    /**
     * 获取黑边裁剪模式
     *
     * @return 裁剪模式
     */
    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * 获取预览视图背景色
     * <p>
     * <p>
     * Gets the background color of a preview view
     *
     * @return background color  背景色
     * @see #setBackgroundColor(int)
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 获取扩展视图接口
     *
     * @return 扩展接口
     */
    public T getExtVirtualView() {
        return extVirtualView;
    }

    /**
     * 获取内部{@link EnhancePlaybackView} 对象
     *
     * @return {@link EnhancePlaybackView}
     */
    public final EnhancePlaybackView getInternalView() {
        return playbackView;
    }

    /**
     * 获取预览视图相对于容器的坐标
     *
     * @return 返回坐标对象
     */
    public Point getPosition() {
        return playbackView.getPosition();
    }

    public float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    /**
     * Gets the preview view height 获取预览视图高度 (单位:像素)
     *
     * @return preview view height     预览视图高度
     */
    public int getPreviewHeight() {
        // Reports the playback view's video height, not this layout's measured height.
        return playbackView.getVideoHeight();
    }

    public int getPreviewMaxWH() {
        // For example a maxSize of 0 gives 1080 here, and a maxSize of 8000 was capped so this
        // returns 4096.
        return previewMaxSize > 0 ? previewMaxSize : 1080;
    }

    /**
     * Gets the preview view width            获取预览视图宽度 (单位:像素)
     *
     * @return preview view width       预览视图宽度
     */
    public int getPreviewWidth() {
        return playbackView.getVideoWidth();
    }

    /**
     * 获取预览视图 缩放比例
     *
     * @return 缩放比例
     */
    public float getScale() {
        return scale;
    }

    public BaseVirtual.Size getVirtualViewSize() {
        return new BaseVirtual.Size(playbackView.getEditorViewSize());
    }

    /**
     * 获取字幕层
     *
     * @return 用来添加字幕的容器层
     */
    public FrameLayout getWordLayout() {
        return wordLayout;
    }

    public boolean isBuilt() {
        // True once the playback view reports an editor attached to it.
        return playbackView.isEditorAttached();
    }

    /**
     * 判断黑边填充是否开启
     *
     * @return true:黑边填充 false:不填充
     * @see #enableViewBGHolder(boolean)
     */
    public boolean isEnableViewBGHolder() {
        return viewBgHolder;
    }

    /**
     * 判断是否可以缩放
     *
     * @return true:可以缩放 false:不可以
     * @see #enableViewZoom(boolean)
     */
    public boolean isViewZoomEnabled() {
        return viewZoom;
    }

    /**
     * 直接从预览视图截取的帧图像回调
     *
     * @param bitmap 当前帧图像
     */
    public void onFrameShot(Bitmap bitmap) {

    }

    @Override
    public void refresh() {
        playbackView.refreshRenderer();
    }

    /**
     * @param customFilter 自定义滤镜
     */
    public int registerCustomFilter(VisualCustomFilter customFilter) {
        // Applies the filter's internal form to this view's playback view and returns its int
        // result; the broadcast receiver also lands here.
        return playbackView.applyFilter(customFilter.getFilterInternl());
    }

    /**
     * 清理所有信息
     */
    public void reset() {
        // Clears the playback view's media objects first, then the holder's pending visuals.
        playbackView.clearMediaObjects();
        extVirtualView.clearPending();
    }

    /**
     * 重置预览视图位置和缩放等信息
     * <p>
     * 预览视图将恢复到开始正常位置和比例
     */
    public void resetPositionAndScale() {
        scale = 1.0f;
        // Resets offset to 0,0 and scale to 1 in both the field and the playback viewport so
        // getScale stays in step.
        playbackView.setViewportScale(0, 0, 1.0f);
    }

    /**
     * Set the layout mode 设置分层模式
     *
     * @param aspectRatioFitModeAspectRatio stripe mode 黑边填充模式
     */
    public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitModeAspectRatio) {
        // Logs the literal "null" rather than dereferencing a null mode.
        Log.i("AlvaZa(BaseVirtualView)", "AspectRatioFitMode :" + (aspectRatioFitModeAspectRatio != null ? aspectRatioFitModeAspectRatio : "null"));

        aspectRatioFitMode = aspectRatioFitModeAspectRatio;

        // Maps the three modes to playback layout modes 0, 1 and 2. A null mode is stored, so the
        // getter returns null, but no layout mode is sent and the playback view keeps its previous
        // one.
        if (aspectRatioFitMode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            playbackView.setLayoutMode(0);
        } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            playbackView.setLayoutMode(1);
        } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            playbackView.setLayoutMode(2);
        }
    }

    /**
     * 设置预览视图背景色，不会影响视图背景色
     * <p>
     * Set a solid color for the preview background
     *
     * @param color background color    背景色
     * @see #setViewBackgroundColor(int)
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View method so the color goes to the playback view's preview background
        // instead of this layout; the value is cached for getBackgroundColor.
        backgroundColor = color;
        playbackView.setBackgroundColor(color);
    }

    /**
     * 设置监听，捕捉错误和信息
     *
     * @param listener 消息监听器
     */
    public void setOnInfoListener(final com.alvaza.PlayerControl.OnInfoListener listener) {
        // Null detaches the playback view's listener; otherwise an adapter forwards what, extra
        // and param to the caller's listener and returns its boolean, dropping the editor
        // argument.
        if (listener == null) {
            playbackView.setOnInfoListener(null);
        } else {
            playbackView.setOnInfoListener(new EnhanceVideoEditor.MessageListener() {
                @Override
                public boolean onMessage(EnhanceVideoEditor editor, int what, int extra, Object param) {
                    return listener.onInfo(what, extra, param);
                }
            });
        }
    }

    /**
     * Set the scale and position 设置预览视图的位置和比例
     *
     * @param x     Horizontal offset 水平偏移
     * @param y     Vertical offset 垂直偏移
     * @param scale Scale 缩放比例
     */
    public void setPositionAndScale(int x, int y, float scale) {
        this.scale = scale;
        playbackView.setViewportScale(x, y, scale);
    }

    /**
     * 设置预览视图的比例
     * <p>
     * Sets the fixed ratio of preview callback
     *
     * @param aspectRatio width/height 宽高比
     */
    public void setPreviewAspectRatio(float aspectRatio) {
        // Passes a max size of 0, which also resets previewMaxSize to 0 and skips setMaximumWH.
        setPreviewAspectRatio(0, aspectRatio);
    }

    /**
     * 设置预览回调的帧频
     * <p>
     * Set the preview callback frame rate
     *
     * @param frameRate The number of preview frames 预览FPS
     */
    public void setPreviewFrameRate(int frameRate) {
        // Clamps to 0 through 30 before forwarding; for example 60 becomes 30 and -5 becomes 0.
        frameRate = Math.min(30, Math.max(0, frameRate));
        playbackView.setPreviewFrameRate(frameRate);
    }

    /**
     * 设置视图背景色,会影响视图背景,而非预览的背景色
     * <p>
     * Set a solid color for the view background
     *
     * @param color 背景色
     */
    public void setViewBackgroundColor(int color) {
        // Unlike setBackgroundColor, this color is not cached in this class.
        playbackView.setViewBackgroundColor(color);
    }

    /**
     * 用于设置Z 次序。
     *
     * @param onTop        上\下位置
     * @param mediaOverlay 是否放于窗口之后
     */
    public void setZOrder(boolean onTop, boolean mediaOverlay) {
        // Applies on-top first, then media overlay, both to the playback surface.
        setZOrderOnTop(onTop);
        setZOrderMediaOverlay(mediaOverlay);
    }

    /**
     * 用于设置Z 次序。
     *
     * @param mediaOverlay 是否放于窗口之后
     */
    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        this.playbackView.setZOrderMediaOverlay(mediaOverlay);
    }

    /**
     * 用于设置Z 次序。
     *
     * @param onTop 上\下位置
     */
    public void setZOrderOnTop(boolean onTop) {
        this.playbackView.setZOrderOnTop(onTop);
    }


    /**
     * 监听渲染器状态
     */
    private void setupRendererStateListener() {

        // Only prepareFrame and onResized act; the other callbacks are left empty.
        playbackView.setRendererStateListener(new SurfaceRenderer.RenderCallback() {
            @Override
            public void onResizing(SurfaceRenderer renderer, int width, int height) {

            }

            @Override
            public void onDetach(SurfaceRenderer renderer) {

            }

            @Override
            public int prepareFrame(SurfaceRenderer renderer) {
                // Returns 1 while frameReady is set and 0 otherwise. Reading under the same lock
                // as onBitmap keeps the answer consistent with the capture callback.
                synchronized (lock) {
                    if (frameReady) {
                        return 1;
                    }
                }
                return 0;
            }

            @Override
            public void onFrameRendered(SurfaceRenderer renderer, long time) {

            }

            @Override
            public void onResized(SurfaceRenderer renderer) {
                // The bitmap listener is attached from onResized, so the renderer gets it again
                // after each resize.
                renderer.setBitmapListener(bitmapListener);
            }
        });
    }

    /**
     * Walks the caption container for a timeline position. Children tagged with a CaptionObject
     * stay, but leave edit mode when start falls outside their inclusive range; any other child is
     * removed. For example, a caption spanning 2 to 5 quits edit mode at 6 and is left alone at 5.
     */
    public void updateWordLayout(float start) {
        int size = wordLayout.getChildCount();
        View child;
        // 倒序遍历，移除子视图时不会跳过后续视图
        for (int i = size - 1; i >= 0; i--) {
            child = wordLayout.getChildAt(i);
            // Null children are skipped.
            if (child != null) {
                Object object = child.getTag();
                if (object instanceof CaptionObject) {
                    CaptionObject captionObject = (CaptionObject) object;
                    boolean isInRegion = captionObject.getTimelineStart() <= start && start <= captionObject.getTimelineEnd();
                    if (!isInRegion) {
                        captionObject.quitEditCaptionMode(false, false);
                    }
                } else {
                    wordLayout.removeView(child);
                }
            }
        }
    }

    /**
     * 设置预览长宽比例
     *
     * @param maxSize     限制最大宽高
     * @param aspectRatio 长宽比例 w/h
     */
    public void setPreviewAspectRatio(int maxSize, float aspectRatio) {
        LogUtil.i("AlvaZa(BaseVirtualView)", "setPreviewAspectRatio:"
                + aspectRatio + " " + maxSize);

        // Caps maxSize at 4096; a non-positive result is stored but setMaximumWH is not called, so
        // the playback view keeps any earlier maximum.
        previewMaxSize = Math.min(maxSize, 4096);
        playbackView.setFixedAspectRatio(aspectRatio);
        if (previewMaxSize > 0) {
            playbackView.setMaximumWH(previewMaxSize);
        }
        // Cached only after the playback view has been updated.
        previewAspectRatio = aspectRatio;
    }

    /**
     * 清空所有视频
     * <p>
     * Empty All Videos
     */

    public void clearVisuals() {
        // Clears only the holder's pending visuals; unlike reset it leaves the playback view's
        // media objects in place.
        extVirtualView.clearPending();
    }

    public boolean removeVisual(VisualM visual, boolean store) {
        return extVirtualView.onRemove(visual, store);
    }

    public boolean addVisual(VisualM old, VisualM visual, boolean seamless, boolean store) {
        return extVirtualView.onInsert(old, visual, seamless, store);
    }

    /**
     * Sets maximum size, aspect ratio and square calculation on the playback view without touching
     * previewMaxSize or previewAspectRatio, so those getters keep reporting earlier values.
     */
    public void applyPreviewSize(int width, float aspectRatio, boolean calcSquare) {
        playbackView.setMaximumWH(width);
        playbackView.setFixedAspectRatio(aspectRatio);
        playbackView.setCalcSquare(calcSquare);
    }
}
