// Stand-in for the XDJA crypto device SDK (not served): the description of a file to create on the device.
package com.ralvalor.SafeKey;

public class XDJA_FILE {
    public byte[] id;
    public int type;
    public int room;
    public int read_Acl;
    public int write_Acl;
}
