/*
 * Sends events to the game through the bridge and reads the device's Android ID from the main
 * activity; both need XSBusiSdk.init to have run first.
 */
package com.valrera.android.sdk.utils;

import android.provider.Settings;

import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.bridge.BridgeHelper;

/**
 * Calls from the SDK to the game.
 */
public class UnityNative {

    public static void OnEvent(String event) {
        BridgeHelper.getBridge().XSSdkCallback("on_event", event);
    }

    public static String getPhoneID() {
        return Settings.Secure.getString(AdVideoHelper.mainActivity.get().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
