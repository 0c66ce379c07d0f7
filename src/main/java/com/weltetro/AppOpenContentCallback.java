/*
 * Reports the end of a shown app-open ad to AdManager's listener as onAdClosed("appOpen"), both
 * when it is dismissed and when it fails to show. It reaches the manager through the
 * AppOpenLoadCallback that showed the ad. The other overrides only call the superclass.
 */
package com.weltetro;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenContentCallback extends FullScreenContentCallback {
    /**
     * Used only to reach the AdManager and its current listener.
     */
    final AppOpenLoadCallback loadCallback;

    AppOpenContentCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (loadCallback.adManager.listener != null)
            loadCallback.adManager.listener.onAdClosed("appOpen");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (loadCallback.adManager.listener != null)
            loadCallback.adManager.listener.onAdClosed("appOpen");
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

}
