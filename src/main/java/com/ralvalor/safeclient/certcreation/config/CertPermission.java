/*
 * Defines the two certificate permission labels and offers them as a ConfigBean list filled once
 * in a static block.
 */
package com.ralvalor.safeclient.certcreation.config;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class CertPermission {
    public final static String APPLY = "申请证书";
    public final static String SHOW = "展示证书";

    private static List<ConfigBean> list = new ArrayList<>();

    static {
        list.add(new ConfigBean(APPLY));
        list.add(new ConfigBean(SHOW));
    }

    /**
     * Returns the shared list itself, so any change made by a caller is seen by every later
     * caller.
     */
    public static List<ConfigBean> getList() {
        return list;
    }

    /**
     * Apply is the default and is the first list entry.
     */
    public static String getDefault() {
        return APPLY;
    }
}
