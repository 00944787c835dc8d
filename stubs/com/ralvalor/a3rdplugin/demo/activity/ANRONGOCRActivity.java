// Stand-in for the 3rd-party plugin's Anrong OCR helpers (not served): package checks through PackageManager.
package com.ralvalor.a3rdplugin.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ANRONGOCRActivity {

    private static final String PACKAGE = "com.anrongtec.ocr";
    private static final String MIN_VERSION = "1.8";

    public static boolean isApplicationInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersion(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isVersionOK(Context context) {
        return atLeast(getVersion(context, PACKAGE), MIN_VERSION);
    }

    // 比较 "1.8" 形式的版本号
    private static boolean atLeast(String version, String min) {
        if (version == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    public static void goToAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
