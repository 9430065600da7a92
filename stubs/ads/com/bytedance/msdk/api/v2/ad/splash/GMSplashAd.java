// Stand-in for GroMore's splash ad (ad service not rebuilt): load, then show, then dismiss.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {}

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        GMMediationAdSdk.answer(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    /**
     * Dismisses right after showing and never adds a view to container.
     */
    public void showAd(ViewGroup container) {
        listener.onAdShow();
        listener.onAdDismiss();
    }
}
