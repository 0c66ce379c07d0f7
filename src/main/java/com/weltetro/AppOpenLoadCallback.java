/*
 * Handles the app-open load started by AdManager.loadAppOpen and decides whether to show the ad.
 * The ad is shown only while a start is pending, the app is in the foreground and
 * AdManager.appOpenSuppressed is false. In every other case, and when the load fails, it reports
 * onAdClosed("appOpen") at once, so the app does not wait for an ad that will not appear.
 */
package com.weltetro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AdManager adManager;
    final Activity activity;

    AppOpenLoadCallback(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        // 1) sačuvaj
        adManager.appOpenAd = appOpenAd;

        if (adManager.appStartPending) {
            // 2) ako je app u foreground-u — odmah prikaži sa malim kašnjenjem
            if (ForegroundBackgroundListener.isForeground
                    && adManager.appOpenAd != null
                    && !AdManager.appOpenSuppressed) {
                try {
                    AdManager.appOpenShowing = true;
                    // Clearing the pending flag before the show keeps a later load result from
                    // showing a second ad.
                    adManager.appStartPending = false;
                    adManager.notifyAppStart(activity);
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posted to the main looper, so the show runs after notifyAppStart's listener
                    // call has returned.
                    handler.postDelayed(() -> showAppOpen(activity), 50);
                } catch (Exception ignored) {
                }
            } else {
                // 3) inace — odmah javi da je App Open zavrsen
                if (adManager.listener != null) adManager.listener.onAdClosed("appOpen");
            }
        } else {
            // The start is no longer pending, so the ad is kept in appOpenAd but not shown.
            adManager.notifyAppStart(activity);
            if (adManager.listener != null) adManager.listener.onAdClosed("appOpen");
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adManager.appOpenAd = null;
        if (adManager.listener != null) adManager.listener.onAdClosed("appOpen");
    }

    private void showAppOpen(Activity activity) {
        // AppOpenContentCallback reports the dismissal or show failure through this object's
        // AdManager.
        adManager.appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
        adManager.appOpenAd.show(activity);
    }
}
