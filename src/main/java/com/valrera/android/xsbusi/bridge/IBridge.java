package com.valrera.android.xsbusi.bridge;

/**
 * The game's side of the bridge: the SDK sends each result to it as an action and its data.
 */
public interface IBridge {
    /**
     * Actions sent in this code are "on_event" and "refresh_account".
     */
    void XSSdkCallback(String action, String data);
}
