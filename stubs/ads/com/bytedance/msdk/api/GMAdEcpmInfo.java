// Stand-in for GroMore's GMAdEcpmInfo (ad service not rebuilt): the price report of a shown ad.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final int reqBiddingType;
    private final String preEcpm;
    private final String adNetworkRitId;

    public GMAdEcpmInfo(int reqBiddingType, String preEcpm, String adNetworkRitId) {
        this.reqBiddingType = reqBiddingType;
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
    }

    public int getReqBiddingType() { return reqBiddingType; }
    public String getPreEcpm() { return preEcpm; }
    public String getAdNetworkRitId() { return adNetworkRitId; }
}
