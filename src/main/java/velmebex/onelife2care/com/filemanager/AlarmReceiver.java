/*
 * Posts a reminder notification each time the alarm broadcast arrives. It stays silent when the
 * "noti" preference is false or the local hour is before 9. Tapping the notification opens
 * FirstScreen with the extra "mynoti" set to 1. BootCompleteReceiver schedules this receiver for
 * 09:00 each day. On Android O and later, a high-importance channel is created and attached to the
 * builder before the notification is posted again under the same id.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * The channel id is used both to create the channel and to set it on the builder, and the two
     * must match for the notification to land in that channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "com.prodatadoctor.MobileStorageSpaceOrganizer1";

public AlarmReceiver(){

}
    
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pr=context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        // The default is true, so notifications stay on until "noti" has been stored as false.
        boolean noti=pr.getBoolean("noti",true);
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23 in device local time. A delivery at 08:59 (hour 8) posts
        // nothing, while any delivery from 09:00 to 23:59 posts.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        long ms=System.currentTimeMillis();

        if (noti){
            if(hour>=9) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(context, FirstScreen.class);
                notificationIntent.putExtra("mynoti", 1);
                // CLEAR_TOP makes an existing FirstScreen instance in the task come forward with
                // the activities above it removed, instead of stacking a new copy.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // deliveries and overwrites its extras each time.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

                final NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.bell)
                        .setLargeIcon(bitmap)
                        .setContentTitle("Don't miss to Subscribe!")
                        .setContentText("We have cool YouTube Channel.")
                        .setSound(sound)
                        .setAutoCancel(true)
                        .setWhen(ms)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                // Notification id 0 is reused below, so the second notify replaces this one rather
                // than adding another entry.
                notificationManager.notify(0, mNotifyBuilder.build());
                // Once a channel exists, the system keeps its importance, lights and vibration
                // settings, so changing these values has no effect on a device that already
                // created the channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;//Set the importance level
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME2", importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    // The channel id must be set before the next build() so that the reposted
                    // notification carries it.
                    mNotifyBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(0, mNotifyBuilder.build());

            }
        }
    }
}
