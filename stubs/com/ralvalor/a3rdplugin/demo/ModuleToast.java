// Stand-in for the 3rd-party plugin's ModuleToast (not served): a short android.widget.Toast.
package com.ralvalor.a3rdplugin.demo;

import android.content.Context;
import android.widget.Toast;

public class ModuleToast {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
