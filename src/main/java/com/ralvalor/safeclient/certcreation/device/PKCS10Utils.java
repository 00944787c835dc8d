/*
 * Chooses the P10 generator for a device container from its configured algorithm. Only a value
 * equal to XDJAAlgParams.CA_ALG_RSA selects the RSA implementation, and any other value falls to
 * SM2; the subclasses implement getP10RequestBC.
 */
package com.ralvalor.safeclient.certcreation.device;

import com.ralvalor.cryptodev.CryptoDevType;
import com.ralvalor.safeclient.certcreation.AppConfig;
import com.ralvalor.safeclient.certcreation.config.XDJAAlgParams;

/**
 * 生成P10请求，按容器配置的算法选择RSA或SM2
 */
public abstract class PKCS10Utils {

    public static PKCS10Utils getInstance(CryptoDevType type, int containerNum) {
        if (AppConfig.getInstance().getCertConfig().getAlgType(type, containerNum).equals(XDJAAlgParams.CA_ALG_RSA)) {
            return PKCS10ForRSAUtils.getInstance();
        }
        return PKCS10ForSM2Utils.getInstance();
    }

    public abstract String getP10RequestBC(CryptoDevType cryptoDevType, int containerIndex, String subjectDN, boolean needGenKey);
}
