package com.weltetro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmScheduler {
    public Context context;
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;


    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Sets one elapsed-time alarm. The delay is chosen from the hour one minute from now and
     * multiplied by numAds, with 1 as the minimum. Example: at 15:00 with numAds 2, that is 24 h ×
     * 2 = 48 h.
     */
    public void scheduleAlarm(int numAds) {
        // Trenutno vreme plus jedan minut, koristi se za sat u danu
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.add(Calendar.MINUTE, 1);

        // Intent for broadcast receiver class
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The same action and request code 0 with FLAG_UPDATE_CURRENT make each new schedule
        // replace the earlier one.
        intent.setAction(context.getPackageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        //2. Dobijamo isntancu alarma manager-a
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //3. Postavljamo alarm

        //NAPOMENA: Treba setovati samo jedan alarm, ako se setuju dva ili vise, pokrenuce se samo poslednji.

        int hour = alarmCalendar.get(Calendar.HOUR_OF_DAY);

        // pre 10h dodaj 34h, pre 20h dodaj 24h, inace 14h
        int hoursToAdd = 14;
        if (hour < 10) hoursToAdd = 34;
        else if (hour < 20) hoursToAdd = 24;

        if (numAds < 1) numAds = 1;
        // The largest value, 34 h, is 122,400,000 ms, which fits in int. The multiplication by
        // numAds is done in long.
        long millis = hoursToAdd * 60 * 60 * 1000;
        // The calendar only carries the elapsed-realtime value; it is not wall-clock time. It must
        // match the ELAPSED_REALTIME type.
        alarmCalendar.setTimeInMillis(SystemClock.elapsedRealtime() + millis * numAds);

        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancels only the intent created by this instance's scheduleAlarm.
     */
    public void cancelAlarm() {
        //1. Dobijamo alarm manager servis.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //2. Otkazemo sve koji bi mogli biti zakazani sa datim not. kodom.
        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);

        pendingIntent = null;
        alarmManager = null;
    }
}
