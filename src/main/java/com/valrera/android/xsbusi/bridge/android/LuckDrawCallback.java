package com.valrera.android.xsbusi.bridge.android;

/**
 * Handed to a draw by the game; the result itself reaches the game through the bridge.
 */
public interface LuckDrawCallback {
}
