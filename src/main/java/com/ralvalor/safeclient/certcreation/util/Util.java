/*
 * Tests whether a certificate's end date lies strictly before the current time.
 */
package com.ralvalor.safeclient.certcreation.util;

import com.ralvalor.safeclient.certcreation.bean.CertDetailInfo;

import java.util.Date;

public class Util {

    /**
     * 证书是否已过期
     */
    public static boolean certValidIsExpire(CertDetailInfo info) {
        return info.getNotAfterDate().before(new Date());
    }
}
