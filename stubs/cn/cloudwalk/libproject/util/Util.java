// Stand-in for the CloudWalk OCR library's Util (not served): the app's disk cache directory.
package cn.cloudwalk.libproject.util;

import android.content.Context;

import java.io.File;

public class Util {

    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
