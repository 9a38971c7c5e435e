/*
 * Builds, posts and cancels the ongoing recording notification through a lazily created singleton.
 * Its RemoteViews buttons fire NoticationReceiver pending intents for start, stop and pause.
 * Tapping the body opens ScreenRecordActivity. The layout depends on RecSdkManager2.isRecording
 * and isPaused, and shows the duration passed in by the caller.
 */
package screenrecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.sr.core.NoticationReceiver;
import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;

/**
 * Builds the ongoing recording notification. startForeground and notify share notificationId, so
 * notify replaces the foreground notification in place, for example to refresh the duration.
 */
public class RecordNotification {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static RecordNotification instance;
    /**
     * Differs from ShotNotification's id of 2, so the two notifications never replace each other.
     */
    public static int notificationId=1;

    public static RecordNotification getInstance() {
        if(instance==null){
            instance=new RecordNotification();
        }
        return instance;
    }

    public final Notification buildNotification(Context context, int duration){
        String title = context.getString(R.string.sr_notification_info);
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setContentTitle(title)
                .setSmallIcon(context.getApplicationInfo().icon);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_nitification);
        remoteViews.setOnClickPendingIntent(R.id.notification_start, NoticationReceiver.startIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notification_stop, NoticationReceiver.stopIntent( context));
        remoteViews.setOnClickPendingIntent(R.id.notification_pause, NoticationReceiver.pauseIntent(context));
        // setCustomContentView exists from API 24; older versions use setContent for the same
        // RemoteViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        // The layout follows the manager flags as read at build time, so after a recording or
        // pause change the notification must be rebuilt through notify to update.
        if(RecSdkManager2.isRecording()){
            remoteViews.setViewVisibility(R.id.notification_start, View.GONE);
            remoteViews.setViewVisibility(R.id.recordLayout, View.VISIBLE);
            // The pause button switches between the resume and pause icons to show the current
            // state.
            if(RecSdkManager2.isPaused()){
                remoteViews.setImageViewResource(R.id.notification_pause, R.drawable.icon_notification_record_resume);
            }else{
                remoteViews.setImageViewResource(R.id.notification_pause, R.drawable.icon_notification_record_pause);
            }
            // The duration is shown only while recording; otherwise it is ignored.
            remoteViews.setTextViewText(R.id.notification_duration, TimeFormatter.formatDuration(duration,false,true));
        }else{
            // When not recording, only the start button shows and the recording controls are
            // hidden.
            remoteViews.setViewVisibility(R.id.notification_start, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.recordLayout, View.GONE);
        }
        Intent activityIntent = new Intent(context, ScreenRecordActivity.class);
        builder.setContentIntent(NoticationReceiver.activityPendingIntent(context,activityIntent,0));
        // Auto-cancel is off, so tapping the body opens the activity and leaves the notification
        // in place.
        builder.setAutoCancel(false);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setVibrate(new long[]{-1});
        // The channel is created on every build. Creating one with an existing ID leaves it in
        // place, so repeated calls are harmless. Minimum importance and secret lockscreen
        // visibility keep it unobtrusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("12", "ScreenRecordVideo", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("12");
        }
        Notification notification = builder.build();
        // The defaults are written again after build so the built notification ends up with lights
        // only.
        notification.defaults=Notification.DEFAULT_LIGHTS;
        return notification;
    }

    public void cancel(Context context){
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     * Pairs with startServiceCompat, which on API 26 and later needs the service to enter the
     * foreground.
     */
    public void startForeground(Service service,int duration) {
        service.startForeground(notificationId, buildNotification(service, duration));
    }

    public void notify(Context context,int duration){
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, buildNotification(context,duration));
    }
}
