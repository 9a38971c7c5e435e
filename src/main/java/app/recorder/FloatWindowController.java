/*
 * Drives a floating record control that switches between a small edge button and an expanded
 * square panel with a full-screen shadow overlay behind it, through one shared instance. show()
 * captures the context and layout params, and createWindows() builds the windows once and attaches
 * the button. Tapping the button expands to the panel. Tapping the shadow or the panel centre
 * calls relayoutMain(), which collapses back to the button. The field view tracks which of button
 * or panel is attached. Both share one layout params object whose size and position are rewritten
 * on every switch. Recording, paused and progress are cached here and pushed to whichever windows
 * exist, while the tools and paint windows are created lazily from the panel.
 */
package app.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sr.uisdk.R;
import com.sr.uisdk.utils.ConfigReceiver;
import com.sr.uisdk.utils.Global;
import com.sr.uisdk.widget.FloatPaintWindow;
import com.sr.uisdk.widget.FloatToolsWindow;
import com.sr.uisdk.widget.FloatWindow;
import com.sr.uisdk.widget.MainSRFloatWindow;
import com.sr.uisdk.widget.ShadowSRFloatWindow;

import screenrecord.RecSdkManager2;
import screenrecord.ui.ScreenRecordSdk;

public class FloatWindowController {
   private static FloatWindowController instance;
   private Context context;
   private View view;
   private ShadowSRFloatWindow shadowWindow;
   private MainSRFloatWindow mainWindow;
   private FloatWindow floatWindow;
   private boolean showing = false;
   private ConfigReceiver configReceiver;
   private WindowManager windowManager;
   private WindowManager.LayoutParams layoutParams;
   private FloatPaintWindow paintWindow;
   private FloatToolsWindow toolsWindow;
   /**
    * Cached flags, so windows built later by createWindows() receive the current state.
    */
   private boolean paused = false, recording;
   private int buttonHeight = 70;
   private int buttonWidth = 50;
   private int progress = 0;

   private FloatWindowController() {
   }

   public static FloatWindowController getInstance() {
      if (instance == null) {
         instance = new FloatWindowController();
      }
      return instance;
   }

   public void setProgress(int progress) {
      this.progress = progress;
      updateProgress();
   }

   private void updateProgress() {
      if (mainWindow != null) {
         mainWindow.setProgress(progress);
      }
      if (floatWindow != null) {
         floatWindow.setProgress(progress);
      }
   }

   public void setRecording(boolean recording) {
      this.recording = recording;
      updateRecording();
   }

   private void updateRecording() {
      if (mainWindow != null) {
         mainWindow.setRecording(recording);
      }
      if (floatWindow != null) {
         floatWindow.setRecording(recording);
      }
   }

   /**
    * Collapses the panel back to the edge button. It expects the expanded state, with shadow and
    * panel both attached, because removeViewImmediate throws IllegalArgumentException for a view
    * that is not attached.
    */
   private void relayoutMain() {
      if (shadowWindow != null) {
         windowManager.removeViewImmediate(shadowWindow);
      }
      layoutParams.width = buttonWidth;
      layoutParams.height = buttonHeight;
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getRealMetrics(metrics);
      layoutParams.x = metrics.widthPixels - layoutParams.width;
      // Shifts y down by half the size difference so the button keeps the panel's vertical centre:
      // a 432 px panel and a 140 px button give y += 146, undoing the shift made on expand.
      layoutParams.y += (mainWindow.getHeight() - layoutParams.height) / 2;
      windowManager.removeViewImmediate(mainWindow);
      // Cleared because the panel was already removed above, so setWindowView() does not try to
      // remove it a second time.
      view = null;
      setWindowView(floatWindow);
   }

