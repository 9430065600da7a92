package com.valrera.android.sdk.mediation.topon;

/**
 * TopOn second reward video: the first one's rules on its own placement.
 */
public class ATADRewardManager2 extends ATADRewardManager {

    private static ATADRewardManager2 adManager;

    public static ATADRewardManager2 getInstance(){
        if(adManager == null){
            adManager = new ATADRewardManager2();
        }
        return adManager;
    }

    /**
     * Only the placement differs. Its own static field gives it a manager and state apart from the
     * first's.
     */
    @Override
    protected String getPlacementId() {
        return "YOUR_TOPON_REWARD2_PLACEMENT_ID";
    }
}
