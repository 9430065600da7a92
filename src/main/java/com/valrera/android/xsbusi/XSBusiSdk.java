/*
 * Starts the SDK from the game's activity. Storage, activity, bridge and server address are set
 * first, then the init config is requested and mediation started.
 */
package com.valrera.android.xsbusi;

import android.app.Activity;

import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.MediationManger;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.bridge.IBridge;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;

import java.lang.ref.WeakReference;

/**
 * The SDK's start, called by the game.
 */
public class XSBusiSdk {
    private static String serverUrl;

    /**
     * serverUrl is the business server's address, ending in '/'; each request appends its action.
     */
    public static void init(Activity activity, String serverUrl, IBridge bridge) {
        // Runs first, since the stored user amount and the services read these preferences.
        DataCenter.init(activity);
        AdVideoHelper.mainActivity = new WeakReference<>(activity);
        BridgeHelper.setBridge(bridge);
        // Must come before the config request, whose URL is this address plus its action.
        XSBusiSdk.serverUrl = serverUrl;
        // Returns at once; the reply arrives later on the main thread, so until then getInsertion
        // is false.
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate();
        MediationManger.initMediation(activity);
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static boolean getInsertion() {
        return ServiceManager.getService(InitConfigService.class).isInsertion();
    }

    /**
     * Gives "0" until a reward has stored a balance.
     */
    public static String getUserAmount() {
        return DataCenter.getString(GameDataService.KEY_USER_AMOUNT, "0");
    }

    public static void refreshAccount() {
        BridgeHelper.getBridge().XSSdkCallback("refresh_account", getUserAmount());
    }
}
