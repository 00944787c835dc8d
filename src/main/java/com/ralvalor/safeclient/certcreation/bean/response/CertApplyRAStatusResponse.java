/*
 * Adds nothing to CommonResponse; it gives the apply and key-update calls their own result type.
 */
package com.ralvalor.safeclient.certcreation.bean.response;

public class CertApplyRAStatusResponse extends CommonResponse {
}
