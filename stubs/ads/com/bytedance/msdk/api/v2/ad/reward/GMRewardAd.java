// Stand-in for GroMore's reward video ad (ad service not rebuilt): a show reports shown, then
// reward verified, then closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private boolean ready;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {}

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        GMMediationAdSdk.answer(() -> {
            ready = true;
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public boolean isReady() { return ready; }

    public GMAdEcpmInfo getShowEcpm() { return GMMediationAdSdk.showEcpm; }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void showRewardAd(Activity activity) {
        ready = false;
        listener.onRewardedAdShow();
        // Always reports a verified reward, unlike GroMore, which verifies only when the reward is
        // actually earned.
        listener.onRewardVerify(new RewardItem(true));
        listener.onRewardedAdClosed();
    }

    public void destroy() { ready = false; }
}
