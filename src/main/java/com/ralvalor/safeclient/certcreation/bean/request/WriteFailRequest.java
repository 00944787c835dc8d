/*
 * Body for reporting a write result: the WriteFailInfo, a signature string and the card type;
 * CertService posts it to cert/writeResult.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

public class WriteFailRequest extends BaseRequest {
    @JSONField(ordinal = 1)
    public WriteFailInfo info;
    @JSONField(ordinal = 2)
    public String sign;
    @JSONField(ordinal = 3)
    public String cardType;

    public void setInfo(WriteFailInfo info) {
        this.info = info;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
