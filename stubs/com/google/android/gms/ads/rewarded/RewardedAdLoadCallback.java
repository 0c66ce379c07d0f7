// Stand-in for the mobile ads SDK (no registry serves it): hears a rewarded ad load's result.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
