/*
 * Request body for a certificate application: the P10 string, an identity number and the nested
 * chip and mobile details. fastjson serializes them in ordinal order as p10, identityNo, chipInfo,
 * mobileInfo, and CertService posts the result to cert/apply.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralvalor.safeclient.certcreation.bean.ChipInfo;
import com.ralvalor.safeclient.certcreation.bean.MobileInfo;

public class CertApplyRequest extends BaseRequest {
    @JSONField(ordinal = 1)
    public String p10;
    @JSONField(ordinal = 2)
    public String identityNo;
    @JSONField(ordinal = 3)
    public ChipInfo chipInfo;
    @JSONField(ordinal = 4)
    public MobileInfo mobileInfo;

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setChipInfo(ChipInfo chipInfo) {
        this.chipInfo = chipInfo;
    }

    public void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }
}
