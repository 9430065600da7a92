package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * The server's lucky-draw config: the rewards the draw can give.
 */
public class LuckDrawConfig {
    public Data data;

    public static class Data {
        /**
         * Null when the reply carries no rewards.
         */
        public List<LuckDrawReward> rewards;
    }
}
