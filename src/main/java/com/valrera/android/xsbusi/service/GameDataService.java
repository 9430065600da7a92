package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.database.DataCenter;

public class GameDataService {
    public static final String KEY_USER_AMOUNT = "user_amount";

    /** Stores the balance the server gives with a reward as the user's amount. */
    public void onReward(int source, String rewardValue, String balance) {
        // The stored amount is replaced by balance, and XSBusiSdk.getUserAmount reads it back.
        DataCenter.putString(KEY_USER_AMOUNT, balance);
    }
}
