/*
 * Body for a state query, carrying the certificate serial number and the card type; CertService
 * posts it to cert/state.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

public class CertStateRequest extends BaseRequest {
    @JSONField(ordinal = 1)
    public String sn;
    @JSONField(ordinal = 2)
    public String cardType;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
