// Stand-in for the mobile ads SDK (no registry serves it): the reward a watched rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
