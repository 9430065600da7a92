// Stand-in for TopOn's SDK entry (ad service not rebuilt). Loads answer on the main looper, filled
// once initialised unless a test sets fill to false.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    public static boolean fill = true;
    public static String appId;

    /**
     * Ignores appKey, which TopOn uses to initialise.
     */
    public static void init(Context context, String id, String appKey) { appId = id; }

    /** Posts a load's answer: filled, or the fail callback with an AdError. */
    public static void answer(Runnable filled, java.util.function.Consumer<AdError> failed) {
        boolean fills = appId != null && fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) filled.run(); else failed.accept(new AdError("4001"));
        });
    }
}
