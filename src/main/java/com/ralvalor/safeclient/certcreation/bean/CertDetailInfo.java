/*
 * Serializable holder of one certificate's parsed fields, with validity dates kept as Date values
 * and returned either formatted for display or raw.
 */
package com.ralvalor.safeclient.certcreation.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 证书详细信息
 */

public class CertDetailInfo implements Serializable {

    private String issuerOrg;
    private String issuerCn;
    private String subjectOrg;
    private String subjectCn;
    private String alg;
    private int ver;
    /**
     * Pre-sized to two bytes and with no setter; getCertId returns this same array, so callers
     * fill or read it in place.
     */
    private byte[] certId = new byte[2];
    private String indate;
    private Date notBefore;
    private Date notAfter;
    private String sn;
    private int[] certLen;

    /**
     * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. It uses
     * the device's default time zone and locale, and a null date formats as an empty string.
     */
    private static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
    }

    public void setIssuerOrg(String issuerOrg) {
        this.issuerOrg = issuerOrg;
    }

    public String getIssuerCn() {
        return issuerCn;
    }

    public void setIssuerCn(String issuerCn) {
        this.issuerCn = issuerCn;
    }

    public void setSubjectOrg(String subjectOrg) {
        this.subjectOrg = subjectOrg;
    }

    public String getSubjectCn() {
        return subjectCn;
    }

    public void setSubjectCn(String subjectCn) {
        this.subjectCn = subjectCn;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public byte[] getCertId() {
        return certId;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    /**
     * Formatted text in yyyy.MM.dd HH:mm:ss, or empty when the date is unset.
     */
    public String getNotBefore() {
        return format(notBefore);
    }

    public void setNotBefore(Date notBefore) {
        this.notBefore = notBefore;
    }

    public String getNotAfter() {
        return format(notAfter);
    }

    public void setNotAfter(Date notAfter) {
        this.notAfter = notAfter;
    }

    /**
     * Raw expiry date for comparisons; null when never set.
     */
    public Date getNotAfterDate() {
        return notAfter;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setCertLen(int[] certLen) {
        this.certLen = certLen;
    }
}
