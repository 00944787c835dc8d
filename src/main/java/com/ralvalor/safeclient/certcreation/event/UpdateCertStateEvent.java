/*
 * Event that carries a result code and, if given, the chip type and container the result concerns.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.cryptodev.CryptoDevType;

/**
 * 更新证书状态
 */

public class UpdateCertStateEvent {


    private CryptoDevType type;

    private int containerNum;


    public CryptoDevType getType() {
        return type;
    }

    public void setType(CryptoDevType type) {
        this.type = type;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(int containerNum) {
        this.containerNum = containerNum;
    }

    /**
     * Set only by the constructors; unlike type and containerNum, it has no setter.
     */
    int result;

    public UpdateCertStateEvent(int result,CryptoDevType type , int containerNum) {
        this.result = result;
        this.type = type;
        this.containerNum = containerNum;
    }

    /**
     * Leaves type null and containerNum 0, so a subscriber cannot tell this form apart from a real
     * result for container 0 unless it checks type for null.
     */
    public UpdateCertStateEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
