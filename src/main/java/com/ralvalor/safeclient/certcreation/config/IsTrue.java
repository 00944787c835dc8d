/*
 * Offers the no and yes labels as a shared ConfigBean list built at class load, with no first;
 * this class defines no default.
 */
package com.ralvalor.safeclient.certcreation.config;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class IsTrue {
    public final static String NAY = "否";
    public final static String AYE = "是";

    private static List<ConfigBean> list = new ArrayList<>();

    static {
        list.add(new ConfigBean(NAY));
        list.add(new ConfigBean(AYE));
    }

    public static List<ConfigBean> getList() {
        return list;
    }
}
