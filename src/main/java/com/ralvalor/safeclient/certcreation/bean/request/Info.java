/*
 * toString builds the signed text from the runtime class name, so the subclass UpdateCertPwd
 * prints UpdateCertPwd{...}. For example, sn "01", reason "x" and time 5 give Info{sn='01',
 * reason='x', time=5}, and a null field prints as null.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

// 吊销/解冻信息，toString()为签名原文
public class Info {
    @JSONField(ordinal = 1)
    public String sn;
    @JSONField(ordinal = 2)
    public String reason;
    @JSONField(ordinal = 3)
    public long time;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{sn='" + sn + "', reason='" + reason + "', time=" + time + "}";
    }
}
