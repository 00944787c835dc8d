// Stand-in for the XDJA crypto device SDK (not served): an RSA public key read from the device.
package com.ralvalor.cryptodev.devapi;

public class RSAPubkey {
    byte[] m;
    int e;

    public byte[] getM() {
        return m;
    }

    public int getE() {
        return e;
    }
}
