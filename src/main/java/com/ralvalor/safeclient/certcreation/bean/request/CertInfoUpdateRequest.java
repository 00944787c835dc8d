/*
 * Body for an extension or user-info update: the UpdateInfo, whose toString is the signed text,
 * the signature string, and a card type that is an int here, unlike the other requests.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

public class CertInfoUpdateRequest extends BaseRequest {
    @JSONField(ordinal = 1)
    public UpdateInfo info;
    @JSONField(ordinal = 2)
    public String sign;
    @JSONField(ordinal = 3)
    public int cardType;

    public void setInfo(UpdateInfo info) {
        this.info = info;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
