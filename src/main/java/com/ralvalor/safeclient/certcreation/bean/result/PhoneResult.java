/*
 * Declares no members, so its instances carry no data.
 */
package com.ralvalor.safeclient.certcreation.bean.result;

public class PhoneResult {
}
