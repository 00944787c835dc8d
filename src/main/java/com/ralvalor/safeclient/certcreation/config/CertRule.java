/*
 * Lists the single and double certificate rule labels as ConfigBean entries for selection.
 */
package com.ralvalor.safeclient.certcreation.config;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class CertRule {
    /**
     * Filled once in declaration order when the class loads, single first.
     */
    private final static List<ConfigBean> list = new ArrayList<>();
    public final static String SINGLE = "单证";
    public final static String DOUBLE_CERT = "双证";

    static {
        list.add(new ConfigBean(SINGLE));
        list.add(new ConfigBean(DOUBLE_CERT));
    }

    public static List<ConfigBean> getList() {
        return list;
    }

    /**
     * Unlike the other option classes, the default here is the second entry, not the first.
     */
    public static String getDefault() {
        return DOUBLE_CERT;
    }
}
