package com.valrera.android.sdk.mediation;

import android.app.Activity;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.XSAdSdk;

/**
 * An interstitial, shown the same way whichever backend serves it.
 */
public interface IAdInterService {
    /**
     * Every listener call for this show passes back the same data object.
     */
    void show(Activity activity, AdData data, XSAdSdk.OnAdShowListner listner);
}
