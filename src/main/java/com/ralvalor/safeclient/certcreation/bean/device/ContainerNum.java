/*
 * Defines the container numbers offered as choices and a list of them as ConfigBean labels. The
 * static initializer builds the list once, in the order 0, 1, 2, 3, 5, 7, 8, 9.
 */
package com.ralvalor.safeclient.certcreation.bean.device;

import com.ralvalor.a3rdplugin.demo.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ContainerNum {

    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FIVE = 5;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;

    private static final List<ConfigBean> list = new ArrayList<ConfigBean>();

    static {
        list.add(new ConfigBean(String.valueOf(ZERO)));
        list.add(new ConfigBean(String.valueOf(ONE)));
        list.add(new ConfigBean(String.valueOf(TWO)));
        list.add(new ConfigBean(String.valueOf(THREE)));
        list.add(new ConfigBean(String.valueOf(FIVE)));
        list.add(new ConfigBean(String.valueOf(SEVEN)));
        list.add(new ConfigBean(String.valueOf(EIGHT)));
        list.add(new ConfigBean(String.valueOf(NINE)));

    }

    /**
     * Returns the literal 0, which equals ZERO and the first list entry.
     */
    public static int getDefault(){
        return 0;
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by all others.
     */
    public static List<ConfigBean> getList() {
        return list;
    }
}
