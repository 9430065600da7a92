// Stand-in for GroMore's interstitial and full video slot (ad service not rebuilt): settings unused.
package com.bytedance.msdk.api.v2.slot;

/**
 * Each setter ignores its argument and build returns a bare slot, whereas GroMore's builder keeps
 * the settings.
 */
public class GMAdSlotInterstitialFull {
    public static class Builder {
        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setBidNotify(boolean notify) { return this; }
        public GMAdSlotInterstitialFull build() { return new GMAdSlotInterstitialFull(); }
    }
}
