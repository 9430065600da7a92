package com.valrera.android.xsbusi;

import com.valrera.android.sdk.bean.AdData;

public class XSAdSdk {

    /**
     * The game's listener for one ad show.
     */
    public interface OnAdShowListner {
        void adShow(AdData data);

        /**
         * Codes are strings, whether the managers or an ad SDK set them.
         */
        void error(String code, AdData data);

        void reward(boolean verified, AdData data);
    }
}
