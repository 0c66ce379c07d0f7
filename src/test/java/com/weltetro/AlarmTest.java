/*
 * Checks AlarmScheduler and AlarmReceiver against Robolectric's alarm and notification shadows. It
 * covers how far ahead the alarm is set for a given local hour and count, and what one firing
 * does: to the locked backgrounds, the open background dialog, the notification and the next
 * alarm. Local time is faked by swapping the default time zone around a single scheduleAlarm call.
 */
package com.weltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.VirginMaryLiveWallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    Application app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Hours until the alarm that scheduleAlarm(count) sets when the local hour is the given one. */
    private long scheduledHours(int hourOfDay, int count) {
        TimeZone real = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.add(Calendar.MINUTE, 1);
        // Picks a zone whose local hour, one minute from now, equals hourOfDay. Example: UTC hour
        // 20 with hourOfDay 15 gives floorMod(-5, 24) = 19, which is above 12 and so becomes -5
        // hours. hourOfDay 5 gives 9, kept as +9 hours. The offset always lies in -11..12 hours.
        int offset = Math.floorMod(hourOfDay - utc.get(Calendar.HOUR_OF_DAY), 24);
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "local"));
        try {
            new AlarmScheduler(app).scheduleAlarm(count);
        } finally {
            // Restored even if scheduling throws, so later tests keep the JVM's real zone.
            TimeZone.setDefault(real);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        return (alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 3600000;
    }

    @Test
    public void theAlarmWaitsLongerTheEarlierInTheDayAndPerCount() {
        // The expected waits shrink as the hour gets later. At hour 15, count 2 doubles the 24
        // hours of count 1. At hour 22, count 0 gives the same 14 hours as count 1.
        assertEquals(34, scheduledHours(5, 1));
        assertEquals(24, scheduledHours(15, 1));
        assertEquals(14, scheduledHours(22, 1));
        assertEquals(48, scheduledHours(15, 2));
        assertEquals("at least once", 14, scheduledHours(22, 0));
    }

    @Test
    public void theAlarmUnlocksTheLowestLockedBackgroundTellsTheDialogNotifiesAndReschedules() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        PartSelectableList backgrounds = Host.openBackgrounds(settings);

        AlarmReceiver receiver = new AlarmReceiver();
        // An intent whose action is the package name stands for the alarm firing. idle(0) then
        // runs what is already due on the main looper before the checks.
        receiver.onReceive(app, new Intent(app.getPackageName()));
        Host.idle(0);
        // First start leaves bg6 to bg10 locked, so bg6 is the lowest locked one and is the one
        // unlocked here. lockIcons is zero-based, so index 5 is bg6.
        assertEquals(false, Host.prefs().getBoolean("backgrounds_bg6", true));
        assertEquals(true, Host.prefs().getBoolean("backgrounds_bg7", false));
        assertEquals("the open dialog unlocks the row", View.INVISIBLE, backgrounds.lockIcons[5].getVisibility());

        // The notification is read back by id 1250. It must show a picture made from bg6's
        // drawable and carry an immutable content intent. The single alarm left afterwards is the
        // rescheduled one.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
        assertEquals(R.drawable.bg6, shadowOf(receiver.bigPicture).getCreatedFromResId());
        assertTrue(notification.extras.getParcelable(Notification.EXTRA_PICTURE) instanceof Bitmap);
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void withoutTheNotificationPermissionTheAlarmStillUnlocksButPostsNothing() {
        new AlarmReceiver().onReceive(app, new Intent(app.getPackageName()));
        assertEquals(false, Host.prefs().getBoolean("backgrounds_bg6", true));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void afterBootTheAlarmIsSetAgainOnlyWhileABackgroundIsLocked() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new AlarmReceiver().onReceive(app, boot);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // getNextScheduledAlarm removes the alarm from the shadow's list, leaving the list empty
        // before the second boot.
        alarms.getNextScheduledAlarm();

        // commit writes synchronously, so all five backgrounds read as unlocked when the receiver
        // runs next.
        for (int i = 6; i <= 10; i++) Host.prefs().edit().putBoolean("backgrounds_bg" + i, false).commit();
        new AlarmReceiver().onReceive(app, boot);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void backgroundsSortByTheirNumber() {
        // Numeric order puts bg10 last, where plain string order would put it between bg1 and bg2.
        assertEquals(Arrays.asList("bg1", "bg2", "bg10"),
                Arrays.asList(UIApplication.sortBackgrounds(new HashSet<>(Arrays.asList("bg10", "bg1", "bg2"))).toArray()));
        assertEquals("bg6", UIApplication.getNextLockedBackground(app));
    }
}
