// Stand-in for the mobile ads SDK (no registry serves it): a plain banner View that only records its load.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        // A plain grey strip shows where the banner stands.
        setBackgroundColor(0xFFB0BEC5);
    }

    public void destroy() {
        request = null;
    }
}
