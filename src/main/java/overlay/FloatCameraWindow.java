/*
 * A process-wide single instance needs init before showIfPermitted, because both use the stored
 * application context and window manager. Showing adds a TextureView to the window manager. The
 * camera is opened only when the view's surface becomes available and is released when the surface
 * is destroyed or on hide. The paused flag covers the time from adding the view until the surface
 * callback. Hide clears both flags.
 */
package overlay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;
import android.view.WindowManager;

import com.sr.uisdk.utils.Global;

import app.recorder.OverlayPermissionHelper;
import app.recorder.RecordState;

/**
 * A small floating window showing the front camera over the screen being recorded. RecordState
 * tells the others whether it is opening (paused) or shown (active).
 */
public class FloatCameraWindow implements TextureView.SurfaceTextureListener {
    private static FloatCameraWindow instance;
    private Context context;
    private WindowManager windowManager;
    private TextureView preview;
    private Camera camera;

    public static FloatCameraWindow getInstance() {
        if (instance == null) {
            instance = new FloatCameraWindow();
        }
        return instance;
    }

    /**
     * Keeps the application context, so the window does not hold on to the caller's activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Shows the window when the overlay permission is held; does nothing while already opening or
     * shown.
     */
    public void showIfPermitted() {
        RecordState state = RecordState.getInstance();
        if (state.isActive() || state.isPaused() || !OverlayPermissionHelper.getInstance().hasOverlayPermission(context)) {
            return;
        }
        // Paused is set before the view is added, so a second call made before the surface is
        // ready returns early.
        state.setPaused(true);
        preview = new TextureView(context);
        preview.setSurfaceTextureListener(this);
        WindowManager.LayoutParams params = Global.createWindowParams();
        // The window is a third of the screen width and four thirds as tall. For example, a 1080
        // px wide screen gives a 360 x 480 window.
        int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        params.width = size;
        params.height = size * 4 / 3;
        windowManager.addView(preview, params);
        state.setActive(true);
    }

    public void hide() {
        // The camera is released before the view is removed. Both flags are cleared even if no
        // window was shown.
        releaseCamera();
        if (preview != null) {
            windowManager.removeView(preview);
            preview = null;
        }
        RecordState.getInstance().setActive(false);
        RecordState.getInstance().setPaused(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // With more than one camera, this opens the id given by CAMERA_FACING_FRONT; otherwise
            // it opens camera 0.
            camera = Camera.open(Camera.getNumberOfCameras() > 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : 0);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("FloatCameraWindow", "open camera failed: " + e);
            releaseCamera();
        }
        // Paused is cleared whether or not the camera opened, so a failed open still leaves the
        // window counted as shown.
        RecordState.getInstance().setPaused(false);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        // Returning true lets the TextureView release the surface texture itself once the camera
        // has let go of it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void releaseCamera() {
        // The null check makes repeated calls harmless, since the surface callback and hide can
        // both release.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
