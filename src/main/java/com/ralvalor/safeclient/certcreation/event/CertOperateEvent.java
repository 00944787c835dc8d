/*
 * Immutable event that carries a container index and the chip it belongs to, naming which
 * certificate an operation targets.
 */
package com.ralvalor.safeclient.certcreation.event;

import com.ralvalor.safeclient.certcreation.bean.ChipBean;

/**
 * 证书操作信息
 */

public class CertOperateEvent {

    int containerNum;

    ChipBean chipBean;

    public CertOperateEvent(int containerNum, ChipBean chipBean){
        this.containerNum = containerNum;
        this.chipBean = chipBean;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public ChipBean getChipBean() {
        return chipBean;
    }
}
