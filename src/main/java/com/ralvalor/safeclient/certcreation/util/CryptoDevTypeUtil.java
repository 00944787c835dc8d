/*
 * Converts between the integer device type, the CryptoDevType enum and the list index that
 * requests use as the card type.
 */
package com.ralvalor.safeclient.certcreation.util;

import com.ralvalor.a3rdplugin.demo.ConfigBean;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;

import java.util.List;

/**
 * 设备类型转换
 */

public class CryptoDevTypeUtil {

    /**
     * int -> CryptoDevType，没有对应类型时返回null
     */
    public static CryptoDevType formatType(int type) {
        for (CryptoDevType devType : CryptoDevType.values()) {
            if (devType.getType() == type) {
                return devType;
            }
        }
        return null;
    }

    /**
     * 设备类型 -> 请求参数中的卡类型（在CardType.getList()中的下标）
     */
    public static int convertCardType(int type) {
        // The name that CardType.toString gives for the device type is matched against the names
        // in CardType.getList(); if the list holds A and B and the name is B the result is 1, and
        // no match gives -1.
        String name = CardType.toString(formatType(type));
        List<ConfigBean> list = CardType.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
