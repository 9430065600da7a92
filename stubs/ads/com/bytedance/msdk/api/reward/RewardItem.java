// Stand-in for GroMore's RewardItem (ad service not rebuilt): whether a reward was verified.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) { this.verified = verified; }

    public boolean rewardVerify() { return verified; }
}
