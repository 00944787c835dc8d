// Stand-in for the XDJA multi-chip SDK (not served): the certificate(s) to import into a device container.
package com.ralvalor.multichip.param;

public class CertBean {
    public final int role;
    public final String pin;
    public final int container;
    public final byte[] signCert;
    public final byte[] encCert;
    // 双证：用签名公钥SM2加密(C1C3C2)的加密私钥
    public final byte[] keyPair;

    private CertBean(int role, String pin, int container, byte[] signCert, byte[] encCert, byte[] keyPair) {
        this.role = role;
        this.pin = pin;
        this.container = container;
        this.signCert = signCert;
        this.encCert = encCert;
        this.keyPair = keyPair;
    }

    public static CertBean createSingleRSASignCert(int role, String pin, int container, byte[] cert) {
        return new CertBean(role, pin, container, cert, null, null);
    }

    public static CertBean createSingleRSAExchangeCert(int role, String pin, int container, byte[] cert) {
        return new CertBean(role, pin, container, null, cert, null);
    }

    public static CertBean createSingleSM2SignCert(int role, String pin, int container, byte[] cert) {
        return new CertBean(role, pin, container, cert, null, null);
    }

    public static CertBean createSingleSM2ExchangeCert(int role, String pin, int container, byte[] cert) {
        return new CertBean(role, pin, container, null, cert, null);
    }

    public static CertBean createDoubleSM2CertSkf(int role, String pin, int container, byte[] signCert, byte[] encCert, byte[] keyPair) {
        return new CertBean(role, pin, container, signCert, encCert, keyPair);
    }
}
