// Stand-in for the AirCert SDK's ModuleLog (not served): writes to android.util.Log.
package com.aircert.util;

import android.util.Log;

public class ModuleLog {

    private static final String TAG = "ModuleLog";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
