/*
 * Routes ad requests to one of two mediation SDKs, GM or TopOn, chosen from the init config's
 * mediation value and cached for the rest of the process. initMediation starts both SDKs whatever
 * the choice, so either branch can run afterwards. showSplashAd loads a splash into a container.
 * On the GM path it translates GM callbacks into the caller's TopOn-style ATSplashAdListener, so
 * callers handle one listener type for both SDKs. adPreLoad warms the chosen SDK's reward, second
 * reward, full and optional interstitial singletons, and the getXInstance methods return those
 * same singletons behind shared interfaces.
 */
package com.valrera.android.sdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.valrera.android.sdk.mediation.msdk.GMADFullManager;
import com.valrera.android.sdk.mediation.msdk.GMADInterstitialManager;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager2;
import com.valrera.android.sdk.mediation.msdk.GMAdID;
import com.valrera.android.sdk.mediation.topon.ATADFullManager;
import com.valrera.android.sdk.mediation.topon.ATADInterstitialManager;
import com.valrera.android.sdk.mediation.topon.ATADRewardManager;
import com.valrera.android.sdk.mediation.topon.ATADRewardManager2;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.UtilsHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.json.JSONObject;

public class MediationManger {

    //当前选择的接入mediation 媒介 0-toponAds SDK，1-msdk
    private static final int MEDIATION_SUPPORT_TOPON = 0;
    private static final int MEDIATION_SUPPORT_MSDK = 1;

    /**
     * Reads the choice from InitConfigService on the first call only, and later calls return the
     * cached value, so a config change after that point is not seen. Only 1 selects GM; every
     * other value, including 0, falls to the TopOn branches in this class.
     */
    public static int getMediationSupport(){

        if(mediationSupport == -1){
            mediationSupport = ServiceManager.getService(InitConfigService.class).getMediation();
        }
        return mediationSupport;
    }

    /**
     * -1 marks "not read yet"; if the service itself returns -1, the lookup is repeated on each
     * call.
     */
    private static int mediationSupport = -1;

