/*
 * Carries only the device type as an int, set in the constructor and read back through getType.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 电话权限申请结果，type为设备类型
 */

public class PhonePermissionResult {

    private int type;

    public PhonePermissionResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
