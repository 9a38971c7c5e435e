/*
 * Shows one floating overlay at the right edge of the screen that displays a float progress value,
 * through a single shared instance. show() reads the button size from resources.
 * initLayoutParams() then captures the application context, window manager and layout params, and
 * createWindow() sizes, places and attaches the window. A configuration-change receiver resets the
 * window's position while it is shown. The last value passed to setProgress() is cached, so a
 * window built later starts from it. release() detaches the view, drops the window and unregisters
 * the receiver, but keeps the window manager, context and layout params for the next show().
 */
package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.ConfigReceiver;
import com.sr.uisdk.utils.Global;
import com.sr.uisdk.widget.FloatConvertWindow;

public class FloatConvertManager {
   private static FloatConvertManager instance;
   private Context context;
   private View view;
   private FloatConvertWindow convertWindow;
   private boolean showing = false;
   private ConfigReceiver configReceiver;
   private WindowManager windowManager;
   private WindowManager.LayoutParams layoutParams;
   private int buttonHeight = 70;
   private int buttonWidth = 50;
   /**
    * Kept even while no window exists, so createWindow() can push it into the window once it is
    * built.
    */
   private float progress = 0;

   private FloatConvertManager() {
   }

   public static FloatConvertManager getInstance() {
      if (instance == null) {
         instance = new FloatConvertManager();
      }
      return instance;
   }

   public void setProgress(float progress) {
      this.progress = progress;
      updateProgress();
   }

   private void updateProgress() {
      if (convertWindow != null) {
         convertWindow.setProgress(progress);
      }
   }

   public void show(Context context) {
      buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.float_button_height);
      // The width includes the right padding dimension, so the area pinned to the screen edge by
      // createWindow() contains that padding.
      buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.float_button_width)
        + context.getResources().getDimensionPixelSize(R.dimen.sr_float_padding_right);
      // Must run before createWindow(), which dereferences the context, layoutParams and
      // windowManager set here.
      initLayoutParams(context);
      createWindow();
      showing = true;

      configReceiver = new ConfigReceiver() {
         @Override
         public void onConfigChanged() {
            // Acts only while this window is the attached view; after release() convertWindow is
            // null and the callback does nothing.
            if (convertWindow != null && isShowing() && view == convertWindow) {
               convertWindow.resetPosition();
            }
         }
      };
      context.getApplicationContext().registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
   }

   private void createWindow() {
      if (convertWindow == null) {
         // Reused across show() calls until release() clears it, and built with the shared layout
         // params object.
         convertWindow = new FloatConvertWindow(context.getApplicationContext(), layoutParams);
      }
      layoutParams.width = buttonWidth;
      layoutParams.height = buttonHeight;
      DisplayMetrics metrics = new DisplayMetrics();
      // getRealMetrics includes the system bar areas, so the x below pins the window to the
      // physical right edge.
      windowManager.getDefaultDisplay().getRealMetrics(metrics);
      layoutParams.x = metrics.widthPixels - layoutParams.width;
      // Puts the window's bottom at 20 percent of the screen height: a 2000 px tall screen and a
      // 140 px button give y = 400 - 140 = 260.
      layoutParams.y = (int) (metrics.heightPixels * 0.2f - layoutParams.height);
      replaceView(convertWindow);
      showing = true;
      updateProgress();
   }

   private void replaceView(View view) {
      if (this.view != null && windowManager != null) {
         // The previous view is detached first, so at most one view from this manager is attached
         // at a time.
         windowManager.removeViewImmediate(this.view);
         this.view = null;
      }
      this.view = view;
      if (windowManager != null) {
         windowManager.addView(view, layoutParams);
      }
   }

   public void release() {
      showing = false;
      if (windowManager != null && view != null) {
         windowManager.removeViewImmediate(view);
         view = null;
      }
      convertWindow = null;
      if (configReceiver != null) {
         try {
            // Wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            context.getApplicationContext().unregisterReceiver(configReceiver);
         } catch (Exception e) {
            e.printStackTrace();
         }
         configReceiver = null;
      }
   }

   private void initLayoutParams(Context context) {
      this.context = context.getApplicationContext();
      if (windowManager == null) {
         windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
      }
      if (layoutParams == null) {
         // Adopts the static Global.WIN_LAYOUT_PARAMS object itself. Every size and position
         // written here lands in that object, which FloatWindowController also adopts.
         layoutParams = Global.WIN_LAYOUT_PARAMS;
         Global.setDefaultParam(layoutParams);
         layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
         layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }
   }

   public boolean isShowing() {
      return showing;
   }
}
