/*
 * Immutable event that reports the result of a revoke for one container of a chip, together with a
 * reason text.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.safeclient.certcreation.bean.ChipBean;

/**
 * 撤销操作结果事件
 */

public class RevokeResultEvent {


    int containerNum;

    ChipBean chipBean;

    /**
     * The constructor always overwrites this default, so passing a null reason leaves the field
     * null.
     */
    String reason = "";

    public RevokeResultEvent(int containerNum, ChipBean chipBean, String reason){
        this.containerNum = containerNum;
        this.chipBean = chipBean;
        this.reason = reason;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public ChipBean getChipBean() {
        return chipBean;
    }

    public String getReason() {
        return reason;
    }
}
