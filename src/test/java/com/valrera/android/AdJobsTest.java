/*
 * Checks the SDK start and the ad routing, loading and showing on both backends. start sets the
 * mediation the config reports. adCalls gathers what the ad listeners receive, such as "show",
 * "error 2005" or "reward true". calls gathers bridge calls as action and data.
 */
package com.valrera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.MediationManger;
import com.valrera.android.sdk.mediation.msdk.GMADFullManager;
import com.valrera.android.sdk.mediation.msdk.GMADInterstitialManager;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager2;
import com.valrera.android.sdk.mediation.msdk.GMAdID;
import com.valrera.android.sdk.mediation.topon.ATADInterstitialManager;
import com.valrera.android.sdk.mediation.topon.ATADRewardManager;
import com.valrera.android.sdk.mediation.IAdVideoService;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.service.BaseService;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class AdJobsTest extends SdkTestBase {

    @Test
    public void initSetsUpAndStartsBothSdks() throws Exception {
        // Mediation 1 routes to msdk, yet init still sets up both SDKs with their app IDs.
        start(1);
        assertSame(activity, AdVideoHelper.mainActivity.get());
        // No reward has stored a balance yet, so the default "0" comes back.
        assertEquals("0", XSBusiSdk.getUserAmount());
        assertEquals(1, ServiceManager.getService(InitConfigService.class).getMediation());
        assertEquals(GMAdID.ADKEY, GMMediationAdSdk.config.appId);
        assertEquals("YOUR_TOPON_APP_ID", ATSDK.appId);
    }

    private void assertSplash(int mediation, String events) throws Exception {
        start(mediation);
        MediationManger.showSplashAd(activity, container, splashListener);
        // The splash runs through to dismiss on its own; its listener sees a load result, the show
        // and the dismiss, in that order.
        waitFor(() -> adCalls.contains("dismiss"));
        assertEquals(Arrays.asList("loaded false", "show", "dismiss"), adCalls);
        // Each stage reaches the game as an on_event bridge call, prefixed by the backend's name,
        // e.g. GMSPLASH_SHOW.
        for (String event : new String[]{"LOAD_START", "SHOW", "LOAD_OVER"}) {
            assertTrue(calls.contains("on_event " + events + event));
        }
    }

    @Test
    public void splashOnMsdk() throws Exception {
        assertSplash(1, "GMSPLASH_");
    }

    @Test
    public void splashOnTopOn() throws Exception {
        assertSplash(0, "ATSPLASH_");
    }

    /** A preloaded ad shows at once, before the main looper runs again. */
    private void showAtOnce(IAdVideoService... services) {
        for (IAdVideoService service : services) {
            service.show(activity, new AdData(), adListener);
        }
    }

    @Test
    public void preloadLoadsEachFormatOnMsdk() throws Exception {
        start(1);
        MediationManger.adPreLoad(activity);
        // Lets every preload finish before any show, so the four ads below are ready.
        idle();
        showAtOnce(GMADRewardManager.getInstance(), GMADRewardManager2.getInstance(), GMADFullManager.getInstance());
        GMADInterstitialManager.getInstance().show(activity, new AdData(), adListener);
        // Each ready ad shows and closes at once with a verified reward, and the interstitial's
        // close also reports true.
        assertEquals(Arrays.asList("show", "reward true", "show", "reward true", "show", "reward true", "show", "reward true"), adCalls);
    }

    @Test
    public void interstitialOnMsdkReportsPriceAndShowsOnceCached() throws Exception {
        start(1);
        GMMediationAdSdk.showEcpm = new GMAdEcpmInfo(2, "1234", "rit-7");
        GMMediationAdSdk.extraInfo.put("gm_usb", "{\"rewardVideo\":{\"label_name\":\"vip\"}}");
        AdData data = new AdData();
        // The first show finds no ad and starts a load, with nothing reported; the second, within
        // 10 s, reports 2005 and waits for the cache.
        MediationManger.getInterInstance().show(activity, data, adListener);
        MediationManger.getInterInstance().show(activity, data, adListener);
        assertEquals(Arrays.asList("error 2005"), adCalls);
        waitFor(() -> adCalls.contains("reward true"));
        assertEquals(Arrays.asList("error 2005", "show", "reward true"), adCalls);
        // Price, source and flag come from the shown ad's ecpm info and the gm_usb label, filled
        // in at show.
        assertEquals("12.34", data.getBidding());
        assertEquals("rit-7", data.getAdSourceId());
        assertEquals("vip", data.getFlag());
    }

    @Test
    public void interstitialOnTopOnLoadsWhenNoneReady() throws Exception {
        start(0);
        MediationManger.getInterInstance().show(activity, new AdData(), adListener);
        // TopOn reports 2005 at once and starts a load, but the loaded ad waits for the next show.
        assertEquals(Arrays.asList("error 2005"), adCalls);
        idle();
        MediationManger.getInterInstance().show(activity, new AdData(), adListener);
        // The second show plays the loaded ad, and its close reports reward true.
        assertEquals(Arrays.asList("error 2005", "show", "reward true"), adCalls);
    }

    @Test
    public void videosOnMsdkRewardOnClose() throws Exception {
        start(1);
        GMMediationAdSdk.showEcpm = new GMAdEcpmInfo(0, "1234", "rit-8");
        AdData data = new AdData();
        MediationManger.getReward1Instance().show(activity, data, adListener);
        MediationManger.getReward2Instance().show(activity, new AdData(), adListener);
        MediationManger.getFullInstance().show(activity, new AdData(), adListener);
        waitFor(() -> adCalls.size() == 6);
        assertEquals(Arrays.asList("show", "reward true", "show", "reward true", "show", "reward true"), adCalls);
        // With this ecpm info no price is set, while the source is still filled in.
        assertNull(data.getBidding());
        assertEquals("rit-8", data.getAdSourceId());
    }

    @Test
    public void videosOnTopOnPreloadWithoutInterstitialWhenInsertionOff() throws Exception {
        start(0);
        ((InitConfig) configField().get(ServiceManager.getService(InitConfigService.class))).data.insertion = false;
        // With insertion switched off just above, adPreLoad skips the interstitial.
        MediationManger.adPreLoad(activity);
        idle();
        showAtOnce(MediationManger.getReward1Instance(), MediationManger.getReward2Instance(), MediationManger.getFullInstance());
        MediationManger.getInterInstance().show(activity, new AdData(), adListener);
        // The three videos show at once; the interstitial has none ready, so it reports 2005.
        assertEquals(Arrays.asList("show", "reward true", "show", "reward true", "show", "reward true", "error 2005"), adCalls);
    }

    @Test
    public void failedLoadReachesPendingListener() throws Exception {
        start(1);
        GMMediationAdSdk.fill = false;
        ATSDK.fill = false;
        // msdk's first show starts a load and reports nothing yet; its listener stays parked for
        // the failure.
        MediationManger.getReward1Instance().show(activity, new AdData(), adListener);
        MediationManger.getInterInstance().show(activity, new AdData(), adListener);
        // TopOn reports 2005 before its load runs, which is why 2005 comes first in adCalls.
        ATADRewardManager.getInstance().show(activity, new AdData(), adListener);
        idle();
        // After idle, each failed load reaches its pending listener with its SDK's code: two from
        // msdk, then TopOn's.
        assertEquals(Arrays.asList("error 2005", "error 20005", "error 20005", "error 4001"), adCalls);
    }

    @Test
    public void routingFollowsConfigAndAsksAgainUntilItIsIn() throws Exception {
        start(1);
        InitConfigService initConfigService = ServiceManager.getService(InitConfigService.class);
        Object initConfig = configField().get(initConfigService);
        // With no config and mediationSupport reset to -1, routing falls back to TopOn.
        configField().set(initConfigService, null);
        setStatic(MediationManger.class, "mediationSupport", -1);
        assertSame(ATADInterstitialManager.getInstance(), MediationManger.getInterInstance());
        // Once the config is back, the next lookup reads mediation 1 and all four formats route to
        // msdk.
        configField().set(initConfigService, initConfig);
        assertEquals(Arrays.asList(GMADInterstitialManager.getInstance(), GMADRewardManager.getInstance(),
                GMADRewardManager2.getInstance(), GMADFullManager.getInstance()),
                Arrays.asList(MediationManger.getInterInstance(), MediationManger.getReward1Instance(),
                        MediationManger.getReward2Instance(), MediationManger.getFullInstance()));
    }

    private static Field configField() throws NoSuchFieldException {
        Field config = BaseService.class.getDeclaredField("config");
        config.setAccessible(true);
        return config;
    }

    @Test
    public void userFlagReadsRewardVideoLabel() throws Exception {
        start(1);
        assertNull(MediationManger.getUserFlag());
        GMMediationAdSdk.extraInfo.put("gm_usb", "{\"rewardVideo\":{\"label_name\":\"new_user\"}}");
        assertEquals("new_user", MediationManger.getUserFlag());
        // Unparsable JSON also gives null rather than throwing.
        GMMediationAdSdk.extraInfo.put("gm_usb", "{not json");
        assertNull(MediationManger.getUserFlag());
    }
}
