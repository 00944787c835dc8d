// Stand-in for the identifiers library (not served): the device identifier is Settings.Secure.ANDROID_ID.
package com.ralvalor.identifiers.grantidentifiers;

import android.content.Context;
import android.provider.Settings;

import com.ralvalor.identifiers.library.IdentiferBean;

public class IdentiferGrantUtils {

    public static IdentiferBean grantIdentiferSync(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? null : new IdentiferBean(id);
    }
}