   public void show(Context context) {
      buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.float_button_height);
      buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.float_button_width)
        + context.getResources().getDimensionPixelSize(R.dimen.sr_float_padding_right);
      // Must precede createWindows(), which uses the context, window manager and layout params set
      // here.
      initLayoutParams(context);
      createWindows();
      showing = true;
      configReceiver = new ConfigReceiver() {
         @Override
         public void onConfigChanged() {
            // Repositions only the collapsed button; an expanded panel is left in place.
            if (null != floatWindow && isShowing() && view == floatWindow) {
               floatWindow.moveToRightCenter();
            }
         }
      };
      context.getApplicationContext().registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
   }

   private void createWindows() {
      if (shadowWindow == null) {
         shadowWindow = new ShadowSRFloatWindow(context.getApplicationContext(), new ShadowSRFloatWindow.OverlayClickListener() {
            @Override
            public void onClick() {
               relayoutMain();
            }
         });
      }
      if (mainWindow == null) {
         mainWindow = new MainSRFloatWindow(context.getApplicationContext(), new MainSRFloatWindow.FloatActionListener() {
            @Override
            public void onToolsClick() {
               // The panel is collapsed first, and the tools window is toggled after that.
               onCenterClick();
               toggleTools();
            }

            @Override
            public void onCenterClick() {
               relayoutMain();
            }

            @Override
            public void onRecordClick() {
               // While RecordManager reports recording, the tap only shows a toast and no new
               // recording is started.
               if (RecordManager.getInstance().isRecording()) {
                  String msg = context.getString(R.string.sr_record_prepareing);
                  Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                  return;
               }
               resetRecording();
            }
         }, layoutParams);
      }
      if (floatWindow == null) {
         floatWindow = new FloatWindow(context.getApplicationContext(), new FloatWindow.FloatClickListener() {
            @Override
            public void onClick() {
               // Expands the control: it detaches the button and sizes a square panel. It then
               // attaches the full-screen shadow first and the panel after it.
               windowManager.removeViewImmediate(floatWindow);
               view = null;
               DisplayMetrics metrics = new DisplayMetrics();
               windowManager.getDefaultDisplay().getRealMetrics(metrics);
               int screenWidth = metrics.widthPixels;
               int w = (int) (screenWidth * 0.4f);
               // The side is 40 percent of the screen width, capped at 480 px: a 1080 px wide
               // screen gives 432, and a 1440 px one gives min(576, 480) = 480.
               w = Math.min(w, 480);
               int h = w;
               layoutParams.width = w;
               layoutParams.height = h;
               layoutParams.x = screenWidth - w;
               // Moves y up by half the growth so the panel stays centred on the button: 432 and
               // 140 give y -= 146. Integer division truncates odd differences.
               layoutParams.y -= (layoutParams.height - buttonHeight) / 2;
               // The shadow gets its own full-screen params, so the shared layout params stay with
               // the panel.
               WindowManager.LayoutParams params = Global.createWindowParams();
               params.width = WindowManager.LayoutParams.MATCH_PARENT;
               params.height = WindowManager.LayoutParams.MATCH_PARENT;
               windowManager.addView(shadowWindow, params);
               setWindowView(mainWindow);
            }
         }, layoutParams);
      }
      layoutParams.width = buttonWidth;
      layoutParams.height = buttonHeight;
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getRealMetrics(metrics);
      layoutParams.x = metrics.widthPixels - layoutParams.width;
      // Starts the button with its bottom at mid-screen: a 2000 px tall screen and a 140 px high
      // button give y = 860.
      layoutParams.y = metrics.heightPixels / 2 - layoutParams.height;
      setWindowView(floatWindow);
      showing = true;
      // Pushes the cached state into the windows, which may have just been created.
      updateRecording();
      updatePaused();
      updateProgress();
   }

   private void resetRecording() {
      ScreenRecordSdk.startRecording(context);
      // Resets the cached progress to 0 and pushes it to both windows.
      setProgress(0);
   }

   public void refreshView() {
      // Collapses only while showing and while the attached view is not the button, which means
      // the panel is expanded.
      if (showing && windowManager != null && view != null
        && floatWindow != view) {
         relayoutMain();
      }
   }

   private void setWindowView(View view) {
      // Removes the current view before adding the new one, so only one window using the shared
      // params is attached.
      if (this.view != null && windowManager != null) {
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
         // When the panel is expanded the shadow is attached as well, so it is removed along with
         // the panel.
         if (view == mainWindow && shadowWindow != null) {
            windowManager.removeViewImmediate(shadowWindow);
         }
         windowManager.removeViewImmediate(view);
         view = null;
      }
      // shadowWindow, paintWindow and toolsWindow are kept; the next show rebuilds only
      // floatWindow and mainWindow.
      floatWindow = null;
      mainWindow = null;
      if (configReceiver != null) {
         try {
            // Guarded because unregistering a receiver that is not registered throws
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
         // This is the same static object FloatConvertManager adopts, so positions written by one
         // manager are seen by the other.
         layoutParams = Global.WIN_LAYOUT_PARAMS;
         Global.setDefaultParam(layoutParams);
         layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
         layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }
   }

   public boolean isShowing() {
      return showing;
   }

   private void togglePaint() {
      if (paintWindow == null) {
         // Created on the first toggle. The close callback drops the reference, so the next toggle
         // builds a new window.
         paintWindow = new FloatPaintWindow(context, new FloatPaintWindow.CloseListener() {
            @Override
            public void close() {
               paintWindow = null;
            }
         });
      }
      if (paintWindow.isShown()) {
         paintWindow.hide();
      } else {
         paintWindow.show();
      }
   }

   public void hidePaint() {
      // Hides the window without discarding it, so a later toggle shows the same window again.
      if (paintWindow != null) {
         if (paintWindow.isShown()) {
            paintWindow.hide();
         }
      }
   }

   private void toggleTools() {
      if (toolsWindow == null) {
         toolsWindow = new FloatToolsWindow(context, new FloatToolsWindow.ToolsListener() {
            @Override
            public void onPaintToggled(boolean isShow) {
               // Only a true flag acts, and togglePaint() then flips the paint window's
               // visibility, so it can also hide it.
               if (isShow) {
                  togglePaint();
               }
            }

            @Override
            public void onShotToggled(boolean isShot) {
               if (isShot) {
                  // createImagePath() returns null on Android 10 and later, so the screenshot call
                  // receives a null path there.
                  RecSdkManager2.takeScreenshot(context, StorageUtils.createImagePath());
               }
            }

            @Override
            public void close() {
               // Drops the reference so the next toggleTools() creates a fresh window.
               toolsWindow = null;
            }
         });
      }
      if (toolsWindow.isShown()) {
         toolsWindow.hide();
      } else {
         toolsWindow.show();
      }
   }

   public void setPaused(boolean paused) {
      this.paused = paused;
      updatePaused();
   }

   private void updatePaused() {
      if (mainWindow != null) {
         mainWindow.setPaused(paused);
      }
      if (floatWindow != null) {
         floatWindow.setPaused(paused);
      }
   }
}
