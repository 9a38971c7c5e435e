/*
 * Requests the runtime permissions that an Activity does not yet hold, and calls the callback at
 * once only when nothing needs asking.
 */
package app.recorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PermissionUtils {

   /**
    * Activity.checkSelfPermission and requestPermissions exist only from API 23 on, so callers
    * must run on API 23 or later.
    */
   @SuppressLint("NewApi")
   public static void requestPermissions(Activity context, int requestCode, PermissionCallback callback, final String... permissions) {
      ArrayList<String> requestList = new ArrayList<String>();
      if (null != permissions && permissions.length > 0) {
         for (int i = 0; i < permissions.length; i++) {
            if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
               requestList.add(permissions[i]);
               continue;
            }
         }
      }
      if (requestList.size() > 0) {
         // The callback is not called on this path; the outcome arrives in the Activity's
         // onRequestPermissionsResult under requestCode.
         context.requestPermissions(
           requestList.toArray(new String[requestList.size()]), requestCode);
      } else {
         // Null or empty permission lists also reach this point and report PERMISSION_GRANTED.
         if (null != callback) {
            callback.onPermission(PackageManager.PERMISSION_GRANTED);
         }
      }
   }

   public interface PermissionCallback {
      void onPermission(int resultCode);
   }
}
