/*
 * Immutable event that names the chip type and container whose key pair is being updated, plus the
 * resource id of the message to show.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 更新密钥对的页面
 */

public class UpdateKeyPairEvent {
    //做处理的芯片
    private CryptoDevType type;

    //做处理的容器
    private int containerNum;

    //提示信息的资源id
    private int messageRes;


    public UpdateKeyPairEvent(CryptoDevType type, int containerNum, int messageRes) {
        this.type = type;
        this.containerNum = containerNum;
        this.messageRes = messageRes;
    }

    public CryptoDevType getType() {
        return type;
    }

    public int getContainerNum() {
        return containerNum;
    }

    /**
     * Returns an Android resource id, not text; it must be resolved through a Context before
     * display.
     */
    public int getMessageRes() {
        return messageRes;
    }
}
