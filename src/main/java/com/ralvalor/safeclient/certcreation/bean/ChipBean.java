/*
 * Holds one container's certificate status for a list row: the device type as an int, the card id,
 * the container index, the parsed certificate details, a state, a reason text and whether the
 * server's root certificate signed it. The class is Serializable, so a CertDetailInfo stored in it
 * must also be serializable for the whole object to serialize.
 */
package com.ralvalor.safeclient.certcreation.bean;

import java.io.Serializable;

/**
 * 列表中一个容器的证书信息
 */
public class ChipBean implements Serializable {

    private int type; // CryptoDevType.getType()
    private String cardId;
    private int containerNum;
    private CertDetailInfo certDetailInfo;
    /**
     * A new bean reports having no certificate and an empty reason until the setters change them,
     * so neither getter returns null by default.
     */
    private CertState state = CertState.NO_CERT;
    private String reason = "";
    private boolean isVerify; // 证书由服务器根证书签发

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(int containerNum) {
        this.containerNum = containerNum;
    }

    public CertDetailInfo getCertBean() {
        return certDetailInfo;
    }

    public void setCertDetailInfo(CertDetailInfo certDetailInfo) {
        this.certDetailInfo = certDetailInfo;
    }

    public CertState getState() {
        return state;
    }

    public void setState(CertState state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }
}
