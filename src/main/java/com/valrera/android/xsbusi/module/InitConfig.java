/*
 * Mirrors the whole JSON reply of the init request; the config's fields sit under its data object.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * The server's init config.
 */
public class InitConfig {
    public Data data;

    public static class Data {
        /** 0 TopOn, 1 msdk. */
        public int mediation;
        public boolean insertion;
        public List<LuckyDrawRules> luckyDrawRules;
        public double warningDiffAmount;
    }
}
