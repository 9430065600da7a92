package com.valrera.android.xsbusi.module;

/**
 * A reward of the draw: 1 adds to the balance, 2 joins the withdraw list, 3 is a withdrawal.
 */
public class LuckDrawReward {
    public int rewardId;
    public int rewardType;
    public String rewardValue;
    /**
     * Kept as a string, as sent; GameDataService.onReward stores such a balance as is.
     */
    public String balance;
    public int rewardUpId;
    public long expireTimeStamp;
}
