/*
 * Launches MainActivity after a fresh process start. It checks the first-run state, the alarm set
 * only once, the app-open overlay giving way to the banner, the notification permission request,
 * the ad shown on every second take-me-there tap before the live-wallpaper picker opens, and the
 * store search. launch gives one second of main-looper time, so the ads have answered before the
 * checks.
 */
package com.weltetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.VirginMaryLiveWallpaper.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(1000);
        return activity;
    }

    @Test
    public void firstStartLocksTheLastFiveBackgroundsAndSetsTheFirstAlarmOnce() {
        for (int i = 1; i <= 10; i++) {
            // Read before any activity launches: bg1 to bg5 read as false (unlocked) and bg6 to
            // bg10 as true (locked).
            assertEquals("bg" + i, i > 5, Host.prefs().getBoolean("backgrounds_bg" + i, false));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        launch();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The first launch clears PrviPut, so the second launch below sets no alarm.
        assertFalse(Host.prefs().getBoolean("PrviPut", true));
        // Removes the first alarm from the shadow's list, so the list is empty at the end only if
        // the second launch adds none.
        alarms.getNextScheduledAlarm();
        launch();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void mainScreenShowsTheAppOpenAdThenTheBannerAndAsksForNotifications() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app-open ad has loaded and is about to show: the overlay is full and still up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingContainerR).getVisibility());
        ProgressBar progress = activity.findViewById(R.id.progressBar1);
        assertEquals(progress.getMax(), progress.getProgress());
        // The banner has not been added yet; after one second it is the first child of adView.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());

        Host.idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingContainerR).getVisibility());
        View banner = ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        // A background set on the AdView is what the test takes as the sign that it loaded.
        assertTrue("loaded", banner.getBackground() != null);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void takeMeThereShowsItsAdOnEverySecondTapThenOpensThePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = launch();
        View takeMeThere = activity.findViewById(R.id.takeMeThereI);
        // The first tap opens the picker at once. The second tap waits for its ad, which closes
        // within 100 ms of looper time, and only then starts the picker.
        takeMeThere.performClick();
        assertPicker(shadowOf(activity).getNextStartedActivity());

        takeMeThere.performClick();
        assertNull("the ad shows first", shadowOf(activity).getNextStartedActivity());
        Host.idle(100);
        assertPicker(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertPicker(Intent intent) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra must name WallpaperActivity as the service the picker is to show.
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(WallpaperActivity.class.getName(), service.getClassName());
    }

    @Test
    public void moreWallpapersSearchesTheStoreForThePublisher() {
        MainActivity activity = launch();
        activity.findViewById(R.id.moreLiveWallI).performClick();
        assertEquals("market://search?q=pub:Weltetro",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
