/*
 * Mutable holder for a PIN and a BKS verify code, set and read through bean accessors; both stay
 * null until set.
 */
package com.ralvalor.safeclient.certcreation.config;

public class DefaultConfig {

    private String pin;
    private String bksVerifyCode;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getBksVerifyCode() {
        return bksVerifyCode;
    }

    public void setBksVerifyCode(String bksVerifyCode) {
        this.bksVerifyCode = bksVerifyCode;
    }
}
