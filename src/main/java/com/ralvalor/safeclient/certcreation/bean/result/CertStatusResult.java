/*
 * Pairs a result string with a container number; containerNum stays 0, the value
 * ContainerNum.getDefault() returns, until it is set.
 */
package com.ralvalor.safeclient.certcreation.bean.result;

public class CertStatusResult {
    private String result;
    private int containerNum;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(int containerNum) {
        this.containerNum = containerNum;
    }
}
