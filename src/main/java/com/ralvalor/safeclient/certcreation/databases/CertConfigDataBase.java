/*
 * Holds the certificate configuration database name, the file name built from it, and its version
 * number.
 */
package com.ralvalor.safeclient.certcreation.databases;

public class CertConfigDataBase {

    public static final String NAME = "certDataBase";
    public static final String FILE_NAME = NAME + ".db ";
    public static final int VERSION = 8;
}
