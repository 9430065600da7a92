/*
 * Holds the game's bridge, set by XSBusiSdk.init, for the SDK's calls to the game.
 */
package com.valrera.android.xsbusi.bridge;

public class BridgeHelper {
    private static IBridge bridge;

    public static void setBridge(IBridge gameBridge) {
        bridge = gameBridge;
    }

    public static IBridge getBridge() {
        return bridge;
    }
}
