// Stand-in for the mobile ads SDK (no registry serves it): shared base of the full-screen ad load callbacks.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
