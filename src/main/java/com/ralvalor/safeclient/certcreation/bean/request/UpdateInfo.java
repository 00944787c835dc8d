/*
 * Holds the fields of an extension or user-info update and serializes them in the order sn, type,
 * reason, p10, time; type is a string even though UpdateEventCode codes are ints.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

// 延期/用户信息更新信息，type为UpdateEventCode的类型，toString()为签名原文
public class UpdateInfo {
    @JSONField(ordinal = 1)
    public String sn;
    @JSONField(ordinal = 2)
    public String type;
    @JSONField(ordinal = 3)
    public String reason;
    @JSONField(ordinal = 4)
    public String p10;
    @JSONField(ordinal = 5)
    public long time;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The class name is written literally, so unlike Info a subclass would still print
        // UpdateInfo; with type "1" and p10 null the text contains type='1' and p10='null'.
        return "UpdateInfo{sn='" + sn + "', type='" + type + "', reason='" + reason + "', p10='" + p10 + "', time=" + time + "}";
    }
}
