// Stand-in for GroMore's SDK entry (ad service not rebuilt). Loads answer on the main looper, filled
// once initialised unless a test sets fill to false; showEcpm and the extra info are what a test sets.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.HashMap;
import java.util.Map;

public class GMMediationAdSdk {
    public static boolean fill = true;
    public static GMAdEcpmInfo showEcpm;
    public static final Map<String, Object> extraInfo = new HashMap<>();
    public static GMAdConfig config;

    public static void initialize(Context context, GMAdConfig adConfig) { config = adConfig; }

    public static Map<String, Object> getGMSDKExtraInfo() { return extraInfo; }

    /** Posts a load's answer: filled, or the fail callback with an AdError. */
    public static void answer(Runnable filled, java.util.function.Consumer<AdError> failed) {
        boolean fills = config != null && fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) filled.run(); else failed.accept(new AdError(20005, "no fill"));
        });
    }
}
