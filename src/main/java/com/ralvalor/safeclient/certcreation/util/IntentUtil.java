/*
 * Reads and writes the device type, card number and phone extras that screens pass to each other,
 * all under ActivityParam keys so writer and reader use the same names. getCardType casts the
 * Serializable extra back to CryptoDevType, and the put methods return the same intent so calls
 * can be chained.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Intent;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.activity.ActivityParam;

/**
 * 页面间传递的设备类型、卡号、手机号
 */

public class IntentUtil {

    public static CryptoDevType getCardType(Intent intent) {
        return (CryptoDevType) intent.getSerializableExtra(ActivityParam.CARD_TYPE);
    }

    public static String getCardNum(Intent intent) {
        return intent.getStringExtra(ActivityParam.CARD_NUM);
    }

    public static String getPhone(Intent intent) {
        return intent.getStringExtra(ActivityParam.PHONE);
    }

    public static Intent putInfo(Intent intent, CryptoDevType cardType, String cardNum) {
        intent.putExtra(ActivityParam.CARD_TYPE, cardType);
        intent.putExtra(ActivityParam.CARD_NUM, cardNum);
        return intent;
    }

    public static Intent putPhone(Intent intent, String phone) {
        intent.putExtra(ActivityParam.PHONE, phone);
        return intent;
    }
}
