package com.valrera.android.sdk.bean;

/**
 * What the game learns of a shown ad: its price, its ad source and the user's flag.
 */
public class AdData {
    /**
     * Each field stays null until set; the msdk managers fill them from the shown ad's price info.
     */
    private String bidding;
    private String adSourceId;
    private String flag;

    public String getBidding() { return bidding; }
    public void setBidding(String bidding) { this.bidding = bidding; }
    public String getAdSourceId() { return adSourceId; }
    public void setAdSourceId(String adSourceId) { this.adSourceId = adSourceId; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
