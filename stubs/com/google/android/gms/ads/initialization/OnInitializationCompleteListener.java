// Stand-in for the mobile ads SDK (no registry serves it): hears that initialization is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
