package com.valrera.android.xsbusi.gamemodule;

/**
 * A draw's result as the game reads it: code 0 with the reward, or -1 with the message.
 */
public class LuckDrawResult {
    public int code;
    public String msg;
    public int rewardId;
    public int rewardUpId;
    public int rewardType;
    public String rewardValue;
    public int diffSource;

    /**
     * The other reward fields stay 0 or null unless set after construction.
     */
    public LuckDrawResult(int code, String msg, int rewardId) {
        this.code = code;
        this.msg = msg;
        this.rewardId = rewardId;
    }
}
