/*
 * Shows the wallpaper's settings screen, backed by the same "wallpaper_settings" preferences file
 * the wallpaper service reads, with a banner ad and added "more apps" and privacy entries. It
 * registers a package-scoped broadcast receiver that unlocks a background in the background list
 * while its dialog is open. It also reacts to AdManager callbacks: a granted reward unlocks the
 * selected background and closing the exit ad finishes the screen. onCreate builds the layout and
 * preferences in order, onResume attaches the ad listener and shows the banner once per instance,
 * and onStop and onDestroy undo the receiver and listener registrations.
 */
package com.weltetro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.VirginMaryLiveWallpaper.R;

public class WallpaperSettings extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, AdManager.AdListener {

    PreferenceScreen screen;
    PreferenceCategory recommendedCategory;
    MoreAppsPreference moreAppsPref;
    PrivacyPolicyPreference privacyPref;
    public boolean selected;
    PartSelectableList backgroundList;
    private BroadcastReceiver unlockReceiver;
    RelativeLayout footer;

    RelativeLayout adContainer;
    /**
     * Set in onResume so the banner is requested only once per activity instance, even across
     * repeated resumes.
     */
    boolean adShown = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.baner);
            mLifecycleListener = new ForegroundBackgroundListener();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(mLifecycleListener);

            adContainer = this.findViewById(R.id.adView);
            float density = Resources.getSystem().getDisplayMetrics().density;
            // The container gets the banner height plus 5, times density: a height of 50 at
            // density 2 gives 110 pixels.
            int height = (int) (density * (AdManager.getInstance(this).getBannerSize(this, adContainer).getHeight() + 5));
            adContainer.getLayoutParams().height = height;

            footer = this.findViewById(R.id.footer);

            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Screens under 6 inches diagonal are locked to portrait
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // For a 1080 by 1920 screen at 480 dpi, the diagonal is about 2203 pixels, or about
            // 4.6 inches, so that device is locked to portrait.
            double diagonalInches = Math.sqrt(widthPixels * widthPixels + heightPixels * heightPixels) / metrics.densityDpi;
            if (diagonalInches < 6.0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            SharedPreferences prefs = this.getSharedPreferences(WallpaperActivity.prefsName, MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);

            this.selected = prefs.getBoolean("Selektovano", false);
            // Pointing the preference manager at this file before loading the XML makes every
            // preference write go to the file the wallpaper service listens to.
            getPreferenceManager().setSharedPreferencesName(WallpaperActivity.prefsName);
            addPreferencesFromResource(R.xml.wp_settings);
            getPreferenceManager().getSharedPreferences().
                    registerOnSharedPreferenceChangeListener(this);

            screen = getPreferenceScreen();
            // Both categories must exist in wp_settings, since the two add methods below insert
            // into them without a null check.
            recommendedCategory = (PreferenceCategory) findPreference("recommended");
            addMoreAppsPreference();
            addPrivacyPreference();
            backgroundList = (PartSelectableList) findPreference("optionBackground");
            // The action is the package name followed directly by a fixed suffix, so only
            // broadcasts built the same way reach this receiver.
            IntentFilter intentFilter= new IntentFilter(this.getPackageName() + "custom_intent_action");
            unlockReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Expects "bg" followed by a 1-based number, so "bg3" unlocks index 2. A
                    // missing extra, or a non-numeric suffix, is ignored.
                    String backgroundName = intent.getStringExtra("bd_unlock_index");
                    int indexBG = backgroundName == null ? -1 : backgroundName.indexOf("bg");
                    if(indexBG == -1) return;
                    indexBG+= 2;
                    String bg = backgroundName.substring(indexBG);
                    int backgroundNumber;
                    try {
                        backgroundNumber = Integer.parseInt(bg);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Unlocking happens only while the background list's dialog is showing; a
                    // broadcast arriving at any other time is dropped.
                    if (backgroundList != null && backgroundList.isDialogShowing()) {
                        backgroundList.unlockBackground(backgroundNumber - 1);
                    }
                }
            };
            // From Android 13 an explicit export flag is required, and this receiver is registered
            // as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(unlockReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(unlockReceiver, intentFilter);
            }

            AdManager.getInstance(this).showAction(this, "UlazSettings");
    }

    private void addMoreAppsPreference() {
        // The null check keeps repeated calls from adding a second entry.
        if (moreAppsPref == null) {
            moreAppsPref = new MoreAppsPreference(this);
            moreAppsPref.setKey("moreAppsPreference");
            this.recommendedCategory.addPreference(moreAppsPref);
        }
    }
    private void addPrivacyPreference() {
        if (privacyPref == null) {
            privacyPref = new PrivacyPolicyPreference(this);
            privacyPref.setKey("privacyPolicyPreference");
            // Depends on screen having been set in onCreate before this call.
            PreferenceCategory about = (PreferenceCategory) screen.findPreference("about");
            about.addPreference(privacyPref);
        }
    }
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = this.getSharedPreferences(WallpaperActivity.prefsName, MODE_PRIVATE);
        this.selected = prefs.getBoolean("Selektovano", false);
        getPreferenceManager().getSharedPreferences().edit().apply();
        // Closing the "IzlazSettings" ad finishes the screen; without an ad it finishes at once.
        if (!AdManager.getInstance(this).showAction(this, "IzlazSettings")) finish();
    }

    private ForegroundBackgroundListener mLifecycleListener = null;

    @Override
    protected void onDestroy() {

        if(mLifecycleListener!=null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(mLifecycleListener);
        }

        getPreferenceManager().getSharedPreferences().
                unregisterOnSharedPreferenceChangeListener(this);
        AdManager.getInstance(this).destroyBanner();
        // Destroyed without finishing, as on a configuration change, the receiver is still
        // registered.
        if (unlockReceiver != null) unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();

        // The listener is reattached on every resume so AdManager callbacks reach the current
        // instance.
        AdManager.getInstance(this).setListener(this);

        AdManager.getInstance(this).initAds(this);

        if(!adShown) {
            AdManager.getInstance(this).showBanner(this, adContainer);
            adShown = true;
        }
    }
    @Override
    public void onAdShown(String location) {
    }
    @Override
    public void onAdClosed(String location) {
        // Closing the exit ad finishes the screen, which completes the back press begun in
        // onBackPressed.
        if(location.equalsIgnoreCase("IzlazSettings")) {
            finish();
        }
        // Only announces the unlock; the unlock itself happens in onRewardGranted.
        if(location.equalsIgnoreCase("reward")) {
            Toast.makeText(this, getString(R.string.background_unlocked_by_watching_video), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRewardGranted() {
        if (backgroundList != null) {
            backgroundList.unlockSelected();
        }
    }
    @Override
    public void onStop() {

        // The pending app-start state is cleared before the activity stops.
        AdManager.getInstance(this).clearAppStartPending();

        super.onStop();
        // Only a finishing activity unregisters here; nulling the field keeps onDestroy from
        // unregistering it a second time.
        if (this.isFinishing()) {
            unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
    }

    @Override
    public void onAppStartReady() {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
