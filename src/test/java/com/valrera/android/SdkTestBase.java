/*
 * Base for the SDK tests. start resets the cached statics, starts a business server, builds a
 * Robolectric activity with a container view and initialises the SDK with a bridge that records
 * each call into calls. The two listeners record ad callbacks into adCalls as short words, so
 * tests can check them in order. Asynchronous replies arrive on the main looper, which waitFor and
 * idle drive, and each test's server is stopped afterwards.
 */
package com.valrera.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.MediationManger;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import businessserver.BusinessServer;

/**
 * Starts the SDK as the game does, against the business server stand-in, with what the code
 * caches in statics reset first, since tests share a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** What the game's bridge received, as "action data". */
    protected final List<String> calls = new ArrayList<>();
    /** What the game's ad listener received. */
    protected final List<String> adCalls = new ArrayList<>();
    protected final XSAdSdk.OnAdShowListner adListener = new XSAdSdk.OnAdShowListner() {
        public void adShow(AdData data) { adCalls.add("show"); }
        public void error(String code, AdData data) { adCalls.add("error " + code); }
        public void reward(boolean verified, AdData data) { adCalls.add("reward " + verified); }
    };
    protected final ATSplashAdListener splashListener = new ATSplashAdListener() {
        public void onAdLoaded(boolean isTimeout) { adCalls.add("loaded " + isTimeout); }
        public void onAdLoadTimeout() { adCalls.add("timeout"); }
        public void onNoAdError(AdError adError) { adCalls.add("no ad"); }
        public void onAdShow(ATAdInfo atAdInfo) { adCalls.add("show"); }
        public void onAdClick(ATAdInfo atAdInfo) { adCalls.add("click"); }
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) { adCalls.add("dismiss"); }
    };
    protected BusinessServer server;
    protected Activity activity;
    protected FrameLayout container;

    /**
     * Order matters: statics are reset before the SDK is initialised. The method returns only once
     * the init config reports a mediation other than -1, so later service calls can rely on it.
     * mediation may be null.
     */
    protected void start(Integer mediation) throws Exception {
        reset();
        server = new BusinessServer(0, mediation);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Joins action and data with a space and passes the result through record, so subclasses
        // can add to what is kept.
        XSBusiSdk.init(activity, server.url(), (action, data) -> record(action + " " + data));
        waitFor(() -> ServiceManager.getService(InitConfigService.class).getMediation() != -1);
    }

    protected void record(String bridgeCall) {
        calls.add(bridgeCall);
    }

    @After
    public void stopServer() {
        // A test that fails before calling start, or never calls it, leaves server null.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 1000 times, 10 ms apart, and runs due main-looper tasks each time so that
        // posted answers can arrive. The final assert fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what is due on the main looper, such as the ad stand-ins' answers. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets a static field by reflection, private fields included; the value is boxed, so it must
     * match the field's type.
     */
    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void reset() throws Exception {
        // Empties ServiceManager's services map, so services cached by an earlier test are not
        // reused.
        Field services = ServiceManager.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        setStatic(MediationManger.class, "mediationSupport", -1);
        for (String manager : new String[]{"msdk.GMADInterstitialManager", "msdk.GMADFullManager",
                "msdk.GMADRewardManager", "msdk.GMADRewardManager2", "topon.ATADInterstitialManager",
                "topon.ATADFullManager", "topon.ATADRewardManager", "topon.ATADRewardManager2"}) {
            // Drops each mediation manager's cached adManager, so none survives from an earlier
            // test.
            setStatic(Class.forName("com.valrera.android.sdk.mediation." + manager), "adManager", null);
        }
        // Restores the static switches of the ad SDK classes that a test may have changed: fill
        // on, no show eCPM, no extra info.
        GMMediationAdSdk.fill = true;
        GMMediationAdSdk.showEcpm = null;
        GMMediationAdSdk.extraInfo.clear();
        ATSDK.fill = true;
    }
}
