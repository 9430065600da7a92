/*
 * Loads and shows one msdk reward video at a time. loadRewardAd builds a new ad and parks the
 * caller's listener and ad data. When the ad is cached, the callback shows it if a caller is
 * waiting. show either plays a ready ad, starts a load that plays once cached, or reports 2005 and
 * waits for the running load. A shown ad is dropped from the field, and the next load starts as it
 * appears, with no listener.
 */
package com.valrera.android.sdk.mediation.msdk;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.IAdVideoService;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSAdSdk;

/**
 * msdk reward video loader and presenter, on the rules of GMADInterstitialManager: one pending
 * listener and ad data, a 10 s load gate, and a show that finds nothing ready plays once cached.
 */
public class GMADRewardManager implements IAdVideoService {

    /**
     * True only while a caller waits for the running load; the cached callback reads it to decide
     * whether to show.
     */
    private volatile boolean waitForPlay = false;
    /**
     * Start time of the running load in ms, or 0 when none runs; both load callbacks reset it so
     * the gate opens at once.
     */
    private volatile long loadStart = 0L;
    private XSAdSdk.OnAdShowListner listener;
    private AdData adData;
    private GMRewardAd rewardAd;

    private static GMADRewardManager adManager;

    public static GMADRewardManager getInstance(){
        if(adManager == null){
            adManager = new GMADRewardManager();
        }
        return adManager;
    }

    protected String getAdId() {
        return GMAdID.getRewardAdId();
    }

    public void loadRewardAd(AdData data, XSAdSdk.OnAdShowListner listner, boolean playAd){
        // Gate example: a load started at 5000 ms and a call at 8000 ms gives 3000, not over
        // 10000, so nothing happens; a call at 16000 ms gives 11000 and builds a new ad.
        if((rewardAd == null || !rewardAd.isReady()) && System.currentTimeMillis() - loadStart > 10 * 1000){
            rewardAd = new GMRewardAd(AdVideoHelper.mainActivity.get(), getAdId());
            loadStart = System.currentTimeMillis();
            updateListener(playAd, listner, data);
            rewardAd.loadAd(new GMAdSlotRewardVideo.Builder().setUserID(UnityNative.getPhoneID()).build(),
                    new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    loadStart = 0;
                    if (listener != null) {
                        listener.error("" + adError.code, adData);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    loadStart = 0;
                    if (waitForPlay) {
                        show(AdVideoHelper.mainActivity.get(), adData, listener);
                    }
                }
            });
        }
    }

    @Override
    public void show(Activity activity, AdData data, XSAdSdk.OnAdShowListner listner) {
        // Kept in a local so the callbacks act on the ad being shown, even after the field is
        // cleared or replaced by the next load.
        final GMRewardAd ad = rewardAd;
        if (ad != null && ad.isReady()) {
            // Clears the parked caller so a later cache does not show again and a later load
            // failure is not reported to it.
            updateListener(false, null, null);
            rewardAd = null;
            ad.setRewardAdListener(new GMRewardedAdListener() {
                private boolean verified;

                @Override
                public void onRewardedAdShow() {
                    GMADInterstitialManager.fillAdData(ad.getShowEcpm(), data);
                    listner.adShow(data);
                    // Preloads the next ad with no listener; rewardAd is null here, so the load
                    // runs unless another started within 10 s.
                    loadRewardAd(null, null, false);
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    verified = rewardItem.rewardVerify();
                }

                @Override
                public void onRewardedAdClosed() {
                    listner.reward(verified, data);
                    ad.destroy();
                }
            });
            ad.showRewardAd(activity);
        } else if (System.currentTimeMillis() - loadStart > 10 * 1000) {
            // No ad and the gate is open: the load runs with playAd true, so nothing is reported
            // now and the ad shows once cached.
            loadRewardAd(data, listner, true);
        } else {
            // A load is already running: report 2005 now; the ad still shows once cached.
            listner.error("2005", data);
            updateListener(true, listner, data);
        }
    }

    private void updateListener(boolean playAd, XSAdSdk.OnAdShowListner listner, AdData data){
        this.waitForPlay = playAd;
        this.listener = listner;
        this.adData = data;
    }
}
