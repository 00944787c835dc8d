/*
 * Process-wide singleton of feature switches; both flags start false and are read only through the
 * getters.
 */
package com.ralvalor.safeclient.certcreation;

/**
 * 功能开关，默认关闭
 */
public class FeatureConfig {

    private static final FeatureConfig instance = new FeatureConfig();

    private boolean disableVHSM;
    private boolean disableMakeNewCert;

    public static FeatureConfig getInstance() {
        return instance;
    }

    public boolean isDisableVHSM() {
        return disableVHSM;
    }

    public boolean isDisableMakeNewCert() {
        return disableMakeNewCert;
    }
}
