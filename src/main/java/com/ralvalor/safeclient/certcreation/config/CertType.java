/*
 * Holds the signing and encryption certificate labels as a ConfigBean list, converts a numeric key
 * usage into one of them, and names signing as the default.
 */
package com.ralvalor.safeclient.certcreation.config;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class CertType {
    public final static String SIGNING = "签名证书";
    public final static String ENCRYPT = "加密证书";
    private static final List<ConfigBean> list = new ArrayList<>();

    static {
        list.add(new ConfigBean(SIGNING));
        list.add(new ConfigBean(ENCRYPT));
    }

    public static List<ConfigBean> getList() {
        return list;
    }

    /**
     * 0 gives the signing label and 1 gives the encryption label; any other value, such as 2 or
     * -1, falls through both checks and returns an empty string.
     */
    public static String toString(int keyUsage) {
        String ret = "";
        if (keyUsage == 0) {
            ret = SIGNING;
        } else if (keyUsage == 1) {
            ret = ENCRYPT;
        }
        return ret;
    }

    public static String getDefault() {
        return SIGNING;
    }

}
