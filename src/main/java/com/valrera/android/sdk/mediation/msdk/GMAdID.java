/*
 * Holds the GM app key and the splash placement id, which MediationManger.showSplashAd uses
 * directly. It also holds the reward, second reward, interstitial and full placement ids, reached
 * only through the getters below. It declares ad-type name constants and two public maps created
 * empty.
 */
package com.valrera.android.sdk.mediation.msdk;

import java.util.HashMap;

public class GMAdID {

    public static HashMap<String,String> hashMapFull = new HashMap<>();
    public static HashMap<String,String> hashMapReward = new HashMap<>();

    public static final String ADKEY = "YOUR_GM_APP_ID";

    public static final String SPLASH = "102332106";

    private static final String REWARD_PLACEMENTID = "102330674";

    private static final String INTERSTITIAL_PLACEMENTID = "102331144";

    private static final String REWARD_PLACEMENTID2 = "102331145";

    private static final String FULL_PLACEMENTID = "102331535";

    private static final String BANNER_PLACEMENTID = "";
    private static final String NATIVE_PLACEMENTID = "";

    public static void init(){
    }

    /**
     * GMADInterstitialManager.getAdId returns this value as the slot it loads.
     */
    public static String getInterAdId(){
        return INTERSTITIAL_PLACEMENTID;
    }

    public static String getFullAdId(){
        return FULL_PLACEMENTID;
    }

    public static String getRewardAdId(){
        return REWARD_PLACEMENTID;
    }

    public static String getReward2AdId(){
        return REWARD_PLACEMENTID2;
    }

    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER_AD = "banner";
    public static final String NATIVE_AD = "native";
}
