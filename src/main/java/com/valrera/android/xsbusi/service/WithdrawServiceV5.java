package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.ServiceManager;

public class WithdrawServiceV5 {

    /** Whether the lucky-draw withdraw list holds a reward. */
    public boolean hasWithdraw() {
        // ServiceManager creates the lucky-draw service on first use.
        return !ServiceManager.getService(LuckDrawServiceV4.class).getLuckDrawRewardList().isEmpty();
    }
}
