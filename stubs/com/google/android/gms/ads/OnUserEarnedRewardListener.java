// Stand-in for the mobile ads SDK (no registry serves it): hears the reward a rewarded ad grants.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
