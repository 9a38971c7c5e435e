/*
 * Checks for and requests the permission to draw overlay windows, through one eagerly created
 * instance. Checks and requests branch the same way. They first test
 * AndroidVersionChecker.check(), which hands everything to one helper. Next comes a RomTypeChecker
 * test that hands off to a second helper, and otherwise platform settings screens are used.
 * Requests open a settings activity for a result, so the calling Activity receives the outcome
 * under requestCode.
 */
package app.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import permission.AndroidVersionChecker;
import permission.AppDetailPermissionCheck;
import permission.HuaweiPermissionHelper;
import permission.MiuiPermissionHelper;
import permission.RomTypeChecker;

public class OverlayPermissionHelper {
   private static OverlayPermissionHelper instance = new OverlayPermissionHelper();

   private OverlayPermissionHelper() {
   }

   public static OverlayPermissionHelper getInstance() {
      return instance;
   }

   /**
    * 请求悬浮权限
    *
    * @param context     当前activity
    * @param requestCode 回调请求码
    */
   public void requestPermission(Context context, int requestCode) {
      requestOverlayPermission(context, requestCode);
   }

   /**
    * 是否已悬浮窗权限
    */
   public boolean hasOverlayPermission(Context context) {
      return queryOverlayPermission(context);
   }

   /**
    * 跳转设置页要求对应权限
    *
    * @param context     当前activity
    * @param requestCode 回调请求码
    */
   private void requestOverlayPermission(Context context, int requestCode) {
      // The version check is tested first, so on that branch no ROM test runs.
      if (AndroidVersionChecker.check()) {
         requestOverlayModern(context, requestCode);
      } else {
         if (RomTypeChecker.isHuaweiRom()) {
            requestOverlayLegacy(context, requestCode);
         } else if (RomTypeChecker.needsAppDetailSettings() && !AppDetailPermissionCheck.isAllowed(context)) {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            // The context must be an Activity here and in the branch below; any other Context
            // throws ClassCastException at the cast.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            ((Activity) context).startActivityForResult(intent, requestCode);
         } else {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            try {
               // 调出权限申请
               Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageURI);
               ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (Exception e) {
               // If starting the overlay settings screen throws, for example
               // ActivityNotFoundException, the app's details page is opened instead.
               e.printStackTrace();
               Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
               ((Activity) context).startActivityForResult(appIntent, requestCode);
            }
         }
      }
   }

   private boolean queryOverlayPermission(Context context) {
      if (AndroidVersionChecker.check()) {
         return checkOverlayModern(context);
      } else if (RomTypeChecker.isHuaweiRom()) {
         // The second helper reports the permission as granted with a result of 0.
         return HuaweiPermissionHelper.checkPermission(context) == 0;
      } else {
         try {
            // Settings.canDrawOverlays exists from API 23 on. If it throws, the exception is
            // printed and control falls to the final return true.
            return Settings.canDrawOverlays(context);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return true;
   }

   private boolean checkOverlayModern(Context context) {
      return MiuiPermissionHelper.hasPermission(context);
   }

   private void requestOverlayModern(Context context, int requestCode) {
      MiuiPermissionHelper.applyPermission(context, requestCode);
   }

   private void requestOverlayLegacy(Context context, int requestCode) {
      HuaweiPermissionHelper.applyPermission(context, requestCode);
   }
}
