/*
 * Carries the communication type, terminal band and terminal type for a request; the ordinal
 * values make fastjson emit commType, terminalBand, terminalType in that order.
 */
package com.ralvalor.safeclient.certcreation.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MobileInfo {
    @JSONField(ordinal = 1)
    public String commType;
    @JSONField(ordinal = 2)
    public String terminalBand;
    @JSONField(ordinal = 3)
    public String terminalType;

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public void setTerminalBand(String terminalBand) {
        this.terminalBand = terminalBand;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