    /**
     * Initializes GM with the application context and TopOn with the context passed in; the
     * mediation choice is not consulted here.
     */
    public static void initMediation(Context application){
        GMMediationAdSdk.initialize(application.getApplicationContext()
                ,new GMAdConfig.Builder()
                        .setAppId(GMAdID.ADKEY)
                        .setAppName(UtilsHelper.getAppName(application))
                        .build());

        ATSDK.init(application,"YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
    }

    public static void showSplashAd(Activity activity, ViewGroup container, ATSplashAdListener atSplashAdListener){
        if(getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            // Deferred with container.post so the width and height used as the splash image size
            // are read later on the UI thread rather than at call time, when a view not yet laid
            // out reports 0.
            container.post(() -> {
                GMSplashAd splash = new GMSplashAd(activity, GMAdID.SPLASH);
                // The load times out after 5 * 1000 = 5000 ms, which reaches the caller as
                // onAdLoadTimeout.
                GMAdSlotSplash slotSplash = new GMAdSlotSplash.Builder()
                        .setImageAdSize(container.getWidth(), container.getHeight())
                        .setSplashPreLoad(true)
                        .setMuted(false)
                        .setTimeOut(5 * 1000)
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setSplashButtonType(1)
                        .setDownloadType(1)
                        .setBidNotify(true)
                        .build();

                // GM events carry no TopOn ad info, so the caller receives null for ATAdInfo and
                // the extra info. Skip and dismiss both map to onAdDismiss, and a show failure is
                // reported as onNoAdError(null).
                splash.setAdSplashListener(new GMSplashAdListener() {
                    @Override
                    public void onAdShow() {
                        atSplashAdListener.onAdShow(null);
                        UnityNative.OnEvent("GMSPLASH_SHOW");
                    }

                    @Override
                    public void onAdShowFail(AdError adError) {
                        atSplashAdListener.onNoAdError(null);
                    }

                    @Override
                    public void onAdSkip() {
                        atSplashAdListener.onAdDismiss(null, null);
                    }

                    @Override
                    public void onAdDismiss() {
                        atSplashAdListener.onAdDismiss(null, null);
                    }

                    @Override
                    public void onAdClicked() {
                        atSplashAdListener.onAdClick(null);
                    }
                });
                UnityNative.OnEvent("GMSPLASH_LOAD_START");
                // Showing happens only from onSplashAdLoadSuccess; a failed or timed-out load
                // leaves the container empty and just notifies the caller.
                splash.loadAd(slotSplash, new GMSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadSuccess() {
                        // false: the load did not time out, the only case in which the TopOn branch shows.
                        atSplashAdListener.onAdLoaded(false);
                        //在onSplashAdLoadSuccess()后调用该方法
                        //先预加载，load成功之后调用show显示即可
                        splash.showAd(container);
                        UnityNative.OnEvent("GMSPLASH_LOAD_OVER");
                    }

                    @Override
                    public void onSplashAdLoadFail(AdError adError) {
                        atSplashAdListener.onNoAdError(null);
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        atSplashAdListener.onAdLoadTimeout();
                    }
                });
            });
        }else{
            // The holder lets the anonymous listener reach the ATSplashAd whose constructor it is
            // passed to, since the local variable is not yet assigned when the listener object is
            // created.
            ATSplashWrapper splashWrapper = new ATSplashWrapper();
            ATSplashAd splashAd = new ATSplashAd(activity, "b1enire2phcu15", new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean isTimeout) {

                    // Only shows when the load did not time out; a late load still logs the load
                    // event but does not show.
                    if (!isTimeout) {
                        //广告加载成功
                        //触发广告后,调用展示
                        atSplashAdListener.onAdLoaded(isTimeout);
                        splashWrapper.splashAd.show(activity, container);
                    }
                    // Logged on every load callback, including a timed-out one that is not shown.
                    UnityNative.OnEvent("ATSPLASH_LOAD_OVER");
                }

                @Override
                public void onAdLoadTimeout() {
                    atSplashAdListener.onAdLoadTimeout();
                }

                @Override
                public void onNoAdError(com.anythink.core.api.AdError adError) {
                    atSplashAdListener.onNoAdError(adError);
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    atSplashAdListener.onAdShow(atAdInfo);
                    UnityNative.OnEvent("ATSPLASH_SHOW");
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    atSplashAdListener.onAdClick(atAdInfo);
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                    // TopOn's extra info is dropped, so the caller always gets null as the second
                    // argument.
                    atSplashAdListener.onAdDismiss(atAdInfo, null);
                }
            });
            // Must be set before loadAd, otherwise onAdLoaded would dereference a null splashAd.
            splashWrapper.splashAd = splashAd;
            // An ad already cached by the SDK is shown at once with no new request; LOAD_START is
            // still logged below in both cases.
            if (splashAd.isAdReady()) {
                //触发广告后,调用展示
                splashAd.show(activity, container);
            } else {
                //去请求广告
                splashAd.loadAd();
            }
            UnityNative.OnEvent("ATSPLASH_LOAD_START");
        }
    }

    /**
     * GM managers get null data and listener with playAd false, so they only load and cache. The
     * activity is used only by the TopOn managers. The interstitial is loaded only when
     * XSBusiSdk.getInsertion() is true.
     */
    public static void adPreLoad(Activity activity){

        if(getMediationSupport() == MEDIATION_SUPPORT_MSDK){
            GMADRewardManager.getInstance().loadRewardAd(null, null, false);
            GMADFullManager.getInstance().loadRewardAd(null,null, false);
            GMADRewardManager2.getInstance().loadRewardAd(null,null, false);
            if(XSBusiSdk.getInsertion()) {
                GMADInterstitialManager.getInstance().loadRewardAd(null, null, false);
            }
        }else {
            ATADRewardManager.getInstance().loadRewardAd(activity, null);
            ATADFullManager.getInstance().loadRewardAd(activity,null);
            ATADRewardManager2.getInstance().loadRewardAd(activity,null);
            if(XSBusiSdk.getInsertion()) {
                ATADInterstitialManager.getInstance().loadRewardAd(activity, null);
            }
        }
    }

    /**
     * Each getter returns the chosen SDK's singleton, the same object adPreLoad loaded into, so a
     * later show can use the cached ad.
     */
    public static IAdVideoService getReward1Instance(){
        if(getMediationSupport() == MEDIATION_SUPPORT_MSDK){
            return GMADRewardManager.getInstance();
        }else {
            return ATADRewardManager.getInstance();
        }
    }

    public static IAdVideoService getReward2Instance(){
        if(getMediationSupport() == MEDIATION_SUPPORT_MSDK){
            return GMADRewardManager2.getInstance();
        }else {
            return ATADRewardManager2.getInstance();
        }
    }

    public static IAdInterService getInterInstance(){
        if(getMediationSupport() == MEDIATION_SUPPORT_MSDK){
            return GMADInterstitialManager.getInstance();
        }else {
            return ATADInterstitialManager.getInstance();
        }
    }

    public static IAdVideoService getFullInstance(){
        if(getMediationSupport() == MEDIATION_SUPPORT_MSDK){
            return GMADFullManager.getInstance();
        }else {
            return ATADFullManager.getInstance();
        }
    }

    /**
     * Parses the GM extra-info entry "gm_usb" as JSON and returns rewardVideo.label_name; for
     * example {"rewardVideo":{"label_name":"a"}} yields "a". It returns null when the entry is
     * absent, empty or has no rewardVideo object, and on any exception such as malformed JSON or a
     * non-String value. A rewardVideo without label_name yields an empty string from optString.
     */
    public static String getUserFlag(){
        try{
            if(GMMediationAdSdk.getGMSDKExtraInfo()!=null&&GMMediationAdSdk.getGMSDKExtraInfo().get("gm_usb")!=null) {
                String ex = (String) GMMediationAdSdk.getGMSDKExtraInfo().get("gm_usb");
                if(!TextUtils.isEmpty(ex)){
                    JSONObject exjson = new JSONObject(ex);
                    JSONObject rewardV = exjson.optJSONObject("rewardVideo");
                    if(rewardV!=null){
                        return rewardV.optString("label_name");
                    }
                }
            }
        }catch (Exception e){}
        return null;
    }

    /**
     * Mutable holder filled after the ATSplashAd is constructed, for the listener in showSplashAd.
     */
    private static class ATSplashWrapper{
        public ATSplashAd splashAd;
    }
}
