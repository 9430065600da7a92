package com.valrera.android.xsbusi.module;

/**
 * The server's reply to a draw.
 */
public class LuckDraw {
    /**
     * Null when the reply carries no data.
     */
    public LuckDrawReward data;
}
