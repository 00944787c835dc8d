/*
 * Chooses between two fixed face license key identifiers depending on whether the aar variant is
 * in use.
 */
package com.ralvalor.safeclient.certcreation.config;

public class FaceLicenseConfig {
    /**
     * 普通版本标识
     */
    private static final String NORMAL_VERSION_ID = "aircert-face-android";

    /**
     * aar版本标识
     */
    private static final String AAR_VERSION_ID = "air-safec-factory-face-android";

    /**
     * True selects the aar identifier; false selects the normal one.
     */
    public static String getLicenseKeyId(boolean isAarVersion) {
        return isAarVersion ? AAR_VERSION_ID : NORMAL_VERSION_ID;
    }
}
