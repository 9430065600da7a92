package com.valrera.android.sdk.mediation.msdk;

import com.valrera.android.sdk.mediation.IAdVideoService;

/**
 * msdk full video: the interstitial's rules on the full video slot.
 */
public class GMADFullManager extends GMADInterstitialManager implements IAdVideoService {

    private static GMADFullManager adManager;

    public static GMADFullManager getInstance(){
        if(adManager == null){
            adManager = new GMADFullManager();
        }
        return adManager;
    }

    /**
     * Only the slot differs. This singleton keeps its own loaded ad and pending listener, apart
     * from the interstitial's.
     */
    @Override
    protected String getAdId() {
        return GMAdID.getFullAdId();
    }
}
