/*
 * Eager singleton that reads the SIM operator code through the app context's TelephonyManager and
 * maps it to a small carrier number; it also returns the device brand from Build.BRAND.
 */
package com.ralvalor.safeclient.certcreation.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvalor.safeclient.certcreation.AppConfig;

/**
 * 手机运营商和品牌
 */
public class DeviceUtil {

    private static DeviceUtil deviceUtil = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return deviceUtil;
    }

    /**
     * @return 1 移动，2 联通，3 电信，0 未知
     */
    public int getOperator() {
        TelephonyManager manager = (TelephonyManager) AppConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // A missing telephony service or a null operator string yields 0, and so does any code
        // outside the three lists, so 0 covers both an absent and an unrecognised operator.
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return 1;
            case "46001":
            case "46006":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public String getBrand() {
        return Build.BRAND;
    }
}
