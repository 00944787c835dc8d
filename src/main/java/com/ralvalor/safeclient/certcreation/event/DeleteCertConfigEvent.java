/*
 * Immutable event that carries the list position of a certificate configuration to delete.
 */
package com.ralvalor.safeclient.certcreation.event;

/**
 * 删除证书下标
 */

public class DeleteCertConfigEvent {

    int position;

    public DeleteCertConfigEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
