/*
 * Holds the string key "procedure" as a shared constant.
 */
package com.ralvalor.safeclient.certcreation.activity;

public class ConfigParam {
    /**
     * 标识
     */
    public static final String PROCEDURE = "procedure";
}
