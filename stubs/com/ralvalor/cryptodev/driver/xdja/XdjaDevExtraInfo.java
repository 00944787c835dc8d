// Stand-in for the XDJA crypto device SDK (not served): the driver's extra device data.
package com.ralvalor.cryptodev.driver.xdja;

public class XdjaDevExtraInfo {
    private int type;

    public XdjaDevExtraInfo setType(int type) {
        this.type = type;
        return this;
    }
}
