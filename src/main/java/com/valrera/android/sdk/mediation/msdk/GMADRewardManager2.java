package com.valrera.android.sdk.mediation.msdk;

/**
 * msdk second reward video: the first one's rules on its own slot.
 */
public class GMADRewardManager2 extends GMADRewardManager {

    private static GMADRewardManager2 adManager;

    public static GMADRewardManager2 getInstance(){
        if(adManager == null){
            adManager = new GMADRewardManager2();
        }
        return adManager;
    }

    /**
     * Only the slot differs. Its own static field gives it a manager and state apart from the
     * first's.
     */
    @Override
    protected String getAdId() {
        return GMAdID.getReward2AdId();
    }
}
