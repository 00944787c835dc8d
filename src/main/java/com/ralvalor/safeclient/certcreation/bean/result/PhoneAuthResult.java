/*
 * Pairs a PhoneResult with a container number; containerNum stays 0, the same as
 * ContainerNum.getDefault(), until setContainerNum is called.
 */
package com.ralvalor.safeclient.certcreation.bean.result;

public class PhoneAuthResult {

    private PhoneResult phoneResult;
    private int containerNum;

    public PhoneResult getPhoneResult() {
        return phoneResult;
    }

    public void setPhoneResult(PhoneResult phoneResult) {
        this.phoneResult = phoneResult;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(int containerNum) {
        this.containerNum = containerNum;
    }
}
