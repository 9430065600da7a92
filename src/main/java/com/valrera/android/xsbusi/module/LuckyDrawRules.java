package com.valrera.android.xsbusi.module;

/**
 * Chances times[0] to times[1] (-1: no end) each need startScore more points.
 */
public class LuckyDrawRules {
    /**
     * Two entries. For example, [3, -1] with startScore 50 means that each chance from the third
     * on needs 50 more points.
     */
    public int[] times;
    public int startScore;
}
