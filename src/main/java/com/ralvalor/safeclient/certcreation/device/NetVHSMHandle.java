/*
 * Opens the soft crypto device through CryptoDevManager only long enough to read its card id, then
 * closes it again.
 */
package com.ralvalor.safeclient.certcreation.device;

import android.content.Context;

import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.cryptodev.devapi.CryptoInstance;

/**
 * 网络VHSM（软设备）
 */
public class NetVHSMHandle {

    /**
     * 获取软设备的卡号，设备不可用时返回null
     */
    public static String getNetVhsmCardId(Context context) {
        CryptoInstance instance;
        try {
            instance = CryptoDevManager.getInstance().createInstance("ChipManagerDriver", CryptoDevType.DEV_TYPE_Soft);
        } catch (Exception e) {
            return null;
        }
        // An exception from creation, a null instance or a nonzero result from open all return
        // null, so callers get one signal for any unusable device; close is called only after a
        // successful open.
        if (instance == null || instance.open() != 0) {
            return null;
        }
        String cardId = instance.getCardId();
        instance.close();
        return cardId;
    }
}
