/*
 * Carries the card type, the phone's identifiers and its number for a request; the ordinal values
 * make fastjson write the keys in the order cardType, imei, imsi, phone.
 */
package com.ralvalor.safeclient.certcreation.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ChipInfo {
    @JSONField(ordinal = 1)
    public String cardType;
    @JSONField(ordinal = 2)
    public String imei;
    @JSONField(ordinal = 3)
    public String imsi;
    @JSONField(ordinal = 4)
    public String phone;

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
