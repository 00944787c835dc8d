// Stand-in for the XDJA crypto device SDK (not served): what is known about one device.
package com.ralvalor.cryptodev;

public class CryptoDevInfo {
    private CryptoDevType type;
    private String cardId;
    private String driver;
    private Object privateData;

    public CryptoDevType getType() {
        return type;
    }

    public void setType(CryptoDevType type) {
        this.type = type;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setPrivateData(Object privateData) {
        this.privateData = privateData;
    }
}
