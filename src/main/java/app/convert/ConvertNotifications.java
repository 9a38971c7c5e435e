/*
 * Builds and posts one progress notification for video conversion under a fixed id, so each update
 * replaces the last. buildNotification fills a custom RemoteViews with the percentage. On Android
 * O and later it registers a quiet channel before building. showForeground, showProgress and
 * cancelNotification all use notificationId, so they act on the same notification.
 */
package app.convert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.sr.core.NoticationReceiver;
import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;

public class ConvertNotifications {

    /**
     * Created lazily by getInstance on first use and kept in this static field afterwards.
     */
    public static ConvertNotifications instance;
    /**
     * Shared by every show and cancel call; changing it between calls leaves the notification
     * already posted under the old id in place.
     */
    public static int notificationId = 3;

    public static ConvertNotifications getInstance() {
        if (instance == null) {
            instance = new ConvertNotifications();
        }
        return instance;
    }

    public final Notification buildNotification(Context context, float progress) {
        // The title uses the format string with an empty argument, while the body below fills in
        // the percentage.
        String title = context.getString(R.string.sr_convert_video_notification, "");
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setContentTitle(title).setSmallIcon(context.getApplicationInfo().icon);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_nitification_convert);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        // Fraction to whole percent, truncated: 0.456 becomes 45 and is shown as "45%".
        String formatStr = context.getString(R.string.sr_convert_video_notification, ((int) (progress * 100f)) + "%");
        remoteViews.setTextViewText(R.id.notification_progress, formatStr);
        builder.setContentIntent(NoticationReceiver.activityPendingIntent(context, new Intent(context, ScreenRecordActivity.class), 0));
        builder.setAutoCancel(false);
        // 4 is Notification.DEFAULT_LIGHTS, so no default sound or vibration is requested.
        builder.setDefaults(4);
        builder.setVibrate(new long[]{-1});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 进度通知通道，尽量不要唤醒声音
            NotificationChannel notificationChannel = new NotificationChannel("14", "ConvertRecordVideo", 1);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            // -1 is VISIBILITY_SECRET, which hides the notification on a secure lock screen.
            notificationChannel.setLockscreenVisibility(-1);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            builder.setChannelId("14");
        }
        Notification build = builder.build();
        // Set after build; keeps the setDefaults(4) value, so no default sound plays on updates.
        build.defaults = Notification.DEFAULT_LIGHTS;
        return build;
    }

    /**
     * progress is an int widened to float, so 0 shows 0% and 1 shows 100%; startForeground
     * promotes the service with this notification.
     */
    public void showForeground(Service service, int progress) {
        Notification notification = buildNotification(service, progress);
        service.startForeground(notificationId, notification);
    }

    /**
     * Posting again with the same id updates the notification in place, which moves the shown
     * percentage.
     */
    public void showProgress(Context context, float progress) {
        Notification notification = buildNotification(context, progress);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    public void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
