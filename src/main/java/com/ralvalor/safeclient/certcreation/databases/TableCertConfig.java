/*
 * Each DBFlow row stores one container of one device type, with its algorithm, certificate rule,
 * certificate type and permission as strings. initDefaultOne creates a chip row from the config
 * classes' defaults, and toString prints every column.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.bean.device.ContainerNum;
import com.ralvalor.safeclient.certcreation.config.AlgType;
import com.ralvalor.safeclient.certcreation.config.CertPermission;
import com.ralvalor.safeclient.certcreation.config.CertRule;
import com.ralvalor.safeclient.certcreation.config.CertType;

/**
 * 证书容器配置表：每行是一种设备的一个容器
 */
public class TableCertConfig extends BaseModel {

    public long id;
    public int position;
    public String cardType;
    public int containerNum;
    public String algType;
    public String certRule;
    public String certType;
    public String certPermission;

    /**
     * The returned row is not saved, and its id and position stay 0 unless the caller sets them.
     */
    public static TableCertConfig initDefaultOne() {
        TableCertConfig config = new TableCertConfig();
        // The card type is always CHIP here; the other fields come from the getDefault methods, so
        // changing a default there changes every new row made here.
        config.cardType = CardType.CHIP;
        config.containerNum = ContainerNum.getDefault();
        config.algType = AlgType.getDefault();
        config.certRule = CertRule.getDefault();
        config.certType = CertType.getDefault();
        config.certPermission = CertPermission.getDefault();
        return config;
    }

    public int getPosition() {
        return position;
    }

    public String getCardType() {
        return cardType;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public String getAlgType() {
        return algType;
    }

    public String getCertRule() {
        return certRule;
    }

    public String getCertType() {
        return certType;
    }

    public String getCertPermission() {
        return certPermission;
    }

    @Override
    public String toString() {
        // id and position are included, so two rows with identical settings still print
        // differently.
        return "TableCertConfig{id=" + id + ", position=" + position + ", cardType=" + cardType
                + ", containerNum=" + containerNum + ", algType=" + algType + ", certRule=" + certRule
                + ", certType=" + certType + ", certPermission=" + certPermission + "}";
    }
}
