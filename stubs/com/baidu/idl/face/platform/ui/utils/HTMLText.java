// Stand-in for the Baidu face SDK's HTMLText (not served): the permission items as a text, one per line.
package com.baidu.idl.face.platform.ui.utils;

import android.content.Context;

import java.util.List;

public class HTMLText {

    public static String formatPermissionText(Context context, List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        for (String p : permissions) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("• ").append(p);
        }
        return sb.toString();
    }
}
