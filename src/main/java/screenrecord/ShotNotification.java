/*
 * Builds and posts a plain, title-only notification for screenshots through a lazily created
 * singleton. The title comes from a string resource id given by the caller. It uses notification
 * id 2 and channel "13", apart from the recording notification, so both can be shown at once.
 */
package screenrecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

public class ShotNotification {
    public static ShotNotification instance;
    public static int notificationId=2;

    public static ShotNotification getInstance() {
        if(instance==null){
            instance=new ShotNotification();
        }
        return instance;
    }

    public Notification buildNotification(Context context,int stringId){
        String title = context.getString(stringId);
        // Unlike RecordNotification, this uses the given context directly rather than its
        // application context.
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title)
                .setSmallIcon(context.getApplicationInfo().icon);
        // Tapping dismisses this notification, while the recording notification stays.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setVibrate(new long[]{-1});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every build; an existing channel with this ID is kept rather than
            // recreated.
            NotificationChannel channel = new NotificationChannel("13", "ScreenRecordShot", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("13");
        }
        Notification notification = builder.build();
        // This replaces the DEFAULT_LIGHTS set on the builder, so the posted notification uses the
        // default sound instead.
        notification.defaults=Notification.DEFAULT_SOUND;
        return notification;
    }

    public void cancel(Context context){
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     * stringId must be a string resource id, because buildNotification resolves it with getString.
     */
    public void startForeground(Service service,int stringId) {
        service.startForeground(notificationId, buildNotification(service, stringId));
    }

    public void notify(Context context,int stringId){
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, buildNotification(context,stringId));
    }
}
