/*
 * Defines the SM2 and RSA algorithm names as constants and builds them once, at class load, into a
 * shared ConfigBean list.
 */
package com.ralvalor.safeclient.certcreation.config;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class AlgType {
    public final static String SM2 = "SM2";
    public final static String RSA = "RSA";
    private static List<ConfigBean> list = new ArrayList<>();
    static {
        list.add(new ConfigBean(SM2));
        list.add(new ConfigBean(RSA));
    }
    public static List<ConfigBean> getList() {
        return list;
    }
    /**
     * Used as the preselected choice; SM2 is also the first entry of the list.
     */
    public static String getDefault(){
        return SM2;
    }
}
