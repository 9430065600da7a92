package com.valrera.android.sdk.mediation;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the game's main activity, set by XSBusiSdk.init; the ad managers load and show on it.
 */
public class AdVideoHelper {
    /**
     * Null until XSBusiSdk.init runs. The reference is weak, so get() may return null once the
     * activity is gone.
     */
    public static WeakReference<Activity> mainActivity;
}
