/*
 * Returns the device model string reported by android.os.Build.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.os.Build;

/**
 * 系统相关信息的接口
 */

public class SystemUtil {

    public static String getSystemModel(){
        return Build.MODEL;
    }

}
