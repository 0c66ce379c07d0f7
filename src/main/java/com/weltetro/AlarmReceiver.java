/*
 * Broadcast receiver for the wallpaper unlock alarm. When the alarm fires, it takes the next
 * locked background and decodes that drawable. It broadcasts the background's name, stores a false
 * flag for it in the shared preferences, and posts a notification with the image that opens
 * MainActivity. Then it reschedules the alarm while a locked background remains. After a reboot it
 * only reschedules.
 */
package com.weltetro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.VirginMaryLiveWallpaper.R;

public class AlarmReceiver extends BroadcastReceiver {


    /**
     * Creating a channel whose id already exists does not make a second one, so the channel is
     * created again on each alarm without duplicates.
     */
    public final String channelId = "com.lwp.one";
    public final String channelName = "Channel One";
    public NotificationManager notificationManager;
    public Bitmap bigPicture;

    public AlarmReceiver() {

        super();
    }


    /**
     * From API 33 this needs both the POST_NOTIFICATIONS runtime grant and the app's notifications
     * switch; on API 24 to 32 only the switch counts; below API 24 it returns true.
     */
    public boolean canPostNotifications(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        // After a reboot, the alarm is rescheduled only while a background is still locked.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            String lockedBackground = UIApplication.getNextLockedBackground(context);
            if (lockedBackground != null) {
                AlarmScheduler alarm = new AlarmScheduler(context);
                alarm.cancelAlarm();
                alarm.scheduleAlarm(1);
            }
        } else if (intent.getAction().equalsIgnoreCase(context.getPackageName())) {
            String lockedBackground = UIApplication.getNextLockedBackground(context);

            if (lockedBackground != null) {
                // The stored background name must equal a drawable resource name, because
                // getIdentifier resolves it by name and type within this package.
                int imageId = context.getResources().getIdentifier(
                        lockedBackground, "drawable", context.getPackageName());
                bigPicture = BitmapFactory.decodeResource(context
                        .getResources(), imageId);

                // Any receiver registered for the action made of the package name plus
                // "custom_intent_action" gets the unlocked background's name under
                // "bd_unlock_index".
                Intent unlockIntent = new Intent(context.getPackageName() + "custom_intent_action");
                unlockIntent.putExtra("bd_unlock_index", lockedBackground);
                context.sendBroadcast(unlockIntent);

                // set to false new on wallpaper but not old ones

                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        WallpaperActivity.prefsName, Context.MODE_PRIVATE);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process see the new value.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("backgrounds_" + lockedBackground, false);
                editor.apply();

                Intent contentIntent = new Intent(context, MainActivity.class);
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes
                // its extras; FLAG_IMMUTABLE is required from targetSdk 31.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                // API 26 and later require a channel, so that branch builds against channelId. The
                // older branch uses NotificationCompat with DEFAULT_ALL sound, vibration and
                // lights, and it does not set auto-cancel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel channel = new NotificationChannel(channelId,
                            channelName, NotificationManager.IMPORTANCE_HIGH);

                    notificationManager.createNotificationChannel(channel);
                    Notification.Builder notBuilder = new Notification.Builder(context, channelId)
                            .setContentTitle(context.getString(R.string.notification_from))
                            .setContentText(context.getString(R.string.notification_main_text))
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setStyle(new Notification.BigPictureStyle()
                                    .bigPicture(bigPicture))
                            .addAction(R.drawable.ic_launcher,
                                    context.getString(R.string.notification_icon_text), pendingIntent)
                            .setAutoCancel(true);

                    // The notification is built in every case but posted only when allowed. The
                    // fixed id 1250 replaces any earlier one from this code instead of adding a
                    // second.
                    if (canPostNotifications(context)) {
                        notificationManager.notify(1250, notBuilder.build());
                    }

                } else {

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            context).setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(context.getString(R.string.notification_from))
                            .setContentText(context.getString(R.string.notification_main_text))
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
                            .setContentIntent(pendingIntent)
                            .addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text), pendingIntent);

                    if (canPostNotifications(context)) {
                        notificationManager.notify(1250, mBuilder.build());
                    }

                }

                AlarmScheduler alarm = new AlarmScheduler(context);

                // Sets the next alarm only while a background is still locked, and cancels before
                // setting to keep a single pending alarm.
                if (UIApplication.getNextLockedBackground(context) != null) {
                    alarm.cancelAlarm();
                    alarm.scheduleAlarm(1);
                }
            }
        }
    }


}
