/*
 * Loads and shows TopOn reward videos through one ATRewardVideoAd made on first use. Its callbacks
 * read the shared listener, adData and verified fields when they fire. show plays a ready ad, or
 * reports 2005 and starts a load; a loaded ad waits for the next show. The reward callback marks
 * the play as verified, and close reports that flag, then starts the next load.
 */
package com.valrera.android.sdk.mediation.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.IAdVideoService;
import com.valrera.android.xsbusi.XSAdSdk;

/**
 * TopOn reward video loader and presenter: one pending listener and ad data, a 10 s load gate,
 * and "2005" with a new load when a show finds nothing ready.
 */
public class ATADRewardManager implements IAdVideoService {

    private volatile long loadStart = 0L;
    private XSAdSdk.OnAdShowListner listener;
    private AdData adData;
    /**
     * Reset by each show and set by the reward callback, so close reports whether this play earned
     * its reward.
     */
    private boolean verified;
    private ATRewardVideoAd rewardAd;

    private static ATADRewardManager adManager;

    public static ATADRewardManager getInstance(){
        if(adManager == null){
            adManager = new ATADRewardManager();
        }
        return adManager;
    }

    protected String getPlacementId() {
        return "YOUR_TOPON_REWARD_PLACEMENT_ID";
    }

    public void loadRewardAd(Activity activity, XSAdSdk.OnAdShowListner listner){
        if (rewardAd == null) {
            rewardAd = new ATRewardVideoAd(activity, getPlacementId());
            rewardAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    loadStart = 0;
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    loadStart = 0;
                    if (listener != null) {
                        listener.error(adError.getCode(), adData);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    listener.adShow(adData);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    verified = true;
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    listener.reward(verified, adData);
                    adData = null;
                    // Preloads the next video; its null listener takes effect only if the load
                    // passes the same 10 s gate.
                    loadRewardAd(AdVideoHelper.mainActivity.get(), null);
                }
            });
        }
        // Gate example: a load started at 2000 ms and a call at 9000 ms gives 7000 ms, not over
        // 10000, so no second load starts.
        if (!rewardAd.isAdReady() && System.currentTimeMillis() - loadStart > 10 * 1000) {
            loadStart = System.currentTimeMillis();
            listener = listner;
            rewardAd.load();
        }
    }

    @Override
    public void show(Activity activity, AdData data, XSAdSdk.OnAdShowListner listner) {
        listener = listner;
        adData = data;
        if (rewardAd != null && rewardAd.isAdReady()) {
            // Cleared before showing so a reward from the previous play cannot carry over.
            verified = false;
            rewardAd.show(activity);
        } else {
            listner.error("2005", data);
            loadRewardAd(activity, listner);
        }
    }
}
