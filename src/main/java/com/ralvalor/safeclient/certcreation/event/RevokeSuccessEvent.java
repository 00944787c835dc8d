/*
 * Event that names the chip type and the container index whose certificate was deleted. Unlike
 * most events here, both of its fields can still be changed through setters after construction.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 证书删除结果
 */

public class RevokeSuccessEvent {

    CryptoDevType cardType;

    int containerNum;

    public RevokeSuccessEvent(CryptoDevType cardType, int containerNum) {
        this.cardType = cardType;
        this.containerNum = containerNum;
    }

    public CryptoDevType getCardType() {
        return cardType;
    }

    public void setCardType(CryptoDevType cardType) {
        this.cardType = cardType;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(int containerNum) {
        this.containerNum = containerNum;
    }


}
