// Stand-in for the XDJA crypto device SDK (not served): an SM2 public key (x, y, 32 bytes each) read from the device.
package com.ralvalor.cryptodev.devapi;

public class SM2Pubkey {
    byte[] x;
    byte[] y;

    public byte[] getX() {
        return x;
    }

    public byte[] getY() {
        return y;
    }
}
