// Stand-in for GroMore's GMAdConfig (ad service not rebuilt): the app's id and name.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public String appId;
    public String appName;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();
        public Builder setAppId(String appId) { config.appId = appId; return this; }
        public Builder setAppName(String appName) { config.appName = appName; return this; }
        public GMAdConfig build() { return config; }
    }
}
