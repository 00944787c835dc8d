/*
 * Body shared by the revoke and thaw calls: the Info, a signature string and the card type,
 * emitted by fastjson in the order info, sign, cardType.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

public class RevokedCertRequest extends BaseRequest {
    @JSONField(ordinal = 1)
    public Info info;
    @JSONField(ordinal = 2)
    public String sign;
    @JSONField(ordinal = 3)
    public String cardType;

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
