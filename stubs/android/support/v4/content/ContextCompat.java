// Stand-in for the support-v4 ContextCompat (not served): hands on to the platform API.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Calls the platform method, which exists only from API 23; ContextCompat also works on
        // older versions.
        return context.checkSelfPermission(permission);
    }
}
