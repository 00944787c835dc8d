/*
 * Plain holder for certificate material received from the server: signing and encryption
 * certificates, key pair bytes and a project label, plus the segment count and an error code.
 */
package com.ralvalor.safeclient.certcreation.bean;

/**
 * 服务器下发的证书信息：签名证书、加密证书、密钥对、项目标签
 */

public class CertSKF {

    private byte[] signCert;
    private byte[] enCodeCert;
    private byte[] keyPair;
    private String projectLabel;
    // 证书字符串的段数
    private int len;
    // 4：段数与证书机制不符
    private int errorCode;

    /**
     * Byte arrays are stored and returned as given, without copying.
     */
    public byte[] getSignCert() {
        return signCert;
    }

    public void setSignCert(byte[] signCert) {
        this.signCert = signCert;
    }

    public byte[] getEnCodeCert() {
        return enCodeCert;
    }

    public void setEnCodeCert(byte[] enCodeCert) {
        this.enCodeCert = enCodeCert;
    }

    public byte[] getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(byte[] keyPair) {
        this.keyPair = keyPair;
    }

    public String getProjectLabel() {
        return projectLabel;
    }

    public void setProjectLabel(String projectLabel) {
        this.projectLabel = projectLabel;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getErrorCode() {
        // Defaults to 0 when never set.
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
