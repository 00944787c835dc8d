/*
 * Records a card-write outcome as serial number, status and time. For example, sn "01", status "0"
 * and time 5 make toString yield WriteFailInfo{sn='01', status='0', time=5}.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

// 写卡结果信息，toString()为签名原文
public class WriteFailInfo {
    @JSONField(ordinal = 1)
    public String sn;
    @JSONField(ordinal = 2)
    public String status;
    @JSONField(ordinal = 3)
    public long time;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "WriteFailInfo{sn='" + sn + "', status='" + status + "', time=" + time + "}";
    }
}
