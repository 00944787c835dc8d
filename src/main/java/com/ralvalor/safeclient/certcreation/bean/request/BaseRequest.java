/*
 * Empty supertype extended by GetDNRequest and UpdateCertPwdReq.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

public class BaseRequest {
}
