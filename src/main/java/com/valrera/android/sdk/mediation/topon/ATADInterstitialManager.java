/*
 * Loads and shows TopOn interstitials through one ATInterstitial made on first use. Its listener
 * is attached once and reads the listener and adData fields when each callback fires, so it
 * reports to the latest caller of show. A loaded ad waits for the next show rather than playing by
 * itself, and each close starts the next load.
 */
package com.valrera.android.sdk.mediation.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.IAdInterService;
import com.valrera.android.xsbusi.XSAdSdk;

/**
 * TopOn interstitial loader and presenter: one pending listener and ad data, a 10 s load gate,
 * "2005" with a new load when a show finds nothing ready, and reward true on close.
 */
public class ATADInterstitialManager implements IAdInterService {

    private volatile long loadStart = 0L;
    private XSAdSdk.OnAdShowListner listener;
    private AdData adData;
    private ATInterstitial interstitialAd;

    private static ATADInterstitialManager adManager;

    public static ATADInterstitialManager getInstance(){
        if(adManager == null){
            adManager = new ATADInterstitialManager();
        }
        return adManager;
    }

    protected String getPlacementId() {
        return "YOUR_TOPON_INTERSTITIAL_PLACEMENT_ID";
    }

    public void loadRewardAd(Activity activity, XSAdSdk.OnAdShowListner listner){
        // Built once; later calls only reload the same object.
        if (interstitialAd == null) {
            interstitialAd = new ATInterstitial(activity, getPlacementId());
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    loadStart = 0;
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    loadStart = 0;
                    if (listener != null) {
                        listener.error(adError.getCode(), adData);
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    listener.adShow(adData);
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    listener.reward(true, adData);
                    adData = null;
                    // Preloads the next ad; the null listener replaces the old one only if this
                    // load actually starts.
                    loadRewardAd(AdVideoHelper.mainActivity.get(), null);
                }
            });
        }
        // Loads only when nothing is ready and no load began in the last 10 s; listner then
        // becomes the target of a load failure.
        if (!interstitialAd.isAdReady() && System.currentTimeMillis() - loadStart > 10 * 1000) {
            loadStart = System.currentTimeMillis();
            listener = listner;
            interstitialAd.load();
        }
    }

    @Override
    public void show(Activity activity, AdData data, XSAdSdk.OnAdShowListner listner) {
        // Set before the check so the show, close and failure callbacks report with this caller's
        // data.
        listener = listner;
        adData = data;
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.show(activity);
        } else {
            listner.error("2005", data);
            // Also creates the interstitial on the first call; the ad that loads is shown by a
            // later show, not this one.
            loadRewardAd(activity, listner);
        }
    }
}
