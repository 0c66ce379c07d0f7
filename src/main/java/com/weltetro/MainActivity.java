/*
 * Launcher screen that opens the live wallpaper picker and shows ads through the AdManager
 * singleton. onCreate builds the layout, sizes the banner slot and starts ads. On first run it
 * also schedules the alarm. Each onResume registers this activity as the ad listener and loads an
 * app-open ad. onAppStartReady ends the loading progress. Closing the app-open ad shows the banner
 * once and asks for notification permission. Closing the "TakeMeThere" ad opens the picker. The
 * adLoaded flag, cleared when the picker opens, lets onResume show the banner again on return.
 */
package com.weltetro;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.VirginMaryLiveWallpaper.R;

public class MainActivity extends Activity implements AdManager.AdListener {
    ImageView takeMeThereButton;
    ImageView moreLiveWallButton;
    RelativeLayout adContainer;
    AdProgressTimer loadingController;
    public boolean firstRun;
    /**
     * Becomes true once the app-open ad has been closed; until then onResume does not show the
     * banner.
     */
    private boolean appOpened = false;
    /**
     * True after the banner has been shown; cleared when leaving for the picker so the banner is
     * shown again on return.
     */
    boolean adLoaded = false;
    private ForegroundBackgroundListener foregroundListener = null;


    private void openLiveWallpaperPicker() {
        adLoaded = false;
        // The extra preselects WallpaperActivity in the system live wallpaper chooser.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplicationContext(), WallpaperActivity.class));
        this.startActivity(intent);
    }

    private void onTakeMeThereClick(View v) {
        adLoaded = false;
        launchTakeMeThereOrWallpaper();
    }

    private void onMoreAppsClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI searches the store for the publisher named in a string resource;
        // startActivity throws ActivityNotFoundException when no app handles it.
        intent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.moreAppsNalog)));
        startActivity(intent);
    }

    /**
     * When showAction returns true, the picker opens later from onAdClosed, which receives the
     * same "TakeMeThere" name.
     */
    private void launchTakeMeThereOrWallpaper() {
        // the picker opens right away when no interstitial is shown
        if (!AdManager.getInstance(this).showAction(this, "TakeMeThere"))
            openLiveWallpaperPicker();
    }

    @Override
    public void onAdClosed(String displayedAdName) {
        // Names are compared case-insensitively; they must match the names passed to
        // showAction.
        if (displayedAdName.equalsIgnoreCase("TakeMeThere")) {
            openLiveWallpaperPicker();
        } else if (displayedAdName.equalsIgnoreCase("appOpen")) {
            this.appOpened = true;

            // The flag keeps the banner from being shown twice when onResume has already shown it.
            if(!adLoaded){
                AdManager.getInstance(this).showBanner(this, adContainer);
                adLoaded = true;
            }

            // The request uses code 705 and runs only on API 33 and later, where posting
            // notifications needs the runtime grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (this.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 705);
                }
            }
        }
    }

    @Override
    public void onRewardGranted() {
    }

    @Override
    public void onAppStartReady() {
        if (loadingController != null) {
            loadingController.completeProgress();
        }
    }

    @Override
    public void onAdShown(String adShown) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
        foregroundListener = new ForegroundBackgroundListener();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(foregroundListener);

        adContainer = findViewById(R.id.adView);
        ViewGroup.LayoutParams adLp = adContainer
                .getLayoutParams();
        // The slot height is the banner height in dp plus 5, times the system density; for a 50 dp
        // banner at density 2.0 that is (50 + 5) * 2 = 110 px, and the cast truncates any
        // fraction.
        adLp.height = (int) ((5 + AdManager.getInstance(this).getBannerSize(this, adContainer).getHeight()) * Resources
                .getSystem().getDisplayMetrics().density);

        loadingController = new AdProgressTimer(findViewById(R.id.loadingContainerR),
                findViewById(R.id.progressBar1));



        // onCreate runs before onResume, so ads are started here before the first loadAppOpen
        // call.
        AdManager.getInstance(this).initAds(this);

        SharedPreferences sharedPreferences = this.getSharedPreferences(
                WallpaperActivity.prefsName, MODE_PRIVATE);

        // "PrviPut" defaults to true, so only the first launch schedules the alarm; writing false
        // afterwards makes later launches skip this block.
        firstRun = sharedPreferences.getBoolean("PrviPut", true);

        if (firstRun) {
            // set alarm on defaults
            AlarmScheduler alarm = new AlarmScheduler(this);
            alarm.scheduleAlarm(1);
            firstRun = false;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("PrviPut", false);
            editor.apply();
        }

        takeMeThereButton = findViewById(R.id.takeMeThereI);
        moreLiveWallButton = findViewById(R.id.moreLiveWallI);

        takeMeThereButton.setOnClickListener(v -> onTakeMeThereClick(v));
        moreLiveWallButton.setOnClickListener(v -> onMoreAppsClick(v));

        moreLiveWallButton.setVisibility(View.VISIBLE);
        takeMeThereButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removing the observer here stops it from being notified after this activity is gone; a
        // new one is added on the next onCreate.
        AdManager.getInstance(this).destroyBanner();

        if (foregroundListener != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(foregroundListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set before the app-open ad loads, so this instance hears its result.
        AdManager.getInstance(this).setListener(this);
        AdManager.getInstance(this).loadAppOpen(this);

        // After a return from the picker, adLoaded is false while appOpened stays true, so the
        // banner is shown again.
        if(!adLoaded && appOpened) {
            AdManager.getInstance(this).showBanner(this, adContainer);
            adLoaded = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop runs whenever the activity leaves the screen, so the pending app-start state is
        // cleared before the next onResume loads again.
        AdManager.getInstance(this).clearAppStartPending();
    }

}
