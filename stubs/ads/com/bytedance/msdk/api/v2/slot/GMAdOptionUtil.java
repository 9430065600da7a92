// Stand-in for GroMore's network option helper (ad service not rebuilt): options it ignores.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {
    public static Option getGMAdSlotBaiduOption() { return new Option(); }
    public static Option getGMAdSlotGDTOption() { return new Option(); }

    public static class Option {
        public Option setGDTAutoPlayMuted(boolean muted) { return this; }
        public Option build() { return this; }
    }
}
