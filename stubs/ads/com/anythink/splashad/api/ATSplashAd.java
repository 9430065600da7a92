// Stand-in for TopOn's splash ad (ad service not rebuilt): load, then show, then dismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATSplashAd {
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() { return ready; }

    public void loadAd() {
        ATSDK.answer(() -> {
            ready = true;
            listener.onAdLoaded(false);
        }, listener::onNoAdError);
    }

    /**
     * Dismisses right after showing, unlike TopOn, where dismissal waits for the user or the
     * countdown.
     */
    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo();
        listener.onAdShow(info);
        listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
