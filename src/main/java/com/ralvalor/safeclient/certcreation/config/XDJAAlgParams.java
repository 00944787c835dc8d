/*
 * Gathers CA algorithm codes, the two RSA key lengths, and the object identifiers for SM2,
 * elliptic curve public keys and RSA encryption.
 */
package com.ralvalor.safeclient.certcreation.config;

public class XDJAAlgParams {


    public static final String CA_ALG_SM2 = "2.0";
    public static final String CA_ALG_RSA = "1.0";

    public static final int RSA_KEY_LEN_1024 = 1024;
    public static final int RSA_KEY_LEN_2048 = 2048;

    public static final String OID_SM2 = "1.2.156.10197.1.301";
    public static final String OID_CURVE = "1.2.840.10045.2.1";
    public static final String OID_RSA = "1.2.840.113549.1.1.1";
}
