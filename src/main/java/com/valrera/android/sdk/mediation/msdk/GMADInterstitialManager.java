/*
 * Loads and shows GM interstitial-full ads through one shared instance. Loaded ads wait in
 * mInterstitialAds until shown, and failed loads wait in mFailedAds until a later load caches.
 * loadStart allows one load per 10 s window and is reset to 0 when a load fails or caches or an ad
 * shows, which reopens the window at once. A show call that finds no ready ad records a pending
 * request (waitForPlay, listener, adData) through updateListener, and the next cached load serves
 * it. Each shown ad gets its own AdPlayListener, which reports to the caller and starts the next
 * load after a show.
 */
package com.valrera.android.sdk.mediation.msdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.IAdInterService;
import com.valrera.android.sdk.mediation.MediationManger;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GMADInterstitialManager implements IAdInterService {

    /**
     * True while a show request waits for the next cached ad.
     */
    private volatile boolean waitForPlay = false;
    /**
     * Start time of the oldest load in the current window; 0 means the window is open, because now
     * minus 0 always exceeds 10 * 1000.
     */
    private volatile long loadStart = 0L;
    /**
     * The pending request's listener, also used to report load failures; overwritten by each
     * updateListener call.
     */
    private XSAdSdk.OnAdShowListner listener;
    private List<GMInterstitialFullAd> mInterstitialAds = new ArrayList<>();
    private AdData adData;

    private List<GMInterstitialFullAd> mFailedAds = new ArrayList<>();

    private static GMADInterstitialManager adManager;

    /**
     * Lazily created; every manager call goes through this one instance, so the lists and fields
     * above are shared.
     */
    public static GMADInterstitialManager getInstance(){
        if(adManager == null){
            adManager = new GMADInterstitialManager();
        }
        return adManager;
    }

    /**
     * Starts a load only when no ad is ready and more than 10 s have passed since loadStart. For
     * example, with loadStart at 1000 ms, a call at 8000 ms is skipped and one at 12000 ms loads.
     * The request is recorded only when a load starts, so a skipped call leaves the previous
     * pending request in place. AdVideoHelper.mainActivity must hold an activity.
     */
    public void loadRewardAd(AdData data, XSAdSdk.OnAdShowListner listner,boolean playAd){
        if(getReadyAd() == null && System.currentTimeMillis() - loadStart > 10 * 1000){

            final GMInterstitialFullAd interstitialAd = new GMInterstitialFullAd(AdVideoHelper.mainActivity.get(), getAdId());
            interstitialAd.loadAd(getAdSlot(AdVideoHelper.mainActivity.get()), new AdLoadListener(interstitialAd));
            onAdLoadStart();
            // Added before it is ready; getReadyAd skips it until isReady() is true.
            mInterstitialAds.add(interstitialAd);
            updateListener(playAd,listner,data);
        }
    }

    /**
     * The slot loaded; GMADFullManager loads the full video slot on the same rules.
     */
    protected String getAdId() {
        return GMAdID.getInterAdId();
    }

    private GMInterstitialFullAd getReadyAd() {
        for (GMInterstitialFullAd ad : mInterstitialAds) {
            if (ad.isReady()) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Sets loadStart only when it is 0, so overlapping loads keep the earliest start.
     */
    private synchronized void onAdLoadStart() {
        if(loadStart == 0L){
            loadStart = System.currentTimeMillis();
        }
        UnityNative.OnEvent("GMINTER_LOAD_START");
    }

    @Override
    public void show(Activity activity, AdData data, XSAdSdk.OnAdShowListner listner) {
        showInterstitial(activity,data, listner);
    }

    /**
     * Removes the ad from the loaded list before destroying it; exceptions from destroy are
     * ignored.
     */
    private void cleanAd(GMInterstitialFullAd ad){
        mInterstitialAds.remove(ad);
        try {
            ad.destroy();
        }catch (Exception e){}
    }

    /**
     * cleanAd removes only from mInterstitialAds, so iterating mFailedAds here is not disturbed;
     * the list is emptied afterwards.
     */
    private void clearFailedAd(){
        try {
            for (GMInterstitialFullAd a : mFailedAds) {
                cleanAd(a);
            }
            mFailedAds.clear();
        }catch (Exception e){}
    }

    /**
     * Binds the caller's data and listener to one ad, so its callbacks still reach that caller
     * after updateListener replaces the shared pending request.
     */
    private class AdPlayListener implements GMInterstitialFullAdListener {
        private AdData adData;
        private XSAdSdk.OnAdShowListner listner;
        private GMInterstitialFullAd interstitialAd;

        public AdPlayListener(AdData adData, XSAdSdk.OnAdShowListner listner, GMInterstitialFullAd interstitialAd) {
            this.adData = adData;
            this.listner = listner;
            this.interstitialAd = interstitialAd;
        }

        @Override
        public void onInterstitialFullShow() {
            if (listner != null) {
                fillAdData(interstitialAd == null ? null : interstitialAd.getShowEcpm(), adData);
                listner.adShow(adData);
            }
            // Resetting loadStart reopens the window so the next ad starts loading as soon as one
            // is shown.
            loadStart = 0;
            loadRewardAd(null,null,false);

        }

        @Override
        public void onInterstitialFullShowFail(AdError adError) {
            if (listner != null) {
                listner.error("" + adError.code, adData);
            }
            // The failed ad is destroyed and a reload is attempted, which is still skipped if a
            // load began in the last 10 s.
            cleanAd(interstitialAd);
            loadRewardAd(null,null, false);
        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onInterstitialFullClick() {

        }

        @Override
        public void onInterstitialFullClosed() {


            // The close is reported through reward(true, ...), the only end-of-ad callback this
            // listener sends.
            if (listner != null) {
                listner.reward(true, adData);
            }
            cleanAd(interstitialAd);
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {

        }

    }

    /**
     * Copies the shown ad's price and ad source into adData, with the user's flag.
     */
    static void fillAdData(GMAdEcpmInfo showEcpm, AdData adData) {
        if(showEcpm != null) {
            if(adData != null) {
                // A price is written only for bidding types 1 and 2: the value from
                // Utils.getFloatValue is divided by 100, so 1234.0 is stored as "12.34". The ad
                // source id is set for any shown ad.
                if(showEcpm.getReqBiddingType()==1||showEcpm.getReqBiddingType()==2){
                    float eCPM = Utils.getFloatValue( showEcpm.getPreEcpm());
                    eCPM = eCPM/100;
                    adData.setBidding(""+eCPM);
                }
                adData.setAdSourceId(""+showEcpm.getAdNetworkRitId());
            }
        }
        if(adData != null) {
            adData.setFlag(MediationManger.getUserFlag());
        }
    }

    /**
     * 创建广告位配置
     */
    private GMAdSlotInterstitialFull getAdSlot(Activity activity) {
        // The image size is 360 by 360 * 600 / 400 = 540.
        return new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false).build())
                .setMuted(false)
                .setImageAdSize(360, (int) (360 * 600 / 400.f))
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //视频播放期间屏幕方向
                .setUserID(UnityNative.getPhoneID())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setBidNotify(true)
                .build();
    }

    private class AdLoadListener implements GMInterstitialFullAdLoadCallback {

        private GMInterstitialFullAd interstitialAd;

        public AdLoadListener(GMInterstitialFullAd interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        /**
         * Reopens the window and reports to the pending listener, if any. waitForPlay stays set,
         * so a later successful load can still serve the request.
         */
        @Override
        public void onInterstitialFullLoadFail(AdError adError) {
            loadStart = 0;
            if (listener != null) {
                listener.error("" + adError.code, adData);
            }
            mFailedAds.add(interstitialAd);
        }

        @Override
        public void onInterstitialFullAdLoad() {
            UnityNative.OnEvent("GMINTER_LOAD_OVER");
        }

        /**
         * Serves a pending request first; showInterstitial clears it, so it is not served twice.
         * Earlier failed ads are then destroyed, with this one taken off the failed list first so
         * it survives.
         */
        @Override
        public void onInterstitialFullCached() {
            if (waitForPlay) {
                showInterstitial(AdVideoHelper.mainActivity.get(), adData, listener);
            }
            loadStart = 0;
            mFailedAds.remove(interstitialAd);
            clearFailedAd();
        }
    }

    /**
     * A ready ad is taken off the list before showing so a later getReadyAd does not return it
     * again, and the pending request is cleared. The show itself runs on the main activity's UI
     * thread.
     */
    public void showInterstitial(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner) {
        final GMInterstitialFullAd interstitialAd = getReadyAd();

        if (interstitialAd != null) {
            updateListener(false, null, null);
            mInterstitialAds.remove(interstitialAd);
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.setAdInterstitialFullListener(new AdPlayListener(adData, listner, interstitialAd));
                            interstitialAd.showAd(activity);
                        }
                    });
        } else {
            // With no load in the last 10 s, starts one with playAd true so the ad shows when
            // cached. Otherwise it reports "2005" to the caller at once and still records the
            // request, so the load in flight shows it when cached.
            if (System.currentTimeMillis() - loadStart > 10 * 1000) {
                loadRewardAd(adData,listner,true);
            } else {
                listner.error("2005",adData);
                updateListener(true,listner,adData);
            }
            UnityNative.OnEvent("GMINTER_LOAD_SHOW");
        }
    }

    /**
     * Last caller wins: a new request replaces any pending one.
     */
    public void updateListener(boolean playAd,XSAdSdk.OnAdShowListner listner,AdData adData){
        this.waitForPlay = playAd;
        this.listener = listner;
        this.adData = adData;
    }
}
