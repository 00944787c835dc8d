/*
 * Mutable holder for an update type code, as returned by UpdateEventCode.getType, and a reason
 * text; they stay 0 and null until the setters run.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 证书更新信息：更新类型（UpdateEventCode）和更新理由
 */

public class UpdateEvent {

    private int updateType;

    private String reasonStr;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }
}
