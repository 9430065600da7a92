// Stand-in for GroMore's splash slot (ad service not rebuilt): the settings are not used.
package com.bytedance.msdk.api.v2.slot;

/**
 * Each setter ignores its argument and build returns a bare slot, whereas GroMore's builder keeps
 * the settings.
 */
public class GMAdSlotSplash {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setSplashPreLoad(boolean preLoad) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setTimeOut(int timeOut) { return this; }
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setSplashButtonType(int type) { return this; }
        public Builder setDownloadType(int type) { return this; }
        public Builder setBidNotify(boolean notify) { return this; }
        public GMAdSlotSplash build() { return new GMAdSlotSplash(); }
    }
}
