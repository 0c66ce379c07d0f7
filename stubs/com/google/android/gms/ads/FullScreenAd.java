// Stand-in for the mobile ads SDK (no registry serves it): shared load/show behaviour of the full-screen ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Public only because the three ads live in other packages; not part of the SDK's surface. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected FullScreenAd() {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Answers later on the main looper: a new ad for a set unit id, an error for an empty one. */
    protected static <T> void answerLoad(String adUnitId, AdLoadCallback<T> loadCallback, Supplier<T> newAd) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Ad unit id is not set"));
            } else {
                loadCallback.onAdLoaded(newAd.get());
            }
        });
    }

    /** Later on the main looper: shown, then the reward (if any), then dismissed. */
    protected void present(Runnable reward) {
        FullScreenContentCallback shown = callback;
        post(() -> {
            if (shown != null) shown.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (shown != null) shown.onAdDismissedFullScreenContent();
        });
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
