/*
 * Holds one certificate configuration together with the crypto device it sits on, and gives these
 * items a natural sort order. compareTo ranks items by device type band first, then by container
 * number. Both fields must be set before compareTo or toString is called, since each of them
 * dereferences the fields.
 */
package com.ralvalor.safeclient.certcreation.bean;

import android.support.annotation.NonNull;

import com.ralvalor.cryptodev.CryptoDevInfo;
import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;

public class CertItemBean implements Comparable<CertItemBean>{
    private TableCertConfig certConfig;
    private CryptoDevInfo cryptoDevInfo;

    public TableCertConfig getCertConfig() {
        return certConfig;
    }

    public void setCertConfig(TableCertConfig certConfig) {
        this.certConfig = certConfig;
    }

    public CryptoDevInfo getCryptoDevInfo() {
        return cryptoDevInfo;
    }

    public void setCryptoDevInfo(CryptoDevInfo cryptoDevInfo) {
        this.cryptoDevInfo = cryptoDevInfo;
    }

    /**
     * Adds a base of 100, 200, 300, 400 or 500 for chip, SIM key, SD card, software or any other
     * type to the container number. A chip in container 2 gives 102 and a SIM key in container 0
     * gives 200, so the chip sorts first. Type order holds only while container numbers stay
     * within 0 to 99: container 150 on a chip gives 250, which sorts after that SIM key.
     */
    private int getOrder(){
        if (cryptoDevInfo.getType() == CryptoDevType.DEV_TYPE_Chip){
            return 100 + certConfig.getContainerNum();
        }else if (cryptoDevInfo.getType() == CryptoDevType.DEV_TYPE_SimKey){
            return 200 + certConfig.getContainerNum();
        }else if (cryptoDevInfo.getType() == CryptoDevType.DEV_TYPE_SdCard){
            return 300 + certConfig.getContainerNum();
        }else if (cryptoDevInfo.getType() == CryptoDevType.DEV_TYPE_Soft){
            return 400 + certConfig.getContainerNum();
        }else {
            return 500 + certConfig.getContainerNum();
        }

    }

    /**
     * Orders by device type first, then by container number.
     *
     * @param certItemBean item to compare with
     * @return negative, zero or positive as this item sorts before, with or after the other
     */
    @Override
    public int compareTo(@NonNull CertItemBean certItemBean) {
        int order1 = this.getOrder();
        int order2 = certItemBean.getOrder();
        // Items with the same type and the same container number compare equal.
        return order1 - order2;
    }

    /**
     * easy for log
     */
    @Override
    public String toString() {
        return certConfig.toString();
    }
}
