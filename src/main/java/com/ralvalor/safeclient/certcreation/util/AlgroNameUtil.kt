/*
 * Maps signature-algorithm identifiers, given as OIDs or alternate spellings, to one display name
 * each; any other input is returned unchanged.
 */
package com.ralvalor.safeclient.certcreation.util

class AlgroNameUtil {
    companion object {

        val SM3WITHSM2_OID = "1.2.156.10197.1.501"
        val SM3WITHSM2_NAME = "SM3WithSM2"

        val SHA1WITHRSA_OID = "1.2.840.113549.1.1.5"
        val SHA1WITHRSA_NAME = "sha-1WithRSA"

        val SHA256WITHRSA_OID = "1.2.840.113549.1.1.11"
        val SHA256WITHRSA_NAME = "sha256WithRSA"

        /**
         * Matching is exact and case-sensitive: "SHA256withRSA" is renamed, but "sha256withrsa"
         * falls through to else and is returned as given.
         */
        fun rename(algroName: String): String {
            return when (algroName) {
                SM3WITHSM2_OID -> SM3WITHSM2_NAME
                SHA1WITHRSA_OID -> SHA1WITHRSA_NAME
                SHA256WITHRSA_OID -> SHA256WITHRSA_NAME

                //同一算法的其他写法
                "SM3WITHSM2" -> SM3WITHSM2_NAME
                "SHA256withRSA" -> SHA256WITHRSA_NAME

                //其他
                else -> algroName
            }
        }
    }
}
