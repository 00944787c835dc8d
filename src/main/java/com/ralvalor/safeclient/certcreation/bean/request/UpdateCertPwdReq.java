/*
 * Request bean with p10, sign, an UpdateCertPwd info object and an integer card type. Their
 * fastjson ordinals 1 to 4 fix that order in the serialized output.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateCertPwdReq extends BaseRequest {

    @JSONField(ordinal = 1)
    private String p10;
    @JSONField(ordinal = 2)
    private String sign;
    @JSONField(ordinal = 3)
    private UpdateCertPwd info;
    /**
     * Held as an int, unlike the String cardType of GetDNRequest, so an unset value serializes as
     * 0.
     */
    @JSONField(ordinal = 4)
    private int CardType;

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public UpdateCertPwd getInfo() {
        return info;
    }

    public void setInfo(UpdateCertPwd info) {
        this.info = info;
    }

    /**
     * Prints info through its own toString, so nested content appears in the output.
     */
    @Override
    public String toString() {
        return "UpdateCertPwdReq{" +
                "p10='" + p10 + '\'' +
                ", sign='" + sign + '\'' +
                ", info=" + info +
                ", CardType=" + CardType +
                '}';
    }
}
