/*
 * Lists the three kinds of certificate update, each tied to the integer 1, 2 or 3 that getType
 * returns.
 */
package com.ralvalor.safeclient.certcreation.bean;

/**
 * 证书更新类型
 */

public enum UpdateEventCode {
    DELAY_CERT(1), // 延期
    USERINFO_UPDATE(2), // 用户信息更新
    UPDATE_PWD(3); // 密钥更新

    private final int type;

    UpdateEventCode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
