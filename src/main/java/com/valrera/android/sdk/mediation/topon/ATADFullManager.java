package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.sdk.mediation.IAdVideoService;

/**
 * TopOn full video: the interstitial's rules on the full video placement.
 */
public class ATADFullManager extends ATADInterstitialManager implements IAdVideoService {

    private static ATADFullManager adManager;

    public static ATADFullManager getInstance(){
        if(adManager == null){
            adManager = new ATADFullManager();
        }
        return adManager;
    }

    /**
     * Only the placement differs. This singleton keeps its own ad and pending listener, apart from
     * the interstitial's.
     */
    @Override
    protected String getPlacementId() {
        return "YOUR_TOPON_FULL_PLACEMENT_ID";
    }
}
