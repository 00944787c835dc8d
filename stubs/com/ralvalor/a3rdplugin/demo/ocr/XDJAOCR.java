// Stand-in for the 3rd-party plugin's XDJA OCR helper (not served): package checks and the apk install; also an Otto event.
package com.ralvalor.a3rdplugin.demo.ocr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XDJAOCR {

    private static final String PACKAGE = "com.ralvalor.zdsb.newsfzsb";
    private static final int MIN_VERSION_CODE = 1;
    private static final String APK_NAME = "XDJAOCR.apk";

    public static boolean isInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isVersionOK(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode >= MIN_VERSION_CODE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static File apkFile() {
        return new File(Environment.getExternalStorageDirectory(), APK_NAME);
    }

    public static boolean apkFileExist() {
        return apkFile().exists();
    }

    // 把 assets 里的安装包拷到外部存储；没有打包安装包时不拷贝
    public static void copyFile(Context context) {
        try (InputStream in = context.getAssets().open(APK_NAME);
             OutputStream out = new FileOutputStream(apkFile())) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.e("XDJAOCR", "copy " + APK_NAME + ": " + e.getMessage());
        }
    }

    // 拷贝后直接安装
    public static void copyFileTellMe(Context context) {
        copyFile(context);
        install(context, true);
    }

    public static void install(Context context, boolean newTask) {
        File apk = apkFile();
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
