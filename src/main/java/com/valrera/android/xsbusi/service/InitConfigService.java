/*
 * Answers from the fetched init config. While config is still null, each getter gives a fixed
 * fallback: mediation -1, insertion false, no draw rules and a warning amount of 0.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.module.LuckyDrawRules;

import java.util.List;

/**
 * The init config, fetched by XSBusiSdk.init.
 */
public class InitConfigService extends BaseService<InitConfig> {

    /** -1 until the config is in. */
    public int getMediation() {
        return isExpired() ? -1 : config.data.mediation;
    }

    public boolean isInsertion() {
        return !isExpired() && config.data.insertion;
    }

    public List<LuckyDrawRules> getLuckyDrawRules() {
        return isExpired() ? null : config.data.luckyDrawRules;
    }

    public double getWarningDiffAmount() {
        return isExpired() ? 0 : config.data.warningDiffAmount;
    }

    @Override
    protected String getRequestAction() {
        // Appended to the server address for the config request.
        return "xigua/init/v1";
    }
}
