/*
 * Carries what a certificate write needs: the device type, the container index, the certificate
 * string and whether a new key pair was made. The constructor sets every field once, and the
 * getters only read them.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 将更新后的证书写入设备
 */

public class WriteUpdateCertEvent {

    private CryptoDevType type;

    private int containerNum;

    private String certStr;

    //是否为新密钥对（密钥更新）
    private boolean newKeyPair;

    public WriteUpdateCertEvent(CryptoDevType type, int containerNum, String certStr, boolean newKeyPair) {
        this.type = type;
        this.containerNum = containerNum;
        this.certStr = certStr;
        this.newKeyPair = newKeyPair;
    }

    public CryptoDevType getType() {
        return type;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public String getCertStr() {
        return certStr;
    }

    public boolean isNewKeyPair() {
        return newKeyPair;
    }
}
