/*
 * Carries the device type and the card id for which phone permission is requested; the constructor
 * sets both, and they cannot be changed afterwards.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 请求电话权限，type为设备类型，cardID为设备卡号
 */

public class RequestPhonePermission {

    private int type;

    private String cardID;

    public RequestPhonePermission(int type, String cardID) {
        this.type = type;
        this.cardID = cardID;
    }

    public int getType() {
        return type;
    }

    public String getCardID() {
        return cardID;
    }
}
