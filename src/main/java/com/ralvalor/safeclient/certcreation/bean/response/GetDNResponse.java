/*
 * Adds nothing of its own and only gives CommonResponse a distinct type.
 */
package com.ralvalor.safeclient.certcreation.bean.response;

public class GetDNResponse extends CommonResponse {
}
