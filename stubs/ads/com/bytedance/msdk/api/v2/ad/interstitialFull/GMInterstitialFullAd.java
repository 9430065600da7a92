// Stand-in for GroMore's interstitial and full video ad (ad service not rebuilt): a show reports
// shown, then closed.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private boolean ready;
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {}

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        GMMediationAdSdk.answer(() -> {
            callback.onInterstitialFullAdLoad();
            ready = true;
            callback.onInterstitialFullCached();
        }, callback::onInterstitialFullLoadFail);
    }

    public boolean isReady() { return ready; }

    public GMAdEcpmInfo getShowEcpm() { return GMMediationAdSdk.showEcpm; }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    /**
     * Closes right after showing, unlike GroMore, where the ad closes only when the user closes
     * it.
     */
    public void showAd(Activity activity) {
        ready = false;
        listener.onInterstitialFullShow();
        listener.onInterstitialFullClosed();
    }

    public void destroy() { ready = false; }
}
