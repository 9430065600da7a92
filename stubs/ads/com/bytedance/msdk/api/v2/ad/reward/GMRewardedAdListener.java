// Stand-in for GroMore's reward video play listener (ad service not rebuilt).
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.reward.RewardItem;

/**
 * Lacks GroMore's click, show-fail and skip callbacks.
 */
public interface GMRewardedAdListener {
    void onRewardedAdShow();
    void onRewardVerify(RewardItem rewardItem);
    void onRewardedAdClosed();
}
