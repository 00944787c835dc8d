/*
 * Helpers that read certificate strings whose fields are separated by '#'.
 */
package com.ralvalor.safeclient.certcreation.util

class CertUtil {
    companion object {

        fun getLength(cert: String): Int {
            // A string with no '#' gives 0 rather than 1; "a#b" gives 2.
            return if (cert.split("#").lastIndex == 0) {
                0
            } else {
                cert.split("#").lastIndex + 1
            }
        }

        /**
         * 当该证书只有证书，没有密钥对时，返回true
         */
        fun updateDoubleCertNoKeyPair(cert: String): Boolean {
            // Needs at least three fields, or the index lookup throws.
            return if (cert.split("#")[2].equals("null")) {
                true
            } else {
                false
            }
        }
    }
}
