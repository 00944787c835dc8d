/*
 * Answers certificate container questions from a list of database rows, matching rows by device
 * type and container number. When no row matches, a lookup falls back to a freshly built default
 * row, so the getters return that row's values.
 */
package com.ralvalor.safeclient.certcreation;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.bean.device.CardType;
import com.ralvalor.safeclient.certcreation.config.AlgType;
import com.ralvalor.safeclient.certcreation.config.XDJAAlgParams;
import com.ralvalor.safeclient.certcreation.databases.TableCertConfig;

import java.util.List;

/**
 * 证书容器配置（TableCertConfig 各行），无配置时取默认
 */
public class CertConfig {

    private final List<TableCertConfig> configs;

    public CertConfig(List<TableCertConfig> configs) {
        this.configs = configs;
    }

    /**
     * The first row whose card type and container both match wins, and any duplicates after it are
     * ignored.
     */
    private TableCertConfig find(CryptoDevType type, int containerNum) {
        for (TableCertConfig config : configs) {
            if (CardType.toType(config.cardType) == type && config.containerNum == containerNum) {
                return config;
            }
        }
        return TableCertConfig.initDefaultOne();
    }

    public String getCertType(CryptoDevType type, int containerNum) {
        return find(type, containerNum).certType;
    }

    public String getCertRule(CryptoDevType type, int containerNum) {
        return find(type, containerNum).certRule;
    }

    public String getAlgType(CryptoDevType type, int containerNum) {
        // Only an RSA setting maps to the RSA constant; any other value, including null, yields
        // SM2.
        return AlgType.RSA.equals(find(type, containerNum).algType) ? XDJAAlgParams.CA_ALG_RSA : XDJAAlgParams.CA_ALG_SM2;
    }

    /** "VHSM" 或 "离线VHSM"，未配置时为空 */
    public String getVHSMType() {
        // Returns the card type text of the first software-device row, or an empty string when
        // there is none.
        for (TableCertConfig config : configs) {
            if (CardType.toType(config.cardType) == CryptoDevType.DEV_TYPE_Soft) {
                return config.cardType;
            }
        }
        return "";
    }

    public boolean hasVHSM() {
        return !getVHSMType().isEmpty();
    }

    public int getContainerNum(CryptoDevType type) {
        for (TableCertConfig config : configs) {
            // Matches on device type only, so the first row for that device decides the container.
            if (CardType.toType(config.cardType) == type) {
                return config.containerNum;
            }
        }
        return TableCertConfig.initDefaultOne().containerNum;
    }
}
