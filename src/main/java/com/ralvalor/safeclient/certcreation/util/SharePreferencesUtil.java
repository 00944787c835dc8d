/*
 * Stores device and user values in the private cert_creation preferences file, opening it through
 * get on each call. Writes use apply, which updates the in-memory copy at once and saves to disk
 * in the background. Reads return an empty string when a key was never saved.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设备及用户信息
 */

public class SharePreferencesUtil {

    private static final String FILE_NAME = "cert_creation";
    private static final String CURRENT_DEV_TYPE = "currentDevType";
    private static final String DEV_CARD_ID = "devCardID";
    private static final String PHONE_NUM = "phoneNum";
    private static final String ID_CARD_NO = "idCardNo_";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveCurrentDevType(Context context, int type) {
        get(context).edit().putInt(CURRENT_DEV_TYPE, type).apply();
    }

    public static void saveDevCardID(Context context, String cardID) {
        get(context).edit().putString(DEV_CARD_ID, cardID).apply();
    }

    public static String getPhoneNum(Context context) {
        return get(context).getString(PHONE_NUM, "");
    }

    public static void savePhoneNum(Context context, String phone) {
        get(context).edit().putString(PHONE_NUM, phone).apply();
    }

    /**
     * 设备对应的身份证号
     */
    public static String getIDCardNo(Context context, int type) {
        // Keys are per device type, so type 2 reads idCardNo_2 and each device keeps its own
        // number.
        return get(context).getString(ID_CARD_NO + type, "");
    }
}
